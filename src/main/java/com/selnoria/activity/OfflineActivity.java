/*
 * Shows a paged, sortable list of offline quote records fetched through HttpServiceClient, with a
 * search popup, hot-word suggestions and a link to a detail screen. Filter, keyword and sort
 * criteria live in static fields of TApplication. geneItems reads them on every request, and
 * setTAisNull and the back handlers reset them. Rows go into the static lists offlinesList and
 * offlineList, which GetDataAdapter renders. Sort headers, search and pull-to-refresh each set
 * start (the 1-based page) and then call geneItems; its callback clears the lists when start is 1
 * and appends otherwise. Row scroll views are registered in mHScrollViews so a horizontal scroll
 * on one moves the others to the same offset.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.entity.OffLine;
import com.selnoria.entity.OffLineResult;
import com.selnoria.entity.OffLines;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.OfflineCHScrollView;
import com.selnoria.model.OfflineGHScrollView;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.NumberUtil;
import com.selnoria.utils.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 线下
 * 
 */

public class OfflineActivity extends BaseActivity{

	private RelativeLayout del,back;
	private PullToRefreshListView list;
	private RelativeLayout select,orderSide,orderTime,orderAmount,orderRate,orderDate;
	private TextView tv_side,tv_timd,tv_amount,tv_date,tv_rate;
	private TextView search;
	private Button goSend;
	/**
	 * Shared static lists: offlinesList holds every row shown, in page order, and offlineList
	 * holds one OffLine entry per loaded page; getView reads the time of offlineList's first entry
	 * to compute each row's age.
	 */
	public static List<OffLines> offlinesList = new ArrayList<OffLines>();
	public static List<OffLine> offlineList = new ArrayList<OffLine>();
	private GetDataAdapter listViewAdapter;
	/**
	 * Rebuilt at the start of each getView call as a space-separated currency label for that row.
	 */
	private String moneyStr ="";
	private ImageView jiaodao,iv_select;
	/**
	 * Whether to show the guide image; read from the "jiaodao" preference in onCreate, and the
	 * preference is stored as false once the image is tapped.
	 */
	private Boolean jiaodaob = true;
	/**
	 * Each flag records whether its column was last requested with suffix 1; the next tap on the
	 * same column sends suffix 0 and flips the flag back. Flags are per column, so tapping another
	 * column leaves them as they are.
	 */
	private boolean orderDateState = false,orderRateState = false,orderAmountState = false,orderTimeState = false,orderSideState = false;
	/**
	 * Set by the pull-to-refresh listener and consumed by GetDataTask to choose between reloading
	 * page 1 and fetching the next page.
	 */
	private boolean fromTop = false,fromEnd = false;
	
	/**
	 * 1-based page number sent with each request; 1 makes the response replace the list, higher
	 * values append to it.
	 */
	int start = 1;
    //返回记录条数
	int  length = 15;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it only toggles the message dot.
	 */
	private NewMsgReceiver newMsgReceiver;  // 消息通知接受对象
	private ImageView ivMessage;
	private RelativeLayout rlMessage;
	
	@Override
	public void onDestroy() {
		if (newMsgReceiver != null)
			unregisterReceiver(newMsgReceiver);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		newMsgReceiver = new NewMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The first action shows the message red dot and the second hides it; NewMsgReceiver
		// handles only these two.
		intentFilter.addAction("ChatNewMsgRed");
		intentFilter.addAction("ChatNewMsgCancelRed");
		registerReceiver(newMsgReceiver, intentFilter);
		setImmerseLayout(findViewById(R.id.rlrl));
		HelpUtils.loading(this);
		SharedPreferences sharedPreferences = getSharedPreferences("jiaodao", Context.MODE_PRIVATE);
		// Defaults to true, so the guide image stays visible until the user has dismissed it once.
		jiaodaob = sharedPreferences.getBoolean("jiaodao", true);
		// Hot words are fetched into TApplication.offlineHotwordsList, which the search popup's
		// grid later reads.
		getHot();
		
		Intent intent = getIntent();
		// Without isUser the request goes out with an empty username and user_ndtype_id stays
		// null; with it, the logged-in user name and the type id from the intent are both used.
		isUser = intent.getBooleanExtra("isUser", false);
		if(!isUser ){
			username = "";
		}else{
			 user_ndtype_id=intent.getStringExtra("user_ndtype_id");
			username = TApplication.UserName;
		}
		
		// setupView must run before addListener and geneItems, because both use the views and the
		// listViewAdapter it creates.
		setupView();
		Tool.getUnReadSessionhistoryFlag(OfflineActivity.this);//判断是否有新消息
		addListener();   
		geneItems();
	}
	
