/*
 * Shows a paged list of online quote rows from the server that the user can sort, filter and
 * search, and keeps the rows in static lists that its adapter reads directly. The filter, keyword
 * and sort values live in static fields of TApplication. Each sort header, search action and
 * pull-to-refresh sets the page counter `start` and calls geneItems, whose callback replaces the
 * list for page 1 or appends later pages, then refreshes GetDataAdapter. Each row has a horizontal
 * scroll view registered in mHScrollViews, so scrolling one row can be copied onto all the others.
 * Tapping a row highlights it and opens DataDetailsActivity with that row's fields as extras,
 * while a broadcast receiver shows or hides the new-message icon.
 */
package com.selnoria.activity;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.adapter.HotWordsAdapter;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.OnLine;
import com.selnoria.entity.OnLineResult;
import com.selnoria.entity.OnLines;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.OnlineCHScrollView;
import com.selnoria.model.OnlineGHScrollView;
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
 * The activity owns the page state (start, length), the sort toggles and the search popup, and
 * hands mHScrollViews and the list view to its inner adapter.
 */
public class OnlineActivity extends BaseActivity {
	private PullToRefreshListView list;
	/**
	 * Static, so it outlives the activity and is shared with GetDataAdapter; it holds every row
	 * loaded so far, across all pages.
	 */
	public static List<OnLines> onlinesList = new ArrayList<OnLines>();
	/**
	 * Holds at most one OnLine, the latest page response; getView reads element 0's time as the
	 * reference for each row's age, so it must be filled whenever onlinesList has rows.
	 */
	public static List<OnLine> onlineList = new ArrayList<OnLine>();
	private RelativeLayout select;
	private TextView search;
	private TextView searchTitle;
	private RelativeLayout back;
	private RelativeLayout orderTenor, orderRate, orderAmount, orderTime, orderSide;
	private TextView tv_tenor;
	private TextView tv_rate;
	private TextView tv_amount;
	private TextView tv_time;
	private TextView tv_side;
	/**
	 * Each flag records whether its column's last request sent "<field>:1" (shown with ↓); the
	 * next click on that column sends "<field>:0" and clears the flag.
	 */
	private boolean orderTenorState = false;
	private boolean orderRateState = false;
	private boolean orderAmountState = false;
	private boolean orderTimeState = false;
	private boolean orderSideState = false;
	/**
	 * Set by the pull-to-refresh listener and used once by GetDataTask to choose between reloading
	 * page 1 and fetching the next page.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	/**
	 * start is the page index sent to the server, starting at 1, and length is the page size; e.g.
	 * pulling up from start 1 requests start 2 with 15 rows.
	 */
	int start = 1;
	int length = 15;
	private GetDataAdapter listViewAdapter;
	OnLine onLine;
	/**
	 * When false, username is empty and user_ndtype_id stays null, so the request is not scoped to
	 * the logged-in user.
	 */
	private boolean isUser;
	private String username;
	private String user_ndtype_id;
	private RelativeLayout del;
	public HorizontalScrollView mTouchView;
	/**
	 * The header scroll view goes in first, then one entry for each inflated row view;
	 * onScrollChanged keeps all of them at the same offset.
	 */
	private List<OnlineCHScrollView> mHScrollViews = new ArrayList<OnlineCHScrollView>();
	public HorizontalScrollView gTouchView;
	private List<OnlineGHScrollView> gHScrollViews = new ArrayList<OnlineGHScrollView>();
	private List<String> name;
	private ImageView iv_select;
	/**
	 * Static and null whenever the search popup is closed; every dismissal path resets it to null,
	 * which the search button uses to decide between opening and closing.
	 */
	public static PopupWindow popupWindow = null;
	private Button popSearch;
	private EditText content;
	private String contentStr;
	private Button goSend;
	private ImageView jiaodao;
	/**
	 * Read from the "jiaodao" preference; when false the jiaodao image starts hidden, and clicking
	 * the image stores false.
	 */
	private Boolean jiaodaob = true;
	private static final String TAG = "wanglc-OnlineActivity";
	private NewMsgReceiver newMsgReceiver;
	private RelativeLayout rlMessage;
	private ImageView ivMessage;

