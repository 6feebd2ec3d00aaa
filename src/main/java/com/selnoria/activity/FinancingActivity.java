/*
 * Shows a paged, sortable, searchable list of financing quotes fetched through HttpServiceClient,
 * with the filter and sort values held in static TApplication fields. geneItems is the one fetch
 * path: sort-header clicks, keyword search, hot-word picks, keyword clearing and pull-to-refresh
 * set start, keyword or Finorders and then call it. Its callback fills the static finsList that
 * GetDataAdapter reads by index. The callback replaces the rows when start is 1 and appends them
 * otherwise. Each row's horizontal scroll view is registered in mHScrollViews next to the
 * header's, so onScrollChanged can move every column strip together. Leaving through the back key
 * or back button clears the shared filter state and finishes FinancingScreeningActivity if it is
 * open.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.Fin;
import com.selnoria.entity.FinResult;
import com.selnoria.entity.Fins;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.FinancingCHScrollView;
import com.selnoria.model.FinancingGHScrollView;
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

public class FinancingActivity extends BaseActivity {
	
	private RelativeLayout back, del;
	private Button goSend;
	/**
	 * Rows shown by GetDataAdapter, in the order the pages arrived; the adapter reads it by index,
	 * so every change must be followed by notifyDataSetChanged.
	 */
	public static List<Fins> finsList = new ArrayList<Fins>();
	public static List<Fin> finList = new ArrayList<Fin>();
	private RelativeLayout select;
	private RelativeLayout orderTenor, orderRate, orderAmount, orderTime,
			orderBaohan, orderBBXZ, orderSide ;
	private TextView tv_tenor, tv_baohan, tv_bbxz, tv_side;
	private ImageView jiaodao;
	private Boolean jiaodaob = true;
	private boolean orderTenorState = false;
	private boolean orderRateState = false;
	private boolean orderAmountState = false;
	private boolean orderTimeState = false;
	private boolean orderSideState = false;
	private boolean orderBBXZState = false;
	private boolean orderBaohanState = false;
	private ImageView iv_select;
	private TextView tv_rate;
	private TextView tv_amount;
	private TextView tv_time;
	/**
	 * Page number sent to getFinData; the value 1 also makes the success callback drop the old
	 * rows before adding new ones.
	 */
	int start = 1;
	/**
	 * Page size sent with each request; reset() puts it back to 15.
	 */
	int length = 15;
	private PullToRefreshListView list;
	private GetDataAdapter listViewAdapter;
	/**
	 * Set by the refresh listener to tell GetDataTask which edge was pulled; GetDataTask clears
	 * each flag once it has acted on it.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	/**
	 * The header scroll view is added first in setupView, then one entry for each row view the
	 * adapter inflates; all of them are kept at the same horizontal offset.
	 */
	private List<FinancingCHScrollView> mHScrollViews = new ArrayList<FinancingCHScrollView>();
	private List<FinancingGHScrollView> gHScrollViews = new ArrayList<FinancingGHScrollView>();
	public HorizontalScrollView gTouchView;
	public HorizontalScrollView mTouchView;
	private TextView searchTitle, search;
	
	/**
	 * Null means no search popup exists. Every dismissal path sets it back to null, and the search
	 * click uses that null check to decide whether to build a new popup.
	 */
	public static PopupWindow popupWindow = null;
	private String username;
	private String user_ndtype_id;
	private boolean isUser;
	private List<String> name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing);
		HelpUtils.loading(this);
		setImmerseLayout(findViewById(R.id.rlrl));
		// Defaults to true, so the jiaodao image stays visible until its click handler stores
		// false under the same key.
		jiaodaob = getSharedPreferences("jiaodao", MODE_PRIVATE).getBoolean(
				"jiaodao", true);

		Intent intent = getIntent();
		isUser = intent.getBooleanExtra("isUser", false);
		// Without the isUser extra the request carries an empty user name and a null
		// user_ndtype_id.
		if (!isUser) {
			username = "";
		} else {
			user_ndtype_id = intent.getStringExtra("user_ndtype_id");
			username = TApplication.UserName;
		}
		
		// setupView must run before addListener and geneItems, because both use the views and the
		// adapter it creates.
		getHot();
		setupView();
		addListener();
		geneItems();
	}
	
	private void getHot() {
		HttpServiceClient.getInstance().getHotwords(8, new Callback<HotwordsResult>() {
			
			@Override
			public void success(HotwordsResult result, Response response) {
				// Only code "0" replaces the shared hot-word list; a failure or any other code
				// leaves the previous words in place for the search popup.
				if ("0".equals(result.getCode())) {
					TApplication.finHotwordsList.clear();
					for (int i = 0; i < result.getDatas().size(); i++) {
						Hotwords item = result.getDatas().get(i);
						TApplication.finHotwordsList.add(item);
					}
				}

			}
			
			@Override
			public void failure(RetrofitError error) {
				
			}
		});
		
	}

	/**
	 * 手机回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the popup open, back only closes it; otherwise the activity ends with the same
			// cleanup as the back button.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				finish();
				setTAisNull();
				if(FinancingScreeningActivity.activity!=null){
					FinancingScreeningActivity.activity.finish();
				}
				TApplication.FIN_STATE = true;
				TApplication.FIN_RED_STATE = false;
				TApplication.keyword = "";
			}
		}
		// Returns false in every case, so the key event is never reported as consumed.
		return false;
	}

	/**
	 * Empties only finsList; finList keeps its pages until the next page-1 response clears it.
	 */
	public void clearList() {
		finsList.clear();
		listViewAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		// Dismisses the popup and drops the static reference, so no popup carries over after the
		// activity is paused.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onPause();
	}
	private void geneItems() {
		// Sends the current page, page size, keyword, sort order and all TApplication filter
		// fields in one request; callers set start, Finorders or keyword first, since only their
		// values at call time are sent.
		HttpServiceClient.getInstance().getFinData(username,user_ndtype_id,start, length,
				8, "1",
				TApplication.Finarea, TApplication.Finins,
				TApplication.Finside, "1,2,4",
				TApplication.Finrecommendlevel,
				TApplication.FinBaobenxingzhi, TApplication.FinBaohan, TApplication.Fintenor,
				TApplication.Finrate, TApplication.Finrcv_dt, TApplication.keyword,
				TApplication.Finorders, new Callback<FinResult>() {

					@Override
					public void success(FinResult result, Response response) {
						// A page-1 response replaces the list, so both lists are cleared before
						// the code check; an error on page 1 still leaves the list empty.
						if (start == 1) {
							finsList.clear();
							finList.clear();
							listViewAdapter.notifyDataSetChanged();
						}
						if ("0".equals(result.getCode())) {
							// A null or empty page adds nothing and shows the no-more-data toast,
							// which is how the end of the list shows up during load-more.
							if(result.getDatas() == null || result.getDatas().getList().size() == 0){
								HelpUtils.closeLoading();
								listViewAdapter.notifyDataSetChanged();
								Toast.makeText(FinancingActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
							} else {
								Fin item = result.getDatas();
								// finList keeps the pages received since page 1. The row times use
								// only its first entry's server time.
								finList.add(item);

								for (int i = 0; i < item.getList().size(); i++) {
									Fins item1 = item.getList().get(i);
									finsList.add(item1);

								}
								listViewAdapter.notifyDataSetChanged();
								HelpUtils.closeLoading();
							}
						} else {
							// Any code other than "0" shows the server's message and leaves the
							// rows unchanged, except when start is 1, since that case cleared them
							// above.
							Toast.makeText(FinancingActivity.this, result.getMessage(), 10000)
									.show();
							HelpUtils.closeLoading();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
						// Example: a load-more that moved start from 2 to 3 and then failed sets
						// it back to 2, so the next pull-up asks for page 3 again; page 1 never
						// drops below 1.
						if (start > 1) {
							start--;
						}
						Tool.httpfailure(FinancingActivity.this, error);
					}
				});
	}

	/**
	 * Clears every filter field and the sort order; Finrcv_dt goes back to "1" rather than empty.
	 */
	protected void setTAisNull() {
		TApplication.Finarea = "";
		TApplication.Finins = "";
		TApplication.Finside = "";
		TApplication.FinBaobenxingzhi = "";
		TApplication.FinBaohan = "";
		TApplication.Fintenor = "";
		TApplication.Finrate = "";
		TApplication.Finrcv_dt = "1";
		TApplication.Finorders = "";
		TApplication.Finrecommendlevel = "";
	}

	private void setupView() {
		jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
		// Once the jiaodao image has been dismissed and saved, it is hidden from the start on
		// later launches.
		if (!jiaodaob) {
			jiaodao.setVisibility(View.GONE);
		}
		orderBaohan = (RelativeLayout) findViewById(R.id.rl_baohan);
		tv_baohan = (TextView) findViewById(R.id.tv_baohan);
		orderBBXZ = (RelativeLayout) findViewById(R.id.rl_bbxz);
		tv_bbxz = (TextView) findViewById(R.id.tv_bbxz);
		tv_side = (TextView) findViewById(R.id.tv_side);
		orderSide = (RelativeLayout) findViewById(R.id.rl_side);		
		goSend = (Button) findViewById(R.id.btn_send_data);
		tv_time = (TextView) findViewById(R.id.tv_rcv_dt);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_tenor = (TextView) findViewById(R.id.tv_tenor);
		orderTime = (RelativeLayout) findViewById(R.id.rl_rcv_dt);
		orderAmount = (RelativeLayout) findViewById(R.id.rl_amount);
		orderRate = (RelativeLayout) findViewById(R.id.rl_rate);
		orderTenor = (RelativeLayout) findViewById(R.id.rl_tenor);
		del = (RelativeLayout) findViewById(R.id.rl_del);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		// The filter icon uses its selected background while TApplication.FIN_RED_STATE is true.
		if (TApplication.FIN_RED_STATE) {
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
		} else {
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
		}
		searchTitle = (TextView) findViewById(R.id.tv_search);
		// The title shows the active keyword, or the default label when the keyword is empty.
		if("".equals(TApplication.keyword)){
			searchTitle.setText("搜索");
		}else{
			searchTitle.setText(TApplication.keyword);
		}
		select = (RelativeLayout) findViewById(R.id.tv_select);
		// Looked up by the same id as searchTitle, so the label text and the popup click handler
		// sit on one view.
		search = (TextView) findViewById(R.id.tv_search);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		

		// The header strip is registered before any row, so addHViews aligns new rows with the
		// header's current offset.
		FinancingCHScrollView headerScroll = (FinancingCHScrollView) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// Enables both pull-down refresh and pull-up load-more; the refresh listener tells them
		// apart with isHeaderShown.
		list.setMode(Mode.BOTH);
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);

	}

	private void addListener() {
		// Hides the image and commits false to the jiaodao preference, which onCreate reads to
		// keep it hidden.
		jiaodao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jiaodao.setVisibility(View.GONE);

				SharedPreferences mySharedPreferences = getSharedPreferences(
						"jiaodao", Activity.MODE_PRIVATE);

				// 实例化SharedPreferences.Editor对象
				SharedPreferences.Editor editor = mySharedPreferences.edit();

				// 用putBoolean的方法保存数据
				editor.putBoolean("jiaodao", false);

				// 提交当前数据
				editor.commit();

			}
		});
		// Each sort column follows this pattern. The first click resets paging, sends "field:1"
		// with a down arrow and resets the other labels to up arrows. The next click on the same
		// column sends "field:0" with an up arrow. Each column keeps its own flag, and clicks on
		// other columns never change it.
		orderBaohan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderBaohanState) {
					reset();
					TApplication.Finorders = "letterguarantee:1";
					orderBaohanState = true;
					geneItems();
					tv_baohan.setText("保函 ↓");
					tv_bbxz.setText("保本性质 ↑");
					tv_side.setText("方向 ↑");
					tv_amount.setText("金额 ↑");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					// The reverse branch sets only this column's label and leaves the other labels
					// as they were.
					reset();
					TApplication.Finorders = "letterguarantee:0";
					orderBaohanState = false;
					geneItems();
					tv_baohan.setText("保函 ↑");
				}
			}
		});
		// The same toggle for sub_type; the guarantee label is not reset here.
		orderBBXZ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderBBXZState) {
					reset();
					TApplication.Finorders = "sub_type:1";
					orderBBXZState = true;
					geneItems();
					tv_bbxz.setText("保本性质 ↓");
					tv_side.setText("方向 ↑");
					tv_amount.setText("金额 ↑");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Finorders = "sub_type:0";
					orderBBXZState = false;
					geneItems();
					tv_bbxz.setText("保本性质 ↑");
				}
			}
		});
		// The same toggle for side, which resets the amount, time, tenor and rate labels.
		orderSide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderSideState) {
					reset();
					TApplication.Finorders = "side:1";
					orderSideState = true;
					geneItems();
					tv_side.setText("方向 ↓");
					tv_amount.setText("金额 ↑");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Finorders = "side:0";
					orderSideState = false;
					geneItems();
					tv_side.setText("方向 ↑");
				}
			}
		});
		// The same toggle for rcv_dt; this handler resets only the amount and side labels.
		orderTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderTimeState) {
					reset();
					TApplication.Finorders = "rcv_dt:1";
					orderTimeState = true;
					geneItems();
					tv_time.setText("发布时间 ↓");
					tv_amount.setText("金额 ↑");
					tv_side.setText("方向 ↑");
				} else {
					reset();
					TApplication.Finorders = "rcv_dt:0";
					orderTimeState = false;
					geneItems();
					tv_time.setText("发布时间 ↑");
				}
			}
		});
		// The same toggle for amount.
		orderAmount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderAmountState) {
					reset();
					TApplication.Finorders = "amount:1";
					orderAmountState = true;
					geneItems();
					tv_amount.setText("金额 ↓");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_side.setText("方向 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Finorders = "amount:0";
					orderAmountState = false;
					geneItems();
					tv_amount.setText("金额 ↑");
				}
			}
		});
		// The same toggle for tenor.
		orderTenor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderTenorState) {
					reset();
					TApplication.Finorders = "tenor:1";
					orderTenorState = true;
					geneItems();
					tv_tenor.setText("期限 ↓");
					tv_time.setText("发布时间 ↑");
					tv_side.setText("方向 ↑");
					tv_rate.setText("利率 ↑");
					tv_amount.setText("金额 ↑");
				} else {
					reset();
					TApplication.Finorders = "tenor:0";
					orderTenorState = false;
					geneItems();
					tv_tenor.setText("期限 ↑");
				}
			}
		});
		// The same toggle for rate.
		orderRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.loading(FinancingActivity.this);
				if (!orderRateState) {
					reset();
					TApplication.Finorders = "rate:1";
					orderRateState = true;
					geneItems();
					tv_rate.setText("利率 ↓");
					tv_time.setText("发布时间 ↑");
					tv_side.setText("方向 ↑");
					tv_amount.setText("金额 ↑");
					tv_tenor.setText("期限 ↑");
				} else {
					reset();
					TApplication.Finorders = "rate:0";
					orderRateState = false;
					geneItems();
					tv_rate.setText("利率 ↑");
				}
			}
		});
		// Drops the keyword and reloads from page 1 with the other filters and sort order
		// unchanged.
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearList();
				TApplication.keyword = "";
				start = 1;
				geneItems();
				searchTitle.setText("搜索");
			}
		});
		// FIN_STATE true means the screening activity is opened and this one finishes, and the
		// flag is set false. When it is false this activity only finishes. Leaving through back
		// sets it true again.
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TApplication.FIN_STATE) {
					Intent intent = new Intent(FinancingActivity.this,
							FinancingScreeningActivity.class);
					intent.putExtra("isUser", isUser);	
					// When isUser is false, user_ndtype_id is null and String.valueOf turns it
					// into the text "null".
					intent.putExtra("usertypeid", String.valueOf(user_ndtype_id));
					startActivity(intent);
					finish();
					TApplication.FIN_STATE = false;
				} else {
					finish();
				}
			}
		});
		search.setOnClickListener(new OnClickListener() {
			private Button popSearch;
			private EditText content;
			@Override
			public void onClick(View v) {
				try{
					View view = null;
					// The first click builds a full-screen, focusable popup anchored at the top of
					// the search view; a click while one exists dismisses it instead.
					if(popupWindow == null){
						view = View.inflate(FinancingActivity.this, R.layout.search_pop_item, null);
						popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						popupWindow.setFocusable(true);
						RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.layout);
						 ll_popup.startAnimation (AnimationUtils.loadAnimation(FinancingActivity.this,  
			                       R.anim.push_bottom_in));
						popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
					}else {
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
					popSearch = (Button) view.findViewById(R.id.btn_pop_search);
					content = (EditText) view.findViewById(R.id.et_context);
					final GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
				    gv.setAdapter(new finHotWordsAdapter(FinancingActivity.this));
				    // The keyboard request waits 998 ms so that the popup and its EditText are on
				    // screen before showSoftInput runs.
				    Timer timer = new Timer();
					 timer.schedule(new TimerTask() {

							@Override
							public void run() {
								InputMethodManager inputManager =
						        (InputMethodManager)content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
						        inputManager.showSoftInput(content, 0); 
							}
						}, 998);
					
					back = (RelativeLayout) view.findViewById(R.id.rl_back);
				    // A hot word becomes the keyword directly; no clearList here, because start =
				    // 1 makes the success callback clear the rows.
				    gv.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							TApplication.keyword = TApplication.finHotwordsList.get(position).getName();
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							searchTitle.setText(TApplication.keyword);
							start = 1;
							geneItems();
						}
					});
					back.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});
				    
					
					popSearch.setOnClickListener(new OnClickListener() {
						private String contentStr;
						@Override
						public void onClick(View v) {
							// clearList runs before the blank check, so a blank or whitespace-only
							// entry empties the list and sends no request.
							clearList();
							contentStr = content.getText().toString().trim();
							if (!"".equals(contentStr)) {
								TApplication.keyword = contentStr;
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								searchTitle.setText(TApplication.keyword);
								start = 1;
								geneItems();
							}
						}
					});
				}catch(Exception e){
				}
			}
			
		});

		// Same cleanup as the back key: filters, keyword and the two FIN flags are reset before
		// the screening activity is finished.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTAisNull();			
				finish();
				if(FinancingScreeningActivity.activity!=null){
					FinancingScreeningActivity.activity.finish();
				}
				TApplication.FIN_STATE = true;
				TApplication.FIN_RED_STATE = false;
				TApplication.keyword = "";
			}
		});

		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Hides any loading dialog, since the pull gesture shows its own indicator.
				HelpUtils.closeLoading();
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					// 下拉刷新
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					// 上拉加载更多
					new GetDataTask().execute();
				}
			}

		});
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is lowered by one before indexing finsList, while the row's own lll
				// listener passes the adapter position unchanged.
				goIntoPirvate(position-1);
			}

		});
	}	
	
	/**
	 * Clears rows and returns to page 1 with 15 rows per page; each sort click calls this before
	 * setting a new order.
	 */
	protected void reset() {
		clearList();
		start = 1;
		length = 15;
	}
	/**
	 * 跳转到私聊
	 */
	public void goIntoPirvate(int i) {
		// Marks the row so getView highlights it, then passes that row's fields and the FINANCIAL
		// quote type to DataDetailsActivity.
		listViewAdapter.SelectedPosition(i);
		listViewAdapter.notifyDataSetChanged();
		Intent intent = new Intent(FinancingActivity.this,
				DataDetailsActivity.class);
		intent.putExtra("vinst", finsList.get(i).getVinst());
		intent.putExtra("name", finsList.get(i).getVname());
		intent.putExtra("qq", finsList.get(i).getVqq());
		intent.putExtra("message", finsList.get(i).getMessage());
		intent.putExtra("tel", finsList.get(i).getPhone());
		intent.putExtra("ptel", finsList.get(i).getMobile());
		intent.putExtra("time", finsList.get(i).getDt());
		intent.putExtra("status", finsList.get(i).getStatus());
		intent.putExtra("jid", finsList.get(i).getVuser_name());
		intent.putExtra("id", finsList.get(i).getId());
		intent.putExtra("imflag", finsList.get(i).getImflag());
		intent.putExtra("vuser_name", finsList.get(i).getVuser_name());
		intent.putExtra("quotetype", QuoteType.FINANCIAL);
		startActivity(intent);
	}

	/**
	 * Gives a newly inflated row the offset of the most recently registered strip, then registers
	 * it for onScrollChanged.
	 */
	public void addHViews(final FinancingCHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			FinancingCHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// Example: if the last strip sits at scrollX 240, the new row is scrolled to 240 after
			// the list's next layout pass via post; at 0 nothing is posted.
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
	 * Works like onScrollChanged, over gHScrollViews, and skips the view held in gTouchView.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		for (FinancingGHScrollView scrollView : gHScrollViews) {
			// 防止重复滑动
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		// Moves every registered strip to the new offset except mTouchView, the one reporting the
		// scroll, so it is not scrolled back onto itself.
		for (FinancingCHScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Binds finsList rows to financing_item views; getCount follows finsList, so the list must be
	 * notified after every change to it.
	 */
	public class GetDataAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<FinancingCHScrollView> mHScrollViews;
		private PullToRefreshListView mListView;
		private TextView tvModle;
		private ImageView logo;
		/**
		 * -1 means no row is highlighted; goIntoPirvate sets it before starting the details
		 * screen.
		 */
		int SelectedPosition = -1;
		public void SelectedPosition(int SelectedPosition){
    		this.SelectedPosition = SelectedPosition;
    	}
		public GetDataAdapter(Context context,
				List<FinancingCHScrollView> mHScrollViews,
				PullToRefreshListView mListView) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = mListView;
		}

		@Override
		public int getCount() {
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
			ViewHolder holder;
			// Only freshly inflated views register a scroll strip; recycled views are already in
			// mHScrollViews and reuse their ViewHolder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.financing_item,
						null);
				addHViews((FinancingCHScrollView) convertView
						.findViewById(R.id.item_scroll));
				holder = new ViewHolder();
				holder.jigou = (TextView) convertView
						.findViewById(R.id.tv_jigou);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.side = (ImageView) convertView
						.findViewById(R.id.tv_side);
				holder.baobenxingzhi = (TextView) convertView
						.findViewById(R.id.tv_baobenxingzhi);
				holder.date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.rate = (TextView) convertView
						.findViewById(R.id.tv_rate);
				holder.baohan = (TextView) convertView
						.findViewById(R.id.tv_baohan);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);

				holder.lll = (LinearLayout) convertView
						.findViewById(R.id.mylll);
				holder.lll.setFocusable(true);
				holder.lll.setFocusableInTouchMode(true);
				holder.lll.requestFocus();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(finsList.get(position).getVname());
			holder.jigou.setText(finsList.get(position).getVinst());
			// Side 1 and 2 pick the two direction icons; other values set no icon.
			if (1 == finsList.get(position).getSide()) {
				holder.side.setBackgroundResource(R.drawable.iv_in);
			} else if (2 == finsList.get(position).getSide()) {
				holder.side.setBackgroundResource(R.drawable.iv_out);
			}
			// Sub_type and letterguarantee each map 1 and 2 to their two labels and anything else
			// to "--".
			if (1 == finsList.get(position).getSub_type()) {
				holder.baobenxingzhi.setText("保本");
			} else if (2 == finsList.get(position).getSub_type()) {
				holder.baobenxingzhi.setText("非保本");
			} else {
				holder.baobenxingzhi.setText("--");
			}
			if (1 == finsList.get(position).getLetterguarantee()) {
				holder.baohan.setText("出函");
			} else if (2 == finsList.get(position).getLetterguarantee()) {
				holder.baohan.setText("无函");
			} else {
				holder.baohan.setText("--");
			}
			// An empty tenor, a null tenor and the literal text "null" all display "--".
			if (""
					.equals(finsList.get(position).getTenor())
					|| finsList.get(position).getTenor() == null
					|| "null".equals(finsList.get(position).getTenor())) {
				holder.date.setText("--");
			} else {
				holder.date.setText(finsList.get(position).getTenor());
			}
			// Amounts of 10000 or more are divided by 10000 and shown with the 亿元 suffix, smaller
			// ones as they are with 万元, both rounded half-up to two places. Example: 25000 gives
			// "2.50亿元", 800 gives "800.00万元", and 0 gives "--".
			if (finsList.get(position).getAmount() == 0){
				holder.money.setText("--");
			} else if ((finsList.get(position).getAmount() / 10000.0) >= 1) {
				BigDecimal b = new BigDecimal(NumberUtil.div(new Double(finsList.get(position).getAmount()), 10000.0).doubleValue());
				b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.money.setText(b+"亿元");
			} else {
				BigDecimal b = new BigDecimal(finsList.get(position)
						.getAmount());
				b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.money.setText(b+"万元");
			}
			if (StringUtils.isBlank(finsList.get(position)
					.getRate())) {
				holder.rate.setText("--");
			} else {
				holder.rate.setText(finsList.get(position)
						.getRate());
			}
			// The elapsed-time text compares the row's rcv_dt with the first page's server time
			// multiplied by 1000, so finList must hold at least one page whenever rows are drawn.
			String time = HelpUtils.getGapCount(
					finsList.get(position).getRcv_dt(), finList.get(0).getTime() * 1000l, false);
			holder.time.setText(time);

			holder.lll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					goIntoPirvate(position);
				}
			});
			// Only the selected row gets the highlight color; every other row is reset to
			// transparent, because views are recycled.
			if (position == SelectedPosition) {    
                convertView.setBackgroundResource(R.color.test);    
            } else {    
                convertView.setBackgroundResource(R.color.touming);    
            } 
			return convertView;
		}

		public class ViewHolder {
			TextView jigou;
			TextView name;
			ImageView side;
			TextView baobenxingzhi;
			TextView date;
			TextView money;
			TextView rate;
			TextView baohan;
			TextView time;
			LinearLayout lll;
		}
	}

	/**
	 * Runs the fetch that matches the pull gesture, then waits so the refresh indicator stays
	 * visible for at least a second.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Fins>> {

		@Override
		protected List<Fins> doInBackground(Void... params) {
			try {
				if (fromTop) {
					start = 1;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					// The page number grows here, and a failed request winds it back. Setting
					// start back to 1 elsewhere is what makes the next success callback clear
					// finsList before it adds rows.
					start++;
					geneItems();
					fromEnd = false;
				}

				// The pause is fixed and does not track the network response, so the indicator
				// closes after about one second whether or not the data has arrived.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return finsList;
		}

		@Override
		protected void onPostExecute(List<Fins> result) {
			// Ends the pull-to-refresh animation; the rows themselves are updated by geneItems'
			// callback.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	 /**
	  * Holder for one hot-word cell in finHotWordsAdapter.
	  */
	 class ViewHolder {
        TextView words;
	 }
	 
	 /**
	  * Feeds the search popup's grid from TApplication.finHotwordsList, which getHot fills when
	  * the activity is created.
	  */
	 public class finHotWordsAdapter extends BaseAdapter{

			private LayoutInflater inflater = null;
		  	private Activity context;
			
		  	public finHotWordsAdapter(Activity context) {
				super();
				this.context = context;
				inflater = LayoutInflater.from(context);
			}
			
			@Override
			public int getCount() {
				return TApplication.finHotwordsList.size();
			}

			@Override
			public Object getItem(int position) {
				return TApplication.finHotwordsList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a fresh cell on every call and ignores convertView, so every cell is
				// rebuilt from the current hot-word list.
				ViewHolder holder = new ViewHolder();
				View view = inflater.inflate(R.layout.hot_search, null);
				holder.words = (TextView)view.findViewById(R.id.tv_words);
				holder.words.setText(TApplication.finHotwordsList.get(position).getName());
				return view;
			}

	 }
}
