/*
 * A two-tab container that embeds one child activity at a time inside a frame. The msg button
 * shows InformationActivity and the fir button shows WebAnalysisActivity. Each switch swaps the
 * two buttons' selected and normal backgrounds. Children are started through the
 * LocalActivityManager under fixed ids, and their windows replace whatever the frame held before.
 * The information tab appears first.
 */
package com.selnoria.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selnoria.utils.Tool;

public class MarketActivity extends ActivityGroup implements View.OnClickListener{
	private FrameLayout mContent;
	private Button data,zixun;
	/**
	 * Fixed ids under which each tab's child activity is registered with the LocalActivityManager.
	 */
	private final static String HOME_one_ID = "zixun";
	private final static String HOME_two_ID = "data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		SharedPreferences mySharedPreferences = getSharedPreferences("userloction",MODE_PRIVATE);
		Tool.initAppUserInformation(mySharedPreferences);
		setupView();
		addListener();
	}

	/**
	 * Does nothing; the click listeners are attached in setupView.
	 */
	private void addListener() {
	}

	private void setupView() {
		mContent = (FrameLayout) findViewById(R.id.content);
		zixun=(Button) findViewById(R.id.btn_msg);
		data=(Button) findViewById(R.id.btn_fir);
		
		zixun.setOnClickListener(this);
		data.setOnClickListener(this);
		// Opens on the information tab.
		showzixunView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_msg:
			showzixunView();
			break;
		case R.id.btn_fir:
			showdataView();
			break;
		default:
			break;
		}
	}

	private void showdataView() {
		addView(HOME_two_ID, WebAnalysisActivity.class);
		zixun.setBackgroundResource(R.drawable.zixun_nol);
		data.setBackgroundResource(R.drawable.data_sel);
	}

	private void showzixunView() {
		addView(HOME_one_ID, InformationActivity.class);
		zixun.setBackgroundResource(R.drawable.zixun_sel);
		data.setBackgroundResource(R.drawable.data_nol);
	}
	// Hosts the given child activity's window inside the content frame
	public void addView(String id, Class<?> clazz) {

		Intent intent = new Intent(MarketActivity.this, clazz);
		// Clearing first keeps only one child's window in the frame at a time.
		mContent.removeAllViews();
		mContent.addView(getLocalActivityManager().startActivity(id, intent).getDecorView());
	}
}