    /**
	 * 获得线下热门搜索
	 */
	private void getHot(){
		// Requests hot words with type argument 2. On code "0" it replaces
		// TApplication.offlineHotwordsList with the returned entries in order; any other code, or
		// a failure, leaves the previous list untouched.
		HttpServiceClient.getInstance().getHotwords(2, new Callback<HotwordsResult>() {

			@Override
			public void failure(RetrofitError error) {
				
			}

			@Override
			public void success(HotwordsResult result, Response response) {
				if ("0".equals(result.getCode())) {
					TApplication.offlineHotwordsList.clear();
					for(int i =0;i<result.getDatas().size();i++){
						Hotwords hotwords = result.getDatas().get(i);
						TApplication.offlineHotwordsList.add(hotwords);
					}
					
				} else {
					return;
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open search popup. Only when no popup is showing does it finish
		// this screen, close the screening screen if it is alive, and reset the shared filters,
		// keyword and state flags so that a later visit starts fresh. The method returns false for
		// every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}else {
			finish();
			setTAisNull();
			if(OfflineScreeningActivity.activity != null){
				OfflineScreeningActivity.activity.finish();
			}
			TApplication.OFFLINE_STATE = true;
			TApplication.OFFLINE_RED_STATE = false;
			TApplication.keyword = "";
			}
		}
		return false;
	}
	
	
	private void geneItems() {
		// Sends one page request built from start, length and the TApplication filter, keyword and
		// order fields; the literal arguments 2, "1" and "1,2,4" go out unchanged on every call.
		// On failure start drops by one when above 1, so after a failed page 3 request the next
		// pull-up asks for page 3 again.
		HttpServiceClient.getInstance().getOfflineData(username, user_ndtype_id, start, length, 2, 
				"1", TApplication.Offlineside, "1,2,4", TApplication.Offlinerecommendlevel, TApplication.Offlinetener, 
				TApplication.Offlinesub_type, TApplication.Offlinecurrency, TApplication.Offlinerate, TApplication.Offlineamount, 
				TApplication.Offlinercv_dt, TApplication.Offlinearea, TApplication.Offlineins, TApplication.keyword, TApplication.Offlineorders,new Callback<OffLineResult>() {
			
			@Override
			public void success(OffLineResult offLineResult, Response response) {
				// Clearing happens before the code check, so a first-page response with a non-zero
				// code still leaves the list empty.
				if(start == 1){
					offlinesList.clear();
					offlineList.clear();
					listViewAdapter.notifyDataSetChanged();
				}
				if ("0".equals(offLineResult.getCode())) {
					// An empty or missing page shows the no-more-data toast and stops; existing
					// rows from earlier pages stay in place.
					if(offLineResult.getDatas() == null || offLineResult.getDatas().getList().size() == 0){
						HelpUtils.closeLoading();
						listViewAdapter.notifyDataSetChanged();
						Toast.makeText(OfflineActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
						return;
					}
					OffLine offLine = offLineResult.getDatas();
					// One OffLine per successful page; row ages are all computed against the first
					// one's time.
					offlineList.add(offLine);
					for (int i = 0; i < offLine.getList().size(); i++) {
						OffLines offLines = offLine.getList().get(i);
						offlinesList.add(offLines);
					}
					listViewAdapter.notifyDataSetChanged();
					HelpUtils.closeLoading();
				} else {
					Toast.makeText(OfflineActivity.this, offLineResult.getMessage(), 10000).show();
					HelpUtils.closeLoading();
					return;
				}
			}
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
				if(start > 1){
					start--;
				}
				Tool.httpfailure(OfflineActivity.this, error);
			}
		});
	}
	/**
	 * 设置空
	 */
	protected void setTAisNull() {
		// Clears every filter and the sort order to empty except the receive-date filter, which
		// goes back to "1"; callers clear the keyword themselves.
		TApplication.Offlineside = "";
		TApplication.Offlinetener = "";
		TApplication.Offlinesub_type = "";
		TApplication.Offlinecurrency = "";
		TApplication.Offlinerate = "";
		TApplication.Offlineamount = "";
		TApplication.Offlinercv_dt = "1";
		TApplication.Offlineins = "";
		TApplication.Offlinearea = "";
		TApplication.Offlineorders = "";
		TApplication.Offlinerecommendlevel = "";
	}
	/**
	 * These three are set once in onCreate from the launch intent and passed on to every data
	 * request and to the screening screen.
	 */
	private boolean isUser;
	private String username;
	private String user_ndtype_id;
	@Override
	protected void onPause() {
		// Dismissing and nulling the popup here means the next search tap builds a new one.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		super.onPause();
	}

	/**
	 * Looks up all views, picks the filter icon from OFFLINE_RED_STATE, and shows either the
	 * current keyword or the default search label. It then creates the adapter over the shared
	 * offlinesList.
	 */
	private void setupView(){
		rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		TextView chatDialogTitleTV = (TextView) findViewById(R.id.tv_bra_title);
		chatDialogTitleTV.setText("线下");
		rlMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tool.startMainMessageActivity(OfflineActivity.this);
			}
		});
		
		jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
		if(!jiaodaob){
			jiaodao.setVisibility(View.GONE);
		}
		tv_side = (TextView) findViewById(R.id.tv_side);
		orderSide= (RelativeLayout) findViewById(R.id.rl_side);
		goSend = (Button) findViewById(R.id.btn_send_data);
		
		iv_select = (ImageView) findViewById(R.id.iv_select);
		if(TApplication.OFFLINE_RED_STATE){
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
		}else {
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
		}
		
		tv_timd = (TextView) findViewById(R.id.tv_time);
		orderTime = (RelativeLayout) findViewById(R.id.rl_time);
		
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		orderAmount = (RelativeLayout) findViewById(R.id.rl_amount);
		
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		orderRate = (RelativeLayout) findViewById(R.id.rl_rate);
		
		tv_date = (TextView) findViewById(R.id.tv_date);
		orderDate = (RelativeLayout) findViewById(R.id.rl_date);
		
		del = (RelativeLayout) findViewById(R.id.rl_del);
		
		searchTitle = (TextView) findViewById(R.id.tv_search);
		if("".equals(TApplication.keyword)){
			searchTitle.setText("搜索");
		}else {
			searchTitle.setText(TApplication.keyword);
		}
		
		select = (RelativeLayout) findViewById(R.id.tv_select);
		// Same view id as searchTitle; this reference receives the click listener that opens the
		// search popup.
		search = (TextView) findViewById(R.id.tv_search);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		
		OfflineCHScrollView headerScroll = (OfflineCHScrollView) findViewById(R.id.item_scroll_title);
		// The header scroll view goes into mHScrollViews before any row does, so the first row
		// inflated copies the header's offset through addHViews.
		mHScrollViews.add(headerScroll);

		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// Mode BOTH enables pull-down (reload page 1) and pull-up (next page); the refresh
		// listener tells them apart with isHeaderShown.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		listViewAdapter = new GetDataAdapter(OfflineActivity.this , mHScrollViews,list, offlinesList);

