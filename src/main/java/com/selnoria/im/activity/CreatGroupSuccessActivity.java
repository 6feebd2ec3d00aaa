/*
 * Confirms a newly created group and shows the name from the "name" extra. The invite button opens
 * InvitedToGroupActivity with the "roomjid" extra and keeps this screen open. Back and ok both set
 * FriendActivity.groupIsRefinsh to true before finishing.
 */
package com.selnoria.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnoria.activity.InvitedToGroupActivity;
import com.selnoria.activity.R;
import com.selnoria.service.BaseActivity;

public class CreatGroupSuccessActivity extends BaseActivity{
	private String name;
	private TextView groupName;
	private Button invited;
	private TextView ok;
	private String roomjid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_group_success);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
	}

	private void setupView() {
		name=getIntent().getStringExtra("name");
		groupName=(TextView) findViewById(R.id.tv_groupname);
		groupName.setText(name);
		roomjid=getIntent().getStringExtra("roomjid");
		ok=(TextView) findViewById(R.id.tv_ok);
		invited=(Button) findViewById(R.id.btn_invited);
	}

	private void addListener() {
		invited.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CreatGroupSuccessActivity.this,InvitedToGroupActivity.class);
				intent.putExtra("roomjid", roomjid);
				startActivity(intent);
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the back row and the ok text set this flag before finishing. The system
				// back key is not handled here and does not set it.
				FriendActivity.groupIsRefinsh=true;
				CreatGroupSuccessActivity.this.finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendActivity.groupIsRefinsh=true;
				CreatGroupSuccessActivity.this.finish();
			}
		});
	}
}
