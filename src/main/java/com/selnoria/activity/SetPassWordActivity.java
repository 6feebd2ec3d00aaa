/*
 * Lets the user set a new password by typing it twice and sending it for the account in
 * TApplication.DMACCT. Two text watchers recolour the field labels and the OK button as a hint of
 * readiness, and they share the pwd1Str and pwd2Str fields with the click handler. The click
 * handler trims both entries and checks them. It then sends MD5 hashes of both through
 * HttpServiceClient.setPassWord. On a "0" result code it shows a popup and closes the screen two
 * seconds later; any other code shows the server's message.
 */
package com.selnoria.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.entity.CheckVerfivCodeResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.MD5Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetPassWordActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView tip1;
	private TextView tip2;
	private EditText pwd1;
	private EditText pwd2;
	private Button ok;
	/**
	 * The click handler overwrites these with trimmed text and the watchers with untrimmed text,
	 * so they hold whatever was read last, not a validated value.
	 */
	private String pwd1Str = "";
	private String pwd2Str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pass_word);
		setupView();
		addListener();
	}

	private void setupView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		tip1 = (TextView) findViewById(R.id.tv_a);
		tip2 = (TextView) findViewById(R.id.tv_b);
		ok = (Button) findViewById(R.id.btn_ok);
		pwd1 = (EditText) findViewById(R.id.et_pwd1);
		pwd2 = (EditText) findViewById(R.id.et_pwd2);

	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwd1Str = pwd1.getText().toString().trim();
				pwd2Str = pwd2.getText().toString().trim();

				// Both trimmed entries must be non-empty and identical before any length check;
				// for example, "abc123" against "abc124" falls through to the completeness
				// message.
				if (!"".equals(pwd1Str)&&!"".equals(pwd2Str)&&pwd1Str.equals(pwd2Str)) {
					// Accepts lengths 6 to 16 inclusive: 5 characters fails, 6 and 16 pass, 17
					// fails.
					if (pwd1Str.length()<17&&pwd1Str.length()>5) {
						HelpUtils.loading(SetPassWordActivity.this);
						// The two hash arguments come from equal strings at this point, so both
						// carry the same digest.
						HttpServiceClient.getInstance().setPassWord(
								TApplication.DMACCT, MD5Util.getMD5(pwd1Str),
								MD5Util.getMD5(pwd2Str),
								new Callback<CheckVerfivCodeResult>() {
									@Override
									public void success(CheckVerfivCodeResult arg0,Response arg1) {
										HelpUtils.closeLoading();
										// Comparing with the literal first also treats a null code
										// as a failure instead of throwing.
										if ("0".equals(arg0.getCode())) {
											HelpUtils.showPopMenu(SetPassWordActivity.this, ok,"密码修改成功");
											new Thread() {
											@Override
											public void run() {
												try {
													// The 2000 ms sleep leaves the success popup on
													// screen for two seconds before finish().
													sleep(2000);
													finish();
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												};
											}.start();
											
										}else{
											HelpUtils.showPopMenu(SetPassWordActivity.this, ok,arg0.getMessage());
										}
									}

									@Override
									public void failure(RetrofitError arg0) {
										// On a network failure only the loading indicator is
										// closed; no message is shown and the user can tap OK
										// again.
										HelpUtils.closeLoading();
									}
								});
					} else {
						HelpUtils.showPopMenu(SetPassWordActivity.this, ok,"密码长度6~16位");
					}
				} else {
					HelpUtils.showPopMenu(SetPassWordActivity.this, ok,"请检查密码的完整性");
				}
			}
		});

		// The OK button turns white only when both fields are non-empty; pwd1 is read untrimmed
		// here, so a field of spaces still counts as filled.
		pwd2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
				if (s.length() > 0) {
					tip2.setTextColor(getResources().getColor(R.color.white));
					pwd1Str = pwd1.getText().toString();
					if(pwd1Str.length()>0){
						ok.setTextColor(getResources().getColor(R.color.white));
					}else{
						ok.setTextColor(getResources().getColor(R.color.huise));
					}
				} else {
					tip2.setTextColor(getResources().getColor(R.color.huise));
					ok.setTextColor(getResources().getColor(R.color.huise));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// This mirrors the second field's watcher, with tip1 tracking this field and pwd2 checked
		// for the OK colour.
		pwd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() > 0) {
					tip1.setTextColor(getResources().getColor(R.color.white));
					pwd2Str = pwd2.getText().toString();
					if(pwd2Str.length()>0){
						ok.setTextColor(getResources().getColor(R.color.white));
					}else{
						ok.setTextColor(getResources().getColor(R.color.huise));
					}
				} else {
					ok.setTextColor(getResources().getColor(R.color.huise));
					tip1.setTextColor(getResources().getColor(R.color.huise));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
}