	@Override
	public void onDestroy() {
		// The receiver is registered in onCreate and must be unregistered before the activity is
		// torn down.
		if(newMsgReceiver != null){
			unregisterReceiver(newMsgReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online);
		//重要：判断消息的状态
		newMsgReceiver = new NewMsgReceiver();
		// Any action other than "ChatNewMsgCancelRed" makes ivMessage visible; the cancel action
		// hides it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChatNewMsgRed");
		filter.addAction("ChatNewMsgCancelRed");
		registerReceiver(newMsgReceiver, filter);
		setImmerseLayout(findViewById(R.id.rlrl));
		// geneItems' callback closes this indicator on every outcome: an empty page, a filled
		// page, a non-"0" code or a failure.
		HelpUtils.loading(this);
		SharedPreferences mySharedPreferences = getSharedPreferences("jiaodao", MODE_PRIVATE);
		jiaodaob = mySharedPreferences.getBoolean("jiaodao", true);
		Intent intent = getIntent();
		isUser = intent.getBooleanExtra("isUser", false);
		if (!isUser) {
			username = "";
		} else {
			user_ndtype_id = intent.getStringExtra("user_ndtype_id");
			username = TApplication.UserName;
		}
		// setupView must run before addListener and geneItems, because both use the views and the
		// listViewAdapter it creates.
		setupView();
		Tool.getUnReadSessionhistoryFlag(this);//获取未查看的历史消息状态
		addListener();
		geneItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only closes an open search popup. Otherwise the activity clears the
		// shared filters and keyword and finishes, along with OnlineScreeningActivity's static
		// instance if set. It also restores ONLINE_STATE so the screening button opens the
		// screening screen again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				setTAisNull();
				finish();
				if (OnlineScreeningActivity.activity != null)
					OnlineScreeningActivity.activity.finish();
				TApplication.ONLINE_STATE = true;
				TApplication.ONLINE_RED_STATE = false;
				TApplication.keyword = "";
			}

		}

