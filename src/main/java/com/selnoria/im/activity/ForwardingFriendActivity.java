/*
 * Lets the user pick a contact from grouped contacts and forwards a text or image message to that
 * contact over XMPP. onCreate reads the message and its kind from the launching intent, requests
 * the contact groups from the IM HTTP service, and then binds the views and click handlers. When
 * the reply arrives, the groups are sorted into shared lists on TApplication and shown through
 * MyExpandableListAdapter. That adapter reads the same friendList the click handler indexes, so
 * group and child positions match. Tapping a contact opens a confirmation dialog whose OK button
 * sends the message and closes the screen when the send reports success.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Friends;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForwardingFriendActivity extends Activity {
	private RelativeLayout back;
	private ExpandableListView listView;
	private MyExpandableListAdapter mAdapter;
	private LayoutInflater mInflater;
	String jid;
	/**
	 * Message kind from the intent: 0 sends msg as text and 1 sends it as an image. The default
	 * -1, or any other value, makes the OK button do nothing.
	 */
	private int type;
	private String msg;
	/**
	 * Image sizes are kept as the intent's strings and passed straight to the image send; they
	 * matter only when type is 1.
	 */
	private String width;
	private String height;
	private String thumbwidth;
	private String thumbheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData starts the network request before setupView assigns listView. The success
		// callback uses listView, so this order relies on Retrofit delivering the reply on
		// Android's main thread, which cannot happen until onCreate has returned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forwarding_friend);
		getData();
		setupView();
		addListener();
	}

	/**
	 * Missing string extras come back null, and a missing type becomes -1.
	 */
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
	 * Requests every contact group for the account, using the device and signature fields stored
	 * on TApplication. A failed request does nothing, so listView gets no adapter and the screen
	 * stays empty.
	 */
	private void getFriendList() {
		HttpServiceIMClient.getInstance().getGroupsAndUsers(
				TApplication.DMACCT, TApplication.mac, "2", TApplication.model,
				TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<FriendResult>() {

					@Override
					public void failure(RetrofitError arg0) {

					}

					@Override
					public void success(FriendResult result, Response arg1) {

						if (result == null) {
							Log.e("---", "result is null");
						} else {
							// Only code "0" rebuilds the lists. A null result or any other code
							// keeps whatever TApplication already held and attaches no adapter.
							if ("0".equals(result.getCode())) {
								// All four shared lists are cleared before refilling, so a
								// repeated load does not duplicate entries.
								TApplication.friendsList.clear();
								TApplication.friendList.clear();
								TApplication.blackNamesList.clear();
								TApplication.blackNameList.clear();
								List<Friend> dataList = result.getDatas();
								if (dataList != null && dataList.size() > 0) {
									for (int i = 0; i < dataList.size(); i++) {

										// Groups with sysgrpid 3 go to blackNameList, with their
										// contacts flattened into blackNamesList. Groups with
										// sysgrpid 2 are dropped entirely. Every other group goes
										// to friendList, with its contacts flattened into
										// friendsList. For example, groups with ids 1, 2 and 3
										// give friendList [1] and blackNameList [3].
										if (3 == dataList.get(i).getSysgrpid()) {
											Friend friend = dataList.get(i);
											TApplication.blackNameList
													.add(friend);
											for (int j = 0; j < friend
													.getContacts().size(); j++) {
												Friends friends = friend
														.getContacts().get(j);
												TApplication.blackNamesList
														.add(friends);

											}

										} else if (2 != dataList.get(i)
												.getSysgrpid()) {
											Friend friend = dataList.get(i);
											TApplication.friendList
													.add(friend);
											for (int j = 0; j < friend
													.getContacts().size(); j++) {
												Friends friends = friend
														.getContacts().get(j);
												TApplication.friendsList
														.add(friends);
											}
										}
									}
								}
								// The adapter stores this very list object, so any later change to
								// TApplication.friendList shows through it.
								mAdapter = new MyExpandableListAdapter(TApplication.friendList);
								listView.setAdapter(mAdapter);
							}
						}

					}

				});

	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		// A null indicator hides the built-in expand arrow; getGroupView draws its own arrow image
		// instead.
		listView.setGroupIndicator(null);
		// The adapter inflates both group and child rows with this inflater, so it must be set
		// before the adapter builds any view.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.group_item, null, true);
		

	}

	/**
	 * 添加监听
	 */
	private void addListener() {

		// Each tap on a contact builds a new non-cancelable confirmation dialog, so only its two
		// buttons dismiss it or leave the screen.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			private Dialog dlg;

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					final int groupPosition, final int childPosition, long id) {
				dlg = new Dialog(ForwardingFriendActivity.this);
				dlg.setCancelable(false);
				// requestWindowFeature has to come before the dialog's content is set, and show()
				// has to come before getWindow() is used below.
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				// Replaces the default dialog background with a fully transparent color, 0.
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				Window window = dlg.getWindow();
				window.setContentView(R.layout.cofirm_send);
				Button cancel = (Button) window.findViewById(R.id.btn_cancel);
				Button ok = (Button) window.findViewById(R.id.btn_ok);
				TextView name = (TextView) window.findViewById(R.id.tv_name);
				// Looks up the contact by the positions the adapter used; this is valid because
				// both read TApplication.friendList.
				jid = TApplication.friendList.get(groupPosition).getContacts()
						.get(childPosition).getJid();
				String nameStr = TApplication.friendList.get(groupPosition)
						.getContacts().get(childPosition).getNickname();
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
						// The recipient is MyXmppConnection.getUsername of the contact's jid. On
						// success a toast appears and the activity finishes. If the send returns
						// false, the dialog stays open and no message is shown.
						if (type == 0) {
							if (MyXmppConnection.getInstance().SendText(
									MyXmppConnection
											.getUsername(TApplication.friendList
													.get(groupPosition)
													.getContacts()
													.get(childPosition)
													.getJid()), msg)) {
								Tool.initToast(ForwardingFriendActivity.this,
										"SUCCESS");
								finish();
							}
						} else if (1 == type) {
							// msg is passed as both the second and third arguments, followed by
							// the image and thumbnail sizes from the intent.
							if (MyXmppConnection.getInstance().SendImage(
									MyXmppConnection
											.getUsername(TApplication.friendList
													.get(groupPosition)
													.getContacts()
													.get(childPosition)
													.getJid()), msg, msg,
									width, height, thumbwidth, thumbheight)) {
								Tool.initToast(ForwardingFriendActivity.this,
										"SUCCESS");
								finish();
							}
						}

					}
				});

				// Returning false reports the click as not consumed.
				return false;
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
	 * Presents each Friend as a group row and its getContacts() entries as child rows. The ids it
	 * reports are simply the positions.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {

		private List<Friend> friendList = new ArrayList<Friend>();;

		public MyExpandableListAdapter(List<Friend> friendList){
			this.friendList = friendList;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return friendList.get(groupPosition).getContacts().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return friendList.get(groupPosition).getContacts().size();
		}

		/**
		 * Builds a plain black text row 64 pixels high with 36 pixels of left padding. Both values
		 * are raw pixels, not scaled for screen density.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);

			TextView textView = new TextView(ForwardingFriendActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;
		}

		/**
		 * Reuses convertView when one is given, and tags the row with its group and child
		 * positions under R.id.rl and R.id.relativeLayout2.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.child_item, null);
			} else {
				v = convertView;
			}
			TextView name = (TextView) v.findViewById(R.id.tv_child_name);
			TextView vinst = (TextView) v
					.findViewById(R.id.tv_vinst_short);
			ImageView icon = (ImageView) v.findViewById(R.id.user_icon);
			v.setTag(R.id.rl,groupPosition);
			v.setTag(R.id.relativeLayout2,childPosition);
				
			// Picks the status icon from onlinestate: 1 or 2 shows off, 0 shows friend_gree, and 3
			// shows leavr. Any other value sets no background.
			if (1 == friendList.get(groupPosition).getContacts()
					.get(childPosition).getOnlinestate()||2 == friendList.get(groupPosition).getContacts()
							.get(childPosition).getOnlinestate()) {
				icon.setBackgroundResource(R.drawable.off);
			}else{
				if (friendList.get(groupPosition).getContacts()
						.get(childPosition).getOnlinestate() == 0) {
					icon.setBackgroundResource(R.drawable.friend_gree);
				}else if(3 == friendList.get(groupPosition).getContacts()
						.get(childPosition).getOnlinestate()) {
					icon.setBackgroundResource(R.drawable.leavr);
				}
			}
			
			// The row shows getName, while the confirmation dialog shows getNickname of the same
			// contact.
			name.setText(friendList.get(groupPosition).getContacts()
					.get(childPosition).getName());
			vinst.setText(friendList.get(groupPosition).getContacts()
					.get(childPosition).getCompanyshort());
			return v;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return friendList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return friendList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
                                 View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.group_item, null);
			} else {
				v = convertView;
			}
			ImageView mgroupimage = (ImageView) v.findViewById(R.id.imageView1);
			// The arrow image points right while the group is collapsed and down while it is
			// expanded.
			if (isExpanded == false) {
				mgroupimage.setBackgroundResource(R.drawable.group_arr_right);
			} else {
				mgroupimage.setBackgroundResource(R.drawable.group_arr_down);
			}
			TextView groupName = (TextView) v.findViewById(R.id.tv_group_name);
			TextView number = (TextView) v.findViewById(R.id.tv_number);
			TextView online = (TextView) v.findViewById(R.id.tv_online);
			// The counts come from the server's contactcount and onlinecount fields, not from the
			// size of the contact list.
			number.setText(String.valueOf(friendList.get(groupPosition).getContactcount()));
			online.setText(String.valueOf(friendList.get(groupPosition).getOnlinecount()));
			groupName.setText(friendList.get(groupPosition).getGroupname());

			v.setTag(R.id.rl, groupPosition);
			// A -1 in the child tag marks this row as a group header, since child rows store a
			// real child position there.
			v.setTag(R.id.relativeLayout2, -1);

			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
}
