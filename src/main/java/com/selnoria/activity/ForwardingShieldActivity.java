/*
 * Lets the user forward a text or image message to one contact from groups with sysgrpid 3.
 * getData reads the payload extras and calls getFriendList, whose callback rebuilds the shared
 * TApplication contact lists and shows blackNamesList through PingbiAdapter. Tapping a row opens a
 * confirmation dialog, and its OK button sends through MyXmppConnection and closes the activity
 * once the send reports success.
 */
package com.selnoria.activity;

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

import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Friends;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForwardingShieldActivity extends Activity{

	private RelativeLayout back;
	private ListView sheildList;
	/**
	 * Type 0 sends msg as text and type 1 as an image with the size extras; the default of -1
	 * makes OK do nothing.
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
		setContentView(R.layout.activity_forwarding_shield);
		// getData starts the request before setupView runs; the response callback relies on
		// sheildList having been assigned by then.
		getData();
		setupView();
		addListener();
	}

	private void getData() {
		Intent intent = getIntent();
		msg = intent.getStringExtra("msg");
		type = intent.getIntExtra("type", -1);
		width = intent.getStringExtra("width");
		height = intent.getStringExtra("height");
		thumbwidth = intent.getStringExtra("thumbwidth");
		thumbheight = intent.getStringExtra("thumbheight");

		getFriendList();
	}

	/**
	 * 
	 * @描述：获取群组
	 */
	private void getFriendList() {
		HttpServiceIMClient.getInstance().getGroupsAndUsers(TApplication.DMACCT, TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<FriendResult>() {
					List<Friend> dataList;
					private PingbiAdapter padapter;
					Friend friend;
					Friends friends;

					@Override
					public void failure(RetrofitError error) {
					}

					@Override
					public void success(FriendResult result, Response response) {
						// A null result is only logged, and the lists keep their contents.
						if (result == null) {
							Log.e("---", "result is null");
						} else {
							String code = result.getCode();
							// The shared lists are cleared only on code "0", so a failed or
							// non-zero reply leaves the previous contents in place.
							if ("0".equals(code)) {
								TApplication.friendsList.clear();
								TApplication.friendList.clear();
								TApplication.blackNamesList.clear();
								TApplication.blackNameList.clear();
								dataList = result.getDatas();
								if (dataList != null && dataList.size() > 0) {

									for (int i = 0; i < dataList.size(); i++) {

										// Groups with sysgrpid 3 go to blackNameList and their
										// contacts to blackNamesList, sysgrpid 2 groups are
										// skipped, and all others go to the friend lists; for
										// groups with ids 1, 2 and 3, only 1 and 3 are kept, in
										// separate lists.
										if (3 == dataList.get(i).getSysgrpid()) {
											friend = dataList.get(i);
											TApplication.blackNameList.add(friend);
											for (int j = 0; j < friend.getContacts().size(); j++) {
												friends = friend.getContacts().get(j);
												TApplication.blackNamesList.add(friends);
											}
										} else if (2 == dataList.get(i).getSysgrpid()) {
										} else {
											friend = dataList.get(i);
											TApplication.friendList.add(friend);
											for (int j = 0; j < friend.getContacts().size(); j++) {
												friends = friend.getContacts().get(j);
												TApplication.friendsList.add(friends);
											}
										}
									}
								}
								// The adapter is rebuilt even when dataList is empty, which shows
								// an empty list.
								padapter = new PingbiAdapter(ForwardingShieldActivity.this, TApplication.blackNamesList);
								sheildList.setAdapter(padapter);
							}

						}
					}
				});
	}

	private void setupView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		sheildList = (ListView) findViewById(R.id.pingbi_list);
	}

	private void addListener() {
		sheildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These listener fields are overwritten on each tap, so the OK handler uses the
			// contact tapped last.
			private Dialog dlg;
			private String nameStr;
			private String jid;
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				dlg = new Dialog(ForwardingShieldActivity.this);
				// Not cancelable, so the dialog is ended only through its buttons.
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				Window window = dlg.getWindow();
				window.setContentView(R.layout.cofirm_send);
				Button cancel = (Button) window.findViewById(R.id.btn_cancel);
				Button ok = (Button) window.findViewById(R.id.btn_ok);
				TextView name = (TextView) window.findViewById(R.id.tv_name);
				// Reads the contact by position from blackNamesList, the same list PingbiAdapter
				// shows, so rows and positions match.
				jid = TApplication.blackNamesList.get(position).getJid();
				nameStr = TApplication.blackNamesList.get(position).getNickname();
				name.setText(nameStr);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.dismiss();
					}
				});

				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (type == 0) {
							// The boolean from SendText decides success; on false the dialog stays
							// open with no message.
							if (MyXmppConnection.getInstance().SendText(MyXmppConnection.getUsername(jid), msg)) {
								Tool.initToast(ForwardingShieldActivity.this, "SUCCESS");
								finish();
							}
						} else if (1 == type) {
							// For images, msg fills both leading content arguments, followed by
							// the full and thumbnail sizes.
							if (MyXmppConnection.getInstance().SendImage(MyXmppConnection.getUsername(jid), msg, msg, width, height, thumbwidth,
									thumbheight)) {
								Tool.initToast(ForwardingShieldActivity.this, "SUCCESS");
								finish();
							}
						}

					}
				});

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Shows each contact's name; getItem and getItemId carry no data, so clicks rely on position
	 * alone.
	 */
	public class PingbiAdapter extends BaseAdapter {
		private List<Friends> groupList;

		public PingbiAdapter(ForwardingShieldActivity forwardingShieldActivity, List<Friends> groupLists) {
			this.groupList = groupLists;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the name is set again on every bind.
			if (convertView == null) {
				convertView = View.inflate(ForwardingShieldActivity.this, R.layout.team_item, null);
			}

			TextView groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			groupName.setText(groupList.get(position).getName());
			return convertView;
		}

	}
}
