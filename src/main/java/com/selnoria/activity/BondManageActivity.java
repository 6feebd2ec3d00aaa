/*
 * Shows the user's bond quotes as a paged list with pull-to-refresh at both ends. geneItems asks
 * the server for page `start` of `length` rows, appends the rows to the static bondsList, and
 * keeps the page's Bond in bondList. Pulling down resets `start` to 1, pulling up raises it, and a
 * failed request winds it back. A long press on a row whose status is 1 shows the shared popup,
 * whose buttons call confirm; a successful confirm reloads from page 1. Every row's horizontal
 * scroll view is registered in mHScrollViews so onScrollChanged can keep all columns aligned with
 * the header.
 */
package com.selnoria.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.entity.Bond;
import com.selnoria.entity.BondResult;
import com.selnoria.entity.Bonds;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.model.BondManaCHScrollView;
import com.selnoria.model.BondManaGHScrollView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BondManageActivity extends BaseActivity {

	private PullToRefreshListView list;
	private GetDataAdapter listViewAdapter;
	/**
	 * Holds every row shown, across all loaded pages; the adapter reads it directly, and it is
	 * emptied when page 1 comes back.
	 */
	public static List<Bonds> bondsList = new ArrayList<Bonds>();
	/**
	 * Holds at most one Bond, the wrapper of the newest page, because it is cleared before each
	 * add; getView reads index 0 from it for the reference time.
	 */
	public static List<Bond> bondList = new ArrayList<Bond>();
	/**
	 * Set by the refresh listener and read and reset by GetDataTask to choose between reloading
	 * page 1 and loading the next page.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;

	/**
	 * The header scroll view is element 0, followed by each row view the adapter inflates;
	 * onScrollChanged moves all of them together.
	 */
	private List<BondManaCHScrollView> mHScrollViews = new ArrayList<BondManaCHScrollView>();
	public HorizontalScrollView mTouchView;
	private List<BondManaGHScrollView> gHScrollViews = new ArrayList<BondManaGHScrollView>();
	public HorizontalScrollView gTouchView;
     /**
      * One popup shared by all rows, created in setupView; it is dismissed on refresh, scroll,
      * pull and pause so it never stays over a moved row.
      */
     public static PopupWindow popupWindow;
     /**
      * Buttons inside the popup; their click listeners are replaced on every long press, so they
      * act on the row pressed last.
      */
     private Button  chengjiao, quxiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond_manage);
		// The loading indicator is closed by geneItems's callbacks.
		HelpUtils.loading(this);
		// setupView must run first, because addListener and geneItems use the list, adapter and
		// popup it creates.
		setupView();
		addListener();
		geneItems();

	}
	@Override
	protected void onPause() {
		popupWindow.dismiss();
		super.onPause();
	}

	private void setupView() {
		View commentView = LayoutInflater.from(BondManageActivity.this).inflate(R.layout.online_mamager_pop_item, null);
        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 popupWindow.setOutsideTouchable(true);
		chengjiao = (Button) commentView.findViewById(R.id.btn_ok);
		quxiao = (Button) commentView.findViewById(R.id.btn_del);
		BondManaCHScrollView headerScroll = (BondManaCHScrollView) findViewById(R.id.item_scroll_title);
		// The header goes in before any row so addHViews can copy its scroll offset to the first
		// row.
		mHScrollViews.add(headerScroll);

		list = (PullToRefreshListView) findViewById(R.id.scroll_list);

		// BOTH lets the header pull reload page 1 and the footer pull load the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);

		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);

		list.setAdapter(listViewAdapter);
	}

	/**
	 * `start` is a 1-based page number and `length` is the page size.
	 */
	int start = 1;
	int length = 15;
	private void addListener() {

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				HelpUtils.closeLoading();
				if(popupWindow.isShowing()){
					 popupWindow.dismiss();
				 }
				// The header is shown only for a pull from the top, so this tells a reload apart
				// from a request for more.
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(popupWindow.isShowing()){
					 popupWindow.dismiss();
				 }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 if(popupWindow.isShowing()){
					 popupWindow.dismiss();
				 }
			}
		});
		
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            if(popupWindow.isShowing()){
				 popupWindow.dismiss();
			 }
				
			}
		});
		

	}

	private void geneItems() {
		HttpServiceClient.getInstance().getBondManageData(start, length,TApplication.UserName,"1", 9, "1,2", 1, new Callback<BondResult>() {

			private Bond bond;

			@Override
			public void success(final BondResult result, Response arg1) {

				// On page 1 the old rows are dropped before appending, so a reload or a
				// post-confirm refresh doesn't duplicate rows.
				if (start == 1) {
					bondsList.clear();
					bondList.clear();
					listViewAdapter.notifyDataSetChanged();
				}

				if("0".equals(result.getCode())){
				bondList.clear();
				bond = result.getDatas();
				bondList.add(bond);

				// Rows are appended on every page; on the last page a toast also says there is
				// nothing more to load.
					for (int i = 0; i < bond.getList().size(); i++) {
						Bonds bonds = bond.getList().get(i);
						bondsList.add(bonds);
					}
				// Both branches refresh the list and close the indicator; only the last page also
				// shows the toast.
				if (!result.getDatas().isLastPage()) {

					listViewAdapter.notifyDataSetChanged();
					HelpUtils.closeLoading();
				} else {
					HelpUtils.closeLoading();
					listViewAdapter.notifyDataSetChanged();
					Toast.makeText(BondManageActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
				}
			}
				else{
					Toast.makeText(BondManageActivity.this, result.getMessage(), 10000).show();
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				// This undoes the increment made before the request. For example, if page 3 fails,
				// `start` goes back to 2 and the next pull asks for page 3 again; it never drops
				// below 1.
				if (start > 1) {
					start--;
				}
				HelpUtils.closeLoading();
				Tool.httpfailure(BondManageActivity.this, arg0);
			}

		});

	}

	/**
	 * Binds bondsList rows to bond_mana_item views through a ViewHolder, and registers each newly
	 * inflated row's scroll view with addHViews.
	 */
	public class GetDataAdapter extends BaseAdapter {
		private List<BondManaCHScrollView> mHScrollViews;
		private PullToRefreshListView mListView;
		private LayoutInflater inflater;
		private TextView tvModle;
		private ImageView logo;
		private Context context;

		public GetDataAdapter(Context context, List<BondManaCHScrollView> mHScrollViews, PullToRefreshListView listView) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = listView;
		}

		/**
		 * The count follows bondsList, so the list must be notified after bondsList changes.
		 */
		public int getCount() {

			return bondsList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only freshly inflated views are registered for scrolling. mHScrollViews therefore
			// grows with the number of row views created, not with the number of rows.
			if (convertView==null) {
				convertView = View.inflate(context, R.layout.bond_mana_item, null);
				addHViews((BondManaCHScrollView) convertView.findViewById(R.id.item_scroll));
				holder = new ViewHolder();
				holder.side = (TextView) convertView.findViewById(R.id.tv_side);
				holder.codename = (TextView) convertView.findViewById(R.id.tv_code_name);
				holder.amount = (TextView) convertView.findViewById(R.id.tv_money);
				holder.code = (TextView) convertView.findViewById(R.id.tv_code);
				holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.tenor = (TextView) convertView.findViewById(R.id.tv_date);
				holder.isuserrating = (TextView) convertView.findViewById(R.id.tv_isuser_rating);
				holder.rating = (TextView) convertView.findViewById(R.id.tv_rating);
				holder.range = (TextView) convertView.findViewById(R.id.tv_range);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.state = (TextView) convertView.findViewById(R.id.tv_state);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.mylll);
				holder.rowLayout.setFocusable(true);
				holder.rowLayout.setFocusableInTouchMode(true);
				holder.rowLayout.requestFocus();
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Side codes 1, 2 and 3 get their own labels; any other value shows "--".
			if (1==bondsList.get(position).getSide()) {
				holder.side.setText("收券");
			} else if (2==bondsList.get(position).getSide()) {
				holder.side.setText("出券");
			}else  if (3==bondsList.get(position).getSide()) {
				holder.side.setText("发行");
			}
			else{
				holder.side.setText("--");
			}
			

			// Names of six characters or more are cut to five plus "..."; for example, "ABCDEFG"
			// shows as "ABCDE...", while a five-character name is shown whole.
			if ("".equals(bondsList.get(position).getBond_name())) {
				holder.codename.setText("--");
			} else if(bondsList.get(position).getBond_name().length()<6){
				holder.codename.setText(bondsList.get(position).getBond_name());
			}else{
				holder.codename.setText(bondsList.get(position).getBond_name().substring(0, 5)+"...");
			}
			

			// Zero shows "--". Amounts of 10000 or more are divided by 10000 and labelled 亿元, and
			// smaller ones keep the 万元 label. For example, 25000 shows "2.5亿元" and 800 shows
			// "800万元".
			if (0==bondsList.get(position).getAmount()) {
				holder.amount.setText("--");
			} else if (bondsList.get(position).getAmount()/10000d>=1){
				new BigDecimal(bondsList.get(position).getAmount()/10000).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.amount.setText( bondsList.get(position).getAmount()/10000d+"亿元");
			}else{
				holder.amount.setText(bondsList.get(position).getAmount()+"万元");
			}

			if ("".equals(bondsList.get(position).getBond_code())||bondsList.get(position).getBond_code() == null) {
				holder.code.setText("--");
			} else {
				holder.code.setText(bondsList.get(position).getBond_code());
			}
			
			if ("".equals(bondsList.get(position).getTenor())||bondsList.get(position).getTenor()==null||"null".equals(bondsList.get(position).getTenor())) {
				holder.tenor.setText("--");
			} else {
				holder.tenor.setText(bondsList.get(position).getTenor());
			}

			if ("".equals(bondsList.get(position).getBond_issuer_rating())) {
				holder.isuserrating.setText("--");
			} else {
				holder.isuserrating.setText(bondsList.get(position).getBond_issuer_rating());
			}
			if ("".equals(bondsList.get(position).getBond_rating())) {
				holder.rating.setText("--");
			} else {
				holder.rating.setText(bondsList.get(position).getBond_rating());
			}
			// getRate fills holder.range with a percent sign, for example 3.5 shows "3.5%", and a
			// zero rate shows "--"; the bond range just below goes into holder.rate.
			if (0==bondsList.get(position).getRate()) {
				holder.range.setText("--");
			} else {
				holder.range.setText(bondsList.get(position).getRate()+"%");
			}
			if ("".equals(bondsList.get(position).getBond_range())||bondsList.get(position).getBond_range()==null) {
				holder.rate.setText("--");
			} else {
				holder.rate.setText(bondsList.get(position).getBond_range());
			}
			
			// Age of the row relative to the current page's time; the multiplication is done in
			// long so a large time value can't overflow int.
			String time = HelpUtils.getGapCount(bondsList.get(position).getRcv_dt(), bondList.get(0).getTime()*1000L, false);
			holder.time.setText(time);
			// Status 1 and 2 have their own labels, and every other value gets the 已撤销 label.
			if (1==bondsList.get(position).getStatus()) {
				holder.state.setText("正常");
			} else if(2==bondsList.get(position).getStatus()){
				holder.state.setText("已成交");
			}else{
				holder.state.setText("已撤销");
			}
			
		   // A final copy so the anonymous listener can use the holder.
		   final ViewHolder holder1 = holder;
			holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Only status-1 rows open the popup; on other rows a long press does nothing.
					if(1==bondsList.get(position).getStatus()){
					if(popupWindow.isShowing()){
						 popupWindow.dismiss();
					 }
				 int[] location = new int[2];      
				 v.getLocationOnScreen(location);
				 // The popup is shifted left by a twentieth of the row width and placed 45 px
				 // above the row's top; for a 400 px row at x 0, it lands at x -20.
				 int dalta = v.getWidth() / 20;
				 popupWindow.showAtLocation(holder1.rowLayout, Gravity.TOP|Gravity.CENTER_HORIZONTAL, location[0]-dalta, location[1]-45);
				 // Rebinding here captures this row's position, so each button confirms the row
				 // that was pressed last.
				 chengjiao.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 Log.e("--", "成交"+position);
							 confirm(position,1);
							 popupWindow.dismiss();
						}
					});
				 quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Log.e("--", "取消"+position);
						 confirm(position,2);
						 popupWindow.dismiss();
					}
				});
				}
				 // Returning false leaves the long click unconsumed.
				 return false;
				}
			});
			
			return convertView;	
		}
		
		/**
		 * Sends the chosen operation (1 from chengjiao, 2 from quxiao) with the row's id under the
		 * current user name.
		 */
		private void confirm(final int position, int oper) {
			HelpUtils.loading(BondManageActivity.this);
			HttpServiceClient.getInstance().getConfirmQuote(TApplication.UserName,oper, bondsList.get(position).getId(), new Callback<ConfirmResult>() {
			
				@Override
				public void success(ConfirmResult arg0, Response arg1) {
					if("0".equals(arg0.getCode())){
					// A successful confirm reloads from page 1, so the changed status shows. Any
					// other outcome closes the loading indicator here and shows the server
					// message.
					start = 1;
					length = 15;
					geneItems();
					}else{
						HelpUtils.closeLoading();
						Toast.makeText(BondManageActivity.this, arg0.getMessage(), 10000).show();
					}
				}
				
				@Override
				public void failure(RetrofitError arg0) {
					HelpUtils.closeLoading();
					// The error text is shown in a popup anchored to the chengjiao button.
					HelpUtils.showPopMenu(BondManageActivity.this, chengjiao, arg0.getMessage());
				}
			});
			
		}
		public class ViewHolder {
			TextView side;
			TextView codename;
			TextView amount;
			TextView code;
			TextView rate;
			TextView tenor;
			TextView isuserrating;
			TextView rating;
			TextView range;
			TextView time;
			TextView state;
			LinearLayout rowLayout;
		}
	}

	/**
	 * Runs the page change off the UI thread; geneItems only starts the request, and its callback
	 * fills the list. The one-second sleep keeps the refresh header visible before onPostExecute
	 * ends it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Bonds>> {

		@Override
		protected List<Bonds> doInBackground(Void... params) {
			try {

				if (fromTop) {
					start = 1;
					geneItems();
					// Each flag is cleared after use so the next pull starts fresh.
					fromTop = false;
				}
				
				if(fromEnd){
					// Moves to the next page before the request goes out. The page number is
					// wound back if the request fails.
					start ++ ;
					geneItems();
					fromEnd = false;
				}

				// Any exception is swallowed, so the refresh animation still ends in
				// onPostExecute.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return bondsList;
		}

		@Override
		protected void onPostExecute(List<Bonds> result) {
			list.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
	/**
	 * Gives a new row the horizontal offset of the last registered view, then registers it. The
	 * scroll is posted so it runs after layout, and an offset of 0 is skipped because a new view
	 * starts there; for example, a header at 120 px makes the new row scroll to 120.
	 */
	public void addHViews(final BondManaCHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			BondManaCHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				list.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}
	
	/**
	 * Moves every view in gHScrollViews except gTouchView to the given offset.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth =  dm.widthPixels;
	    //当前ScrollView移动时，带动其他ScrollView移动
		for (BondManaGHScrollView scrollView : gHScrollViews) {
		    	if (gTouchView != scrollView)
		    		scrollView.smoothScrollTo(l, t);
				}

		
		}
	
	/**
	 * Moves every registered header and row view except mTouchView to the same offset, so all
	 * columns stay aligned while one is dragged.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth =  dm.widthPixels;
	    //当前ScrollView移动时，带动其他ScrollView移动
		for (BondManaCHScrollView scrollView : mHScrollViews) {
		    	if (mTouchView != scrollView)
		    		scrollView.smoothScrollTo(l, t);
				}

		
		}

}
