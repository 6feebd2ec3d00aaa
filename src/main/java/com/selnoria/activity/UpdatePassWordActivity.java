/*
 * Changes the logged-in account's password from two matching entries. The entries are used without
 * trimming. Text watchers swap each field's icon between a selected and an unselected drawable. On
 * a "0" result it shows a toast, saves the account and the new password's MD5 in the "userloction"
 * preferences, and finishes. Other result codes toast the server message; network failures only
 * close the loading indicator.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnoria.entity.CheckVerfivCodeResult;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.MD5Util;
import com.selnoria.utils.Tool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdatePassWordActivity extends Activity {

	/**
	 * Despite its name, this icon reflects whether pwd1 (a password field) has text.
	 */
	private ImageView usernameLogo;
	private ImageView passwordLogo;
	private EditText pwd1;
	private EditText pwd2;
	private Button ok;
	private RelativeLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pass_word);
		setupView();
		addListener();
	}

	private void setupView() {
		usernameLogo = (ImageView) findViewById(R.id.img_username_logo);
		passwordLogo = (ImageView) findViewById(R.id.img_password_logo);
		pwd1= (EditText) findViewById(R.id.et_pwd1);
		pwd2= (EditText) findViewById(R.id.et_pwd2);
		ok=(Button) findViewById(R.id.btn_ok);
		back=(RelativeLayout) findViewById(R.id.rl_back);
	}
	private void addListener(){
		pwd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					usernameLogo.setBackgroundResource(R.drawable.login_password_logo_sel);
				} else if (s.length() == 0) {
					usernameLogo.setBackgroundResource(R.drawable.login_password_logo);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		pwd2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >0) {
					passwordLogo.setBackgroundResource(R.drawable.login_password_logo_sel);
				} else if (s.length() ==0){
					passwordLogo.setBackgroundResource(R.drawable.login_password_logo);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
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
		ok.setOnClickListener(new View.OnClickListener() {
			// These live on the listener object and are reassigned on every click; the success
			// callback reads pwd1Str when the response arrives.
			private String pwd1Str;
			private String pwd2Str;

			@Override
			public void onClick(View v) {
				// Unlike SetPassWordActivity, the text is not trimmed, so leading and trailing
				// spaces count toward both equality and length.
				pwd1Str = pwd1.getText().toString();
				pwd2Str = pwd2.getText().toString();
				if (!"".equals(pwd1Str)&&!"".equals(pwd2Str)&&pwd1Str.equals(pwd2Str)) {
					// Same 6–16 inclusive rule: a 16-character entry passes and a 17-character
					// entry does not.
					if (pwd1Str.length()<17&&pwd1Str.length()>5) {
						HelpUtils.loading(UpdatePassWordActivity.this);
						// Both hash arguments are computed from pwd1Str; the equality check above
						// makes that the same as hashing pwd2Str.
						HttpServiceClient.getInstance().setPassWord(
								TApplication.DMACCT, MD5Util.getMD5(pwd1Str),
								MD5Util.getMD5(pwd1Str),
								new Callback<CheckVerfivCodeResult>() {
									@Override
									public void success(CheckVerfivCodeResult arg0,Response arg1) {
										HelpUtils.closeLoading();
										if ("0".equals(arg0.getCode())) {
											Tool.initToast(UpdatePassWordActivity.this, "修改成功");
											// Stores the account and the hash, never the plain
											// text; commit() writes synchronously before finish()
											// closes the screen.
											SharedPreferences sharedPreferen_user=getSharedPreferences("userloction", MODE_PRIVATE);
											SharedPreferences.Editor editor=sharedPreferen_user.edit();
											editor.putString("username", TApplication.DMACCT);
											editor.putString("password", MD5Util.getMD5(pwd1Str));
											editor.commit();
											finish();
										}else{
											Tool.initToast(UpdatePassWordActivity.this, arg0.getMessage());
										}
									}
									@Override
									public void failure(RetrofitError arg0) {
										HelpUtils.closeLoading();
									}
								});
					} else {
						Tool.initToast(UpdatePassWordActivity.this, "密码长度6~16位");
					}
				} else {
					// This branch covers both an empty field and two entries that differ.
					Tool.initToast(UpdatePassWordActivity.this, "两次输入的密码不一致");
				}
			}
		});
	
	}
}
