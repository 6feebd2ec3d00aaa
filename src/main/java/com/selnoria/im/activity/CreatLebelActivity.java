/*
 * Creates a named label on the server and then opens MoveingToThisLebel for it. The next button
 * trims and checks the name, and creatGroup sends it with the account and device fields from
 * TApplication. A reply code of "0" sets FriendActivity.isRefinsh, passes the new id and the name
 * on, and closes this screen.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.R;
import com.selnoria.im.entity.CreatLebelSuccessResult;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreatLebelActivity extends Activity {
	private String nameStr;
	private EditText name;
	private Button next;
	/**
	 * Fetched in setupView so the delayed timer task can show the keyboard on the name field.
	 */
	private InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_lebel);
		setupView();
		addListener();
	}

	private void addListener() {
		findViewById(R.id.rl_back).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CreatLebelActivity.this.finish();
					}
				});
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This only warns at 25 or more characters; the text is kept as typed.
				if (s.length() >= 25) {
					Tool.initToastMiddle(CreatLebelActivity.this, "组名不能超过25个字");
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
		next.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameStr = name.getText().toString().trim();
				// A blank name stops here with a toast, and an emoji name also clears the field.
				// Only a name that passes both checks reaches creatGroup.
				if (StringUtils.isBlank(nameStr)) {
					Tool.initToastMiddle(CreatLebelActivity.this, "组名不能为空");
				} else if (Tool.hasEmojiOrSpecific(nameStr)) {
					Tool.initToastMiddle(CreatLebelActivity.this, "组名不能是表情符");
					name.setText("");
				} else {
					creatGroup(nameStr);
				}
			}
		});
	}

	/**
	 * nameStr is final so the callback can pass the same name that was sent to the server on to
	 * MoveingToThisLebel.
	 */
	protected void creatGroup(final String nameStr) {
		HttpServiceIMClient.getInstance().createGroup(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				nameStr,new Callback<CreatLebelSuccessResult>() {
					
					@Override
					public void success(CreatLebelSuccessResult arg0, Response arg1) {
						 if ("0".equals(arg0.getCode())) {
							 FriendActivity.isRefinsh=true;
							Intent intent=new Intent(CreatLebelActivity.this, MoveingToThisLebel.class);
							// The id of the new label comes from the reply's data object and is
							// sent as the "id" extra.
							intent.putExtra("id", arg0.getDatas().getId());
							intent.putExtra("name", nameStr);
							startActivity(intent);
							 Toast.makeText(CreatLebelActivity.this, "√ 创建成功", 300).show();
							 CreatLebelActivity.this.finish();
						}else {
							// A non-zero code keeps this screen open. It shows the code itself,
							// prefixed with a cross, in a popup anchored to the next button.
							HelpUtils.showPopMenu(CreatLebelActivity.this, next, "× "+arg0.getCode());
						}
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						
					}
				});
	}

	private void setupView() {
		name = (EditText) findViewById(R.id.et_group_name);
		next = (Button) findViewById(R.id.btn_next);
		inputManager = (InputMethodManager) name.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				inputManager.showSoftInput(name, 0);
			}
		}, 998);
	}
}
