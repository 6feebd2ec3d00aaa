/*
 * Shows paged search results for the shared keyword held in TApplication.keyword and lets the user
 * refine it, refresh or page on, or open a result. onCreate builds the views, wires the listeners
 * and requests page 1 through geneItems, whose callback fills the static lists that ListAdapter
 * draws from. Pull-down sets start back to 1 and pull-up advances it, both through GetDataTask,
 * which issues the request and later ends the refresh animation. Emptying the box, the delete
 * button and back all clear the keyword and close the screen; tapping a row opens
 * DataDetailsActivity with that row's fields.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.entity.Bond;
import com.selnoria.entity.BondResult;
import com.selnoria.entity.Bonds;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainSearchResultActivity extends BaseActivity {
	/**
	 * Static, so the rows outlive this activity instance; they are emptied only when a page-1
	 * response arrives.
	 */
	public static List<Bonds> bondsList = new ArrayList<Bonds>();
	/**
	 * One Bond per loaded page; the adapter reads only element 0, whose time serves as the
	 * reference for every row's relative time.
	 */
	public static List<Bond> bondList = new ArrayList<Bond>();
	private RelativeLayout back;
	private EditText search;
	private RelativeLayout del;
	private String ContentStr = "";
	/**
	 * start is the 1-based page number sent to the server and length the page size; after two
	 * pull-ups from a fresh load, start is 3.
	 */
	int start = 1;
	int length = 15;
	private ListAdapter listadapter;
	private PullToRefreshListView list;
	/**
	 * Set by the refresh listener to tell GetDataTask which end was pulled; the task resets each
	 * one after use.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;

	@Override
	protected void onStart() {
		Log.e("--", "打开了");
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search_result);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
		geneItems();
	}

	/**
	 * Requests page start of length rows for the current keyword, passing 1 and "rcv_dt:1" as
	 * fixed arguments; on success page 1 replaces the lists and later pages append to them.
	 */
	private void geneItems() {
		HttpServiceClient.getInstance().getMainSearch(1, start, length,
				TApplication.keyword, "rcv_dt:1", new Callback<BondResult>() {

					@Override
					public void failure(RetrofitError arg0) {
						// A failed later page is not kept, so the next pull-up asks for it again.
						if (start > 1) {
							start = start - 1;
						}
						Tool.httpfailure(MainSearchResultActivity.this, arg0);
						
					}

					@Override
					public void success(BondResult bondresult, Response arg1) {
						// Clearing here, rather than when the request starts, keeps the old rows
						// on screen until the new page 1 arrives.
						if (start == 1) {
							bondsList.clear();
							bondList.clear();
						}
						if ("0".equals(bondresult.getCode())) {
							// A page with no rows adds nothing; for page 1 the lists were already
							// cleared above, so the screen goes empty and shows the no-more-data
							// toast.
							if((bondresult.getDatas()==null)||(bondresult.getDatas().getList().size()==0)){
								listadapter.notifyDataSetChanged();
								Toast.makeText(MainSearchResultActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
							}else{
								// For example, a second page of 15 rows adds one Bond and grows
								// bondsList from 15 to 30 entries.
								Bond bond = bondresult.getDatas();
								bondList.add(bond);
								for (int i = 0; i < bond.getList().size(); i++) {
									Bonds bs = bond.getList().get(i);
									bondsList.add(bs);
								}
								listadapter.notifyDataSetChanged();
							}
							
						} else {
							// A non-zero code shows the server's message; rows already loaded stay
							// unless this was page 1.
							listadapter.notifyDataSetChanged();
							Toast.makeText(MainSearchResultActivity.this,
									bondresult.getMessage(), 300).show();
						}	
					}
				});
	}

	private void setupView() {
		del = ((RelativeLayout) findViewById(R.id.rl_del));
		search = (EditText) findViewById(R.id.et_search);
		// Prefills the box with the keyword set before this screen opened, matching the first
		// request.
		search.setText(TApplication.keyword);
		listadapter = new ListAdapter();
		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down at the top and pull-up at the bottom of the list.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(listadapter);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Deleting every character clears the keyword and closes the screen.
				if (s.length() < 1) {
					TApplication.keyword = "";
					finish();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish only schedules the close, so the keyword is still cleared after it.
				finish();
				TApplication.keyword = "";
			}
		});
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Searching with an empty or blank box does nothing. A non-empty search becomes
				// the shared keyword and is requested again from page 1.
				ContentStr = search.getText().toString().trim();
				if (!"".equals(ContentStr)) {
					TApplication.keyword = ContentStr;
					start = 1;
					geneItems();
				}
				return false;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MainSearchResultActivity.this,
						DataDetailsActivity.class);
				// Row positions here run one ahead of bondsList indexes, hence position - 1 on
				// every lookup.
				intent.putExtra("vinst", bondsList.get(position - 1).getVinst());
				intent.putExtra("vusername",
						bondsList.get(position - 1).getVuser_name());
				intent.putExtra("qq", bondsList.get(position - 1).getVqq());
				intent.putExtra("message",
						bondsList.get(position - 1).getMessage());
				intent.putExtra("tel", bondsList.get(position - 1).getPhone());
				intent.putExtra("ptel", bondsList.get(position - 1).getMobile());
				intent.putExtra("time", bondsList.get(position - 1).getDt());
				intent.putExtra("status", bondsList.get(position - 1)
						.getStatus());
				intent.putExtra("jid", bondsList.get(position - 1)
						.getVuser_name());
				// 详情id
				intent.putExtra("id", bondsList.get(position - 1).getId());
				intent.putExtra("imflag", bondsList.get(position - 1)
						.getImflag());
				// 姓名
				intent.putExtra("vuser_name", bondsList.get(position - 1)
						.getVuser_name());
				// 姓名
				intent.putExtra("name", bondsList.get(position - 1).getVname());
				intent.putExtra("anonymous", bondsList.get(position - 1)
						.getAnonymous());
				startActivity(intent);
			}
		});
		// 刷新的方法
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// isHeaderShown reports whether the top header is showing, which tells a pull-down
				// from a pull-up.
				if (refreshView.isHeaderShown()) {
					// 下拉刷新的内容
					fromTop = true;
					new GetDataTask().execute();
				} else {
					// 上拉刷新的内容
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TApplication.keyword = "";
				finish();
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<Bonds>> {// 第一个为doInBackground的传入参数
																			// ，第二个为onProgressUpdate的传入参数
																			// ，第三个返回值的类型

		@Override
		protected List<Bonds> doInBackground(Void... arg0) {
			// 发起请求后等待1s再结束刷新
			try {
				// Only the flag set by this refresh is true, so each task moves start in one
				// direction.
				if (fromTop) {
					start = 1;
					geneItems();
					
					fromTop = false;
				}

				if (fromEnd) {
					// For example, start goes from 2 to 3; the failure callback steps it back to 2
					// if that page fails.
					start = start + 1;
					geneItems();
					fromEnd = false;
				}
				
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			// The returned list is passed only to onPostExecute.
			return bondsList;
		}

		@Override
		protected void onPostExecute(List<Bonds> result) {
			// Call onRefreshComplete when the list has been refreshed.
			list.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	public class ListAdapter extends BaseAdapter {

		/**
		 * The count follows bondsList, so notifyDataSetChanged shows appended pages.
		 */
		public int getCount() {
			return bondsList.size();
		}

		public Object getItem(int item) {
			// getItem and getItemId are not relied on; the click handler reads bondsList directly.
			return null;
		}

		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches TextViews only for new rows; recycled rows reuse the holder in
			// their tag.
			if (convertView == null) {
				convertView = View
						.inflate(MainSearchResultActivity.this,
								R.layout.main_search_item, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.jigou = (TextView) convertView
						.findViewById(R.id.tv_jigou);
				holder.content = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.time = (TextView) convertView.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.jigou.setText(bondsList.get(position).getVinst());
			// A name of "***" is shown as the anonymous label instead.
			if ("***".equals(bondsList.get(position).getVname())) {
				holder.name.setText("匿名");
			} else {
				holder.name.setText(bondsList.get(position).getVname());
			}
			// A message whose trimmed length is 13 or more shows its first 12 characters plus
			// "..."; a 20-character message shows 12 characters and the ellipsis.
			if (bondsList.get(position).getMessage().trim().length() < 13) {
				holder.content.setText(bondsList.get(position).getMessage());
			} else {
				holder.content.setText(bondsList.get(position).getMessage()
						.substring(0, 12)+"...");
			}
			// bondList has an entry whenever bondsList has rows, since both are filled together;
			// the L suffix makes the product a long.
			String time = HelpUtils.getGapCount(bondsList.get(position).getRcv_dt(), bondList.get(0).getTime()*1000L, false);
			holder.time.setText(time);
			return convertView;
		}
	}

	/**
	 * Holds one row's four TextViews so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView name;
		TextView jigou;
		TextView content;
		TextView time;
	}
}
