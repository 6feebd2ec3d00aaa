/*
 * Shows the financing quotes for TApplication.UserName in a pull-to-refresh list whose rows scroll
 * sideways together with a header, and lets open quotes be marked traded or withdrawn. geneItems
 * fetches the page at start and appends its rows to the static finsList, which GetDataAdapter
 * renders. A pull sets fromTop or fromEnd, and GetDataTask turns that flag into a reset or advance
 * of start before calling geneItems. A long press on an open row shows popupWindow, whose buttons
 * call confirm; a successful confirm reloads from page one. Row scrollers are collected in
 * mHScrollViews so one scroll can be mirrored to all.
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

import cn.trinea.android.common.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.entity.Fin;
import com.selnoria.entity.FinResult;
import com.selnoria.entity.Fins;
import com.selnoria.model.FinancingManaCHScrollView;
import com.selnoria.model.FinancingManaGHScrollView;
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

public class FinancingManageActivity extends BaseActivity{

	private PullToRefreshListView list;
	private GetDataAdapter listViewAdapter;
	/**
	 * Set by onRefresh when the header is pulled; GetDataTask reads it, reloads from page 1 and
	 * sets it back to false.
	 */
	private boolean fromTop = false;
	/**
	 * Set when the footer is pulled; GetDataTask advances start by one and then clears it.
	 */
	private boolean fromEnd = false;
	private Button chengjiao;
	private Button quxiao;
	private List<String> name;
	/**
	 * Static, so the adapter and the network callbacks share one row list; geneItems clears it
	 * only when start is 1 and otherwise appends.
	 */
	public static List<Fins> finsList = new ArrayList<Fins>();	
	/**
	 * Holds at most the latest page object, whose time is the reference point for every row's age
	 * text.
	 */
	public static List<Fin> finList = new ArrayList<Fin>();
	
	/**
	 * Created in setupView and reused for every long press; onPause and the list listeners dismiss
	 * it, so setupView must run before any of them.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Page number sent to the server, counted from 1; length is the page size.
	 */
	int start = 1;
	int length = 15;
	
	//水平滚动
	private List<FinancingManaCHScrollView> mHScrollViews = new ArrayList<FinancingManaCHScrollView>();
	private List<FinancingManaGHScrollView> gHScrollViews = new ArrayList<FinancingManaGHScrollView>();
	/**
	 * The scroller skipped when onScrollChanged mirrors a position, so the view being dragged is
	 * not driven onto itself.
	 */
	public HorizontalScrollView mTouchView;
	public HorizontalScrollView gTouchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_manage);
		// The loading indicator opened here is closed by the geneItems callbacks.
		HelpUtils.loading(this);
		setupView();
		addListener();
		// start is still 1 here, so this loads the first page.
		geneItems();
	}
	
	
	@Override
	protected void onPause() {
		// Dismissing here keeps the shared popup from staying up after the activity leaves the
		// foreground.
		popupWindow.dismiss();
		super.onPause();
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setupView()
	{

		View view = LayoutInflater.from(FinancingManageActivity.this).inflate(R.layout.online_mamager_pop_item, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		chengjiao = (Button) view.findViewById(R.id.btn_ok);
		quxiao = (Button) view.findViewById(R.id.btn_del);

		//水平滚动
		FinancingManaCHScrollView headerScroll = (FinancingManaCHScrollView)this.findViewById(R.id.item_scroll_title);   
		// The header scroller is registered first, so addHViews copies the header's offset onto
		// the first row it creates.
		mHScrollViews.add(headerScroll); 
		list = (PullToRefreshListView)this.findViewById(R.id.scroll_list);  	
		// BOTH enables pulling from the top to refresh and from the bottom for the next page;
		// onRefresh tells them apart.
		list.setMode(PullToRefreshBase.Mode.BOTH);	
		// The adapter gets the same mHScrollViews instance, so rows it inflates join the header's
		// scroll group.
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);
		
	}

	@SuppressWarnings("static-access")
	private void addListener()
	{

		 list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Closes any loading indicator so that only the pull animation shows during the
				// refresh.
				HelpUtils.closeLoading();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// 下拉刷新
				if (refreshView.isHeaderShown())
				{
					// The direction reaches GetDataTask through these flags rather than arguments,
					// and the task clears them after use.
					fromTop = true;								

					new GetDataTask().execute();

				}else
				{
					fromEnd = true;

					new GetDataTask().execute();
				}
			}
			
		   });
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				// A scroll moves the rows under the popup, so it is dismissed rather than left
				// beside the wrong row.
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			// A pull gesture dismisses the popup for the same reason as a scroll.
			list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

				@Override
				public void onPullEvent(PullToRefreshBase<ListView> refreshView,
						PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
	}
	/**
	 * 分页获取融资管理列表
	 */
	private void geneItems() 
	{
		// Requests page start of size length; the remaining arguments are fixed filters passed as
		// they are.
		HttpServiceClient.getInstance().getFinManageData(start,length,TApplication.UserName, "1", 8, "1,2", 1, new Callback<FinResult>() {
			private Fin fin;

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
				// Rolls the page back after a failed load so the next pull-up asks for the same
				// page; for example start 3 fails and becomes 2, and the next pull raises it to 3
				// again. Page 1 is never decremented.
				if (start > 1) {
					start--;
				}
				Tool.httpfailure(FinancingManageActivity.this, arg0);
			}

			@Override
			public void success(FinResult result, Response arg1) {
				// A first-page result replaces the lists instead of extending them, which is how
				// both pull-down and confirm reload.
				if (start == 1) {
					finsList.clear();	
					finList.clear();
				}
				if("0".equals(result.getCode()))
				{
						// finList keeps only this page's object, so finList.get(0) in getView
						// always refers to the newest response.
						finList.clear();
						fin = result.getDatas();
				    	finList.add(fin);  			    	
						 // Rows of every page are appended. On the last page the toast is also
						 // shown.
						 for(int i = 0;i<fin.getList().size();i++){
								Fins fins = fin.getList().get(i);
								finsList.add(fins);
						 }
						 // Both branches refresh the list and close the loading indicator; only
						 // the last page adds the no-more-data toast.
						 if (!result.getDatas().isLastPage()) {
							listViewAdapter.notifyDataSetChanged();
							HelpUtils.closeLoading();
						}else {
							HelpUtils.closeLoading();
							listViewAdapter.notifyDataSetChanged();
							Toast.makeText(FinancingManageActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
						}
					}else 
					{
						// On a non-zero code, rows from earlier pages stay in place (unless start
						// was 1) and the server message is shown.
						listViewAdapter.notifyDataSetChanged();
						Toast.makeText(FinancingManageActivity.this, result.getMessage(), 10000).show();
						HelpUtils.closeLoading();
					}
			}
		});
				
	}
	
