/*
 * Looks up the account bound to a typed mobile number and, when found, stores the account and the
 * number in TApplication statics, then opens ValidationMobilePhoneActivity and finishes this
 * screen. The lookup runs asynchronously through HttpServiceClient behind a loading indicator.
 * Both callbacks close that indicator. A reply with a nonzero code shows the server's message as a
 * pop-up over the next button.
 */
package com.selnoria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selnoria.entity.MobileResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 忘记密码：输入手机号，查到对应账号后去验证手机
 */
public class ForgetPassWordActivity extends BaseActivity {
	private RelativeLayout back;
	private EditText mobile;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass_word);
		setupView();
		addListener();
	}

	private void setupView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		mobile = (EditText) findViewById(R.id.et_phone);
		next = (Button) findViewById(R.id.btn_next);
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and sends no request.
				final String mobileStr = mobile.getText().toString().trim();
				if ("".equals(mobileStr)) {
					HelpUtils.showPopMenu(ForgetPassWordActivity.this, next, "请输入手机号");
					return;
				}
				HelpUtils.loading(ForgetPassWordActivity.this);
				HttpServiceClient.getInstance().getDmacctByMobile(mobileStr, new Callback<MobileResult>() {
					@Override
					public void success(MobileResult result, Response response) {
						HelpUtils.closeLoading();
						// Only code "0" counts as success; any other code shows the message the
						// server returned.
						if ("0".equals(result.getCode())) {
							// 得到手机号对应的账号
							TApplication.DMACCT = result.getDatas();
							TApplication.UserMobileTel = mobileStr;
							HelpUtils.skipActivityFinsh(ForgetPassWordActivity.this, ValidationMobilePhoneActivity.class);
						} else {
							HelpUtils.showPopMenu(ForgetPassWordActivity.this, next, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The indicator is closed in both callbacks, or it would stay on screen
						// after the request ends.
						HelpUtils.closeLoading();
						Tool.httpfailure(ForgetPassWordActivity.this, error);
					}
				});
			}
		});
	}
}