		return false;
	}

	/**
	 * Sends one request with the current page (start, length), the user scope and every
	 * TApplication filter, keyword and sort value. The fixed arguments 1, "1" and "1,2,4" go out
	 * unchanged on every call.
	 */
	private void geneItems() {
		HttpServiceClient.getInstance().getOnlineData(username, user_ndtype_id, start, length, 1, "1",
				TApplication.Onlineside, "1,2,4", TApplication.Onlinerecommendlevel, TApplication.Onlinedate,
				TApplication.Onlinesub_type, TApplication.Onlinecounter, TApplication.Onlinerate,
				TApplication.Onlineamount, TApplication.Onlinercv_dt, TApplication.Onlinearea, TApplication.Onlineins,
				TApplication.keyword, TApplication.Onlineorders, new Callback<OnLineResult>() {

					@Override
					public void success(OnLineResult result, Response response) {
						// A page-1 response drops earlier rows first, so a reload replaces the
						// list; a later page leaves the existing rows and appends to the end.
						if (start == 1) {
							onlinesList.clear();
							onlineList.clear();
							listViewAdapter.notifyDataSetChanged();
						}

						// Code "0" is the data path; a null or empty page shows a toast and adds
						// nothing. start keeps its advanced value here, so after an empty page 3
						// the next pull-up asks for page 4.
						if ("0".equals(result.getCode())) {
							if (result.getDatas() == null || result.getDatas().getList().size() == 0) {
								HelpUtils.closeLoading();
								listViewAdapter.notifyDataSetChanged();
								Toast.makeText(OnlineActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();

							} else {
								// Replaces the single OnLine, so getView measures row ages against
								// the latest response's time.
								onlineList.clear();
								onLine = result.getDatas();
								onlineList.add(onLine);

								for (int i = 0; i < onLine.getList().size(); i++) {
									OnLines onLines = onLine.getList().get(i);
									onlinesList.add(onLines);
								}
								listViewAdapter.notifyDataSetChanged();
								HelpUtils.closeLoading();
							}
						} else {
							// With a non-"0" code the server message is shown, and rows already
							// loaded stay apart from the page-1 clear above.
							Toast.makeText(OnlineActivity.this, result.getMessage(), 10000).show();
							HelpUtils.closeLoading();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						// Steps the page counter back so the next pull-up asks for the same page
						// again; e.g. a failed page 3 leaves start at 2. Page 1 is never
						// decremented.
						HelpUtils.closeLoading();
						if (start > 1) {
							start--;
						}
						Tool.httpfailure(OnlineActivity.this, error);
					}
				});
	}

	/**
	 * Resets every shared filter and sort field to empty, except Onlinercv_dt, which goes back to
	 * "1"; callers clear the keyword separately.
	 */
	protected void setTAisNull() {
		TApplication.Onlineside = "";
		TApplication.Onlinedate = "";
		TApplication.Onlinesub_type = "";
		TApplication.Onlinecounter = "";
		TApplication.Onlinerate = "";
		TApplication.Onlineamount = "";
		TApplication.Onlinercv_dt = "1";
		TApplication.Onlinearea = "";
		TApplication.Onlineins = "";
		TApplication.Onlineorders = "";
		TApplication.Onlinerecommendlevel = "";
	}

	@Override
	protected void onPause() {
		// Dismissing and nulling the static popup on pause means the search button builds a new
		// popup the next time it is pressed.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onPause();
	}

	private void setupView() {
		rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		((TextView) findViewById(R.id.tv_bra_title)).setText("线上");
		rlMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tool.startMainMessageActivity(OnlineActivity.this);
			}
		});

		jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
		if (!jiaodaob) {
			jiaodao.setVisibility(View.GONE);
		}
		tv_side = (TextView) findViewById(R.id.tv_side);
		orderSide = (RelativeLayout) findViewById(R.id.rl_side);

		goSend = (Button) findViewById(R.id.btn_send_data);

		iv_select = (ImageView) findViewById(R.id.iv_select);
		// The filter icon follows TApplication.ONLINE_RED_STATE; both exit paths in this class
		// reset that flag to false.
		if (TApplication.ONLINE_RED_STATE) {
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
		} else {
			iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
		}
		tv_time = (TextView) findViewById(R.id.tv_rcv_dt);
		orderTime = (RelativeLayout) findViewById(R.id.rl_rcv_dt);
		orderAmount = (RelativeLayout) findViewById(R.id.rl_amount);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		orderRate = (RelativeLayout) findViewById(R.id.rl_rate);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_tenor = (TextView) findViewById(R.id.tv_tenor);
		orderTenor = (RelativeLayout) findViewById(R.id.rl_tenor);
		del = (RelativeLayout) findViewById(R.id.rl_del);
		searchTitle = (TextView) findViewById(R.id.tv_search);
		// TApplication.keyword survives a trip through OnlineScreeningActivity, because that path
		// finishes without clearing it, so the title shows the keyword again.
		if ("".equals(TApplication.keyword)) {
			searchTitle.setText("搜索");
		} else {
			searchTitle.setText(TApplication.keyword);
		}
		select = (RelativeLayout) findViewById(R.id.tv_select);
		// search and searchTitle both point at R.id.tv_search: the same view is the keyword label
		// and the popup trigger.
		search = (TextView) findViewById(R.id.tv_search);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// The header's scroll view is registered first, so rows added later take its offset
		// through addHViews.
		OnlineCHScrollView headerScroll = (OnlineCHScrollView) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);

		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// BOTH allows a pull-down (reload page 1) and a pull-up (next page); onRefresh tells them
		// apart with isHeaderShown.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);
	}

	/**
	 * Empties only onlinesList; onlineList and start keep their values.
	 */
	public void clearList() {
		onlinesList.clear();
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns to page 1 with 15 rows before a new sort is requested; geneItems' page-1 branch then
	 * clears both lists again when the response arrives.
	 */
	public void reset() {
		clearList();
		start = 1;
		length = 15;
	}

	private void addListener() {
		// Hides the jiaodao image and stores false, so it stays hidden on later launches.
		jiaodao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiaodao.setVisibility(View.GONE);
				SharedPreferences mySharedPreferences = getSharedPreferences("jiaodao", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("jiaodao", false);
				editor.commit();
			}
		});

		goSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuoteHelper.toQuoteHomeActivity(OnlineActivity.this, "online");
			}
		});

		// Every sort header follows this pattern: show loading, reset to page 1, write "<field>:1"
		// or "<field>:0" to Onlineorders, flip its own flag and reload. The ":1" branch resets the
		// other headers' labels to ↑ but not their flags; e.g. after amount then side, the next
		// amount click sends "amount:0".
		orderSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(OnlineActivity.this);
				if (!orderSideState) {
					reset();
					TApplication.Onlineorders = "side:1";
					orderSideState = true;
					geneItems();
					tv_side.setText("方向 ↓");
					tv_amount.setText("金额 ↑");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Onlineorders = "side:0";
					orderSideState = false;
					geneItems();
					tv_side.setText("方向 ↑");
				}
			}
		});

		// Same toggle as the side header, for the rcv_dt field.
		orderTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(OnlineActivity.this);
				if (!orderTimeState) {
					reset();
					TApplication.Onlineorders = "rcv_dt:1";
					orderTimeState = true;
					geneItems();
					tv_time.setText("发布时间 ↓");
					tv_side.setText("方向  ↑");
					tv_amount.setText("金额 ↑");
					tv_tenor.setText("期限 ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Onlineorders = "rcv_dt:0";
					orderTimeState = false;
					geneItems();
					tv_time.setText("发布时间 ↑");
				}
			}
		});

		// Same toggle as the side header, for the amount field.
		orderAmount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(OnlineActivity.this);
				if (!orderAmountState) {
					reset();
					TApplication.Onlineorders = "amount:1";
					orderAmountState = true;
					geneItems();
					tv_amount.setText("金额 ↓");
					tv_time.setText("发布时间 ↑");
					tv_tenor.setText("期限 ↑");
					tv_side.setText("方向  ↑");
					tv_rate.setText("利率 ↑");
				} else {
					reset();
					TApplication.Onlineorders = "amount:0";
					orderAmountState = false;
					geneItems();
					tv_amount.setText("金额 ↑");
				}
			}
		});

		// Same toggle as the side header, for the tenor field.
		orderTenor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(OnlineActivity.this);
				if (!orderTenorState) {
					reset();
					TApplication.Onlineorders = "tenor:1";
					orderTenorState = true;
					geneItems();
					tv_tenor.setText("期限 ↓");
					tv_time.setText("发布时间 ↑");
					tv_rate.setText("利率 ↑");
					tv_side.setText("方向  ↑");
					tv_amount.setText("金额 ↑");
				} else {
					reset();
					TApplication.Onlineorders = "tenor:0";
					orderTenorState = false;
					geneItems();
					tv_tenor.setText("期限 ↑");
				}
			}
		});

		// Same toggle as the side header, for the rate field.
		orderRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(OnlineActivity.this);
				if (!orderRateState) {
					reset();
					TApplication.Onlineorders = "rate:1";
					orderRateState = true;
					geneItems();
					tv_rate.setText("利率 ↓");
					tv_time.setText("发布时间 ↑");
					tv_amount.setText("金额 ↑");
					tv_side.setText("方向  ↑");
					tv_tenor.setText("期限 ↑");
				} else {
					reset();
					TApplication.Onlineorders = "rate:0";
					orderRateState = false;
					geneItems();
					tv_rate.setText("利率 ↑");
				}
			}
		});

		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the keyword reloads from page 1; reset() is not called
				// here.
				clearList();
				// Clearing the keyword before geneItems means the request carries no keyword,
				// while the sort order and filters stay as they were.
				TApplication.keyword = "";
				start = 1;
				geneItems();
				searchTitle.setText("搜索");
			}
		});

		// When ONLINE_STATE is true, this opens OnlineScreeningActivity with the user scope,
		// finishes this activity and sets the flag false; when it is false, it only finishes.
		// user_ndtype_id + "" sends the text "null" when isUser is false.
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TApplication.ONLINE_STATE) {
					Intent intent = new Intent(OnlineActivity.this, OnlineScreeningActivity.class);
					intent.putExtra("isUser", isUser);
					intent.putExtra("usertypeid", user_ndtype_id + "");
					startActivity(intent);
					finish();
					TApplication.ONLINE_STATE = false;
				} else {
					finish();
				}
			}
		});

		// Toggles the search popup: with none open it inflates and shows a full-screen, focusable
		// one, and otherwise it dismisses the open one. Any exception thrown in this handler is
		// caught and ignored.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					View view = null;

					if (popupWindow == null) {
						view = View.inflate(OnlineActivity.this, R.layout.search_pop_item, null);
						// -1 for width and height is MATCH_PARENT, so the popup covers the whole
						// window.
						popupWindow = new PopupWindow(view, -1, -1);
						popupWindow.setFocusable(true);
						RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.layout);
						ll_popup.startAnimation(AnimationUtils.loadAnimation(OnlineActivity.this, R.anim.push_bottom_in));
						popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
					} else if (popupWindow != null) {

						popupWindow.dismiss();
						popupWindow = null;
					}

					popSearch = (Button) view.findViewById(R.id.btn_pop_search);
					// The back field is reassigned to the popup's back button; the activity's own
					// back button keeps the listener attached to it in addListener.
					back = (RelativeLayout) view.findViewById(R.id.rl_back);
					content = (EditText) view.findViewById(R.id.et_context);
					final GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
					gv.setAdapter(new HotWordsAdapter(OnlineActivity.this));
					// The keyboard for the text field is requested after 998 ms from a Timer
					// thread rather than straight away.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) content.getContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(content, 0);
						}
					}, 998);
					// The keyword is taken from TApplication.mHotwordsList at the clicked grid
					// position, then the popup closes and page 1 is reloaded with that keyword.
					gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							TApplication.keyword = TApplication.mHotwordsList.get(position).getName();
							if (popupWindow != null && popupWindow.isShowing()) {

								popupWindow.dismiss();
								popupWindow = null;
							}
							searchTitle.setText(TApplication.keyword);
							start = 1;
							geneItems();
						}
					});

					// The typed text is trimmed; only a non-empty keyword closes the popup,
					// updates the title and reloads from page 1.
					popSearch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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

					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (popupWindow != null && popupWindow.isShowing()) {

								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});
				} catch (Exception e) {
				}

			}
		});

		// The on-screen back button takes the same exit path as the back key when no popup is
		// open.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTAisNull();
				finish();
				if (OnlineScreeningActivity.activity != null)
					OnlineScreeningActivity.activity.finish();
				TApplication.ONLINE_STATE = true;
				TApplication.ONLINE_RED_STATE = false;
				TApplication.keyword = "";
			}
		});

		// Records the pull direction in fromTop or fromEnd before starting GetDataTask, which
		// reads and clears the flag.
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
		// The reported position is shifted down by one before indexing onlinesList; e.g. position
		// 1 opens row 0.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goIntoPirvate(position - 1);
			}
		});
	}

	/**
	 * The worker thread sets start and calls geneItems, which only issues the request with its
	 * callback, then sleeps one second. onPostExecute stops the refresh indicator on the UI
	 * thread, whether or not the response has arrived.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OnLines>> {

		@Override
		protected List<OnLines> doInBackground(Void... params) {
			try {
				// fromTop reloads page 1, and fromEnd advances start by one, e.g. from 2 to 3;
				// each flag is cleared after use.
				if (fromTop) {
					start = 1;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					start++;
					geneItems();
					fromEnd = false;
				}
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return onlinesList;
		}

		protected void onPostExecute(List<OnLines> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * A new row's scroll view takes the current offset of the last registered view, applied
	 * through list.post; an offset of 0 needs no scroll. The view is then appended, so it is
	 * mirrored by later scrolls.
	 */
	public void addHViews(final OnlineCHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			OnlineCHScrollView scrollView = mHScrollViews.get(size - 1);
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
	 * Copies the offset onto every gHScrollViews entry except gTouchView, the view that produced
	 * it.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;

		for (OnlineGHScrollView scrollView : gHScrollViews) {
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Called with the touched view's new offset; every other registered view smooth-scrolls to it,
	 * while mTouchView is skipped and keeps its own scrolling.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;

		for (OnlineCHScrollView scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Reads onlinesList directly and shares the activity's mHScrollViews list. getItem returns
	 * null, so callers index onlinesList themselves, and SelectedPosition marks the highlighted
	 * row.
	 */
	public class GetDataAdapter extends BaseAdapter {
		private Context context;
		private List<OnlineCHScrollView> mHScrollViews;
		private LayoutInflater inflater;
		private PullToRefreshListView mListView;
		private TextView tvModle;
		private ImageView logo;

		public GetDataAdapter(Context context, List<OnlineCHScrollView> mHScrollViews,
				PullToRefreshListView mListView) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = mListView;
		}

		/**
		 * -1 means no row is highlighted.
		 */
		int SelectedPosition = -1;

		public void SelectedPosition(int SelectedPosition) {
			this.SelectedPosition = SelectedPosition;
		}

		@Override
		public int getCount() {
			return onlinesList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only newly inflated row views register their scroll view through addHViews; recycled
		 * views reuse their ViewHolder, so each inflated row view is registered once.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.online_item, null);
				addHViews(((OnlineCHScrollView) convertView.findViewById(R.id.item_scroll)));
				holder = new ViewHolder();
				holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.side = (ImageView) convertView.findViewById(R.id.tv_side);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.model = (TextView) convertView.findViewById(R.id.tv_modle);
				holder.duishou = (TextView) convertView.findViewById(R.id.tv_duishou);
				holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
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

			holder.name.setText(onlinesList.get(position).getVname());

			// Side 1 and side 2 each set their icon; any other value sets nothing on this view.
			if (1 == onlinesList.get(position).getSide()) {
				holder.side.setBackgroundResource(R.drawable.iv_in);
			} else if (2 == onlinesList.get(position).getSide()) {
				holder.side.setBackgroundResource(R.drawable.iv_out);
			}
			holder.jigou.setText(onlinesList.get(position).getVinst());
			if ("".equals(onlinesList.get(position).getRate())) {
				holder.rate.setText("--");
			} else {
				holder.rate.setText(onlinesList.get(position).getRate());
			}

			// An amount of 0 shows "--". Amounts whose tenth-thousandth is at least 1 go through
			// NumberUtil.div with 10000 and get the 亿元 unit; e.g. 25000 passes, since 25000/10000
			// = 2.5. Smaller amounts are shown with two decimals and 万元, e.g. 850 becomes
			// "850.00万元".
			if (onlinesList.get(position).getAmount() == 0) {
				holder.money.setText("--");
			} else if ((onlinesList.get(position).getAmount() / 10000d) >= 1) {
				BigDecimal bd = new BigDecimal(
						NumberUtil.div(Double.valueOf(onlinesList.get(position).getAmount()), Double.valueOf(10000d))
								.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

				holder.money.setText(bd + "亿元");
			} else {
				BigDecimal bd = new BigDecimal(onlinesList.get(position).getAmount()).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				holder.money.setText(bd + "万元");
			}

			// The age text compares the row's db_rcv_dt with the latest response time; multiplying
			// by 1000L does the product in long arithmetic.
			String time = HelpUtils.getGapCount(onlinesList.get(position).getDb_rcv_dt(),
					onlineList.get(0).getTime() * 1000L, false);
			holder.time.setText(time);
			if ("".equals(onlinesList.get(position).getTenor())) {
				holder.date.setText("--");
			} else {
				holder.date.setText(onlinesList.get(position).getTenor());
			}
			// An empty or null collateral shows "--". Up to 5 characters are shown whole; longer
			// values show the first 5 plus "...", e.g. a 7-character value shows 5 characters and
			// "...".
			if (!"".equals(onlinesList.get(position).getCollateral())
					&& onlinesList.get(position).getCollateral() != null) {
				if (onlinesList.get(position).getCollateral().length() < 6) {
					holder.duishou.setText(onlinesList.get(position).getCollateral());
				} else {
					holder.duishou.setText(onlinesList.get(position).getCollateral().substring(0, 5) + "...");
				}

			} else {
				holder.duishou.setText("--");

			}

			// The length is checked after trimming, but the cut uses the untrimmed text: under 4
			// characters are shown whole, and otherwise the first 3 plus "..." appear, e.g.
			// "ABCDE" becomes "ABC...".
			if (!"".equals(onlinesList.get(position).getSubType()) && onlinesList.get(position).getSubType() != null) {
				if (onlinesList.get(position).getSubType().trim().length() < 4) {
					holder.model.setText(onlinesList.get(position).getSubType());
				} else {
					holder.model.setText(onlinesList.get(position).getSubType().substring(0, 3) + "...");
				}

			} else {
				holder.model.setText("--");
			}

			// The listener captures the position bound now; rebinding a recycled view replaces it,
			// so a click always opens the row shown.
			holder.lll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goIntoPirvate(position);
				}
			});

			// Only the row matching SelectedPosition gets the highlight colour; the others are
			// reset, because recycled views may still carry it.
			if (position == SelectedPosition) {
				convertView.setBackgroundResource(R.color.test);// 选中项背景
			} else {
				convertView.setBackgroundResource(R.color.touming);// 其他项背景
			}
			return convertView;
		}

		public class ViewHolder {
			TextView money;
			TextView duishou;
			TextView date;
			ImageView side;
			TextView name;
			TextView model;
			TextView jigou;
			TextView rate;
			TextView time;
			LinearLayout lll;
		}

	}

	/**
	 * i indexes onlinesList directly, so callers must pass a data index. The row listener
	 * subtracts one, and the row layout passes its position unchanged. The row is highlighted
	 * first, then its fields are copied into extras; "jid" and "vuser_name" both carry
	 * getVuser_name.
	 */
	public void goIntoPirvate(int i) {
		listViewAdapter.SelectedPosition(i);
		listViewAdapter.notifyDataSetChanged();

		Intent intent = new Intent(OnlineActivity.this, DataDetailsActivity.class);
		OnLines onlines = onlinesList.get(i);
		intent.putExtra("vinst", onlines.getVinst());
		intent.putExtra("name", onlines.getVname());
		intent.putExtra("qq", onlines.getVqq());
		intent.putExtra("message", onlines.getMessage());// 留言
		intent.putExtra("tel", onlines.getPhone());
		intent.putExtra("ptel", onlines.getMobile());
		intent.putExtra("time", onlines.getRcv_dt());
		intent.putExtra("status", onlines.getStatus());
		intent.putExtra("jid", onlines.getVuser_name());
		intent.putExtra("vuser_name", onlines.getVuser_name());
		intent.putExtra("id", onlines.getId());
		intent.putExtra("imflag", onlines.getImflag());
		intent.putExtra("quotetype", QuoteType.ONLINE);
		Log.d(TAG,
				"vinst=" + onlines.getVinst() + ", name=" + onlines.getVname() + ", jid=" + onlines.getVuser_name()
						+ ", id=" + onlines.getId() + ", message=" + onlines.getMessage() + ", status="
						+ onlines.getStatus());
		startActivity(intent);
	}
	
	//重要：判断消息的状态
	private class NewMsgReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// INVISIBLE hides the icon but keeps its space in the layout, so the title bar does
			// not shift when the icon toggles.
			int visibility = View.VISIBLE;
			if(intent.getAction().equals("ChatNewMsgCancelRed")){
				visibility = View.INVISIBLE;
			}
			ivMessage.setVisibility(visibility);
		}
	}

}
