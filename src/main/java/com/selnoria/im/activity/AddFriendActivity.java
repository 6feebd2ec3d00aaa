/*
 * Searches for people to add as friends as the user types, shows the matches in a pull-to-refresh
 * list and opens a profile screen when a row is tapped. Each text change resets the offset to 0
 * and calls geneItems. geneItems sends the trimmed text, start and length to the IM service. Its
 * callback replaces the shared list on a first page and appends later pages. A pull-down resets
 * start to 0 and a pull-up advances it by length through GetDataTask, which then ends the refresh
 * animation.
 */
package com.selnoria.im.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.im.entity.SearchFriends;
import com.selnoria.im.entity.AddFriendsResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddFriendActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	/**
	 * Offset of the next page to request; 0 means the first page, whose reply replaces the list
	 * instead of extending it.
	 */
	int start=0;
	/**
	 * Page size sent with each request, and the step a pull-up adds to start: the second page asks
	 * from 15, the third from 30.
	 */
	int length=15;
	/**
	 * Set by onRefresh to tell GetDataTask which gesture fired; each flag is cleared once the task
	 * has sent its request.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	private AddFriendAdapter  addfriendAdapter=null;
	/**
	 * Static, so the results outlive any one instance; onDestroy clears the list and resets paging
	 * so a new screen starts empty.
	 */
	public static List<SearchFriends> addfriendsList = new ArrayList<SearchFriends>();
	private  EditText context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		setupView();
		addListener();
	}
	@Override
	protected void onDestroy() {
		addfriendsList.clear();
		start=0;
		length=15;
		super.onDestroy();
	}
	private void setupView(){
		mListView = (PullToRefreshListView) findViewById(R.id.listView1);
		context=(EditText) findViewById(R.id.et_content);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		addfriendAdapter = new AddFriendAdapter();
		mListView.setAdapter(addfriendAdapter);
		// Row positions count the pull-to-refresh header as row 0, so position-1 is the index into
		// addfriendsList.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(AddFriendActivity.this,SeePersonalDataActivity.class);
				// The spell name is sent both as spellname and as chatName, and the profile screen
				// is told this is an add request.
				intent.putExtra("type", "add");
				intent.putExtra("nickname", addfriendsList.get(position-1).getName());
				intent.putExtra("state", 1);
				intent.putExtra("onlinestate", addfriendsList.get(position-1).getOnlinestate());
				intent.putExtra("spellname", addfriendsList.get(position-1).getSpellname());
				intent.putExtra("jid", addfriendsList.get(position-1).getJid());
				intent.putExtra("chatName", addfriendsList.get(position-1).getSpellname());
				intent.putExtra("chatType", 0);
				startActivity(intent);
			}
			});
	}
	
	private void addListener(){
		// Tapping this area empties the box, and the text watcher then clears and hides the
		// results.
		findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.setText("");
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Any loading overlay is closed before the refresh request runs.
				HelpUtils.closeLoading();
				// A shown header means a pull-down, which reloads from offset 0; otherwise the
				// pull-up asks for the next page.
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
		context.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke sends a new query from offset 0. An empty box clears
				// the results, hides the list and restores the page size.
				if (s.length()>0) {
					mListView.setVisibility(View.VISIBLE);
					// The outer start is named explicitly because the watcher's own start
					// parameter hides the field.
					AddFriendActivity.this.start=0;
					geneItems();
				}else {
					addfriendsList.clear();
					addfriendAdapter.notifyDataSetChanged();
					mListView.setVisibility(View.GONE);
					length=15;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	protected void geneItems() {
		 // Str is kept in a field because the adapter highlights it in every row; keyword is a
		 // final copy that the callback compares with the box.
		 Str=context.getText().toString().trim();
		 final String keyword = Str;
		HttpServiceIMClient.getInstance().addFriend(TApplication.DMACCT, TApplication.mac, "2",TApplication.model,TApplication.os, TApplication.version,
				TApplication.timestamp, TApplication.rand,TApplication.siganature, TApplication.DMACCT,Str,start,length, new Callback<AddFriendsResult>() {
			@Override
			public void success( AddFriendsResult result, Response arg1) {
				// A reply for a query that is no longer the text in the box is ignored.
				if(!keyword.equals(context.getText().toString().trim()))return;
				// A first-page reply replaces the list; later pages are appended after the rows
				// already shown.
				if(start==0)addfriendsList.clear();
					if(result.getDatas()!=null&&result.getDatas().size() != 0){
					 for (int i = 0; i < result.getDatas().size(); i++) {
							SearchFriends addFriends=result.getDatas().get(i);
							addfriendsList.add(addFriends);
						  }
					addfriendAdapter.notifyDataSetChanged();
					}else{
						addfriendAdapter.notifyDataSetChanged();
						Toast.makeText(AddFriendActivity.this, "已无更多数据加载",1000).show();
					}
			}
			@Override
			public void failure(RetrofitError arg0) {
				if(!keyword.equals(context.getText().toString().trim()))return;
				// A failed later page is not kept, so the next pull-up asks for it again.
				if(start>0)start-=length;
				Tool.httpfailure(AddFriendActivity.this, arg0);
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<SearchFriends> > {
		@Override
		protected List<SearchFriends> doInBackground(Void... params) {
			try {
				// Both branches set start before calling geneItems, which reads it when it builds
				// the request.
				if (fromTop) {
				start=0;
				geneItems();
				fromTop = false;

			}

				if (fromEnd) {
					start+=length;
					geneItems();
					fromEnd = false;
			}
				// The pause keeps the refresh indicator showing for about a second before
				// onPostExecute closes it; any exception, including an interrupted sleep, is
				// swallowed.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return addfriendsList;
		}

		@Override
		protected void onPostExecute(List<SearchFriends>  result) {
			mListView.onRefreshComplete();
			// Call onRefreshComplete when the list has been refreshed.

			super.onPostExecute(result);
		}
	}

	/**
	 * Rows are read straight from the static addfriendsList, so calling notifyDataSetChanged after
	 * any change to that list is what redraws them.
	 */
	public class AddFriendAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return addfriendsList.size();
		}

		@Override
		public Object getItem(int position) {
			return addfriendsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the two view lookups happen once
			// per inflated row.
			if (convertView == null) {
				convertView = View.inflate(AddFriendActivity.this, R.layout.add_friend_item, null);
				holder = new ViewHolder();
				holder.name=(TextView) convertView.findViewById(R.id.tv_child_name);
				holder.vinst=(TextView) convertView.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
					SearchFriends addFriends=(SearchFriends) getItem(position);
					// Each exact, case-sensitive occurrence of the search text in the name is
					// wrapped in a red font tag before HTML parsing. For Str "an", the name "Dana"
					// becomes "D<font color="RED">an</font>a". A null name is treated as empty.
					Spanned temp = Html.fromHtml((addFriends.getName() == null ? "" : addFriends.getName()).replace(Str, "<font color=\"RED\">" + Str + "</font>"));
					holder.name.setText(temp);
					// The company short name gets the same highlighting.
					Spanned temps =Html.fromHtml((addFriends.getCompanyshort() == null ? "" : addFriends.getCompanyshort()).replace(Str, "<font color=\"RED\">" +Str + "</font>"));
					holder.vinst.setText(temps);
			return convertView;
		}
		
	}
	public class ViewHolder {
		TextView name;
		TextView vinst;
	}
	
	/**
	 * Last trimmed query sent by geneItems, read by getView for highlighting; it stays null until
	 * the first query.
	 */
	private String Str;
}
