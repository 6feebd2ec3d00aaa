/*
 * Shows the signed-in user's profile, read from the "userloction" shared preferences, and switches
 * the screen between a read view and an edit look. onCreate must load the strings before
 * setupView, because setupView writes them into the views. The edit toggle only changes
 * focusability, colours, backgrounds, titles and divider lines. Its handler stores nothing, so
 * anything typed stays on screen only. A separate button places a phone call to a fixed number.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.service.BaseActivity;

public class PersonalDataActivity extends BaseActivity {
	private TextView city;
	private TextView username;
	private TextView fourzz;
	private TextView title;
	private TextView Update;
	private TextView name;
	private TextView complan;
	private TextView email;
	private TextView tel;
	private TextView phone;
	private ImageView goback;
	private ImageView line1;
	private ImageView line2;
	private ImageView line3;
	private ImageView line4;
	private ImageView line5;
	private String usernameStr;
    private String nameStr;
	private String complanStr;
	private String emailStr;
	private String telStr;
	private String phoneStr;
	private String cityStr;
	/**
	 * 0 means the read view and 1 the edit look; the Update button switches between the two
	 * states.
	 */
	private int UpdateState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		setImmerseLayout(findViewById(R.id.rlrl));
		getSomeDatas();
		setupView();
		addListener();
	}

	/**
	 * A key that is missing reads as an empty string, so a user with no saved profile sees blank
	 * fields rather than a crash.
	 */
	private void getSomeDatas() {
		SharedPreferences  sharedPreferences = getSharedPreferences("userloction", Context.MODE_PRIVATE);
		usernameStr = sharedPreferences.getString("username", "");
		nameStr = sharedPreferences.getString("name", "");
		complanStr = sharedPreferences.getString("company", "");
		emailStr = sharedPreferences.getString("companyemail", "");
		// The "phone" key fills the tel field and the "mobile" key fills the phone field.
		telStr = sharedPreferences.getString("phone", "");
		phoneStr = sharedPreferences.getString("mobile", "");
		cityStr = sharedPreferences.getString("city", "");
	}
	private void setupView() {
		city = (TextView) findViewById(R.id.tv_city);
		username = (TextView) findViewById(R.id.tv_username);
		// The username gets a "DM:" prefix and stays outside the edit toggle, as does city.
		username.setText("DM:"+usernameStr);
		fourzz = (TextView) findViewById(R.id.tv_400);
		title = (TextView) findViewById(R.id.tv_title);
		Update = (TextView) findViewById(R.id.tv_state);
		name = (TextView) findViewById(R.id.et_username);
		complan = (TextView) findViewById(R.id.et_company);
		email = (TextView) findViewById(R.id.et_email);
		tel = (TextView) findViewById(R.id.et_tel);
		phone = (TextView) findViewById(R.id.et_phone);
		goback = (ImageView) findViewById(R.id.iv_back);
		line1 = (ImageView) findViewById(R.id.line1);
		line2 = (ImageView) findViewById(R.id.line2);
		line3 = (ImageView) findViewById(R.id.line3);
		line4 = (ImageView) findViewById(R.id.line4);
		line5 = (ImageView) findViewById(R.id.line5);
		name.setText(nameStr);
		complan.setText(complanStr);
		email.setText(emailStr);
		tel.setText(telStr);
		phone.setText(phoneStr);
		city.setText(cityStr);
	}
	private void addListener() {
		fourzz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, without showing the dialer first, and Android needs
				// the CALL_PHONE permission for this.
				Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000-000-000"));
				startActivity(intent);
			}
		});
		Update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering edit mode makes the five contact fields take focus on touch, turns them
				// black on the shape background and hides the five divider lines.
				if(UpdateState == 0){
					name.setFocusableInTouchMode(true);
					complan.setFocusableInTouchMode(true);
					email.setFocusableInTouchMode(true);
					tel.setFocusableInTouchMode(true);
					phone.setFocusableInTouchMode(true);
					name.setFocusable(true);
					complan.setFocusable(true);
					email.setFocusable(true);
					tel.setFocusable(true);
					phone.setFocusable(true);
					name.setTextColor(Color.BLACK);
					complan.setTextColor(Color.BLACK);
					email.setTextColor(Color.BLACK);
					tel.setTextColor(Color.BLACK);
					phone.setTextColor(Color.BLACK);
					name.setBackgroundResource(R.drawable.shape);
					complan.setBackgroundResource(R.drawable.shape);
					email.setBackgroundResource(R.drawable.shape);
					tel.setBackgroundResource(R.drawable.shape);
					phone.setBackgroundResource(R.drawable.shape);
					title.setText("编辑个人资料");
					Update.setText("完成");
					UpdateState = 1;
					// INVISIBLE hides the dividers but keeps their space, so the layout does not
					// shift when editing starts.
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
					line5.setVisibility(View.INVISIBLE);
				}else if(1 == UpdateState){
					// Going back undoes every step of the edit branch, making the fields
					// unfocusable, gray and transparent again. City and username are never
					// touched, since they were never made editable.
					name.setFocusableInTouchMode(false);
					complan.setFocusableInTouchMode(false);
					email.setFocusableInTouchMode(false);
					tel.setFocusableInTouchMode(false);
					phone.setFocusableInTouchMode(false);
					name.setFocusable(false);
					complan.setFocusable(false);
					email.setFocusable(false);
					tel.setFocusable(false);
					phone.setFocusable(false);
					name.setBackgroundColor(Color.TRANSPARENT);
					complan.setBackgroundColor(Color.TRANSPARENT);
					email.setBackgroundColor(Color.TRANSPARENT);
					tel.setBackgroundColor(Color.TRANSPARENT);
					phone.setBackgroundColor(Color.TRANSPARENT);
					name.setTextColor(getResources().getColor(R.color.gray));
					complan.setTextColor(getResources().getColor(R.color.gray));
					email.setTextColor(getResources().getColor(R.color.gray));
					tel.setTextColor(getResources().getColor(R.color.gray));
					phone.setTextColor(getResources().getColor(R.color.gray));
					Update.setText("编辑");
					title.setText("个人资料");
					UpdateState = 0;
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
					line4.setVisibility(View.VISIBLE);
					line5.setVisibility(View.VISIBLE);
				}
			}
		});
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonalDataActivity.this.finish();
			}
		});
	}
}
