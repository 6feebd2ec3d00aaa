/*
 * A screen for composing and posting a message. Tapping the send area hides the keyboard and trims
 * the text. If the text is non-empty, it shows a loading indicator and passes the text with
 * TApplication.UserName to HttpServiceClient.sendData. A "0" result code clears the input and
 * opens MainDataManageActivity with a type derived from the result. A failed call or any other
 * code makes the send area clickable again, and onStart does the same when the screen returns.
 */
package com.selnoria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.entity.SendDataResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* 首页主发消息下的发布信息 */
public class MainSendDataActivity extends BaseActivity{
	/**
	 * Turned unclickable after a successful send; stays that way until onStart runs again.
	 */
	private RelativeLayout send=null;
	TextView tv_send;
	private EditText content;
	/**
	 * Holds the trimmed text captured at the moment of the click.
	 */
	private String contentStr="";
	@Override
	protected void onStart() {
		if(send!=null){
			send.setClickable(true);
		}
		super.onStart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_send_data);
		// Loads the "userloction" preferences through Tool before any view is set up.
		SharedPreferences mySharedPreferences = getSharedPreferences("userloction",MODE_PRIVATE);
		Tool.initAppUserInformation(mySharedPreferences);
		setupView();
		addListener();
	}
	private void setupView() {
		tv_send=(TextView) findViewById(R.id.textView2);
		content=(EditText) findViewById(R.id.et_content);
		send=(RelativeLayout) findViewById(R.id.rl_send);
	}
	private void addListener() {
		content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a visual hint: whitespace-only text still turns the label white, but the
				// click handler trims and rejects it.
				if(s.length()>0){
					tv_send.setTextColor(getResources().getColor(R.color.white));
				}else{
					tv_send.setTextColor(getResources().getColor(R.color.hui));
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
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
				// Trimming means input like "   " counts as empty and goes to the popup branch
				// instead of being sent.
				contentStr=content.getText().toString().trim();
				if(!"".equals(contentStr)){
					HelpUtils.loading(MainSendDataActivity.this);
					HttpServiceClient.getInstance()
					.sendData(TApplication.UserName,contentStr,"", "4", new Callback<SendDataResult>() {
						@Override
						public void failure(RetrofitError arg0) {
							send.setClickable(true);
							HelpUtils.closeLoading();
						}

						@Override
						public void success(final SendDataResult result, Response arg1) {
							HelpUtils.closeLoading();
							// Disabled on every successful response; the non-"0" branch re-enables
							// it, so only a "0" code keeps it disabled.
							send.setClickable(false);
							Log.e("--", TApplication.UserName);
							if("0".equals(result.getCode())){
								content.setText("");
								// Types 1, 2, 3, 4, 8, 9 and 16 pass through unchanged; 5–7, 10–15
								// and any other value become 4. For example, type 12 opens the
								// screen with type 4.
								switch (result.getType()){
								case 1:
									gointo(1);
									break;
								case 2:
									gointo(2);
									break;
								case 3:
									gointo(3);
									break;
								case 4:
									gointo(4);
									break;
								case 5:
									gointo(4);
									break;
								case 6:
									gointo(4);
									break;
								case 7:
									gointo(4);
									break;
								case 8:
									gointo(8);
									break;
								case 9:
									gointo(9);
									break;
								case 10:
									gointo(4);
									break;
								case 11:
									gointo(4);
									break;
								case 12:
									gointo(4);
									break;
								case 13:
									gointo(4);
									break;
								case 14:
									gointo(4);
									break;
								case 15:
									gointo(4);
									break;
								case 16:
									gointo(16);
									break;
								default:
									gointo(4);
									break;
								}
							}else{
								HelpUtils.closeLoading();
								send.setClickable(true);
								// Shows the server's message anchored on the send area, with the
								// input left intact for another try.
								HelpUtils.showPopMenu(MainSendDataActivity.this,send, result.getMessage());
							}
						}

						private void gointo(final int type) {
							// Opens the screen two seconds later, without holding up the main
							// thread meanwhile.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent=new Intent(MainSendDataActivity.this,MainDataManageActivity.class);
									// The chosen type travels as the int extra "type".
									intent.putExtra("type", type);
									startActivity(intent);
								}
							}, 2000);
						}
					});
				}else{
					// Nothing is sent when the trimmed text is empty.
					HelpUtils.showPopMenu(MainSendDataActivity.this,send, "输入内容不能为空");
				}
			}
		});
	}
}
