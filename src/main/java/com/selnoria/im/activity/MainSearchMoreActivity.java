/*
 * Lists one paged search result set with pull-down refresh and pull-up load-more. Intent extras
 * give the result type and the search text; only the "myfriend" type sends a request, ten rows at
 * a time from offset start, and rows accumulate in myfriend, which the adapter shares by
 * reference. A pull sets fromTop or fromEnd, and GetDataTask adjusts start, calls geneItems, waits
 * a second and ends the refresh indicator. Tapping a row opens a private chat, a group chat or
 * group details depending on the type, and each shown name has the search text highlighted in red.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.im.entity.MyFriends;
import com.selnoria.im.entity.SearchMessages;
import com.selnoria.im.entity.SearchMoreMyFriend;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainSearchMoreActivity extends Activity {

	private String nameStr;
	private RelativeLayout back;
	private PullToRefreshListView list; // 下拉刷新列表
	private boolean fromTop = false;// 下拉刷新
	private boolean fromEnd = false;// 上拉加载更多
	/**
	 * Offset of the first row to fetch; reset to 0 by a pull-down and advanced by 10 per pull-up.
	 */
	int start = 0;// 搜索获取条目数起始值
	/**
	 * Page size sent with each request; the paging steps of 10 elsewhere are written as literals,
	 * not taken from this field.
	 */
	int length = 10;// 搜索获取条目数长度，一页
	private String type = "";// 搜索内容类型：好友/聊天记录/
	MyFriendAdapter myfriendadapter = null;
	/**
	 * Same list object the adapter reads, so adding rows here and calling notifyDataSetChanged
	 * updates the view.
	 */
	List<MyFriends> myfriend = new ArrayList<MyFriends>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_more);
		type = getIntent().getStringExtra("type");
		nameStr = getIntent().getStringExtra("name");
		setupView();
		addListener();
		geneItems();
	}

	private void geneItems() {
		// Any other type, including a missing extra, sends no request and leaves the list empty.
		if ("myfriend".equals(type)) {
			// Sends the search text with the current start and length; the Retrofit callback runs
			// once the response arrives.
			HttpServiceIMClient.getInstance().GetSearchMyFriend(
					TApplication.DMACCT, TApplication.mac,
					"2",
					TApplication.model,
					TApplication.os,
					TApplication.version,
					TApplication.timestamp,
					TApplication.rand,
					TApplication.siganature,
					TApplication.DMACCT,
					nameStr,
					start,
					length,
					new Callback<SearchMoreMyFriend>() {

						@Override
						public void success(SearchMoreMyFriend result,
								Response response) {
							// A response for the first page replaces old rows; later pages append.
							// Example: a pull-down sets start to 0, so the list is cleared before
							// the new rows are added.
							if (start == 0) {
								myfriend.clear();
							}
							HelpUtils.closeLoading();
							if ("0".equals(result.getCode())) {
								if (result.getDatas() == null
										|| result.getDatas().size() == 0) {
									HelpUtils.closeLoading();
									myfriendadapter.notifyDataSetChanged();
									Toast.makeText(MainSearchMoreActivity.this,
											"已无更多数据加载", Toast.LENGTH_LONG)
											.show();
									return;
								} else {
									for (int i = 0; i < result.getDatas()
											.size(); i++) {
										MyFriends friends = result.getDatas()
												.get(i);
										myfriend.add(friends);
									}
									myfriendadapter.notifyDataSetChanged();
									HelpUtils.closeLoading();
								}
							} else {
								// Non-zero code: existing rows stay and the server message is
								// shown.
								myfriendadapter.notifyDataSetChanged();
								Toast.makeText(MainSearchMoreActivity.this,
										result.getMessage(), 10000).show();
								HelpUtils.closeLoading();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// A failed later page is not kept, so the next pull-up asks for it again.
							if (start > 0) {
								// Example: a request at start 20 fails, start goes back to 10, and
								// the next pull-up advances it to 20 again.
								start -= 10;
							}
							Tool.httpfailure(MainSearchMoreActivity.this, error);
						}
					});
		}
	}

	private void setupView() {
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// BOTH enables pull-down and pull-up, which the refresh listener tells apart by whether
		// the header is shown.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		myfriendadapter = new MyFriendAdapter(myfriend);
		list.setAdapter(myfriendadapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HelpUtils.closeLoading();
				// Header shown means a pull-down; otherwise the pull came from the bottom. The
				// flags are read and cleared by GetDataTask.
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are one higher than list indices here: position 1 reads
				// myfriend.get(0).
				if ("myfriend".equals(type) || "notmyfriend".equals(type)) {
					Intent intent = new Intent(
							MainSearchMoreActivity.this,
							PrivateChatActivity.class);
					// chatName comes from the row's jid via MyXmppConnection.getUsername, while
					// the display name goes in nickName.
					intent.putExtra("chatName",
							MyXmppConnection
									.getUsername(myfriend.get(position - 1).getJid()));
					intent.putExtra("chatType", 0);
					intent.putExtra("nickName", myfriend.get(position - 1).getName());
					startActivity(intent);
				}else if ("mygroup".equals(type)) {
					Intent intent = new Intent(MainSearchMoreActivity.this,
							GroupChatActivity.class);
					intent.putExtra("troopuin", myfriend.get(position - 1)
							.getTroopuin());
					intent.putExtra("name", myfriend.get(position - 1).getName());
					intent.putExtra("authtype", myfriend.get(position - 1)
							.getAuthtype());
					intent.putExtra("isowner", myfriend.get(position - 1)
							.getIsowner());
					intent.putExtra("membernum", myfriend.get(position - 1)
							.getMembernum());
					intent.putExtra("roomjid", myfriend.get(position - 1)
							.getRoomjid());
					startActivity(intent);
				} else if ("notmygroup".equals(type)) {// 非我的群聊列表跳转查看详情
					// Same extras as the group chat branch plus type 1, sent to the details screen
					// instead of the chat.
					Intent intent = new Intent(MainSearchMoreActivity.this,
							GroupDetailsActivity.class);
					intent.putExtra("troopuin", myfriend.get(position - 1)
							.getTroopuin());
					intent.putExtra("name", myfriend.get(position - 1).getName());
					intent.putExtra("authtype", myfriend.get(position - 1)
							.getAuthtype());
					intent.putExtra("isowner", myfriend.get(position - 1)
							.getIsowner());
					intent.putExtra("membernum", myfriend.get(position - 1)
							.getMembernum());
					intent.putExtra("roomjid", myfriend.get(position - 1)
							.getRoomjid());
					intent.putExtra("type",1);
					startActivity(intent);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<MyFriends>> {

		@Override
		protected List<MyFriends> doInBackground(Void... params) {
			try {
				// fromTop and fromEnd are checked in turn; each is cleared after use so a later
				// task does not repeat it.
				if (fromTop) {
					start = 0;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					// Example: after the first page start is 0; one pull-up makes it 10, the next
					// 20.
					start += 10;
					geneItems();
					fromEnd = false;
				}
				// The refresh indicator is closed in onPostExecute after this fixed one-second
				// wait, not when the response arrives.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return myfriend;
		}

		@Override
		protected void onPostExecute(List<MyFriends> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	public class MyFriendAdapter extends BaseAdapter {
		/**
		 * Replaced in the constructor by the activity's list, so both hold the same rows.
		 */
		List<MyFriends> myfriend = new ArrayList<MyFriends>();

		public MyFriendAdapter(List<MyFriends> myfriend) {
			this.myfriend = myfriend;
		}

		@Override
		public int getCount() {
			return myfriend.size();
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
			// A fresh row view is inflated for each call; convertView is not reused.
			View v = View.inflate(MainSearchMoreActivity.this,
					R.layout.search_friend_item, null);
			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView icon = (ImageView) v.findViewById(R.id.imageView1);
			String member_name = myfriend.get(position).getName();
			if (null != member_name) {
				// Every occurrence of the search text is wrapped in a red font tag and the result
				// parsed as HTML; with name "abcab" and search "ab", both "ab" parts turn red.
				Spanned temp1 = Html.fromHtml(member_name.replace(nameStr,
						"<font color=\"RED\">" + nameStr + "</font>"));
				name.setText(temp1);
			}
			String member_message = myfriend.get(position).getCompanyshort();
			if (null != member_message) {
				Spanned temp2 = Html.fromHtml(member_message.replace(nameStr,
						"<font color=\"RED\">" + nameStr + "</font>"));
				shor.setText(temp2);
			}
			// Group types get the team icon; friend rows keep the layout's default image.
			if ("mygroup".equals(type) || "notmygroup".equals(type)) {
				icon.setBackgroundResource(R.drawable.team);
			}
			return v;
		}
	}

	public class MessageAdapter extends BaseAdapter {
		List<SearchMessages> searchMessages = new ArrayList<SearchMessages>();

		public MessageAdapter(List<SearchMessages> searchMessages) {
			this.searchMessages = searchMessages;
		}

		@Override
		public int getCount() {
			return searchMessages.size();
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
			// Same row layout as friend results: sender name as plain text, message text with the
			// search term in red, as in MyFriendAdapter.
			View v = View.inflate(MainSearchMoreActivity.this,
					R.layout.search_friend_item, null);
			TextView name = (TextView) v.findViewById(R.id.tv_name);
			name.setText(searchMessages.get(position).getFromshowname());
			Log.e("--", searchMessages.get(position).getFromshowname());
			TextView msg = (TextView) v.findViewById(R.id.textView1);
			Spanned temp3 = Html.fromHtml(searchMessages.get(position)
					.getMessage()
					.replace(nameStr, "<font color=\"RED\">" + nameStr + "</font>"));
			msg.setText(temp3);
			return v;
		}
	}
}
