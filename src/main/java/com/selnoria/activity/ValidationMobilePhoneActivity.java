/*
 * Checks an SMS verification code for the account in TApplication.DMACCT before moving to
 * SetPassWordActivity. The header greets TApplication.UserMobileTel. The send button requests a
 * code and starts a 60-second TimeCount that blocks re-sending and shows the remaining seconds.
 * The next button submits the typed code through checkVerifyCode. On a "0" result it hands over to
 * SetPassWordActivity through HelpUtils.skipActivityFinsh; otherwise it shows the server's
 * message.
 */
package com.selnoria.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.entity.CheckVerfivCodeResult;
import com.selnoria.entity.UpdaPassWordResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ValidationMobilePhoneActivity extends BaseActivity {
	private Button next;
	private EditText valNumber;
	private RelativeLayout back;
	private TextView tip;
	private Button  send;
	/**
	 * Base greeting built once in setupView; the send handler appends to it, so repeated sends
	 * replace rather than stack the extra line.
	 */
	private String tipStr = "";
	private String valnumStr ;
	/**
	 * A single timer created in setupView is reused by every send.
	 */
	private TimeCount time;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validation_mobile_phone);
		setupView();
		addListener();
	}

	private void setupView() {
		next = (Button) findViewById(R.id.btn_next);
		valNumber = (EditText) findViewById(R.id.et_number);
		tip = (TextView) findViewById(R.id.tv_tip);
		tipStr = TApplication.UserMobileTel+" 您好!";
		tip.setText(tipStr);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// 60 000 ms total with a tick every 1000 ms, so the label counts down about once per
		// second.
		time = new TimeCount(60000, 1000);
		send=(Button) findViewById(R.id.btn_send);
	}

	private void addListener() {
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				valnumStr = valNumber.getText().toString().trim();
				// Only a non-empty trimmed code is submitted; otherwise a prompt is shown next to
				// the button.
				if (!"".equals(valnumStr)&&valnumStr!=null) {
					HelpUtils.loading(ValidationMobilePhoneActivity.this);
					HttpServiceClient.getInstance().checkVerifyCode(
							TApplication.DMACCT,valnumStr,
							new Callback<CheckVerfivCodeResult>() {

								@Override
								public void success(CheckVerfivCodeResult arg0,
										Response arg1) {
									if ("0".equals(arg0.getCode())) {
										// The loading indicator is closed on both branches before
										// navigating or showing the message.
										HelpUtils.closeLoading();
										HelpUtils.skipActivityFinsh(ValidationMobilePhoneActivity.this, SetPassWordActivity.class);
									} else {
										HelpUtils.closeLoading();
										HelpUtils.showPopMenu(ValidationMobilePhoneActivity.this, next, arg0.getMessage());
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									HelpUtils.closeLoading();
								}
							});
				}else{
					HelpUtils.showPopMenu(ValidationMobilePhoneActivity.this, next, "请输入验证码");
				}
			}
		});
		valNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					next.setTextColor(getResources().getColor(R.color.white));
				} else {
					next.setTextColor(getResources().getColor(R.color.huise));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The response does not change the screen: both branches of success and the
				// failure handler are empty. The timer and tip update below run as soon as the
				// request is issued, not after a reply.
				HttpServiceClient.getInstance().getMoblieVal(TApplication.DMACCT, "1", new Callback<UpdaPassWordResult>(){

					@Override
					public void failure(RetrofitError arg0) {
						
					}
					@Override
					public void success(UpdaPassWordResult arg0,Response arg1) {
						if ("0".equals(arg0.getCode())) {
						
						}else{
						}
					}
				});
				
				// The countdown starts whether or not the request succeeds.
				time.start();
				send.setTextColor(getResources().getColor(R.color.white));
				// Adds a second line naming the number the code was sent to.
				String temp=tipStr+"\n验证码已经发送到您的手机："+TApplication.UserMobileTel;
				tip.setText(temp);
			}
		});
		
	}
	/**
	 * Inner (non-static) so its callbacks can reach the send button and resources of the enclosing
	 * activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	    }
	 
	        @Override
	        public void onFinish() {//计时完毕时触发
	        	send.setTextColor(getResources().getColor( R.color.huise));
	        	send.setText("发送验证码");
	        	// Re-enables sending once the full 60 seconds have elapsed.
	        	send.setClickable(true);
	        }
	        
	        @Override
	        public void onTick(long millisUntilFinished){//计时过程显示
	        	// The button stays unclickable on every tick, which blocks re-sending while the
	        	// countdown runs.
	        	send.setClickable(false);
	        	// Integer division truncates: with 45 300 ms left the label shows 45.
	        	send.setText("获取" + millisUntilFinished / 1000 + "秒");
	        }
	}
}
