/*
 * Displays a paged, pull-to-refresh list of offline quotes fetched from the server, with
 * long-press actions on open quotes. geneItems requests page start of size length and fills the
 * static lists that GetDataAdapter reads: offlinesList gathers every row, and offlineList holds
 * the newest page container, whose time is the reference for each row's age. Pulling down resets
 * start to 1 and pulling up advances it, both through GetDataTask. Each row's horizontal scroll
 * view joins the header's in mHScrollViews, and onScrollChanged copies one view's offset to the
 * others so the columns move together. A successful confirm on a row reloads from page 1.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.entity.OffLine;
import com.selnoria.entity.OffLineResult;
import com.selnoria.entity.OffLines;
import com.selnoria.model.OfflineManaCHScrollView;
import com.selnoria.model.OfflineManaGHScrollView;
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

public class OfflineManageActivity extends BaseActivity {
	private PullToRefreshListView list;

	private GetDataAdapter listViewAdapter;
	/**
	 * Rows shown by the adapter, appended page by page; cleared only when a response arrives while
	 * start is 1.
	 */
	public static List<OffLines> offlinesList = new ArrayList<OffLines>();
	/**
	 * Holds at most one page container: each successful response clears it before adding its own,
	 * and getView reads index 0 for the server time.
	 */
	public static List<OffLine> offlineList = new ArrayList<OffLine>();
	/**
	 * Static so the adapter's long-press handler, the listeners and onPause share one popup;
	 * setupView must have run before any of them touches it.
	 */
	public static PopupWindow popupWindow = null;
	private Button chengjiao;
	private Button quxiao;

	/**
	 * Index 0 is the header scroll view added in setupView; each newly inflated row's scroll view
	 * is appended by addHViews.
	 */
	private List<OfflineManaCHScrollView> mHScrollViews = new ArrayList<OfflineManaCHScrollView>();

	/**
	 * 1-based page number sent to the server; length is the page size.
	 */
	int start = 1;
	int length = 15;
	/**
	 * Set by onRefresh to tell GetDataTask which direction was pulled; cleared once the request
	 * has been issued.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	/**
	 * Scroll view being dragged; onScrollChanged skips it so it is not smooth-scrolled onto its
	 * own offset.
	 */
	public HorizontalScrollView mTouchView;
	private List<String> name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_manage);
		HelpUtils.loading(this);
		setupView();
		addListener();
		geneItems();
	}

	@Override
	protected void onPause() {
		// Relies on the popup created in onCreate; hides it so it is not left showing while the
		// activity is paused.
		popupWindow.dismiss();
		super.onPause();
	}

	// 加载网络返回的数据封装到offLines中
	private void geneItems() {
		// The result arrives later in the callback, so this method returns before the lists
		// change.
		HttpServiceClient.getInstance().getOfflineManageData(start, length,
				TApplication.UserName, "1", 2, "1,2", 1,
				new Callback<OffLineResult>() {
					private OffLine offLine;

					@Override
					public void success(OffLineResult returnResult,
							Response response) {
						// A response for page 1 replaces rather than extends the list, so a
						// pull-down refresh or a reload after confirm starts from empty.
						if (OfflineManageActivity.this.start == 1) {
							offlinesList.clear();
							offlineList.clear();
							listViewAdapter.notifyDataSetChanged();
						}
						// Code "0" marks success; any other code shows the server message and
						// leaves the lists as they were, apart from the page-1 clear above.
						if ("0".equals(returnResult.getCode())) {
							offlineList.clear();
							offLine = returnResult.getDatas();
							offlineList.add(offLine);
							// Rows of every page are appended; when the page is marked last a
							// toast is shown as well.
							for (int i = 0; i < offLine.getList().size(); i++) {
								OffLines offLines = offLine.getList().get(
										i);
								offlinesList.add(offLines);
							}
							if (!returnResult.getDatas().isLastPage()) {
								listViewAdapter.notifyDataSetChanged();
								HelpUtils.closeLoading();
							} else {
								HelpUtils.closeLoading();
								listViewAdapter.notifyDataSetChanged();
								Toast.makeText(OfflineManageActivity.this,
										"已无更多数据加载", Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(OfflineManageActivity.this,
									returnResult.getMessage(), 10 * 1000)
									.show();
							HelpUtils.closeLoading();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						// Undoes the increment made for a pull-up so the same page is requested
						// again: if page 3 fails, start goes back to 2 and the next pull-up asks
						// for 3 again.
						if (start > 1) {
							start--;
						}
						HelpUtils.closeLoading();
						Tool.httpfailure(OfflineManageActivity.this, error);
					}
				});
	}

	private void setupView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.online_mamager_pop_item, null);
		// Built once here and repositioned by each long press; its two buttons are rebound per
		// row.
		popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		chengjiao = (Button) view.findViewById(R.id.btn_ok);
		quxiao = (Button) view.findViewById(R.id.btn_del);
		// 置顶标题
		OfflineManaCHScrollView offMCH = (OfflineManaCHScrollView) findViewById(R.id.item_scroll_title);
		// Registered first so the header scrolls together with the rows.
		mHScrollViews.add(offMCH);
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// BOTH enables pull-down from the header and pull-up from the footer; onRefresh tells them
		// apart.
		list.setMode(Mode.BOTH);
		// The adapter receives the same list object, so the header and the rows registered through
		// addHViews share one list.
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);
	}

	private void addListener() {
		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				HelpUtils.closeLoading();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Header shown means a pull-down, which reloads page 1; otherwise the footer was
				// pulled and the next page is fetched.
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});

		list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scrolling or pulling moves the rows, so the popup placed above one row is
				// dismissed rather than left over a different one.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		list.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * Sets start from the pull direction and starts the request, then waits before onPostExecute
	 * ends the refresh; the list itself is updated by the geneItems callback.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OffLines>> {

		@Override
		protected List<OffLines> doInBackground(Void... params) {
			try {
				if (fromTop) {
					start = 1;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					// After pages 1 and 2 are shown, a pull-up requests page 3; the failure
					// callback decrements start if that request fails.
					start = start + 1;
					geneItems();
					fromEnd = false;
				}

				// Keeps the refresh indicator visible for about a second; any exception, including
				// interruption, is swallowed.
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			return offlinesList;
		}

		@Override
		protected void onPostExecute(List<OffLines> result) {
			// Lets the pull-to-refresh view leave its refreshing state so another pull can start.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * New rows start at the current horizontal offset rather than 0: the offset of the most
	 * recently registered view is copied onto the new one.
	 */
	public void addHViews(final OfflineManaCHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			OfflineManaCHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				// Deferred with post so the scroll runs after getView returns and the row has been
				// added to the list.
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

	public HorizontalScrollView gTouchView;
	private List<OfflineManaGHScrollView> gHScrollViews = new ArrayList<OfflineManaGHScrollView>();

	/**
	 * Same propagation as onScrollChanged, applied to the gHScrollViews group with gTouchView as
	 * the skipped view.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		for (OfflineManaGHScrollView scrollView : gHScrollViews) {
			// 防止重复滑动
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Receives the new offset of a scroll view; each other registered view smooth-scrolls to it,
	 * so dragging one row to x=120 moves the header and every other row to 120.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		for (OfflineManaCHScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Reads rows straight from the static offlinesList, so notifyDataSetChanged must follow any
	 * change to it.
	 */
	public class GetDataAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<OfflineManaCHScrollView> mHScrollViews;

		public GetDataAdapter(Context context,
				List<OfflineManaCHScrollView> mHScrollViews,
				PullToRefreshListView mListView) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = mListView;
		}

		@Override
		public int getCount() {
			return offlinesList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read by position from offlinesList, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private PullToRefreshListView mListView;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 左右滚动
			final ViewHolder holder1;
			// Only freshly inflated rows are registered for synchronized scrolling; recycled views
			// are already in mHScrollViews.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.offline_mana_item, null);
				OfflineManaCHScrollView view = (OfflineManaCHScrollView) convertView
						.findViewById(R.id.item_scroll);
				convertView.setTag(holder1 = new ViewHolder());
				holder1.side = (TextView) convertView.findViewById(R.id.tv_side);
				holder1.subtype = (TextView) convertView
						.findViewById(R.id.tv_sub_type);
				holder1.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder1.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder1.cur = (TextView) convertView.findViewById(R.id.tv_cur);
				holder1.money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder1.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder1.state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder1.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
				holder1.lll.setFocusable(true);
				holder1.lll.setFocusableInTouchMode(true);
				holder1.lll.requestFocus();
				addHViews(view);
			} else {
				holder1 = (ViewHolder) convertView.getTag();
			}

			holder1.subtype.setText(offlinesList.get(position).getSub_type());
			// Side 1 and 2 pick different labels and the in and out colors.
			if (1 == offlinesList.get(position).getSide()) {
				holder1.side.setText("收");
				holder1.side.setTextColor(getResources()
						.getColor(R.color.in));
			} else if (2 == offlinesList.get(position).getSide()) {
				holder1.side.setText("出");
				holder1.side.setTextColor(getResources().getColor(
						R.color.out));
			}
			// Empty or null tenor shows a dash; rate shows the same dash when blank, including
			// whitespace only.
			if ("".equals(offlinesList.get(position).getTenor())
					|| null == offlinesList.get(position).getTenor()) {
				holder1.date.setText("--");
			} else {
				holder1.date.setText(offlinesList.get(position).getTenor());
			}

			if (StringUtils.isBlank(offlinesList.get(position).getRate())) {
				holder1.rate.setText("--");
			} else {
				holder1.rate.setText(offlinesList.get(position).getRate());
			}
			// The first currency flag equal to 1 wins in the order rmb, usd, eur, hkd; if none is
			// set, the first label is used.
			if (1 == offlinesList.get(position).getRmb()) {
				holder1.cur.setText("人民币");
			} else if (1 == offlinesList.get(position).getUsd()) {
				holder1.cur.setText("美元");
			} else if (1 == offlinesList.get(position).getEur()) {
				holder1.cur.setText("欧元");
			} else if (1 == offlinesList.get(position).getHkd()) {
				holder1.cur.setText("港币");
			} else {
				holder1.cur.setText("人民币");
			}

			// Amounts below 10000 are shown in 万元, larger ones divided into 亿元: 800 gives 800万元,
			// 25000 gives 2.5亿元, and 0 gives a dash.
			if (offlinesList.get(position).getAmount() == 0) {
				holder1.money.setText("--");
			} else if ((offlinesList.get(position).getAmount() / 10000.00) >= 1) {
				BigDecimal bd = new BigDecimal(
						offlinesList.get(position).getAmount() / 10000);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				holder1.money.setText(offlinesList.get(position).getAmount()
						/ 10000.00 + "亿元");

			} else {
				holder1.money.setText(offlinesList.get(position).getAmount()
						+ "万元");
			}
			// Age is measured against the newest page's time multiplied by 1000; offlineList is
			// non-empty whenever rows exist, because only a successful response adds rows and it
			// fills offlineList too.
			String time = HelpUtils.getGapCount(offlinesList.get(position)
					.getRcv_dt(), offlineList.get(0).getTime() * 1000L, false);
			holder1.time.setText(time);
			// Status 1 is the only state that offers actions on long press; 2 and every other
			// value get closed labels.
			if (1 == offlinesList.get(position).getStatus()) {
				holder1.state.setText("正常");
			} else if (2 == offlinesList.get(position).getStatus()) {
				holder1.state.setText("已成交");
			} else {
				holder1.state.setText("已撤销");
			}
			holder1.subtype.setText(offlinesList.get(position).getSub_type());
			// Rebound on every getView so the listener captures this row's position rather than
			// the one a recycled view first showed.
			holder1.lll.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (1 == offlinesList.get(position).getStatus()) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// Popup is top-centered, shifted left by a twentieth of the row width and
						// 45 pixels above the row's top: a 400-pixel row at x=0, y=300 gives
						// offsets -20 and 255.
						int dalta = v.getWidth() / 20;

						popupWindow.showAtLocation(holder1.lll, Gravity.TOP
								| Gravity.CENTER_HORIZONTAL, location[0]
								- dalta, location[1] - 45);
						// Both buttons are rebound on each long press so they act on the row that
						// opened the popup; the first sends type 1, the second type 2.
						chengjiao.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("--", "成交" + position);
								confirm(position, 1);
								popupWindow.dismiss();
							}
						});
						quxiao.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("--", "取消" + position);
								confirm(position, 2);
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
		 * The row id is read from offlinesList when the request is built, so later list changes do
		 * not alter which quote is sent.
		 */
		private void confirm(final int position, int type) {
			HelpUtils.loading(OfflineManageActivity.this);
			HttpServiceClient.getInstance().getConfirmQuote(
					  TApplication.UserName,
						type,
						offlinesList.get(position).getId(),
					new Callback<ConfirmResult>() {

						@Override
						public void success(ConfirmResult result,
								Response response) {
							// After a successful confirm, the list reloads from page 1 with 15
							// rows per page; geneItems then closes the loading indicator. A
							// non-zero result code closes the loading indicator and shows the
							// server message.
							if ("0".equals(result.getCode())) {
								start = 1;
								length = 15;
								geneItems();
							} else {
								HelpUtils.closeLoading();
								Toast.makeText(OfflineManageActivity.this,
										result.getMessage(), 10 * 1000).show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							// Network failures show the error message in a popup anchored at the
							// first action button rather than a toast.
							HelpUtils.closeLoading();
							HelpUtils.showPopMenu(
									OfflineManageActivity.this, chengjiao,
									error.getMessage());
						}
					});
		}

		/**
		 * Cached child views of one row, stored as its tag so recycled views skip findViewById.
		 */
		public class ViewHolder {
			TextView subtype;
			TextView side;
			TextView date;
			TextView rate;
			TextView cur;
			TextView money;
			TextView time;
			TextView state;
			LinearLayout lll;
		}
	}

}
