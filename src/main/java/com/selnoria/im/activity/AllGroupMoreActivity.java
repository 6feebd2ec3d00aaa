/*
 * Shows a paged, pull-to-refresh list of group search results for the term passed in the "name"
 * extra, with that term shown in red in each row. onCreate reads the "type" and "name" extras,
 * builds the list, then geneItems asks the server for one page. The Retrofit callback appends that
 * page to the myfriend list, which the adapter reads directly, and then notifies the adapter.
 * Pulling down or up runs GetDataTask, which moves the start offset and calls geneItems again.
 * Tapping a row opens a private chat, a group chat or group details, depending on type.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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

public class AllGroupMoreActivity extends Activity {
	private PullToRefreshListView list;
	private RelativeLayout back;
	private boolean fromTop = false;
	private boolean fromEnd = false;
	private String nameStr;
	/**
	 * Offset of the next page to request. A pull-down resets it to 0 and each pull-up adds 10, so
	 * after two pull-ups the request asks for rows starting at 20.
	 */
	int start=0;
	/**
	 * Page size sent with every request; the step of 10 used on start elsewhere matches it.
	 */
	int length=10;
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_more);
		type=getIntent().getStringExtra("type");
		nameStr=getIntent().getStringExtra("name");
		setupView();
		addListener();
		geneItems();
	}

	private void geneItems() {
		// Only the "notmygroup" type fetches from the server here; for any other type no request
		// is made and the list stays empty.
		if ("notmygroup".equals(type)) {
			HttpServiceIMClient.getInstance().GetSearchMyGroup(TApplication.DMACCT,
					TApplication.mac, "2", TApplication.model, TApplication.os,
					TApplication.version, "2", TApplication.timestamp, TApplication.rand,
					TApplication.siganature,TApplication.DMACCT,nameStr,start,length,
					new Callback<SearchMoreMyFriend>() {

						@Override
						public void failure(RetrofitError arg0) {
							// A failed later page is not kept, so the next pull-up asks for it again.
							if (start>0) {
								start-=10;
							}
							HelpUtils.closeLoading();
							Tool.httpfailure(AllGroupMoreActivity.this, arg0);
						}

						@Override
						public void success(SearchMoreMyFriend arg0,
								Response arg1) {
							// A reply for the first page replaces the list, so a pull-down refresh
							// does not duplicate rows; later pages are appended after the existing
							// ones.
							if (start==0) {
								myfriend.clear();
							}
								if ("0".equals(arg0.getCode())) {
									// An empty or missing page still refreshes the adapter, so a
									// cleared first page shows as an empty list before the toast
									// appears.
									if (arg0 .getDatas()==null||arg0 .getDatas().size()==0) {
										HelpUtils.closeLoading();
										myfriendadapter.notifyDataSetChanged();
										Toast.makeText(AllGroupMoreActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
									}else {
										for (int i = 0; i < arg0 .getDatas().size(); i++) {
											MyFriends u=arg0.getDatas().get(i);
											myfriend.add(u);
										}
										myfriendadapter.notifyDataSetChanged();
										HelpUtils.closeLoading();
									}
								} else {
									// A non-zero code shows the server message and leaves the list
									// as it stands, which is empty if this was the first page.
									myfriendadapter.notifyDataSetChanged();
									Toast.makeText(AllGroupMoreActivity.this, arg0.getMessage(),  10000).show();
									HelpUtils.closeLoading();
								}
							}
					});
		}
	}

	private void setupView() {
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		list.setMode(PullToRefreshBase.Mode.BOTH); // 设定下拉上拉
		// The adapter is given the activity's own list object, so rows the callback adds to
		// myfriend appear once notifyDataSetChanged is called. myfriend is set by a field
		// initialiser and so already exists here.
		myfriendadapter = new MyFriendAdapter(myfriend);
		list.setAdapter(myfriendadapter);
		back=(RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HelpUtils.closeLoading();
				// isHeaderShown tells a pull-down from a pull-up; the flag set here is read and
				// cleared by GetDataTask.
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
				if ("myfriend".equals(type) || "notmyfriend".equals(type)) {
					Intent intent = new Intent(AllGroupMoreActivity.this,
							PrivateChatActivity.class);
					intent.putExtra("chatName", MyXmppConnection
							.getUsername(myfriend.get(position - 1).getJid()));
					intent.putExtra("chatType", 0);
					intent.putExtra("nickName", myfriend.get(position - 1)
							.getName());
					AllGroupMoreActivity.this.startActivity(intent);
				} else if ("mygroup".equals(type)) {
					Intent intent = new Intent(AllGroupMoreActivity.this,
							GroupChatActivity.class);
					intent.putExtra("troopuin", myfriend.get(position - 1).getTroopuin());
					intent.putExtra("name", myfriend.get(position - 1).getName());
					intent.putExtra("authtype", myfriend.get(position - 1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position - 1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position - 1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position - 1).getRoomjid());
					AllGroupMoreActivity.this.startActivity(intent);
				}else if ("notmygroup".equals(type)) {
					Intent intent = new Intent(AllGroupMoreActivity.this,GroupDetailsActivity.class);
					intent.putExtra("troopuin", myfriend.get(position - 1).getTroopuin());
					intent.putExtra("name", myfriend.get(position - 1).getName());
					intent.putExtra("authtype", myfriend.get(position - 1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position - 1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position - 1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position - 1).getRoomjid());
					intent.putExtra("type", 1);
					AllGroupMoreActivity.this.startActivity(intent);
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

	public class MyFriendAdapter extends BaseAdapter {
		List<MyFriends> myfriend = new ArrayList<MyFriends>();

		public MyFriendAdapter(List<MyFriends> myfriend) {
			this.myfriend=myfriend;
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
			View v = View.inflate(AllGroupMoreActivity.this, R.layout.search_friend_item, null);
			TextView name=(TextView) v.findViewById(R.id.tv_name);
			TextView shor=(TextView) v.findViewById(R.id.tv_short);
			ImageView icon=(ImageView) v.findViewById(R.id.imageView1);
			String member_name=myfriend.get(position).getName();
			if (member_name!=null) {
				// Each occurrence of the search term is wrapped in a red font tag and the result
				// is parsed as HTML. For example, the term "ab" in "xaby" shows "ab" in red. A
				// null name leaves the TextView as inflated.
				Spanned temp1=Html.fromHtml(member_name.replace(nameStr, "<font color=\"RED\">"+nameStr+"</font>"));
				name.setText(temp1);
			}
			String member_message=myfriend.get(position).getCompanyshort();
			if (member_message!=null) {
				Spanned temp2=Html.fromHtml(member_message.replace(nameStr, "<font color=\"RED\">"+nameStr+"</font>"));
				shor.setText(temp2);
			}
			icon.setBackgroundResource(R.drawable.team);
			return v;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<MyFriends>> {

		@Override
		protected List<MyFriends> doInBackground(Void... params) {
			try {
				// This runs on the background thread, and geneItems only starts the request. So
				// the one-second sleep, not the reply, decides when onPostExecute dismisses the
				// refresh indicator.
				if (fromTop) {
					start=0;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					start+=10;
					geneItems();
					fromEnd = false;
				}
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			return myfriend;
		}

		@Override
		protected void onPostExecute(List<MyFriends> result) {
			// onRefreshComplete hides the header or footer indicator so the list can be pulled
			// again.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	MyFriendAdapter myfriendadapter = null;
	List<MyFriends> myfriend = new ArrayList<MyFriends>();

}
