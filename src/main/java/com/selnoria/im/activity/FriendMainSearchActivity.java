/*
 * Runs a live search over friends, joined groups, all users and all groups, and shows each
 * category in its own list inside a scroll view. Every text change in the search box sends one
 * request, and the reply refills four shared lists when its keyword still matches the current
 * input. A fresh adapter is then bound to each list view. Each adapter draws its rows from the
 * same list object the activity fills, and highlights the current keyword. Tapping a row opens a
 * chat or a group page, and each list's footer opens a per-category "more" page that carries the
 * keyword.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.im.entity.ForewardingResult;
import com.selnoria.im.entity.MyFriends;
import com.selnoria.model.ListViewForScrollView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 搜索页面
 * 
 * 显示：我的好友，已加入群，全部用户，全部群
 * 
 */
public class FriendMainSearchActivity extends BaseActivity {

	/**
	 * Footer ("see more") views are vr1 to vr4 and header views are vh1 to vh4, numbered in the
	 * order my friends, joined groups, all users, all groups, matching the four list views below.
	 */
	private View vr1, vh1, vr2, vh2, vr3, vh3, vr4, vh4;
	private EditText content;// 搜索内容
	private RelativeLayout des, del;
	private ScrollView scrollView1;
	private TextView dismiss;
	/**
	 * Holds the current raw keyword. The search callback reads it to drop stale replies, every
	 * adapter reads it when drawing rows, and each footer passes it on. It is reset when the box
	 * becomes empty.
	 */
	String userInput = "";

	/**
	 * The search callback fills these four lists, and the adapters keep references to the same
	 * objects, so a clear() here empties the rows after a notify.
	 */
	private List<MyFriends> allusers = new ArrayList<MyFriends>(); // 全部用户
	private List<MyFriends> alltroops = new ArrayList<MyFriends>(); // 全部群
	private List<MyFriends> mytroops = new ArrayList<MyFriends>(); // 已加入群
	private List<MyFriends> myfriends = new ArrayList<MyFriends>(); // 我的好友

	private ListViewForScrollView myfriends_viewlist; // 我的好友
	private ListViewForScrollView mytroops_viewlist; // 已加入群
	private ListViewForScrollView allusers_viewlist; // 全部用户
	private ListViewForScrollView alltroops_viewlist; // 全部群