/**
 * Renders finsList rows; each newly inflated row registers its horizontal scroller through
 * addHViews, and its long press drives the popup and confirm.
 */
public class GetDataAdapter extends BaseAdapter{
		
		
		
		private Context context;
		private LayoutInflater inflater;
		private List<FinancingManaCHScrollView> mHScrollViews;
		private PullToRefreshListView mListView;
		private ImageView logo;
		private TextView tvModle;
       
        public GetDataAdapter(Context context,      
                List<FinancingManaCHScrollView> mHScrollViews, PullToRefreshListView mListView) {  
  
            this.context = context;  
            this.inflater = LayoutInflater.from(context);   
            this.mHScrollViews= mHScrollViews;  
            this.mListView = mListView;    
            
        }  
  
        @Override  
        public int getCount() {  
            // The row count follows the static finsList, so notifyDataSetChanged after a load is
            // enough to show new rows.
            return finsList.size();   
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
  
        	ViewHolder  holder = new ViewHolder();
            if(convertView==null)  
            {  
                // Only a freshly inflated row registers its scroller and looks up its views; a
                // recycled row reuses the holder stored in its tag.
                convertView=View.inflate(context, R.layout.financing_mana_item, null);  
                FinancingManaCHScrollView hScrollView = (FinancingManaCHScrollView)convertView.findViewById(R.id.item_scroll);  
                addHViews(hScrollView); 
                holder.side = (TextView) convertView.findViewById(R.id.tv_side);
                holder.baobenxingzhi = (TextView) convertView.findViewById(R.id.tv_baobenxingzhi);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
                holder.baohan = (TextView) convertView.findViewById(R.id.tv_baohan);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
                
            }else  
            {  
            	holder = (ViewHolder) convertView.getTag();
            }  
      
            	// Side 1 shows as incoming in the in color and 2 as outgoing in the out color;
            	// other values leave the text unchanged.
            	if (1 == finsList.get(position).getSide() ) {
            		holder.side.setText("收");  
            		holder.side.setTextColor(getResources().getColor(R.color.in));
				}
            	else if (2 == finsList.get(position).getSide()) {
                	holder.side.setText("出");
                	holder.side.setTextColor(getResources().getColor(R.color.out));
				}
            	
            	// Sub-type and letter guarantee map 1 and 2 to their labels and any other value to
            	// "--".
            	if (1 == finsList.get(position).getSub_type() ) {
            		holder.baobenxingzhi.setText("保本");  

				}
            	else if (2 == finsList.get(position).getSub_type()) {
                	holder.baobenxingzhi.setText("非保本");
				}
            	else {
            		holder.baobenxingzhi.setText("--");
				}
            	
            	if (1 == finsList.get(position).getLetterguarantee() ) {
            		holder.baohan.setText("出函");  

				}
            	else if (2 == finsList.get(position).getLetterguarantee()) {
                	holder.baohan.setText("无函");
				}
            	else {
            		holder.baohan.setText("--");
				}
            	
            	
            	// An empty tenor, a null tenor or the literal text "null" all show as "--".
            	if ("".equals(finsList.get(position).getTenor())||finsList.get(position).getTenor()==null||"null".equals(finsList.get(position).getTenor())) 
            	{
            		holder.date.setText("--");
				}
            	else 
            	{
            		holder.date.setText(finsList.get(position).getTenor());
				}
            	
            	
            	// An amount of 0 shows as "--".
            	if (finsList.get(position).getAmount()==0)
            	{
            		holder.money.setText("--");
				}else 
				{
					// Amounts of 10000 or more are divided by 10000 and shown with 亿元, so 25000
					// becomes "2.5亿元"; smaller amounts are printed as they are with 万元.
					if(finsList.get(position).getAmount()/10000.0>=1)
					{
						BigDecimal bigDemical = new BigDecimal(finsList.get(position).getAmount()/10000); 
						//四舍五入
						bigDemical.setScale(2, BigDecimal.ROUND_HALF_UP);
						holder.money.setText(finsList.get(position).getAmount()/10000.0+"亿元");
					}else 
					{
						holder.money.setText(finsList.get(position).getAmount()+"万元");
					}
				}
            	
            	
            	// A blank rate, as judged by StringUtils.isBlank, shows as "--".
            	if (StringUtils.isBlank(finsList.get(position).getRate())) {
            		holder.rate.setText("--");
				}else {
            		holder.rate.setText(finsList.get(position).getRate());
				}
            	

            	// Row age is the gap from the row's rcv_dt to the page's server time; that time is
            	// multiplied by 1000L, taking seconds to milliseconds in long arithmetic so the
            	// product cannot overflow an int.
            	String time = HelpUtils.getGapCount(finsList.get(position).getRcv_dt(),finList.get(0).getTime()*1000L,false);
        		holder.time.setText(time);
        		
        		// Status 1 is open and 2 traded; any other value is shown as withdrawn.
        		if (1 == finsList.get(position).getStatus())
				{
        			holder.state.setText("正常");
				}else if (2 ==  finsList.get(position).getStatus())
				{
					holder.state.setText("已成交");
				}
				else 
				{
					holder.state.setText("已撤销");
				}		
        		
        		// holder may be reassigned above, so a final copy is captured for the listener to
        		// anchor the popup.
        		final ViewHolder holder1 = holder;
        		holder.lll.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
							// Only open rows react, and the status is read from finsList at press
							// time, so a reload since binding is taken into account.
							if (1 == finsList.get(position).getStatus() ) 
							{
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
								int[] location = new int[2];
								// 获取View在屏幕的位置
								v.getLocationOnScreen(location);
								// The popup is shifted left by a twentieth of the row width and up
								// 45 pixels from the row's screen position; a 400-pixel row at (0,
								// 600) gives offsets (-20, 555).
								int dalta = v.getWidth() / 20;
								popupWindow.showAtLocation(holder1.lll, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0] - dalta,
										location[1] - 45);
								// The shared buttons are rebound on every press, so they act on
								// the row that was long-pressed last; the trade button sends
								// action 1 and the cancel button action 2.
								chengjiao.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Log.e("--", "成交" + position);
										confirm(position, 1);	
										popupWindow.dismiss();
									}
								});
								quxiao.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Log.e("--", "取消" + position);
										confirm(position, 2);
										popupWindow.dismiss();
									}
								});
							}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
            
            return convertView;
        }
        
        /**
         * 成交或取消接口请求
         */
        private void confirm(final int position,int action)
        {
        	// Sends the action for the row's id; the loading indicator opened here is closed by
        	// the failure branch, the non-zero branch, or the geneItems callbacks after a reload.
        	HelpUtils.loading(FinancingManageActivity.this);
        	
        	HttpServiceClient.getInstance().getConfirmQuote(TApplication.UserName, action, finsList.get(position).getId(), new Callback<ConfirmResult>() {

				@Override
				public void failure(RetrofitError arg0) {
					HelpUtils.closeLoading();
					// Errors appear in a popup anchored on the trade button.
					HelpUtils.showPopMenu(FinancingManageActivity.this, chengjiao, arg0.getMessage());
				}

				@Override
				public void success(ConfirmResult result, Response arg1) {
					// On code "0", start and length are reset so geneItems replaces the list with
					// a fresh first page showing the new status.
					if (!"0".equals(result.getCode())) {
						HelpUtils.closeLoading();
						Toast.makeText(FinancingManageActivity.this, result.getMessage(), 10000).show();
					}
					if ("0".equals(result.getCode())) {
						start =1;
						length = 15;
						geneItems();
					}					
				}
			});
        	
        }
        
        
        /**
         * Caches a row's views in its tag so recycled rows skip the view lookups.
         */
        public class ViewHolder
        {
        	TextView side;
        	TextView  baobenxingzhi;
        	TextView  date;
        	TextView  money;
        	TextView  rate;
        	TextView  baohan;
        	TextView  time;
        	TextView state;
        	
        	LinearLayout lll;
        	
        }
        
	}
	
	/**
	 * Applies the page reset or advance requested by the pull flags, waits about a second, then
	 * ends the refresh animation in onPostExecute; geneItems returns at once and its callback
	 * fills the list.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Fins>> {

		@Override
		protected List<Fins> doInBackground(Void... params) 
		{
			try 
			{
				if(fromTop){
					// A pull-down restarts at page 1; the pull-up branch below advances one page
					// instead.
					start = 1;
					geneItems();
					fromTop = false;
				}
				
				if(fromEnd){
					start ++;
					geneItems();
					fromEnd = false;
				}	
				// The fixed sleep keeps the refresh indicator visible for at least a second.
				Thread.sleep(1000);
			} catch (Exception e) {
				
			}
			return FinancingManageActivity.finsList;
	  }

		@Override
		protected void onPostExecute(List<Fins> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 添加横向滚动视图，并同步到当前滚动位置
	 */
	public void addHViews(final FinancingManaCHScrollView hScrollView){  
        // A new scroller takes the offset of the most recently registered one, so rows inflated
        // after a sideways scroll line up; the scroll is posted to the list to run on a later turn
        // of the UI thread and is skipped when the offset is 0.
        if(!mHScrollViews.isEmpty()){  
            int size =mHScrollViews.size();  
            final FinancingManaCHScrollView scrollView = mHScrollViews.get(size -1);  
            final int scrollX = scrollView.getScrollX();    
            if(scrollX != 0){  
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
	 * Moves every scroller in gHScrollViews except gTouchView to (l, t); the display width read
	 * here does not affect the result.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt){  
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int vw = dm.widthPixels;  //屏幕大小      
        for(FinancingManaGHScrollView scrollView : gHScrollViews){  
            if(gTouchView != scrollView ) scrollView.smoothScrollTo(l, t);  
        }  
    }  
	
	/**
	 * Moves the header and every row scroller except mTouchView smoothly to (l, t), so one drag
	 * keeps all columns aligned.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt){  
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int vw = dm.widthPixels;  //屏幕大小      
        for(FinancingManaCHScrollView scrollView : mHScrollViews){  
            if(mTouchView != scrollView ) scrollView.smoothScrollTo(l, t);  
        }  
    }  
	
}
