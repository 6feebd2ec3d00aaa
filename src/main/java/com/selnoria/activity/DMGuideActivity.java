/*
 * Shows a guide screen with two entries that each open WebDataActivity with a different
 * TApplication URL under the "url" extra, plus a back control that closes the screen.
 */
package com.selnoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoria.service.BaseActivity;
import com.selnoria.service.TApplication;

public class DMGuideActivity extends BaseActivity{
	private RelativeLayout skill,pre;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmguide);
		// The immersive layout is applied to the root view rlrl.
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
	}

	private void setupView(){
		skill = (RelativeLayout) findViewById(R.id.rl_skills);
		pre = (RelativeLayout) findViewById(R.id.rl_pre);
	}
	/**
	 * Each click builds a fresh Intent, so the two entries differ only in the URL constant passed
	 * along.
	 */
	private void addListener() {
		skill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DMGuideActivity.this, WebDataActivity.class);
	             intent.putExtra("url", TApplication.URL_SKILLS);
	             startActivity(intent);
			}
		});
		pre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DMGuideActivity.this, WebDataActivity.class);
	             intent.putExtra("url", TApplication.URL_PROBLEM);
	             startActivity(intent);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Closing returns to the previous screen in the back stack.
			finish();
				
			}
		});
	}
	
	
}
