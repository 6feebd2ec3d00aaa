/*
 * Collects a name and a join-verification choice for a new chat group, then creates the room
 * through MyXmppConnection. The toggle stores the choice in needauth, and the text watcher warns
 * on long names. The next button validates the name and maps needauth to a boolean. When creation
 * succeeds, it opens CreatGroupSuccessActivity with the room JID and name and closes this screen.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.R;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.Timer;
import java.util.TimerTask;

public class CreatGroupActivity extends BaseActivity{
	private EditText groupName;
	/**
	 * This is 1 when the toggle is checked and 0 otherwise. It starts at 0, so a group created
	 * without touching the toggle needs no verification.
	 */
	private int needauth;
	private Button next;
	private TextView isA;
	private RelativeLayout back;
	
	private ToggleButton tb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_group);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
	}
	private void setupView() {
		isA=(TextView) findViewById(R.id.TextView02);
		tb=(ToggleButton) findViewById(R.id.tb);
		next=(Button) findViewById(R.id.btn_next);
		groupName=(EditText) findViewById(R.id.et_group_name);
		back=(RelativeLayout) findViewById(R.id.rl_back);
		// The request to show the soft keyboard on the name field is delayed by 998 ms and runs on
		// the Timer's own thread.
		Timer timer = new Timer();   
		timer.schedule(new TimerTask() { 
			@Override  
			public void run() { 
				InputMethodManager inputManager = 
						(InputMethodManager)groupName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.showSoftInput(groupName, 0);
			}               
		},998);
	}
	private void addListener() {
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isA.setText("需要验证");
					needauth=1;
				}else {

					isA.setText("不需要验证");
					needauth=0;
				}
			}
		});
		groupName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This is only a warning: the text is not cut, so a name of 25 or more characters
				// can still be submitted.
				if (s.length()>=25) {
					Tool.initToastMiddle(CreatGroupActivity.this, "群名不能超过25个字");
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
		next.setOnClickListener(new View.OnClickListener() {
			private boolean need=false;
			private String name;
			
			@Override
			public void onClick(View v) {
				 name=groupName.getText().toString().trim();
				if (StringUtils.isBlank(name)) {
					Tool.initToastMiddle(CreatGroupActivity.this, "群名不能为空");
				}else if (Tool.hasEmojiOrSpecific(name)) {
					Tool.initToastMiddle(CreatGroupActivity.this, "群名不能是表情符");
					// A name with an emoji or special character is rejected and the field is
					// cleared, so the user starts again.
					groupName.setText("");
				}else {
					if (needauth==0) {
						need=false;
					}else if (1==needauth) {
						need=true;
					}
					// The same trimmed name fills both name arguments. A false result keeps this
					// screen open so the user can retry.
					boolean creatGroup = MyXmppConnection.getInstance().CreatGroup(need,name,name);
					if (creatGroup==false) {
						Tool.initToast(CreatGroupActivity.this, "亲，创建组失败了,请检查网络设置,或者稍后重试");
					}else {
						Tool.initToast(CreatGroupActivity.this, "√ 创建成功");
						Intent intent=new Intent(CreatGroupActivity.this, CreatGroupSuccessActivity.class);
						// The room JID is read from TApplication.ROOMJID, because the create call
						// returns only a boolean.
						intent.putExtra("roomjid", TApplication.ROOMJID);
						intent.putExtra("name", name);
						startActivity(intent);
						CreatGroupActivity.this.finish();
					}
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CreatGroupActivity.this.finish();
			}
		});
	}
}
