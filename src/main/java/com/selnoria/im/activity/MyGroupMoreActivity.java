/*
 * Searches for a name term and shows the matching groups in a pull-to-refresh list, ten rows per
 * request, with the term highlighted in red in each row. A request is sent only when the "type"
 * extra is "mygroup". Pulling down resets the offset to 0 and reloads, and pulling up moves it
 * forward by 10 and appends. The activity and its adapter share one list, which the network
 * callbacks fill. Tapping a row opens a private chat, a group chat or a group details screen,
 * depending on "type".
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

public class MyGroupMoreActivity extends Activity{
	private String nameStr;
	private RelativeLayout back;
	private PullToRefreshListView list;
	/**
	 * Set by the refresh listener to say which edge was pulled; GetDataTask reads each flag,
	 * changes the offset to match and clears it.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	/**
	 * Offset of the next page asked from the server; it moves in steps of 10, which matches the
	 * page size in length.
	 */
	int start=0;
	int length=10;
	/**
	 * Chooses both whether geneItems sends a request and which screen a row tap opens.
	 */
	private String type = "";
	MyFriendAdapter myfriendadapter = null;
	/**
	 * The same list object is handed to MyFriendAdapter, so rows added here appear after
	 * notifyDataSetChanged without being copied.
	 */
	List<MyFriends> myfriend = new ArrayList<>();
	List<SearchMessages> searchMessages = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_more);
		// Both extras must be read before geneItems runs, because it sends nameStr as the search
		// term. The adapter also puts nameStr into String.replace, which throws on a null target
		// once a row with a name is drawn.
		type = getIntent().getStringExtra("type");
		nameStr = getIntent().getStringExtra("name");
		setupView();
		addListener();
		geneItems();
	}
	/**
	 * Asks for the page at the current start and merges the reply into myfriend inside the
	 * callbacks. With any type other than "mygroup" nothing is sent and the list stays empty.
	 * Example: first load start=0 gives rows 0–9; a pull-up sets start=10 and appends rows 10–19;
	 * if that call fails, start drops back to 0.
	 */
	private void geneItems(){
		if("mygroup".equals(type)){
			// Account, device and signature values come from static fields on TApplication; the
			// search term, offset and page size follow them.
			HttpServiceIMClient.getInstance().GetSearchMyGroup(TApplication.DMACCT,
    				TApplication.mac,"2", TApplication.model,
    				TApplication.os,TApplication.version, "1", TApplication.timestamp,
					TApplication.rand, TApplication.siganature,
					TApplication.DMACCT, nameStr, start, length,new Callback<SearchMoreMyFriend>() {
						@Override
						public void success(SearchMoreMyFriend result, Response response) {
							// A successful reply for offset 0 is a fresh first page, so earlier rows are
							// dropped; later pages append to what is shown.
							if(start==0&&"0".equals(result.getCode())){
								myfriend.clear();
							}
							// Code "0" is the only reply treated as success; any other code shows
							// the server's message and leaves the list as it was.
							if("0".equals(result.getCode())){
								// An empty or missing data list on a successful reply means the
								// end of the results, so only the "no more data" toast is shown.
								if(result.getDatas()!=null&&result.getDatas().size()!=0){
									for(int i=0;i<result.getDatas().size();i++){
										MyFriends friends = result.getDatas().get(i);
										myfriend.add(friends);
									}
									myfriendadapter.notifyDataSetChanged();

									HelpUtils.closeLoading();
								}else{
									HelpUtils.closeLoading();
									myfriendadapter.notifyDataSetChanged();
									Toast.makeText(MyGroupMoreActivity.this, "已无更多数据加载",
											Toast.LENGTH_LONG).show();
								}
							}else {
								Toast.makeText(MyGroupMoreActivity.this, result.getMessage(),
										10000).show();
								HelpUtils.closeLoading();

							}
						}

						@Override
						public void failure(RetrofitError error) {
							// A failed later page is not kept, so the next pull-up asks for it again.
							if(start>0){
								start-=10;
							}
							HelpUtils.closeLoading();
							Tool.httpfailure(MyGroupMoreActivity.this, error);
						}
					});
		}

	}
	private void setupView() {
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// BOTH turns on pull-down and pull-up, which onRefresh tells apart through isHeaderShown.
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

			// positions are offset by one because the pull-to-refresh header occupies position 0
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if("myfriend".equals(type)||"notmyfriend".equals(type)){
					Intent intent = new Intent(MyGroupMoreActivity.this,PrivateChatActivity.class);
					intent.putExtra("chatName", MyXmppConnection.getUsername(myfriend.get(position-1).getJid()));
					intent.putExtra("chatType", 0);
					intent.putExtra("nickName", myfriend.get(position-1).getName());
					startActivity(intent);
				}else if("mygroup".equals(type)){
					Intent intent = new Intent(MyGroupMoreActivity.this,GroupChatActivity.class);
					intent.putExtra("troopuin", myfriend.get(position-1).getTroopuin());
					intent.putExtra("name", myfriend.get(position-1).getName());
					intent.putExtra("authtype", myfriend.get(position-1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position-1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position-1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position-1).getRoomjid());
					startActivity(intent);
				}else if("notmygroup".equals(type)){
					Intent intent = new Intent(MyGroupMoreActivity.this,GroupDetailsActivity.class);
					intent.putExtra("troopuin", myfriend.get(position-1).getTroopuin());
					intent.putExtra("name", myfriend.get(position-1).getName());
					intent.putExtra("authtype", myfriend.get(position-1).getAuthtype());
					intent.putExtra("isowner", myfriend.get(position-1).getIsowner());
					intent.putExtra("membernum", myfriend.get(position-1).getMembernum());
					intent.putExtra("roomjid", myfriend.get(position-1).getRoomjid());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGroupMoreActivity.this.finish();
			}
		});
	}
	/**
	 * Turns a pull gesture into a request: doInBackground sets start from the flags and calls
	 * geneItems. onPostExecute closes the refresh indicator and does not wait for the success or
	 * failure callbacks.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<MyFriends>> {
		@Override
		protected List<MyFriends> doInBackground(Void... params) {
			try {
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
				// Keeps the refresh indicator on screen for about a second before onPostExecute
				// hides it; an exception here is dropped silently.
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			return myfriend;
		}
		@Override
		protected void onPostExecute(List<MyFriends> result) {
			// Needed so the list leaves its refreshing state; without it the header or footer
			// stays open.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Holds the activity's list by reference and reads from it at each call, so getCount follows
	 * every append or clear.
	 */
	public class MyFriendAdapter extends BaseAdapter{
		List<MyFriends> myfriend = new ArrayList<>();
		public MyFriendAdapter(List<MyFriends> myfriend) {
			this.myfriend = myfriend;
		}

		@Override
		public int getCount() {
			return myfriend.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0, so the click listener reads rows straight from myfriend by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and convertView is never reused.
			View v = View.inflate(MyGroupMoreActivity.this,
					R.layout.search_friend_item, null);
			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView shor = (TextView) v.findViewById(R.id.tv_short);
			ImageView icon = (ImageView) v.findViewById(R.id.imageView1);
			String member_name = myfriend.get(position).getName();
			if(member_name!=null){
				// Each match of the search term is wrapped in a red font tag and then parsed as
				// HTML. For example, name "Team Alpha" with term "Al" becomes "Team <font
				// color="RED">Al</font>pha", so "Al" shows in red.
				Spanned temp = Html.fromHtml(member_name.replace(nameStr,
						"<font color=\"RED\">" +nameStr + "</font>"));
				name.setText(temp);
			}
			String member_message = myfriend.get(position).getCompanyshort();
			if(member_message!=null){
				Spanned temp = Html.fromHtml(member_message.replace(nameStr,
						"<font color=\"RED\">" +nameStr + "</font>"));
				shor.setText(temp);
			}
			// Every row gets the same group icon, whatever the entry.
			icon.setBackgroundResource(R.drawable.team);
			return v;
		}
	}

}
