/*
 * Lets the user pick a chat group and forwards a text or image message to it over XMPP. onCreate
 * reads the message, its kind and the image sizes from the intent, requests the account's groups
 * from the IM HTTP service, and then binds the back button and list. The reply refills
 * TApplication.groupList, which TeamAdapter and the click handler both index by the same position.
 * Tapping a group opens a confirmation dialog whose OK button sends to the group's room address
 * and finishes on success.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.im.entity.GroupResult;
import com.selnoria.im.entity.Groups;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForwardingGroupActivity extends Activity {
	private RelativeLayout back;
	private ListView teamList;
	private TeamAdapter groupAdapter;
	/**
	 * 0 sends msg as text and 1 as an image; the default -1, or any other value, makes OK do
	 * nothing.
	 */
	private int type;
	private String msg;
	private String width;
	private String height;
	private String thumbwidth;
	private String thumbheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forwarding_group);
		getData();
		setupView();
		addListener();
	}

	private void getData() {
		Intent intent = getIntent();
		width = intent.getStringExtra("width");
		height = intent.getStringExtra("height");
		thumbwidth = intent.getStringExtra("thumbwidth");
		thumbheight = intent.getStringExtra("thumbheight");
		msg = intent.getStringExtra("msg");
		type = intent.getIntExtra("type", -1);
		getGroupList();
	}

	/**
	 * A failed request does nothing, leaving teamList without an adapter.
	 */
	private void getGroupList() {
		HttpServiceIMClient.getInstance().getGroupList(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp, TApplication.rand,
				TApplication.siganature, TApplication.DMACCT,
				new Callback<GroupResult>() {

					@Override
					public void failure(RetrofitError arg0) {

					}

					@Override
					public void success(GroupResult result, Response arg1) {
						// The shared list is cleared on every successful reply. A non-zero code or
						// null datas therefore still ends with an empty list bound to a fresh
						// adapter.
						TApplication.groupList.clear();
						if ("0".equals(result.getCode())
								&& result.getDatas() != null) {
							for (int i = 0; i < result.getDatas().getTroops()
									.size(); i++) {
								Groups groups = result.getDatas().getTroops()
										.get(i);
								TApplication.groupList.add(groups);
							}
						}
						// The adapter holds TApplication.groupList itself, not a copy.
						groupAdapter = new TeamAdapter(TApplication.groupList);
						teamList.setAdapter(groupAdapter);

					}
				});

	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		teamList = (ListView) findViewById(R.id.team_list);

	}

	/**
	 * 添加监听
	 */
	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		teamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// dlg and jid live on the listener and are overwritten on every tap. The modal,
			// non-cancelable dialog blocks further list taps while it is open, so OK sends to the
			// group that was tapped.
			private Dialog dlg;
			private String jid;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				dlg = new Dialog(ForwardingGroupActivity.this);
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				Window window = dlg.getWindow();
				// The same cofirm_send layout as the contact screen, showing the group name
				// instead of a nickname.
				window.setContentView(R.layout.cofirm_send);
				Button cancel = (Button) window.findViewById(R.id.btn_cancel);
				Button ok = (Button) window.findViewById(R.id.btn_ok);
				TextView name = (TextView) window.findViewById(R.id.tv_name);
				jid = TApplication.groupList.get(position).getRoomjid();
				String nameStr = TApplication.groupList.get(position).getName();
				name.setText(nameStr);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();

					}
				});
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The room address is the roomjid, then "@", then
						// TApplication.GROUP_SERVER_NAME; for roomjid r1 and server s it becomes
						// r1@s. Success shows a toast and finishes; a false return leaves the
						// dialog open.
						if (type == 0) {
							if (MyXmppConnection
									.getInstance()
									.SendGroupText(
											jid + "@"
													+ TApplication.GROUP_SERVER_NAME,
											msg)) {
								Tool.initToast(ForwardingGroupActivity.this,
										"SUCCESS");
								finish();
							}
						} else if (1 == type) {
							// msg is passed twice, followed by the image and thumbnail sizes taken
							// from the intent.
							if (MyXmppConnection.getInstance().SendGroupImage(
									jid + "@" + TApplication.GROUP_SERVER_NAME,
									msg, msg, width, height, thumbwidth,
									thumbheight)) {
								Tool.initToast(ForwardingGroupActivity.this,
										"SUCCESS");
								finish();
							}
						}

					}
				});

			}
		});
	}

	/**
	 * Shows only each group's name. getItem and getItemId return fixed values, so clicks find
	 * their group through TApplication.groupList by position.
	 */
	public class TeamAdapter extends BaseAdapter {
		private List<Groups> groupList = new ArrayList<Groups>();

		public TeamAdapter(List<Groups> groupList) {
			this.groupList = groupList;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates team_items only when there is no recycled row to reuse.
			if (convertView == null) {
				convertView = View.inflate(ForwardingGroupActivity.this,
						R.layout.team_items, null);
			}
			TextView groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			groupName.setText(groupList.get(position)
					.getName());
			return convertView;
		}
	}
}
