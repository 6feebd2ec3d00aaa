/*
 * Shows a pageable list of search results for a name passed in the intent, and opens a chat or
 * group screen when a row is tapped. onCreate reads the type and name extras, builds the list and
 * requests the first page through geneItems. Pull gestures rerun geneItems through GetDataTask,
 * with start reset to 0 or advanced by 10. Replies fill the myfriend list, which the adapter
 * shares by reference, and the type decides which screen a tap opens.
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

public class AllFriendMoreActivity extends Activity {
	private PullToRefreshListView list;
	MyFriendAdapter myfriendadapter=null;
	/**
	 * Results shown in the list; the adapter holds this same list object, so changes here appear
	 * after notifyDataSetChanged.
	 */
	List<MyFriends> myfriend=new ArrayList<MyFriends>();
	private RelativeLayout back;
	private boolean fromTop = false;
	private boolean fromEnd = false;
	int start=0;
	/**
	 * Page size sent with each request; paging elsewhere moves start by a literal 10, which
	 * matches it.
	 */
	int length=10;
	private String nameStr;
	/**
	 * Set by the caller; "myfriend", "notmyfriend", "mygroup" and "notmygroup" are the values the
	 * click handler acts on.
	 */
	private String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_more);
		type=getIntent().getStringExtra("type");
		nameStr=getIntent().getStringExtra("name");
		setupView();
		addListener();
		// The first page is requested with start 0 as soon as the screen is built.
		geneItems();
	}
	private void geneItems(){
		// Only the "notmyfriend" type sends a request here; for any other type the list stays
		// empty.
		if("notmyfriend".equals(type)){
			HttpServiceIMClient.getInstance().GetSearchNotMyFriend(TApplication.DMACCT, TApplication.mac, "2", TApplication.model, TApplication.os, TApplication.version,
					TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.DMACCT,nameStr,start,length,new Callback<SearchMoreMyFriend>() {
				@Override
				public void success(SearchMoreMyFriend result, Response arg1) {
					// A first-page reply replaces the list; later pages append.
					if(start==0){
						myfriend.clear();
					}
					
					// Code "0" marks success; any other code shows the server's message and leaves
					// the list as it was, except that a first page has already been cleared.
					if("0".equals(result.getCode())){
						if(result.getDatas()!=null&&result.getDatas().size() != 0){
							for (int i = 0; i < result.getDatas().size(); i++) {
								MyFriends myfriends=result.getDatas().get(i);
								myfriend.add(myfriends);
							}
							myfriendadapter.notifyDataSetChanged();
							HelpUtils.closeLoading();
							}else{
								HelpUtils.closeLoading();
	                             myfriendadapter.notifyDataSetChanged(); 
								Toast.makeText(AllFriendMoreActivity.this, "已无更多数据加载",1).show();
							}
					}else{
						myfriendadapter.notifyDataSetChanged();
						Toast.makeText(AllFriendMoreActivity.this, result.getMessage(),10000).show();
						HelpUtils.closeLoading();	
					}
				}

				@Override
				public void failure(RetrofitError arg0) {
					// A failed later page is not kept, so the next pull-up asks for it again.
					if(start>0){
						// With start at 20, a failure sets it back to 10, so the next pull-up
						// again asks from 20.
						start-=10;
					}
					HelpUtils.closeLoading();	
					Tool.httpfailure(AllFriendMoreActivity.this, arg0);
				}
			});
		}
		
		
	}
	private void setupView(){
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		myfriendadapter=new MyFriendAdapter(myfriend);
		list.setAdapter(myfriendadapter);
		back=(RelativeLayout) findViewById(R.id.rl_back);
	}
	
	private void addListener(){
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HelpUtils.closeLoading();
				// A shown header means a pull-down, which reloads from 0; otherwise the next page
				// is requested.
				if(refreshView.isHeaderShown())
				{fromTop = true;
				//下拉刷新
				new GetDataTask().execute();
				}
				else
				{fromEnd = true;
				//上拉刷新
				new GetDataTask().execute();
				}
			}

		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the pull-to-refresh header as row 0, hence position-1. A person
				// opens a private chat addressed by the user part of their jid. A group the user
				// belongs to opens the group chat, and any other group opens the group details
				// with type 1.
				if("myfriend".equals(type)||"notmyfriend".equals(type)){
					Intent intent = new Intent(AllFriendMoreActivity.this, PrivateChatActivity.class);
					intent.putExtra("chatName", MyXmppConnection.getUsername(myfriend.get(position-1).getJid()));
					intent.putExtra("chatType", 0);
					intent.putExtra("nickName",  myfriend.get(position-1).getName());
					startActivity(intent);
				}else  if("mygroup".equals(type)){
					Intent intent = new Intent(AllFriendMoreActivity.this, GroupChatActivity.class);
					intent.putExtra("troopuin", myfriend.get(position-1).getTroopuin());
					intent.putExtra("name", myfriend.get(position-1).getName());
					intent.putExtra("authtype", myfriend.get(position-1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position-1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position-1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position-1).getRoomjid());
					startActivity(intent);
				}else if("notmygroup".equals(type)){
					Intent intent = new Intent(AllFriendMoreActivity.this, GroupDetailsActivity.class);
					intent.putExtra("troopuin", myfriend.get(position-1).getTroopuin());
					intent.putExtra("name", myfriend.get(position-1).getName());
					intent.putExtra("authtype", myfriend.get(position-1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position-1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position-1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position-1).getRoomjid());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}});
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
				if (fromTop) {
					start=0;
					geneItems();
					fromTop=false;
				}
				if (fromEnd) {
					// A pull-up moves the offset forward one page, for example from 0 to 10,
					// before geneItems reads it.
					start+=10;
					geneItems();
					fromEnd=false;
				}
				// Keeps the refresh indicator shown for about a second before onPostExecute ends
				// it; any exception is swallowed.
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
		List<MyFriends> myfriend=new ArrayList<MyFriends>();
		/**
		 * Stores the activity's list by reference, replacing the field's initial empty list.
		 */
		public MyFriendAdapter(List<MyFriends> myfriend) {
			super();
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
			// Each call inflates a fresh row from search_friend_item.
			View v = View.inflate(AllFriendMoreActivity.this, R.layout.search_friend_item, null);
			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			String member_name=myfriend.get(position).getName();
			if (member_name!=null) {
				// Every exact occurrence of nameStr is wrapped in a red font tag before HTML
				// parsing, so nameStr "Li" turns "Lina" into "<font color="RED">Li</font>na". A
				// null name leaves the text view as inflated.
				Spanned temp = Html.fromHtml(member_name.replace(nameStr, "<font color=\"RED\">" +nameStr + "</font>"));
				name.setText(temp);
			}
			String member_message=myfriend.get(position).getCompanyshort();
			if (member_message!=null) {
				// The company short name is highlighted the same way.
				Spanned temp2 = Html.fromHtml(member_message.replace(nameStr, "<font color=\"RED\">" +nameStr + "</font>"));
				shor.setText(temp2);
			}
			return v;
		}
	}
}
