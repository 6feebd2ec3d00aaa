/*
 * A screen for entering text and sending it with the current user name through
 * HttpServiceClient.sendData. While the request runs a loading indicator is shown. If the response
 * code is "0", the returned type is mapped to a screen type, and MainDataManageActivity opens two
 * seconds later with that value. Any other code, or a failed request, makes the send button
 * clickable again; a non-"0" code also shows the server message in a popup.
 */
package com.selnoria.activity;

import android.content.Intent;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendDataActivity extends BaseActivity {
	TextView tv_send;
	private EditText content;// 输入框
	private RelativeLayout send = null;
	private RelativeLayout back;
	/**
	 * Holds the trimmed text taken at the latest send click.
	 */
	private String contentStr = "";
	@Override
	protected void onStart() {
			// The success path makes send unclickable, so when this screen comes back into view
			// after the next screen, this makes it usable again.
			if(send!=null){
				send.setClickable(true);
			}
		super.onStart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send_data);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
	    Log.d("devtrace", "SendDataActivity onCreate");
	}

	private void setupView() {
		tv_send = (TextView) findViewById(R.id.textView2);
		content = (EditText) findViewById(R.id.et_content);
		send = (RelativeLayout) findViewById(R.id.rl_send);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {

		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the raw length is checked, so whitespace-only text also turns the label
				// white, even though a send click trims it and rejects it as empty.
				if (s.length() > 0) {
					tv_send.setTextColor(getResources().getColor(R.color.white));
				} else {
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
				// The keyboard is hidden before the text is read, so the popup and loading view
				// are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
				contentStr = content.getText().toString().trim();
				
				// An empty or whitespace-only entry shows a popup message and makes no request.
				if(!"".equals(contentStr)){
					HelpUtils.loading(SendDataActivity.this);
					HttpServiceClient.getInstance().sendData(TApplication.UserName, contentStr, "", "4", new Callback<SendDataResult>() {

						@Override
						public void failure(RetrofitError arg0) {
								// Closes the loading view and re-enables sending so the user can
								// retry.
								send.setClickable(true);
								HelpUtils.closeLoading();
						}

						@Override
						public void success(SendDataResult sendData, Response response) {
								HelpUtils.closeLoading();
										// Blocks repeat sends during the two-second delay before
										// navigation; onStart re-enables the button.
										send.setClickable(false);
										Log.e("--", TApplication.UserName);
									if("0".equals(sendData.getCode())){
											int prc_id = sendData.getType();
											// Types 1, 2, 3, 8, 9 and 16 are passed through
											// unchanged, and every other value becomes 4. For
											// example, type 12 opens the next screen with type 4.
											switch (prc_id) {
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
										
									} else {
										HelpUtils.closeLoading();
										send.setClickable(true);
										HelpUtils.showPopMenu(SendDataActivity.this, send, sendData.getMessage());
									}
								
						}
						
						
						private void gointo(final int type) {
							// Waits 2000 ms, then starts MainDataManageActivity with the "type"
							// extra. This activity is not finished, so going back returns here.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(SendDataActivity.this, MainDataManageActivity.class);
									intent.putExtra("type", type);
									startActivity(intent);
								}
							}, 2000);
						
						}
					});
				}else{
					HelpUtils.showPopMenu(SendDataActivity.this, send, "输入内容不能为空");
				}
			}
		});
		
		
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen without sending.
				finish();
			}
		});

	}

}