	/**
	 * Each adapter stays null until the first accepted search reply creates it, which is why the
	 * empty-text branch checks for null before notifying.
	 */
	private AllUsersAdapter allusers_adpater = null;
	private AllTroopAdapter alltroops_adpater = null;
	private MyTroopAdapter mytroops_adpater = null;
	private CommonAdapter myfriends_adpater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_main_search);

		// The listeners attach to views that setupView looks up, so setupView must run first.
		setupView();
		addListener();
	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Results stay hidden until the user types, and the relativeLayout1 block (des) is shown
		// in their place.
		scrollView1.setVisibility(View.INVISIBLE);
		des = (RelativeLayout) findViewById(R.id.relativeLayout1);

		del = (RelativeLayout) findViewById(R.id.rl_del);

		myfriends_viewlist = (ListViewForScrollView) findViewById(R.id.myfriend_listview);
		vr1 = View.inflate(FriendMainSearchActivity.this, R.layout.see_more_item, null);

		vh1 = View.inflate(FriendMainSearchActivity.this, R.layout.header_item_for_myfriends, null);
		// Header and footer are added here, before any adapter exists; adapters are only set later
		// in the search callback. The header takes position 0, so data rows start at position 1.
		myfriends_viewlist.addFooterView(vr1);
		myfriends_viewlist.addHeaderView(vh1);

		mytroops_viewlist = (ListViewForScrollView) findViewById(R.id.listViewForScrollView2);
		vr2 = View.inflate(FriendMainSearchActivity.this, R.layout.see_more_item, null);
		vh2 = View.inflate(FriendMainSearchActivity.this, R.layout.header_item_for_mytroops, null);
		mytroops_viewlist.addFooterView(vr2);
		mytroops_viewlist.addHeaderView(vh2);

		allusers_viewlist = (ListViewForScrollView) findViewById(R.id.listViewForScrollView3);
		vr3 = View.inflate(FriendMainSearchActivity.this, R.layout.see_more_item, null);
		vh3 = View.inflate(FriendMainSearchActivity.this, R.layout.header_item_for_allusers, null);
		allusers_viewlist.addFooterView(vr3);
		allusers_viewlist.addHeaderView(vh3);

		alltroops_viewlist = (ListViewForScrollView) findViewById(R.id.listViewForScrollView4);
		vr4 = View.inflate(FriendMainSearchActivity.this, R.layout.see_more_item, null);
		vh4 = View.inflate(FriendMainSearchActivity.this, R.layout.header_item_for_alltroops, null);
		alltroops_viewlist.addFooterView(vr4);
		alltroops_viewlist.addHeaderView(vh4);

		dismiss = (TextView) findViewById(R.id.dismiss);
		content = (EditText) findViewById(R.id.et_content);
		content.setFocusable(true);
		// Asks for the soft keyboard on the search box's window token once the views are set up.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(content.getWindowToken(), 0);
	}

	/**
	 * 更多
	 */
	private void processMoreSearch(View v) {
		Intent intent = null;

		// Returns early unless the view is one of the four category labels and its list is long
		// enough: more than one friend, or more than three entries in each other category. For
		// example, 3 joined groups returns early. When it passes, it opens MainSearchMoreActivity
		// with no extras and closes this page.
		switch (v.getId()) {
		case R.id.TextView_myfriends:
			if (myfriends.size() > 1) {

			} else {
				return;
			}

			break;
		case R.id.TextView_mytroops:
			if (mytroops.size() > 3) {

			} else {
				return;
			}
			break;
		case R.id.TextView_allusers:
			if (allusers.size() > 3) {

			} else {
				return;
			}
			break;
		case R.id.TextView_alltroops:
			if (alltroops.size() > 3) {
			} else {
				return;
			}
			break;

		default:
			return;
		}

		intent = new Intent(FriendMainSearchActivity.this, MainSearchMoreActivity.class);
		startActivity(intent);
		// Closing here ends the search page, unlike the footer handlers, which leave it on the
		// back stack.
		finish();
	}

	/**
	 * 添加listener
	 */
	private void addListener() {

		// Rows are looked up in the activity's list at position - 1 because the header takes
		// position 0. For example, tapping the first friend gives position 1, which maps to
		// myfriends.get(0).
		myfriends_viewlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FriendMainSearchActivity.this, PrivateChatActivity.class);
				// The chat name is derived from the entry's jid, chatType 0 is passed for this
				// private chat, and the nickname is the name and the short company text joined by
				// one space.
				intent.putExtra("chatName", MyXmppConnection.getUsername(myfriends.get(position - 1).getJid()));
				intent.putExtra("chatType", 0);
				intent.putExtra("nickName", myfriends.get(position - 1).getName() + " " + myfriends.get(position - 1).getCompanyshort());
				startActivity(intent);
			}
		});

		allusers_viewlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FriendMainSearchActivity.this, PrivateChatActivity.class);
				intent.putExtra("chatName", MyXmppConnection.getUsername(allusers.get(position - 1).getJid()));
				intent.putExtra("chatType", 0);
				intent.putExtra("nickName", allusers.get(position - 1).getName() + " " + allusers.get(position - 1).getCompanyshort());
				startActivity(intent);

			}
		});

		mytroops_viewlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Joined groups open the group chat, while rows from all groups open
				// GroupDetailsActivity instead. Both receive the same six group fields read from
				// the entry at position - 1.
				Intent intent = new Intent(FriendMainSearchActivity.this, GroupChatActivity.class);
				intent.putExtra("troopuin", mytroops.get(position - 1).getTroopuin());
				intent.putExtra("name", mytroops.get(position - 1).getName());
				intent.putExtra("authtype", mytroops.get(position - 1).getAuthtype());
				intent.putExtra("isowner", mytroops.get(position - 1).getIsowner());
				intent.putExtra("membernum", mytroops.get(position - 1).getMembernum());
				intent.putExtra("roomjid", mytroops.get(position - 1).getRoomjid());
				startActivity(intent);
			}
		});

		alltroops_viewlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FriendMainSearchActivity.this, GroupDetailsActivity.class);
				intent.putExtra("troopuin", alltroops.get(position - 1).getTroopuin());
				intent.putExtra("name", alltroops.get(position - 1).getName());
				intent.putExtra("authtype", alltroops.get(position - 1).getAuthtype());
				intent.putExtra("isowner", alltroops.get(position - 1).getIsowner());
				intent.putExtra("membernum", alltroops.get(position - 1).getMembernum());
				intent.putExtra("roomjid", alltroops.get(position - 1).getRoomjid());
				// Only the all-groups path adds this type extra.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		vr1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each footer opens its own category page with a type string and the current
				// keyword. The search page stays open underneath.
				Intent intent = new Intent(FriendMainSearchActivity.this, MainSearchMoreActivity.class);
				intent.putExtra("type", "myfriend");
				intent.putExtra("name", userInput);
				startActivity(intent);
			}
		});

		vr2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendMainSearchActivity.this, MyGroupMoreActivity.class);
				intent.putExtra("type", "mygroup");
				intent.putExtra("name", userInput);
				startActivity(intent);

			}
		});

		vr3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendMainSearchActivity.this, AllFriendMoreActivity.class);
				intent.putExtra("type", "notmyfriend");
				intent.putExtra("name", userInput);
				startActivity(intent);
			}
		});

		vr4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendMainSearchActivity.this, AllGroupMoreActivity.class);
				intent.putExtra("type", "notmygroup");
				intent.putExtra("name", userInput);
				startActivity(intent);
			}
		});

		vh1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		vh2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		vh3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		vh4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing the box fires onTextChanged with empty text, and that branch resets the
				// lists and restores the initial layout.
				if (content.getText().toString().length() > 0) {
					content.setText(null);
				}
			}
		});

		/**
		 * 根据用户输入自动搜索
		 */
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change that leaves non-empty text sends a new search request. A response
				// is applied only if its keyword is still the current one.
				if (s.length() > 0) {

					// Any non-empty text swaps the placeholder out for the result scroll view
					// before the reply arrives.
					scrollView1.setVisibility(View.VISIBLE);
					des.setVisibility(View.GONE);

					// 现在的关键字
					userInput = String.valueOf(s);
					// The final copy is captured by the callback. For example, if the user types
					// "a" then "ab" and the reply for "a" arrives last, "a" no longer equals
					// userInput "ab", so that reply is ignored.
					final String keyword = userInput;
					// Request parameters come from TApplication fields. The search text is sent
					// trimmed, while userInput keeps the untrimmed text used for highlighting and
					// the stale check.
					HttpServiceIMClient.getInstance().SearchFriendGroup(TApplication.DMACCT, TApplication.mac, "2", TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.DMACCT,
							s.toString().trim(), new Callback<ForewardingResult>() {
								@Override
								public void success(ForewardingResult arg0, Response arg1) {
									if (arg0 != null && keyword.equals(userInput)) {
										// The lists are refilled only when the reply code is "0"
										// and datas is present. Otherwise the previous results
										// stay on screen.
										if ("0".equals(arg0.getCode()) && arg0.getDatas() != null) {
											// 我的好友
											if (arg0.getDatas().getMyfriends() != null && arg0.getDatas().getMyfriends().size() > 0) {
												myfriends.clear();
												for (int i = 0; i < arg0.getDatas().getMyfriends().size(); i++) {
													MyFriends test = arg0.getDatas().getMyfriends().get(i);
													myfriends.add(test);
												}
											} else {
												myfriends.clear();
											}

											// 已加入群
											if (arg0.getDatas().getMytroops() != null && arg0.getDatas().getMytroops().size() > 0) {
												mytroops.clear();
												for (int i = 0; i < arg0.getDatas().getMytroops().size(); i++) {
													MyFriends test = arg0.getDatas().getMytroops().get(i);
													mytroops.add(test);
												}
											} else {
												mytroops.clear();
											}

											// 全部用户
											if (arg0.getDatas().getAllusers() != null && arg0.getDatas().getAllusers().size() > 0) {
												allusers.clear();
												for (int i = 0; i < arg0.getDatas().getAllusers().size(); i++) {
													MyFriends test = arg0.getDatas().getAllusers().get(i);
													allusers.add(test);
												}
											} else {
												allusers.clear();
											}

											// 全部群
											if (arg0.getDatas().getAlltroops() != null && arg0.getDatas().getAlltroops().size() > 0) {
												alltroops.clear();
												for (int i = 0; i < arg0.getDatas().getAlltroops().size(); i++) {
													MyFriends test = arg0.getDatas().getAlltroops().get(i);
													alltroops.add(test);
												}
											} else {
												alltroops.clear();
											}

											// 更新数据
											myfriends_adpater = new CommonAdapter(myfriends);
											myfriends_viewlist.setAdapter(myfriends_adpater);

											mytroops_adpater = new MyTroopAdapter(mytroops);
											mytroops_viewlist.setAdapter(mytroops_adpater);

											allusers_adpater = new AllUsersAdapter(allusers);
											allusers_viewlist.setAdapter(allusers_adpater);

											alltroops_adpater = new AllTroopAdapter(alltroops);
											alltroops_viewlist.setAdapter(alltroops_adpater);
										}
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									// A failed request is only logged. The lists and adapters keep
									// whatever the last accepted reply put there.
									Log.e("--", "服务器返回: " + arg0.getMessage());
								}
							});

				} else {
					// With empty text there is no request. The keyword is reset and all four
					// shared lists are cleared.
					userInput = "";

					myfriends.clear();
					mytroops.clear();
					allusers.clear();
					alltroops.clear();

					// Because each adapter holds the list that was just cleared, notifying it
					// redraws its list view with zero rows.
					if (myfriends_adpater != null) {
						myfriends_adpater.noti();
					}

					if (mytroops_adpater != null) {
						mytroops_adpater.noti();
					}

					if (allusers_adpater != null) {
						allusers_adpater.noti();
					}

					if (alltroops_adpater != null) {
						alltroops_adpater.noti();
					}

					// Restores the layout from setupView: results hidden, placeholder visible.
					scrollView1.setVisibility(View.INVISIBLE);
					des.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 取消按钮，关闭搜索页面
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendMainSearchActivity.this.finish();
			}
		});
	}

	/**
	 * 自定义适配器 全部群
	 * 
	 */
	public class AllTroopAdapter extends BaseAdapter {
		/**
		 * The constructor swaps this default list for the caller's list, so the adapter reads the
		 * activity's alltroops directly, and changes made there show after a notify.
		 */
		List<MyFriends> searchMessageList = new ArrayList<MyFriends>();

		public AllTroopAdapter(List<MyFriends> searchMessageList) {
			this.searchMessageList = searchMessageList;
		}

		/**
		 * Called from the empty-text branch to redraw after the shared list was cleared.
		 */
		public void noti() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return searchMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Click handlers read entries from the activity lists, not through getItem, so null
			// here does not affect row clicks.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the adapter position, which starts at 0 after the header
			// offset.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated only when there is no recycled convertView. The row is filled
			// in either case.
			View v;
			if (convertView == null) {
				v = View.inflate(FriendMainSearchActivity.this, R.layout.search_friend_item, null);
			} else {
				v = convertView;
			}

			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView icon = (ImageView) v.findViewById(R.id.imageView1);

			// userInput is read when the row is drawn, not when the adapter is made, so a redraw
			// highlights whatever keyword is current at that moment.
			String member_name = searchMessageList.get(position).getName();
			if (member_name != null) {
				// Every occurrence of the keyword is wrapped in a red font tag, and the result
				// is parsed as HTML. For example, name "张三丰" with keyword "三" becomes "张<font
				// color="RED">三</font>丰", and 三 is drawn in red. A null name leaves the row's
				// text as it is.
				Spanned temp1 = Html.fromHtml(member_name.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				name.setText(temp1);
			}

			String member_message = searchMessageList.get(position).getCompanyshort();
			if (member_message != null) {
				// The short company text gets the same red highlighting as the name. A null value
				// leaves the recycled row's previous text.
				Spanned temp2 = Html.fromHtml(member_message.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				shor.setText(temp2);
			}

			// Group rows always get the team drawable as the icon background.
			icon.setBackgroundResource(R.drawable.team);

			return v;
		}

	}

	/**
	 * 自定义适配器 全部用户
	 * 
	 */
	public class AllUsersAdapter extends BaseAdapter {
		/**
		 * Same reference rule as AllTroopAdapter: this holds the activity's allusers list.
		 */
		List<MyFriends> searchMessageList = new ArrayList<MyFriends>();

		public AllUsersAdapter(List<MyFriends> searchMessageList) {
			this.searchMessageList = searchMessageList;
		}

		public void noti() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return searchMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds rows the same way as AllTroopAdapter: name and short company text with the
		 * keyword highlighted. The icon is not set here, so it shows whatever the layout or the
		 * recycled row already has.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = View.inflate(FriendMainSearchActivity.this, R.layout.search_friend_item, null);
			} else {
				v = convertView;
			}

			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView view = (ImageView) v.findViewById(R.id.imageView1);

			String member_name = searchMessageList.get(position).getName();
			if (member_name != null) {
				Spanned temp1 = Html.fromHtml(member_name.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				name.setText(temp1);
			}

			String member_message = searchMessageList.get(position).getCompanyshort();
			if (member_message != null) {
				Spanned temp2 = Html.fromHtml(member_message.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				shor.setText(temp2);
			}

			return v;
		}

	}

	/**
	 * 自定义适配器 我的好友
	 * 
	 */
	public class CommonAdapter extends BaseAdapter {
		/**
		 * Used for the my-friends list. It holds the activity's myfriends list and draws rows
		 * exactly like AllUsersAdapter.
		 */
		List<MyFriends> searchMessageList = new ArrayList<MyFriends>();

		public CommonAdapter(List<MyFriends> searchMessageList) {
			this.searchMessageList = searchMessageList;
		}

		public void noti() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return searchMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given, and otherwise inflates search_friend_item, then fills
			// both text fields.
			View v;
			if (convertView == null) {
				v = View.inflate(FriendMainSearchActivity.this, R.layout.search_friend_item, null);
			} else {
				v = convertView;
			}

			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView view = (ImageView) v.findViewById(R.id.imageView1);

			String member_name = searchMessageList.get(position).getName();
			if (member_name != null) {
				Spanned temp1 = Html.fromHtml(member_name.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				name.setText(temp1);
			}

			String member_message = searchMessageList.get(position).getCompanyshort();
			if (member_message != null) {
				Spanned temp2 = Html.fromHtml(member_message.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				shor.setText(temp2);
			}

			return v;
		}

	}

	/**
	 * 自定义适配器 已加入群
	 * 
	 */
	public class MyTroopAdapter extends BaseAdapter {
		/**
		 * Used for the joined-groups list. It holds the activity's mytroops list and draws rows
		 * like AllTroopAdapter.
		 */
		List<MyFriends> searchMessageList = new ArrayList<MyFriends>();

		public MyTroopAdapter(List<MyFriends> searchMessageList) {
			this.searchMessageList = searchMessageList;
		}

		public void noti() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return searchMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = View.inflate(FriendMainSearchActivity.this, R.layout.search_friend_item, null);
			} else {
				v = convertView;
			}

			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView icon = (ImageView) v.findViewById(R.id.imageView1);

			String member_name = searchMessageList.get(position).getName();
			if (member_name != null) {
				// Applies the same red keyword markup to the name through Html.fromHtml.
				Spanned temp1 = Html.fromHtml(member_name.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				name.setText(temp1);
			}

			String member_message = searchMessageList.get(position).getCompanyshort();
			if (member_message != null) {
				Spanned temp2 = Html.fromHtml(member_message.replace(userInput, "<font color=\"RED\">" + userInput + "</font>"));
				shor.setText(temp2);
			}

			// Like all-groups rows, joined-group rows use the team drawable as the icon
			// background.
			icon.setBackgroundResource(R.drawable.team);

			return v;
		}

	}
}
