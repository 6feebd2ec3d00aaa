/*
 * Lets the user tick contacts from a two-level list of contact groups and invite them to an XMPP
 * room. onCreate reads the room details from the Intent and starts an asynchronous HTTP fetch. The
 * fetch's callback builds the adapter and needs the listView that setupView has already assigned.
 * Ticking a row records its group and child positions in inviteds and moves the counter through
 * the Handler. The confirm button turns those positions into JIDs and sends one invitation call. A
 * broadcast receiver shows room events while the screen is open.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Friends;
import com.selnoria.im.model.Invited;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvitedToGroupActivity extends Activity {

	/**
	 * Kept so the broadcast receiver can show toasts against this activity.
	 */
	private Context activity;
	private LayoutInflater mInflater;
	private ExpandableListView listView;
	private RelativeLayout ok;
	private MyExpandableListAdapter mAdapter;
	private final String TAG = "dev-" + InvitedToGroupActivity.class.getSimpleName();
	private String roomjid;
	private TextView count;
	private List<Friend> friendList = new ArrayList<Friend>();
	private List<Friends> friendsList = new ArrayList<Friends>();
	/**
	 * Number of ticked contacts. It is changed only through Handler messages, and the confirm
	 * button refuses to send while it is zero.
	 */
	private int i = 0;// 已选中成员数量
	/**
	 * Current member count and room capacity from the Intent. Both default to 0, and a 0 in either
	 * turns off the capacity check on confirm.
	 */
	private int membernum;
	private int membermax;
	private String groupName;
	/**
	 * Each entry holds the group and child position of one ticked row in friendList. Entries are
	 * appended on tick and removed on untick.
	 */
	List<Invited> inviteds = new ArrayList<Invited>();
	/**
	 * Collects full JIDs built from inviteds when confirm is pressed.
	 */
	List<String> toList = new ArrayList<String>();
	private XmppMessageReceiver mXmppMessageReceiver;

	/**
	 * Message 0 adds one to the counter and message 1 subtracts one; either way the new value is
	 * written into the count label.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				i += 1;
				count.setText(i + "");
			} else if (msg.what == 1) {
				i -= 1;
				count.setText(i + "");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The receiver is created and registered in setupView, so it is unregistered only when
		// that has run.
		if (mXmppMessageReceiver != null) {
			unregisterReceiver(mXmppMessageReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_to_group);
		activity = this;

		// The request started here completes later through its callback. By then setupView has
		// assigned the listView that the callback hands the adapter to.
		fillData();
		setupView();
		addListener();
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		Intent intent = getIntent();
		roomjid = intent.getStringExtra("roomjid");
		membernum = intent.getIntExtra("membernum", 0);
		membermax = intent.getIntExtra("membermax", 0);
		groupName = intent.getStringExtra("name");

		// Asks the IM service for the account's contact groups, passing the room JID along with
		// the account.
		HttpServiceIMClient.getInstance().getGroupsAndUserListWithoutRoomjid(TApplication.DMACCT,
				roomjid, new Callback<FriendResult>() {
					@Override
					public void success(FriendResult friendResult, Response response) {
						if (friendResult != null) {
							List<Friend> datas = friendResult.getDatas();
							if (datas != null) {
								int size = datas.size();
								// Only a result code of "0" rebuilds the lists. Any other code,
								// null data or a failed request leaves the list without an
								// adapter.
								if ("0".equals(friendResult.getCode())) {
									friendsList.clear();
									friendList.clear();
									for (int i = 0; i < size; i++) {
										Friend friend = datas.get(i);
										// Groups whose sysgrpid is 2 or 3 are left out together
										// with their contacts. Every other group is kept, and its
										// contacts are also flattened into friendsList.
										if (3 != friend.getSysgrpid() && 2 != friend.getSysgrpid()) {
											friendList.add(friend);
											for (int j = 0; j < friend.getContacts().size(); j++) {
												Friends friends = friend.getContacts().get(j);
												friendsList.add(friends);
											}
										}
									}
									// The adapter holds this same friendList object, so the
									// positions stored in inviteds index into it directly.
									mAdapter = new MyExpandableListAdapter(friendList);
									listView.setAdapter(mAdapter);
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {

					}
				});
	}

	/**
	 * 初始化
	 */
	private void setupView() {
		mXmppMessageReceiver = new XmppMessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The three actions handled by XmppMessageReceiver.
		intentFilter.addAction("destroy");
		intentFilter.addAction("invitederror");
		intentFilter.addAction("invitedsuccess");
		registerReceiver(mXmppMessageReceiver, intentFilter);

		ok = (RelativeLayout) findViewById(R.id.rl_ok);
		count = (TextView) findViewById(R.id.tv_count);
		listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView.setGroupIndicator(null);// 去掉默认箭头

		mInflater.inflate(R.layout.group_item, null, true);
	}

	/**
	 * 添加监听
	 */
	private void addListener() {
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int invitedsSize = inviteds.size();
				if (i == 0) {
					Tool.initToast(InvitedToGroupActivity.this, "请选择您邀请的好友！");
				} else if (membernum == 0 || membermax == 0 || membernum + invitedsSize <= membermax) {
					for (int i = 0; i < invitedsSize; i++) {
						// Resolves each stored position pair back to the contact shown at that
						// row.
						Friends friends = friendList
								.get(inviteds.get(i).getGroupposition()).getContacts()
								.get(inviteds.get(i).getChildposition());
						// The contact's JID is reduced to a username and then rebuilt as a full
						// username before it is queued.
						String jid = MyXmppConnection.getFullUsername(MyXmppConnection
								.getUsername(friends.getJid()));
						toList.add(jid);
					}
					String title = "√ 邀请成功";
					// A single call invites every queued JID to the room named from roomjid. A
					// false result only changes the toast text, and the screen closes either way.
					boolean invitedSuccess = MyXmppConnection.getInstance().InvitedGroup(toList,
							MyXmppConnection.getRoomName(roomjid));
					if (!invitedSuccess) {
						title = "√ 邀请失败";
					}
					Tool.initToast(InvitedToGroupActivity.this, title);
					finish();
				} else {
					Tool.initToastMiddle(InvitedToGroupActivity.this, "您最多还能邀请 "
							+ (membermax - membernum) + " 位好友 !");
				}
			}
		});

		listView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The clicked row view carries the ViewTag set in getChildView, which is how its
				// checkbox is reached and toggled here.
				mAdapter.setItemCheckBoxStatus(v, groupPosition, childPosition);
				Log.e("--", "groupPosition:" + groupPosition + "..." + "childPosition:"
						+ childPosition);
				return false;
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Adapter over the kept contact groups. Besides serving rows, it holds the tick state that
	 * survives view recycling.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		private List<Friend> friendList = new ArrayList<Friend>();
		/**
		 * One map per group, from child index to ticked state. getChildView reads it so that
		 * reused row views show the right tick.
		 */
		public List<HashMap<Integer, Boolean>> isSelected;

		public MyExpandableListAdapter(List<Friend> friendList2) {
			this.isSelected = new ArrayList<HashMap<Integer, Boolean>>();// 保存当前是否被选择的状态
			this.friendList = friendList2;
			initSelectedMap();
		}

		/**
		 * Fills every group's map with false for each contact index, so getChildView always finds
		 * an entry for any row.
		 */
		private void initSelectedMap() {
			for (int i = 0; i < friendList.size(); i++) {
				HashMap<Integer, Boolean> mChildCheck = new HashMap<Integer, Boolean>();
				for (int j = 0; j < friendList.get(i).getContacts().size(); j++) {
					mChildCheck.put(j, false);
				}
				isSelected.add(mChildCheck);
			}
		}

		/**
		 * Toggles the row's checkbox and stores the new state in isSelected. A tick adds a
		 * position pair to inviteds and sends message 0; an untick removes every matching pair and
		 * sends message 1.
		 */
		public void setItemCheckBoxStatus(View mView, int groupPosition, int childPostion) {
			ViewTag holder = (ViewTag) mView.getTag();
			holder.mCheckBox.toggle();
			isSelected.get(groupPosition).put(childPostion, holder.mCheckBox.isChecked());

			if (holder.mCheckBox.isChecked()) {
				handler.sendEmptyMessage(0);
				Invited invited = new Invited();
				invited.setGroupposition(groupPosition);
				invited.setChildposition(childPostion);
				inviteds.add(invited);
			} else {
				handler.sendEmptyMessage(1);
				for (int i = 0; i < inviteds.size(); i++) {
					int childposition = inviteds.get(i).getChildposition();
					int groupposition = inviteds.get(i).getGroupposition();
					if (childposition == childPostion && groupposition == groupPosition) {
						inviteds.remove(i);
						// Stepping back after remove() makes the element that shifted into slot i
						// get checked too.
						i--;
					}
				}
			}
		}

		/**
		 * Only the stored map is changed; inviteds, the counter and rows already on screen are
		 * left as they are.
		 */
		public void setAllCheckBoxStatus(Boolean mFlag) {
			for (int i = 0; i < friendList.size(); i++) {
				for (int j = 0; j < friendList.get(i).getContacts().size(); j++) {
					isSelected.get(i).put(j, mFlag);
				}
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return friendList.get(groupPosition).getContacts().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, and hasStableIds reports them as stable.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return friendList.get(groupPosition).getContacts().size();
		}

		/**
		 * Builds a black TextView 64 px high with 36 px of left padding, vertically centred.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);

			TextView textView = new TextView(InvitedToGroupActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// A new ViewTag is attached on every call, replacing any tag on a reused view. Only
			// its checkbox field is filled.
			ViewTag mVobj = new ViewTag();
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.select_child_item, null);
			} else {
				v = convertView;
			}
			mVobj.mCheckBox = (CheckBox) v.findViewById(R.id.listcb);
			// The tick comes from isSelected rather than from the reused view's old state.
			mVobj.mCheckBox.setChecked((isSelected.get(groupPosition)).get(childPosition));
			TextView name = (TextView) v.findViewById(R.id.tv_child_name);
			TextView vinst = (TextView) v.findViewById(R.id.textView2);

			name.setText(friendList.get(groupPosition).getContacts().get(childPosition).getName());
			vinst.setText(friendList.get(groupPosition).getContacts().get(childPosition)
					.getCompanyshort());

			v.setTag(mVobj);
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.group_item, null);
			} else {
				v = convertView;
			}
			ImageView mgroupimage = (ImageView) v.findViewById(R.id.imageView1);
			// The arrow image follows the expanded state: right when collapsed, down when
			// expanded.
			if (!isExpanded) {
				mgroupimage.setBackgroundResource(R.drawable.group_arr_right);
			} else {
				mgroupimage.setBackgroundResource(R.drawable.group_arr_down);
			}

			TextView textView = (TextView) v.findViewById(R.id.tv_group_name);
			textView.setText(friendList.get(groupPosition).getGroupname());
			TextView number = (TextView) v.findViewById(R.id.tv_number);
			TextView online = (TextView) v.findViewById(R.id.tv_online);
			// Contact and online counts come from the group object, not from counting its
			// contacts.
			number.setText(String.valueOf(friendList.get(groupPosition).getContactcount()));
			online.setText(String.valueOf(friendList.get(groupPosition).getOnlinecount()));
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

		public class ViewTag {
			public TextView mTextView;
			public ImageView mIcon;
			public CheckBox mCheckBox;
		}
	}
	/**
	 * Maps each room action to a toast. Only "invitedsuccess" also closes the screen.
	 */
	private class XmppMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ((action.equals("destroy"))) {// 群被群主解散
				Tool.initToastMiddle(activity, "群 " + groupName + " 已经被群主解散了");
			} else if ((action.equals("invitederror"))) {// 群已达到人数上限，邀请失败
				Tool.initToast(activity, "群人数已超上限，不能提交");
			} else if ((action.equals("invitedsuccess"))) {// 邀请成功
				Tool.initToast(activity, "√ 邀请成功");
				finish();
			}
		}
	}
}