		list.setAdapter(listViewAdapter);
	}
	private TextView searchTitle;

	/**
	 * Empties both shared lists and redraws but leaves start and length as they are; callers that
	 * refetch set start themselves.
	 */
	public void clearList(){
		offlinesList.clear();
		offlineList.clear();
		listViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Like clearList, and also returns to page 1 with 15 rows; every sort tap calls it before
	 * requesting.
	 */
	public void reset(){
		offlinesList.clear();
		offlineList.clear();
		listViewAdapter.notifyDataSetChanged();
		start = 1;
		length = 15;
	}
	
	/**
	 * Wires every click and refresh handler; it depends on setupView having filled in the view
	 * fields.
	 */
	private void addListener() {
		
		jiaodao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiaodao.setVisibility(View.GONE);
				// Storing false keeps the guide hidden on later launches, since onCreate reads
				// this key.
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"jiaodao", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("jiaodao", false);
				editor.commit();
			}
		});
		
		// Each sort header follows the same pattern: show loading, reset to page 1, set
		// Offlineorders to "<field>:1" or "<field>:0" according to its own flag, flip the flag and
		// request. When the flag was false, the tapped label gets a down arrow and the others are
		// set to up arrows; when it was true, only the tapped label changes back to up. For
		// example, the first tap on direction sends "side:1" and the second sends "side:0".
		orderSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(OfflineActivity.this);
				if(orderSideState == false){
						reset();
						TApplication.Offlineorders = "side:" + 1;
						orderSideState = true;
						// The request completes through a Retrofit callback, so the labels below
						// are updated before the data arrives.
						geneItems();
						tv_side.setText("方向 ↓");
						tv_amount.setText("金额 ↑");
						tv_date.setText("期限 ↑");
						tv_timd.setText("发布时间 ↑");
						tv_rate.setText("利率 ↑");
				}else{
					reset();
					TApplication.Offlineorders = "side:" + 0;
					orderSideState = false;
					geneItems();
					tv_side.setText("方向 ↑");
				}
			}
		});
		
		goSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuoteHelper.toQuoteHomeActivity(OfflineActivity.this, "offline");
			}
		});

		orderTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(OfflineActivity.this);
				if(orderTimeState == false){
					reset();
					TApplication.Offlineorders = "rcv_dt:" + 1;
					orderTimeState = true;
					geneItems();
					tv_timd.setText("发布时间 ↓");
					tv_side.setText("方向 ↑");
					tv_amount.setText("金额 ↑");
					tv_date.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				}else{
					reset();
					TApplication.Offlineorders = "rcv_dt:" + 0;
					orderTimeState = false;
					geneItems();
					tv_timd.setText("发布时间 ↑");
				}
			}
		});
		
		orderAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(OfflineActivity.this);
				if(orderAmountState == false){
					reset();
					TApplication.Offlineorders = "amount:" + 1;
					orderAmountState = true;
					geneItems();
					tv_amount.setText("金额 ↓");
					tv_timd.setText("发布时间 ↑");
					tv_side.setText("方向 ↑");
					tv_date.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				}else{
					reset();
					TApplication.Offlineorders = "amount:" + 0;
					orderAmountState = false;
					geneItems();
					tv_amount.setText("金额 ↑");
				}
			}
		});
		
		orderRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(OfflineActivity.this);
				if(orderRateState == false){
					reset();
					TApplication.Offlineorders = "rate:" + 1;
					orderRateState = true;
					geneItems();
					tv_rate.setText("利率 ↓");
					tv_amount.setText("金额 ↑");
					tv_timd.setText("发布时间 ↑");
					tv_side.setText("方向 ↑");
					tv_date.setText("期限 ↑");
				}else{
					reset();
					TApplication.Offlineorders = "rate:" + 0;
					orderRateState = false;
					geneItems();
					tv_rate.setText("利率 ↑");
				}
			}
		});
		
		orderDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(OfflineActivity.this);
				if(orderDateState == false){
					reset();
					TApplication.Offlineorders = "tenor:" + 1;
					orderDateState = true;
					geneItems();
					tv_date.setText("期限 ↓");
					tv_rate.setText("利率 ↑");
					tv_amount.setText("金额 ↑");
					tv_timd.setText("发布时间 ↑");
					tv_side.setText("方向 ↑");
				}else{
					reset();
					TApplication.Offlineorders = "tenor:" + 0;
					orderDateState = false;
					geneItems();
					tv_date.setText("期限 ↑");
				}
			}
		});
		
		// Removes only the keyword: filters and sort order stay, the list reloads from page 1, and
		// the title returns to the default label.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearList();
				TApplication.keyword = "";
				start = 1;
				geneItems();
				searchTitle.setText("搜索");
			}
		});
		
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists are emptied first. OFFLINE_STATE then decides the path: when true,
				// the screening screen is opened with isUser and the type id as text, this screen
				// finishes and the flag turns false; when false, this screen just finishes.
				offlineList.clear();
				offlinesList.clear();
				if(TApplication.OFFLINE_STATE){
				Intent intent1 = new Intent(OfflineActivity.this, OfflineScreeningActivity.class);
				intent1.putExtra("isUser", isUser);
				intent1.putExtra("usertypeid", user_ndtype_id+"");
				startActivity(intent1);
				finish();
				TApplication.OFFLINE_STATE = false;
				}else{
					finish();
				}
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 点击搜索按钮时，弹出窗口 */
				View view = null;
				// Taps toggle the popup. With none showing, it inflates one full-screen at the
				// top; with one showing, it dismisses it. In the dismiss branch view is still
				// null, so the next lookup throws and the empty catch ends the handler.
				try{
				if (popupWindow == null) {
					
					// 获取自定义布局的视图
					view = View.inflate(OfflineActivity.this, R.layout.search_pop_item,null);
					// 第一个参数是要显示的视图，后两个参数是宽度和高度
					popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
					/* 设置可获取焦点 */
					popupWindow.setFocusable(true);
					RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.layout);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.push_bottom_in));
					// Resize mode lets the popup's layout shrink when the soft keyboard opens.
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
				} else if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
				popSearch = (Button) view.findViewById(R.id.btn_pop_search);
				content = (EditText) view.findViewById(R.id.et_context);
			
				 GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
				 gv.setAdapter(new offlineHotWordsAdapter(OfflineActivity.this));
				 
				 // The keyboard is requested from a Timer thread after a 998 ms delay, once the
				 // popup and its slide-in animation have started.
				 Timer timer = new Timer(); 
				 timer.schedule(new TimerTask() { 
			         public void run() { 
			             InputMethodManager inputManager = 
			            (InputMethodManager)content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			             inputManager.showSoftInput(content, 0); 
			         } 
			         }, 998); 
			   
				 // Reassigns the shared back field to the popup's close view. The screen's own
				 // back view already received its listener in addListener, which runs before any
				 // search tap, so it keeps that listener.
				 back = (RelativeLayout) view.findViewById(R.id.rl_back);
				 gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,  int position, long id) {
						 // Grid positions map directly onto TApplication.offlineHotwordsList, the
						 // same list offlineHotWordsAdapter shows, so the tapped word becomes the
						 // keyword.
						 TApplication.keyword = TApplication.offlineHotwordsList.get(position).getName();
						 if (popupWindow != null && popupWindow.isShowing()) {
							 popupWindow.dismiss();
							 popupWindow = null;
							 }
						searchTitle.setText(TApplication.keyword);
						start = 1;
						geneItems();
					}
				});
				 
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View backView) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
							}
						}
					});
				 
				
				// The trimmed text becomes the keyword. Blank input returns after the list has
				// already been cleared, with no request sent and the popup left open.
				popSearch.setOnClickListener(new View.OnClickListener() {
					String contentStr;
					@Override
					public void onClick(View v) {
						clearList();
						contentStr = content.getText().toString().trim();
						if(!"".equals(contentStr)){
							TApplication.keyword = contentStr;
						}else {
							return;
						}
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						searchTitle.setText(TApplication.keyword);
						start = 1;
						geneItems();
					}
				});
				}catch (Exception e) {
				}
			}
		});

		// Leaving through the header back view performs the same reset as the back key in
		// onKeyDown.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				setTAisNull();
				if(OfflineScreeningActivity.activity != null){
					OfflineScreeningActivity.activity.finish();
				}
				TApplication.OFFLINE_STATE = true;
				TApplication.OFFLINE_RED_STATE = false;
				TApplication.keyword = "";
			}
		});
		
		// Pull-down sets fromTop and pull-up sets fromEnd; GetDataTask then reloads page 1 or
		// advances start by one.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				HelpUtils.closeLoading();
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				}else{
					fromEnd = true;
					new GetDataTask().execute();
				}
				
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing offlinesList, so list
				// position 1 opens entry 0.
				goIntoPirvate(position - 1);
			}
		});
	}

	/**
	 * Null means no popup is open. Every dismiss in this class also sets it back to null, and
	 * onKeyDown, onPause and the search handler rely on that.
	 */
	public static PopupWindow popupWindow = null;
	private Button popSearch;
	private EditText content;

	/**
	 * Shows the message dot for "ChatNewMsgRed" and hides it for "ChatNewMsgCancelRed"; INVISIBLE
	 * keeps the dot's space in the layout.
	 */
	private class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) { // 接收新消息广播,更新消息红点
			int vis = View.VISIBLE;
			if (intent.getAction().equals("ChatNewMsgCancelRed"))
				vis = View.INVISIBLE;

			ivMessage.setVisibility(vis);
		}
	}

	/**
	 * geneItems only starts the Retrofit call, and its callback does the list work. The one-second
	 * sleep keeps the refresh indicator up before onPostExecute ends it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OffLines>> {

		@Override
		protected List<OffLines> doInBackground(Void... params) {
			try {
				if(fromTop){
					start = 1;
					geneItems();
					fromTop = false;
				}
				if(fromEnd){
					start += 1;
					geneItems();
					fromEnd = false;
				}
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			
			// onPostExecute does not read the returned list; it only stops the refresh indicator.
			return offlinesList;
		}

		@Override
		protected void onPostExecute(List<OffLines> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Moves every view in gHScrollViews other than gTouchView to the given offset.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 屏幕宽度

		for (OfflineGHScrollView scrollView : gHScrollViews) {
			// 防止重复滑动
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Keeps the header and row scroll views in step: every view in mHScrollViews except the one
	 * held in mTouchView is smooth-scrolled to (l, t), so the view that reported the scroll is not
	 * scrolled again.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 屏幕宽度

		for (OfflineCHScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * 加入新行的横向滚动视图，并同步到当前的滚动位置
	 * 
	 * @param hScrollView
	 */
	public void addHViews(final OfflineCHScrollView hScrollView) {
		// A new row copies the horizontal offset of the last registered view. The scroll is posted
		// to the list's message queue rather than run at once, and nothing is posted when that
		// offset is 0. For example, with the header at 120 px, a newly inflated row is moved to
		// 120.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			OfflineCHScrollView scrollView = mHScrollViews.get(size - 1);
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

	public HorizontalScrollView mTouchView;
	public HorizontalScrollView gTouchView;
	/**
	 * Holds the header plus one scroll view per inflated row; this class only adds entries and
	 * never removes them.
	 */
	private List<OfflineCHScrollView> mHScrollViews = new ArrayList<OfflineCHScrollView>();
	private List<OfflineGHScrollView> gHScrollViews = new ArrayList<OfflineGHScrollView>();

	/**
	 * Renders rows from the list passed in, which setupView sets to the static offlinesList.
	 * Clearing or appending to that list and then calling notifyDataSetChanged is how the screen
	 * updates. Each newly inflated row registers its scroll view through addHViews, and recycled
	 * rows reuse their ViewHolder.
	 */
	public class GetDataAdapter extends BaseAdapter {

		public List<OffLines> offlinesList = new ArrayList<OffLines>();
		private Context context;
		private LayoutInflater inflater;
		private List<OfflineCHScrollView> mHScrollViews = new ArrayList<OfflineCHScrollView>();
		private PullToRefreshListView mListView;
		/**
		 * Index of the row last opened, drawn with the highlight colour; -1 means no row is
		 * highlighted.
		 */
		int SelectedPosition = -1;

		public GetDataAdapter(Context context,
				List<OfflineCHScrollView> mHScrolls,PullToRefreshListView mListView, List<OffLines> offlinesList) {
			this.offlinesList = offlinesList;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			mHScrollViews = mHScrolls;
			this.mListView = mListView;

		}
		
		 public void SelectedPosition(int Position){
			 this.SelectedPosition = Position;
		}

		@Override
		public int getCount() {
			return offlinesList.size();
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
			moneyStr = "";
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.offline_item, null);
				
				addHViews((OfflineCHScrollView) convertView.findViewById(R.id.item_scroll));

				holder = new ViewHolder();
				holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.side = (ImageView) convertView.findViewById(R.id.tv_side);
				holder.subtype = (TextView) convertView.findViewById(R.id.tv_sub_type);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.cur = (TextView) convertView.findViewById(R.id.tv_cur);
				holder.money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(offlinesList.get(position).getVname());
			
			// Side values 1 and 2 choose the two direction icons; any other value leaves whatever
			// icon the recycled row already had.
			if(1 == offlinesList.get(position).getSide()){
				holder.side.setBackgroundResource(R.drawable.iv_in);
			}else if(2 == offlinesList.get(position).getSide()){
				holder.side.setBackgroundResource(R.drawable.iv_out);
			}
			
			holder.jigou.setText(offlinesList.get(position).getVinst());
			// An empty or null tenor shows "--". A tenor longer than 8 characters is cut to its
			// first 7 plus "...", so a 10-character tenor shows 7 characters and the ellipsis.
			if("".equals(offlinesList.get(position).getTenor()) || offlinesList.get(position).getTenor() == null){
				holder.date.setText("--");
			}else if(offlinesList.get(position).getTenor().length() > 8){
				holder.date.setText(offlinesList.get(position).getTenor().substring(0, 7) +"...");
			}else{
				holder.date.setText(offlinesList.get(position).getTenor());
			}
			
			if(StringUtils.isBlank(offlinesList.get(position).getRate())){
				holder.rate.setText("--");
			}else{
				holder.rate.setText(offlinesList.get(position).getRate());
			}

			// Each currency flag equal to 1 adds its name in the fixed order RMB, USD, EUR, HKD,
			// with a space between names.
			if (1 == offlinesList.get(position).getRmb()) {
				moneyStr = "人民币";
			}
        Log.e("--", "RMB:"+offlinesList.get(position).getRmb());
			if(1 == offlinesList.get(position).getUsd()){
				if("".equals(moneyStr)){
					moneyStr = "美元";
				}else{
					moneyStr = moneyStr + " 美元";
				}
			}
			if(1 == offlinesList.get(position).getEur()){
				if("".equals(moneyStr)){
					moneyStr = "欧元";
				}else{
					moneyStr = moneyStr + " 欧元";
				}
			}
			if(1 == offlinesList.get(position).getHkd()){
				if("".equals(moneyStr)){
					moneyStr = "港币";
				}else{
					moneyStr = moneyStr + " 港币";
				}
			}
			
			// Labels of up to 4 characters are shown whole. Longer ones keep their first 5
			// characters plus "...", so two two-character names joined by a space (5 characters)
			// show in full followed by "...".
			if(moneyStr.length() <= 4){
				holder.cur.setText(moneyStr);
			}else {
				holder.cur.setText(moneyStr.substring(0, 5) +"...");
			}
			
			// Zero shows "--". Amounts of 10000 or more are divided by 10000 and shown with the 亿元
			// suffix; smaller ones get the 万元 suffix. Both are rounded half-up to 2 decimals, so
			// 25000 shows 2.50 亿元 and 350 shows 350.00 万元.
			if(offlinesList.get(position).getAmount() == 0){
				holder.money.setText("--");
			}else if(offlinesList.get(position).getAmount() / 10000.0 >= 1){
				BigDecimal bg = new BigDecimal(NumberUtil.div(Double.valueOf(offlinesList.get(position).getAmount()), Double.valueOf(10000.0)).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);  
				holder.money.setText(bg+"亿元");
			}else{
				BigDecimal bg = new BigDecimal(offlinesList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);  
		        holder.money.setText(bg+"万元");
			}
			
			//计算时间
			String time = HelpUtils.getGapCount(offlinesList.get(position).getRcv_dt(),offlineList.get(0).getTime() * 1000L,false);
			// The age text compares the row's rcv_dt with the first loaded page's time times 1000,
			// so every row uses the same reference time even after more pages load.
			holder.time.setText(time);

			holder.subtype.setText(offlinesList.get(position).getSub_type());
			
			
			// A click on the inner layout opens the detail with the adapter position as is,
			// without the shift by one used by the list's item listener.
			holder.lll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 goIntoPirvate(position);
				}
			});
			
			
			// Only the row at SelectedPosition gets the highlight colour; every other row,
			// recycled ones included, is reset to the transparent colour.
			if(position == SelectedPosition) {
				convertView.setBackgroundResource(R.color.test );
				} else {
					convertView.setBackgroundResource(R.color.touming);
					}


			return convertView;
		}

		public class ViewHolder {
			TextView jigou,date,rate,money,cur,subtype,time;
			TextView name;
			ImageView side;
			LinearLayout lll;

		}
	}

	
	
	
	/**
	 * Marks the row as selected so it redraws highlighted, then opens the detail screen with the
	 * row's fields as extras. The user name is sent under both "jid" and "vuser_name", and the
	 * quote type is OFFLINE. i must be a valid index into offlinesList.
	 */
	protected void goIntoPirvate(int i) {
		/**
		 * 点击条目跳转到详情页
		 */
		listViewAdapter.SelectedPosition(i);
		listViewAdapter.notifyDataSetChanged();
		Intent intent = new Intent(OfflineActivity.this, DataDetailsActivity.class);
		intent.putExtra("vinst", offlinesList.get(i).getVinst());
		intent.putExtra("name", offlinesList.get(i).getVname());
		intent.putExtra("qq", offlinesList.get(i).getVqq());
		intent.putExtra("message", offlinesList.get(i).getMessage());
		intent.putExtra("tel", offlinesList.get(i).getPhone());
		intent.putExtra("ptel", offlinesList.get(i).getMobile());
		intent.putExtra("time", offlinesList.get(i).getDt());
		intent.putExtra("status", offlinesList.get(i).getStatus());
		intent.putExtra("jid", offlinesList.get(i).getVuser_name());
		intent.putExtra("id", offlinesList.get(i).getId());
		intent.putExtra("imflag", offlinesList.get(i).getImflag());
		intent.putExtra("vuser_name", offlinesList.get(i).getVuser_name());
		intent.putExtra("quotetype",QuoteType.OFFLINE);
		startActivity(intent);
	}
	
	
	/**
	 * Holder for one hot-word cell; offlineHotWordsAdapter creates a new one on every getView
	 * call.
	 */
	class ViewHolder {
		TextView words;
	}
	
	 /**
	  * Reads TApplication.offlineHotwordsList directly, so it shows whatever getHot last stored.
	  * Each getView inflates a fresh cell rather than reusing convertView.
	  */
	 public class offlineHotWordsAdapter extends BaseAdapter {
			private LayoutInflater inflater = null; 
			private Activity context;

			public offlineHotWordsAdapter(Activity context) {
				this.context = context;
				inflater  = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return TApplication.offlineHotwordsList.size();
			}

			@Override
			public Object getItem(int position) {
				return TApplication.offlineHotwordsList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hot_search, null);
				holder.words = (TextView) convertView.findViewById(R.id.tv_words);
				holder.words.setText(TApplication.offlineHotwordsList.get(position).getName());
				
				return convertView;
			}
	 }


}
