/*
 * Shows a list of quotes matched against one demand, with a summary of that demand at the top and
 * nine sortable columns in a horizontally scrollable header. After the layout is bound,
 * afterCreate registers a broadcast receiver for the message badge, wires the listeners, reads the
 * demand id from the Intent and starts two requests: one for the demand summary and one for the
 * first page of quotes. Tapping a header cell advances that column's entry in headerStatus.
 * groupQuoteModel then turns headerStatus, pageno and demandId into the query that loadData sends.
 * addScrollView and onScrollChanged keep every registered MatchHorizontalScrollView at the same
 * horizontal offset.
 */
package com.selnoria.moducle.financial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.moducle.financial.adapter.FinancialMatchAdapter;
import com.selnoria.moducle.financial.entity.CommonConstants;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.DemandEntity;
import com.selnoria.moducle.financial.entity.OrderModel;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.entity.QuoteModel;
import com.selnoria.moducle.financial.entity.QuoteResult;
import com.selnoria.moducle.financial.heper.BargainDialog;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.moducle.financial.view.MatchHorizontalScrollView;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinancialMatchActivity extends BasicActivity {
	@InjectView(R.id.rlAdd) RelativeLayout rlAdd;
	@InjectView(R.id.layMatchHeader) RelativeLayout layMatchHeader;
	@InjectView(R.id.matchListView) PullToRefreshListView refreshListView;
	@InjectView(R.id.tvTitle) TextView tvTitle;
	@InjectView(R.id.ivMessage) ImageView ivMessage;
	@InjectView(R.id.rlMore) RelativeLayout rlMore;
	@InjectView(R.id.rlMessage) RelativeLayout rlMessage;
	@InjectView(R.id.tvEmptyText) TextView tvEmptyText;
	
	@InjectView(R.id.rlBack) RelativeLayout rlBack;
	@InjectView(R.id.swHeaderScroll) MatchHorizontalScrollView swHeaderScroll;
	
	@InjectViews({R.id.tvMessage0, R.id.tvMessage1,R.id.tvMessage2,R.id.tvMessage3})
	TextView[] tvMessage;
	@InjectViews({R.id.rlDirection, R.id.rlNature,R.id.rlDeadline, R.id.rlRate,R.id.rlAmount,R.id.rlRisk,R.id.rlLetter,R.id.rlAttention, R.id.rlPublish})
	RelativeLayout[] rlHeaderView;
	@InjectViews({R.id.ivDirectionOrder, R.id.ivNatureOrder,R.id.ivDeadlineOrder, R.id.ivRateOrder,R.id.ivAmountOrder,R.id.ivRiskOrder,R.id.ivLetterOrder,R.id.ivAttentionOrder,R.id.ivPublishOrder})
	ImageView[] ivHeaderOrder;
	/**
	 * Holds one sort state per header column, indexed like rlHeaderView and ivHeaderOrder. A value
	 * of 0 means the column adds no order clause, 1 means descending and 2 means ascending.
	 */
	private int[] headerStatus = new int[9];//0,1,2
	
	/**
	 * This is the scroll view being dragged. onScrollChanged skips it so the view that reports a
	 * scroll is not moved again by its own event. It is public and is not assigned in this class.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * Lists the horizontally scrolling views to keep aligned. The header scroll view is added
	 * first in initScrollayout, and later views are appended by addScrollView.
	 */
	private List<MatchHorizontalScrollView> mScrollViews = new ArrayList<MatchHorizontalScrollView>();
	private FinancialMatchAdapter mAdapter;
	/**
	 * Holds the loaded quote rows. The same list object is passed to the adapter and is changed in
	 * place before notifyDataSetChanged is called.
	 */
	private List<QuoteEntity> dataList = new ArrayList<QuoteEntity>();
	
	/**
	 * Order clauses for the next query, which groupQuoteModel rebuilds from headerStatus on every
	 * call.
	 */
	private List<OrderModel> orders = new ArrayList<OrderModel>();
	/**
	 * The 1-based page number sent with each query. A value of 1 also tells the success callback
	 * to discard the rows loaded before.
	 */
	private int pageno = 1;
	private int demandId = 0;
	private NewMsgReceiver newMsgReceiver;

	@Override
	protected int getLayoutId() {
		return R.layout.aty_financial_match;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// 注册广播 
		newMsgReceiver = new NewMsgReceiver();  
        // Both actions go to one receiver: ChatNewMsgRed shows the message badge and
        // ChatNewMsgCancelRed hides it. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("ChatNewMsgRed");  
        intentFilter.addAction("ChatNewMsgCancelRed");
        registerReceiver(newMsgReceiver, intentFilter);  
        
        initTitle();
		initScrollayout();
		
		// getDemandId must run before the two loads, because both requests read demandId.
		getDemandId();
		loadTopData();
		loadData(); 
	}
	private class NewMsgReceiver extends BroadcastReceiver  
    {  
        @Override  
        public void onReceive(Context context, Intent intent)  
        {  
        	int visible = View.VISIBLE;
        	// Any action other than ChatNewMsgCancelRed leaves the badge VISIBLE. INVISIBLE keeps
        	// the badge's layout space.
        	if(intent.getAction().equals("ChatNewMsgCancelRed")){
				visible = View.INVISIBLE;
        	}
			// 处理信息 
			ivMessage.setVisibility(visible);
        }  
    }
	@Override
	protected void onResume() {
		super.onResume();
		// 记个点 
		TApplication.lastPagePoint = "matchPage";
	}
	
	@Override
	public void onDestroy() { 
		// 取消注册广播 
		if (newMsgReceiver != null) { 
			unregisterReceiver(newMsgReceiver); 
		} 
		super.onDestroy(); 
	}
	
	private void initTitle(){
		tvTitle.setText("理财");
		rlBack.setOnClickListener(this);
		rlAdd.setOnClickListener(this);
		rlMore.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
	}
	
	private void initScrollayout(){
        for(RelativeLayout rl : rlHeaderView){
        	rl.setOnClickListener(this);
        }
		swHeaderScroll.setActivity(this);
        mScrollViews.add(swHeaderScroll);
         
		mAdapter = new FinancialMatchAdapter(activity, this, dataList);
 		// BOTH enables two gestures: pull-down, which restarts at page 1, and pull-up, which
 		// requests the next page.
 		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
 		refreshListView.setAdapter(mAdapter);
 		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pageno = 1;
				orders.clear();
				loadData(); 
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// groupQuoteModel reads the incremented page number. Because it is no longer 1,
				// the success callback appends the new rows instead of replacing the list.
				pageno++;
				loadData();
			}
		});
 		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Subtracts one to turn the clicked list row into a dataList index, so position 1
				 // opens the first quote.
				 toUserDetail(position - 1);
			}
		});
	}
 
	//主标签刷新
	private void refreshTopLayout(DemandEntity entity){
		  String side = entity.getSide() + " ";
		  String type = entity.getSubtype() + " ";
		  String risk = entity.getRiskrating() + " ";
		  // With side A, subtype B and risk C, the text reads "A B C ", and the span from 0 to 1
		  // colors only its first character red.
		  SpannableStringBuilder style=new SpannableStringBuilder(side+type+risk); 
		  ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#E92C00"));        
		  style.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       
		  tvMessage[0].setText(style);
		  // Only the flag value "1" shows the extra label. The rate itself is formatted from rate
		  // and ratehigh in both branches.
		  if("1".equals(entity.getHiddenrateflag())){
		  	  tvMessage[2].setVisibility(View.VISIBLE);
			  tvMessage[2].setText("(隐藏)");
			  tvMessage[1].setText(DataFormatHelper.formatRate(entity.getRate(), entity.getRatehigh()));
		  }else{
			  tvMessage[2].setVisibility(View.GONE);
			  tvMessage[1].setText(DataFormatHelper.formatRate(entity.getRate(), entity.getRatehigh()));
		  }
 		  String createdate = DataFormatHelper.formatDate(entity.getSendtime(), false) + " ";
 		  String duration = entity.getTenor()+" ";
 		  String amount = entity.getAmount()+" ";
 		  String handle = entity.getInvestside()+" ";
 		  String letter = entity.getLetterguarantee()+" ";
		  // Joins five values, each followed by one space, so the line ends with a trailing space.
		  tvMessage[3].setText(createdate+duration+amount+handle+letter);
	}
	
	//匹配标签id从上页传过来
	private void getDemandId(){
		// The launching Intent must carry an extras bundle holding demandId as a string, which
		// StringUtils.toInt converts.
		String demandStr = this.getIntent().getExtras().getString("demandId");
		demandId = StringUtils.toInt(demandStr);
	}
	
	//获取顶部数据。
	private void loadTopData(){
		FinanceServiceClient.getInstance().getDemandById(demandId, new Callback<CommonResult<DemandEntity>>() {
			@Override
			public void success(CommonResult<DemandEntity> result, Response arg1) {
				// Code "0" marks success. Any other code shows the server message and leaves the
				// summary unchanged.
				if("0".equals(result.getCode())){
					refreshTopLayout(result.getData());
				}else{
					ToastUtils.showShortToast(activity, result.getMessage());
				}
			} 
			@Override
			public void failure(RetrofitError error) {
				Tool.httpfailure(activity, error);
				// On failure the empty-text view takes over, and tapping it re-runs the quote
				// query through loadData.
				DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
				tvEmptyText.setOnClickListener(new View.OnClickListener() {
 					@Override
					public void onClick(View v) { 
 						loadData();
					}
				});
			}
		});
	}
	
	//组合查询参数（分页、排序）
	private QuoteModel groupQuoteModel(){
		QuoteModel model = new QuoteModel();
		model.setPageno(pageno);
		// Each page holds 20 rows.
		model.setPagesize(20);
		model.setPageable(true);
		model.setDemandid(demandId);
		
		orders.clear();
		int length = headerStatus.length;
		// Clauses are added in column index order, not in the order the headers were tapped. With
		// headerStatus[3] = 1 and headerStatus[8] = 2, the query gets ORDERSTRING[3] DESC followed
		// by ORDERSTRING[8] ASC.
		for(int i=0;i<length;i++){
			int head = headerStatus[i];
			if(head!=0){
				OrderModel order = new OrderModel();
				order.setOrderby(CommonConstants.ORDERSTRING[i]);
				if(head == 1){
					order.setValue("DESC");
				}else if(head==2){
					order.setValue("ASC");
				}
				orders.add(order);
			}
		} 
		// When no column is sorted, the query still carries one clause: ORDERSTRING[8] descending,
		// the slot that rlPublish toggles.
		if(orders.size() == 0){
			OrderModel order = new OrderModel();
			order.setOrderby(CommonConstants.ORDERSTRING[8]);
			order.setValue("DESC");
			orders.add(order);
		}
		model.setOrders(orders);
		return model;
	}
	
	private void loadData(){
		QuoteModel model = groupQuoteModel();
		
		FinanceServiceClient.getInstance().getQuotebyFilter(model, new Callback<CommonResult<QuoteResult>>() {
			@Override
			public void success(CommonResult<QuoteResult> result, Response arg1) {
				// The page-1 reset happens before the code check, so a first-page response with a
				// non-zero code leaves the list empty.
				if(pageno == 1){
					dataList.clear();
				}
				if("0".equals(result.getCode())){
 					QuoteResult quoteResult = result.getData(); 			
 					dataList.addAll(quoteResult.getRows());
				}else{
					ToastUtils.showShortToast(activity, result.getMessage());
				}
				// dataListCheck runs for every code, so the refresh indicator is stopped and the
				// empty view updated either way.
				dataListCheck();
			} 
			@Override
			public void failure(RetrofitError error) {
				Tool.httpfailure(activity, error);
				DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
				tvEmptyText.setOnClickListener(new View.OnClickListener() {
 					@Override
					public void onClick(View v) { 
 						loadData();
					}
				});
				// The failure path stops the pull-to-refresh indicator itself, since it does not
				// call dataListCheck.
				refreshListView.onRefreshComplete(); 
			}
		});
	}
	
	private void dataListCheck(){ 
		refreshListView.onRefreshComplete(); 
		// An empty list hides the list view and shows a tap-to-retry text. Otherwise the list is
		// shown and redrawn from dataList.
		if(dataList.size()<=0){
 			refreshListView.setVisibility(View.GONE);
 			tvEmptyText.setVisibility(View.VISIBLE);
			tvEmptyText.setText("数据为空，点击重试");
			tvEmptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					loadData();
				}
			});
		}else{
			refreshListView.setVisibility(View.VISIBLE);
			tvEmptyText.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void toUserDetail(int position){
		// Marks the row as selected in the adapter and redraws it before recording the event and
		// opening the detail screen.
		mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetChanged();
 		RecordUtil.record(activity, "matchPage/"+dataList.get(position).getQuoteid());
		DemandHelper.toUserDetailActivity(activity, dataList.get(position));
	}
	
	public void showBargainDialog(int position){
		QuoteEntity entity = dataList.get(position);
 		RecordUtil.record(activity, "matchPage/"+"bargain_"+entity.getQuoteid());
		// The dialog gets a numeric rate derived from rate and ratehigh. The call passes the
		// quote's id, the logged-in user id and the quote owner's user id.
		BargainDialog dialog = new BargainDialog(DataFormatHelper.getDoubleRate(entity.getRate(), entity.getRatehigh()));
		dialog.showBargainDialog(activity, entity.getId(), TApplication.userid, entity.getUserid());
	}
	
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			RecordUtil.record(activity, "matchPage/"+"back");
			finish();
			break;
		case R.id.rlMessage:
 			RecordUtil.record(activity, "matchPage/"+" messagePage");
 			Tool.startMainMessageActivity(activity);
			break;
		case R.id.rlAdd:
 			RecordUtil.record(activity, "matchPage/"+"addDemand");
			// Adding a demand opens FinancialHomeActivity and closes this screen. rlMore, by
			// contrast, opens DemandListActivity and keeps this screen open beneath it.
			startActivity(new Intent(activity, FinancialHomeActivity.class));
			finish();
			break;
		case R.id.rlMore:
			RecordUtil.record(activity, "matchPage/"+"demandPage");
			startActivity(new Intent(activity, DemandListActivity.class));
			break;
		// The header cases pass indices 0 to 8 in the same order as rlHeaderView, so each cell
		// toggles its own slot of headerStatus and ivHeaderOrder. Only the rate column also
		// records an event.
		case R.id.rlDirection:
			changeHeader(0);
			break;
		case R.id.rlNature:
			changeHeader(1);
			break;
		case R.id.rlDeadline:
			changeHeader(2);
			break;
		case R.id.rlRate:
			RecordUtil.record(activity, "matchPage/"+"orderRate");
			changeHeader(3);
			break;
		case R.id.rlAmount:
			changeHeader(4);
			break;
		case R.id.rlRisk:
			changeHeader(5);
			break;
		case R.id.rlLetter:
			changeHeader(6);
			break;
		case R.id.rlAttention:
			changeHeader(7);
			break;
		case R.id.rlPublish:
			changeHeader(8);
			break;
		}
	}
 
	private void changeHeader(int position){
		 int status = headerStatus[position];
		 // Each tap cycles none, descending, ascending and back to none, and changes the icon to
		 // match. Two taps on the rate column from none leave it at 2, ascending.
		 if(status == 0){
			 headerStatus[position] = 1;
			 ivHeaderOrder[position].setImageResource(R.drawable.acon_order_down);
		 }else if(status == 1){
			 headerStatus[position] = 2;
			 ivHeaderOrder[position].setImageResource(R.drawable.acon_order_up);
		 }else if(status == 2){
			 headerStatus[position] = 0;
			 ivHeaderOrder[position].setImageResource(R.drawable.acon_order_normal);
		 }
		 // A new sort order restarts at page 1, so the reload replaces the list instead of
		 // appending to it.
		 pageno = 1;
		 loadData();
	}
	
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 当滑动某个View的时候 其他的View也一起滑动  
		for (MatchHorizontalScrollView scrollView : mScrollViews) {
			// Every registered view except the one being touched follows the new offset through
			// smoothScrollTo.
			if (mTouchView != scrollView) 
				scrollView.smoothScrollTo(l, t);
		}
	}
 
	
	// 新创建的View的滑动位置和其他文件一致  
	public void addScrollView(final MatchHorizontalScrollView hScrollView) { 
		// A new view copies the horizontal offset of the last registered view. A zero offset is
		// skipped, and any other offset is applied in a Runnable posted to the list view, so it
		// runs later on the main thread.
		if (!mScrollViews.isEmpty()) {  
			int size = mScrollViews.size();  
			MatchHorizontalScrollView scrollView = mScrollViews.get(size-1);  
			final int scrollX = scrollView.getScrollX();  
			if (scrollX != 0) {  
				refreshListView.post(new Runnable() { 
					@Override 
					public void run() { 
					// 当listView刷新完成之后，把该条移动到最终位置  
					hScrollView.scrollTo(scrollX, 0);  
					}  
				});  
				} 
		}
		
		mScrollViews.add(hScrollView);
	}
 
}
