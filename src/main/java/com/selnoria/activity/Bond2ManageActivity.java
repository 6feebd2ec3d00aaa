/*
 * Shows the current user's bond quotes as a paged list that can be pulled from both ends, and lets
 * the user mark a quote as dealt or cancelled from a long-press popup. geneItems requests page
 * start of size length from HttpServiceClient; its callback fills the static bondsList, which the
 * adapter reads by reference, and keeps the page envelope in bondList for the server time. Pulling
 * sets fromTop or fromEnd, and GetDataTask turns that flag into a reset or increment of start
 * before calling geneItems. Every row's horizontal scroll view is registered in mHScrollViews next
 * to the header's, and onScrollChanged mirrors one view's offset to the rest. One PopupWindow is
 * shared by all rows: it is dismissed on any scroll, pull or pause, and its two buttons send
 * confirm for the pressed row.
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
import com.selnoria.entity.Bond2;
import com.selnoria.entity.BondResult2;
import com.selnoria.entity.Bonds2;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.model.Bond2ManaCHScrollView;
import com.selnoria.model.Bond2ManaGHScrollView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.NumberUtil;
import com.selnoria.utils.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Bond2ManageActivity extends BaseActivity {
	/**
	 * Set by the refresh listener and read then cleared by GetDataTask; they choose between
	 * reloading page 1 and fetching the next page.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;

	private PullToRefreshListView list;

	private GetDataAdapter listViewAdapter;
	private Button chengjiao;
	private Button quxiao;
	/**
	 * The adapter receives this same list object, so clearing or appending here changes what the
	 * list shows once notifyDataSetChanged is called.
	 */
	public static List<Bonds2> bondsList = new ArrayList<Bonds2>();
	/**
	 * After a successful response this holds exactly one element, the latest page envelope;
	 * getView reads the server time from index 0.
	 */
	public static List<Bond2> bondList = new ArrayList<Bond2>();

	/**
	 * One popup serves every row; each long press moves it and rebinds its buttons to the pressed
	 * row's position.
	 */
	public static PopupWindow popupWindow;
	/**
	 * start is a 1-based page number and length the page size; both are sent with every request.
	 */
	int start = 1;
	int length = 15;
	/**
	 * The header scroll view is added first, then each row's as rows are inflated; onScrollChanged
	 * walks this list.
	 */
	private List<Bond2ManaCHScrollView> mHScrollViews = new ArrayList<Bond2ManaCHScrollView>();
	private List<Bond2ManaGHScrollView> gHScrollViews = new ArrayList<Bond2ManaGHScrollView>();
	/**
	 * The view that is currently being dragged; the sync loops skip it so it is not driven back to
	 * its own offset.
	 */
	public HorizontalScrollView mTouchView;
	public HorizontalScrollView gTouchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond2_manage);
		HelpUtils.loading(Bond2ManageActivity.this);
		setupView();
		addListener();
		geneItems();
	}

	@Override
	protected void onPause() {
		// popupWindow is created in setupView, so it exists by the time the activity can be
		// paused.
		popupWindow.dismiss();
		super.onPause();
	}

	private void setupView() {
		// The popup's content is inflated without a parent; its two buttons are kept in fields so
		// a long press can attach row-specific click handlers.
		View view = LayoutInflater.from(this).inflate(
				R.layout.online_mamager_pop_item, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		chengjiao = (Button) view.findViewById(R.id.btn_ok);
		quxiao = (Button) view.findViewById(R.id.btn_del);

		// 设置标题栏水平滚动
		Bond2ManaCHScrollView headerScroll = (Bond2ManaCHScrollView) findViewById(R.id.item_scroll_title);
		// Registered first so that addHViews has a position to copy when the first rows are
		// inflated.
		mHScrollViews.add(headerScroll);

		list = (PullToRefreshListView) findViewById(R.id.scroll_list);

		// BOTH allows pulling at the top and at the bottom; onRefresh uses isHeaderShown to tell
		// which end was pulled.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		// 初始化列表的值
		listViewAdapter = new GetDataAdapter(Bond2ManageActivity.this,
				mHScrollViews, list, bondsList);

		list.setAdapter(listViewAdapter);
	}

	private void addListener() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both directions hand the work to GetDataTask, which starts the request and later
				// ends the refresh animation.
				HelpUtils.closeLoading();
				if (Bond2ManageActivity.popupWindow.isShowing()) {
					Bond2ManageActivity.popupWindow.dismiss();
				}
				// 顶部
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				} else { // 底部
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		// The popup is placed at a row's screen coordinates, so any scroll or pull dismisses it
		// before the row moves away from it.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (Bond2ManageActivity.popupWindow.isShowing()) {
					Bond2ManageActivity.popupWindow.dismiss();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (Bond2ManageActivity.popupWindow.isShowing()) {
					Bond2ManageActivity.popupWindow.dismiss();
				}

			}
		});
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				if (Bond2ManageActivity.popupWindow.isShowing()) {
					Bond2ManageActivity.popupWindow.dismiss();
				}

			}
		});
	}

	/**
	 * Fixed filter arguments go with the paging values; the callback either replaces the rows
	 * (start is 1) or appends to them, then refreshes the adapter.
	 */
	private void geneItems() {
		HttpServiceClient.getInstance().getBondManageData2(start, length,
				TApplication.UserName, "1", 16, "1,2", 1,
				new Callback<BondResult2>() {
					private Bond2 bond;

					@Override
					public void success(BondResult2 result,
							retrofit.client.Response response) {
						// A request for page 1 starts from empty lists, so a reload replaces the
						// rows instead of duplicating them.
						if (start == 1) {
							bondsList.clear();
							bondList.clear();
						}
						// Code "0" means success; any other code keeps the current rows and shows
						// the server message.
						if ("0".equals(result.getCode())) {
							bondList.clear();
							bondList.add(result.getDatas());
							// Rows are appended for every page; a final page also shows the
							// no-more-data toast after its items are added.
							if (!result.getDatas().isLastPage()) {
								// A page that is not the last but carries a null or empty list
								// also shows the no-more-data toast.
								if (null != result.getDatas().getList()
										&& result.getDatas().getList().size() > 0) {
									for (int i = 0; i < result.getDatas()
											.getList().size(); i++) {
										Bonds2 bonds = result.getDatas()
												.getList().get(i);
										bondsList.add(bonds);
									}
									listViewAdapter.notifyDataSetChanged();
								} else {
									listViewAdapter.notifyDataSetChanged();
									Toast.makeText(Bond2ManageActivity.this,
											"已无更多数据加载", Toast.LENGTH_LONG).show();
								}
							} else {
								// The last page may carry a null list; any rows it does carry are
								// still appended before the toast.
								if (null != result.getDatas().getList()) {
									for (int i = 0; i < result.getDatas()
											.getList().size(); i++) {
										bondsList.add(result.getDatas().getList().get(i));
									}
								}
								listViewAdapter.notifyDataSetChanged();
								Toast.makeText(Bond2ManageActivity.this,
										"已无更多数据加载", Toast.LENGTH_LONG).show();
							}
							HelpUtils.closeLoading();
						} else {
							listViewAdapter.notifyDataSetChanged();
							Toast.makeText(Bond2ManageActivity.this,
									result.getMessage(), 10000).show();
							HelpUtils.closeLoading();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A failed page is rolled back so the next bottom pull asks for it again;
						// e.g. start 3 fails and becomes 2. start never goes below 1.
						if (start > 1) {
							start--;
						}
						HelpUtils.closeLoading();
						Tool.httpfailure(Bond2ManageActivity.this, error);
					}
				});
	}

	// 添加头部的滚动监听
	public void addHViews(final Bond2ManaCHScrollView hScrollView) {
		// A new row copies the horizontal offset of the last registered view; e.g. if that view
		// sits at 120 px, the new row is scrolled to 120 after the list has laid it out, since the
		// scroll is posted to the list.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			Bond2ManaCHScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下滑动，有一条hScrollView移动到了最前面。 此时要改当移动的那条
			if (scrollX != 0) {
				list.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		// Views are added only when getView inflates a new row; recycled rows are already
		// registered, so the list grows to the number of row views created.
		mHScrollViews.add(hScrollView);
	}

	// 滚动监听
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int one = dm.widthPixels;
		// Each view in gHScrollViews except gTouchView is animated to the same offset, which keeps
		// those views aligned with the one that moved.
		for (Bond2ManaGHScrollView scrollView : gHScrollViews) {
			// 防止重复滑动
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	// 滚动监听
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int one = dm.widthPixels;
		// Each header or row scroll view except the one being touched is animated to the given
		// offset, so all columns stay aligned.
		for (Bond2ManaCHScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * The request itself is asynchronous, so this task only adjusts start, starts geneItems, and
	 * waits a second; onPostExecute then ends the refresh on the UI thread, whether or not the
	 * response has arrived.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<Bonds2>> {
		@Override
		protected List<Bonds2> doInBackground(Void... params) {
			try {
				if (fromTop) {
					// Setting start to 1 before the request makes the success callback clear both
					// lists.
					start = 1;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					// Paging moves one page at a time with length 15, e.g. start 1 -> 2 requests
					// the second block of fifteen quotes; start is rolled back if the request
					// fails, but not if it returns nothing.
					start = start + 1;
					geneItems();
					fromEnd = false;
				}
				// This sleep keeps the refresh indicator visible for about a second before
				// onRefreshComplete runs; an exception here is swallowed.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return bondsList;
		}

		@Override
		protected void onPostExecute(List<Bonds2> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * Binds each Bonds2 in the shared list to a bond_mana_item2 row, formatting each column and
	 * falling back to "--" where the code checks for an empty or zero value.
	 */
	public class GetDataAdapter extends BaseAdapter {
		private Context context;
		public List<Bonds2> bondsList;
		private PullToRefreshListView mListView;
		private LayoutInflater inflater;
		private List<Bond2ManaCHScrollView> mHScrollViews;
		private ImageView logo;
		private TextView tvModle;

		public GetDataAdapter(Context cxt,
				List<Bond2ManaCHScrollView> hScrollViews,
				PullToRefreshListView listView, List<Bonds2> bondLists) {
			// This is the outer static list passed in by setupView, so rows loaded by geneItems
			// appear here without reassignment.
			this.bondsList = bondLists;
			this.context = cxt;
			inflater = LayoutInflater.from(cxt);
			mHScrollViews = hScrollViews;

			mListView = listView;

		}

		@Override
		public int getCount() {
			// The row count follows the shared list, so it changes after each successful load.
			return bondsList.size();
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
		 * A new row is inflated, its scroll view registered, and its views cached in a ViewHolder;
		 * a recycled row only gets its texts and long-press handler rebound.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.bond_mana_item2,
						null);
				Bond2ManaCHScrollView hScrollView = (Bond2ManaCHScrollView) convertView
						.findViewById(R.id.item_scroll);

				// 添加头滚动事件
				addHViews(hScrollView);
				holder = new ViewHolder();
				holder.codename = (TextView) convertView
						.findViewById(R.id.tv_code_name);
				holder.amount = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.code = (TextView) convertView.findViewById(R.id.tv_code);
				holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.tenor = (TextView) convertView.findViewById(R.id.tv_date);
				holder.isuserrating = (TextView) convertView
						.findViewById(R.id.tv_isuser_rating);
				holder.rating = (TextView) convertView
						.findViewById(R.id.tv_rating);
				holder.range = (TextView) convertView.findViewById(R.id.tv_range);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);

				holder.danbao = (TextView) convertView
						.findViewById(R.id.tv_danbao);
				holder.boji = (TextView) convertView
						.findViewById(R.id.tv_bojiriqi);
				holder.pingjijigou = (TextView) convertView
						.findViewById(R.id.tv_pingjijigou);
				holder.jiebiao = (TextView) convertView
						.findViewById(R.id.tv_jiebiaoriqi);
				holder.state = (TextView) convertView.findViewById(R.id.tv_state);
				holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);

				holder.lll.setFocusable(true); // 把焦点控制到自己的LinearLayout中
				holder.lll.setFocusableInTouchMode(true); // 分别是触摸和点击的焦点
				holder.lll.requestFocus(); // 获取焦点

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Status 1 is shown as normal, 2 as dealt, and any other value as cancelled; only
			// status 1 rows respond to a long press.
			if (1 == bondsList.get(position).getStatus()) {
				holder.state.setText("正常");
			} else if (2 == bondsList.get(position).getStatus()) {
				holder.state.setText("已成交");
			} else {
				holder.state.setText("已撤销");
			}
			// An empty name shows "--"; a name of 5 characters or fewer is shown whole, and a
			// longer one is cut to its first 5 characters plus "...", e.g. 8 characters become 5
			// plus the ellipsis.
			if ("".equals(bondsList.get(position).getBond_name())) {
				holder.codename.setText("--");
			} else {
				if (bondsList.get(position).getBond_name().length() < 6) {
					holder.codename.setText(bondsList.get(position)
							.getBond_name());
				} else {
					holder.codename.setText(bondsList.get(position)
							.getBond_name().substring(0, 5)
							+ "...");
				}

			}
			String shichang = "";
			// Each market flag of 1 adds its code in IB, SH, SZ order, e.g. ib=1, sz=1 gives
			// "IB,SZ". When all are 0 the column shows "--".
			if (bondsList.get(position).getBondmarketib() == 0
					&& bondsList.get(position).getBondmarketsh() == 0
					&& bondsList.get(position).getBondmarketsz() == 0) {
				shichang = "--";
			} else {
				if (1 == bondsList.get(position).getBondmarketib()) {
					shichang = "IB";
				}
				if (1 == bondsList.get(position).getBondmarketsh()) {
					if ("".equals(shichang)) {
						shichang = "SH";
					} else {
						shichang = shichang + "," + "SH";
					}
				}
				if (1 == bondsList.get(position).getBondmarketsz()) {
					if ("".equals(shichang)) {
						shichang = "SZ";
					} else {
						shichang = shichang + "," + "SZ";
					}
				}

			}
			holder.code.setText(shichang);
			// Issuer codes 1 to 3 map to the three issuer types and 0 maps to "--".
			if (bondsList.get(position).getBondissuer() == 0) {
				holder.amount.setText("--");
			} else if (1 == bondsList.get(position).getBondissuer()) {
				holder.amount.setText("央企");
			} else if (2 == bondsList.get(position).getBondissuer()) {
				holder.amount.setText("国企");
			} else if (3 == bondsList.get(position).getBondissuer()) {
				holder.amount.setText("民企");
			}
			if ("".equals(bondsList.get(position).getBond_range())) {
				holder.tenor.setText("--");
			} else {
				holder.tenor.setText(bondsList.get(position).getBond_range());
			}
			if ("".equals(bondsList.get(position).getBond_issuer_rating_agency())) {
				holder.pingjijigou.setText("--");
			} else {
				holder.pingjijigou.setText(bondsList.get(position)
						.getBond_issuer_rating_agency());
			}
			if ("".equals(bondsList.get(position).getBond_issuer_rating())) {
				holder.isuserrating.setText("--");
			} else {
				holder.isuserrating.setText(bondsList.get(position)
						.getBond_issuer_rating());
			}
			if ("".equals(bondsList.get(position).getBond_rating())) {
				holder.rating.setText("--");
			} else {
				holder.rating.setText(bondsList.get(position).getBond_rating());
			}
			// A zero amount shows "--". At 10000 or more the value is divided by 10000 and shown
			// with two decimals as 亿元, e.g. 25000 becomes "2.50亿元"; below that it is shown as is,
			// e.g. 5000 becomes "5000.00万元".
			if (bondsList.get(position).getAmount() == 0) {
				holder.range.setText("--");
			} else {
				if ((bondsList.get(position).getAmount() / 10000.00) >= 1) {
					BigDecimal bd = new BigDecimal(NumberUtil.div(
							Double.valueOf(bondsList.get(position).getAmount()),
							Double.valueOf(10000.00D))
							.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
					holder.range.setText(bd + "亿元");
				} else {
					BigDecimal bd = new BigDecimal(bondsList.get(position)
							.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
					holder.range.setText(bd + "万元");
				}
			}
			// When both tenor bounds are 0 the column shows "--". Equal bounds, or a low bound
			// above the high bound, show the low value only; a low bound below the high bound
			// shows a "low-high" range.
			if ((bondsList.get(position).getTenor_low() == 0)
					&& (bondsList.get(position).getTenor_high() == 0)) {
				holder.rate.setText("--");
			} else {
				if (bondsList.get(position).getTenor_low() == bondsList
						.get(position).getTenor_high()) {
					if (bondsList.get(position).getTenor_low() < 365) {
						holder.rate.setText(bondsList.get(position)
								.getTenor_low()
								+ "天");
					} else {
						// At 365 days or more the tenor is converted to years and rounded half-up
						// to two places, e.g. 730 days gives 2.00 and 548 days gives 1.50.
						String jiangeshuaixuan = new BigDecimal(
								NumberUtil.div(Double.valueOf(bondsList.get(position)
										.getTenor_low()), Double.valueOf(365.0D)).doubleValue())
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString();
						// Trailing zeros are trimmed only when there is a decimal point, e.g.
						// "1.50" becomes "1.5" and "2.00" becomes "2"; a value without a point
						// such as "100" is left alone.
						if (jiangeshuaixuan.indexOf(".") > 0) {
							// 正则表达
							jiangeshuaixuan = jiangeshuaixuan.replaceAll(
									"0+?$", "");// 去掉后面无用的零
							jiangeshuaixuan = jiangeshuaixuan.replaceAll("[.]$",
									"");// 如小数点后面全是零则去掉小数点
						}
						holder.rate.setText(jiangeshuaixuan + "年");
					}
				}
				if (bondsList.get(position).getTenor_low() > bondsList
						.get(position).getTenor_high()) {
					if (bondsList.get(position).getTenor_low() < 365) {
						holder.rate.setText(bondsList.get(position)
								.getTenor_low()
								+ "天");
					} else {
						String jiangeshuaixuan = new BigDecimal(
								NumberUtil.div(Double.valueOf(bondsList.get(position)
										.getTenor_low()), Double.valueOf(365.0D)).doubleValue())
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString();
						String years = jiangeshuaixuan;
						if (years.indexOf(".") > 0) {
							// 正则表达
							years = years.replaceAll("0+?$", "");// 去掉后面无用的零
							years = years.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
						}
						holder.rate.setText(years + "年");
					}
				}
				if (bondsList.get(position).getTenor_low() < bondsList
						.get(position).getTenor_high()) {
					String low = "";
					String high = "";
					if (bondsList.get(position).getTenor_low() < 365) {
						// A whole-valued double gives a BigDecimal with no fraction, so 90 days
						// prints as "90天"; with a high bound of 730 the range reads "90天-2年".
						BigDecimal bd = new BigDecimal(Double.valueOf(bondsList.get(position)
								.getTenor_low()).doubleValue());
						low = bd + "天";
					} else {
						String jiangeshuaixuan = new BigDecimal(
								NumberUtil.div(Double.valueOf(bondsList.get(position)
										.getTenor_low()), Double.valueOf(365.0D)).doubleValue())
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString();
						if (jiangeshuaixuan.indexOf(".") > 0) {
							// 正则表达
							jiangeshuaixuan = jiangeshuaixuan.replaceAll(
									"0+?$", "");// 去掉后面无用的零
							jiangeshuaixuan = jiangeshuaixuan.replaceAll("[.]$",
									"");// 如小数点后面全是零则去掉小数点
						}
						low = jiangeshuaixuan + "年";
					}

					// The high bound uses the same day-or-year rule as the low bound.
					if (bondsList.get(position).getTenor_high() < 365) {
						BigDecimal bd = new BigDecimal(Double.valueOf(bondsList.get(position)
								.getTenor_high()).doubleValue());
						high = bd + "天";
					} else {
						String jiangeshuaixuan = new BigDecimal(
								NumberUtil.div(Double.valueOf(bondsList.get(position)
										.getTenor_high()), Double.valueOf(365.0D)).doubleValue())
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString();
						if (jiangeshuaixuan.indexOf(".") > 0) {
							// 正则表达
							jiangeshuaixuan = jiangeshuaixuan.replaceAll(
									"0+?$", "");// 去掉后面无用的零
							jiangeshuaixuan = jiangeshuaixuan.replaceAll("[.]$",
									"");// 如小数点后面全是零则去掉小数点
						}
						high = jiangeshuaixuan + "年";
					}
					holder.rate.setText(low + "-" + high);
				}
			}
			// Guarantee codes 1 and 2 map to the unguaranteed and guaranteed labels, and 0 maps to
			// "--".
			if (bondsList.get(position).getGuaranteed() == 0) {
				holder.danbao.setText("--");
			} else if (1 == bondsList.get(position).getGuaranteed()) {
				holder.danbao.setText("无担保");
			} else if (2 == bondsList.get(position).getGuaranteed()) {
				holder.danbao.setText("有担保");
			}
			// A value above 20000000 is read as eight yyyyMMdd digits and split 4/2/rest into a
			// slash-separated date; small values 1 to 4 are week-count choices, and 0 shows "--".
			if (bondsList.get(position).getBookkeepingdate() > 20000000) {
				String datetime = String.valueOf(bondsList.get(position)
						.getBookkeepingdate());
				String year = datetime.substring(0, 4);
				String month = datetime.substring(4, 6);
				String day = datetime.substring(6, datetime.length());
				holder.boji.setText(year + "/" + month + "/" + day);
			} else if (bondsList.get(position).getBookkeepingdate() == 0) {
				holder.boji.setText("--");
			} else if (1 == bondsList.get(position).getBookkeepingdate()) {
				holder.boji.setText("1周");
			} else if (2 == bondsList.get(position).getBookkeepingdate()) {
				holder.boji.setText("2周");
			} else if (3 == bondsList.get(position).getBookkeepingdate()) {
				holder.boji.setText("3周");
			} else if (4 == bondsList.get(position).getBookkeepingdate()) {
				holder.boji.setText("一月以上");
			}
			// A null closing date shows "--"; otherwise its string form is shown.
			if (bondsList.get(position).getClosingdate() == null) {
				holder.jiebiao.setText("--");
			} else {
				holder.jiebiao.setText(bondsList.get(position)
						.getClosingdate() + "");
			}

			// The reference time is the server time of the last page loaded, kept in bondList.get(0).
			String time = HelpUtils.getGapCount(bondsList.get(position)
					.getRcv_dt(), bondList.get(0).getTime() * 1000L, false);
			holder.time.setText(time);

			// The handler captures this row's position; for a status-1 row it places the popup
			// near the row's screen position, shifted left by a twentieth of the row width and up
			// by 45 pixels, then points both buttons at this position.
			holder.lll.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (1 == bondsList.get(position).getStatus()) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int dalta = v.getWidth() / 20;
						popupWindow.showAtLocation(holder.lll,
								Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0] - dalta,
								location[1] - 45);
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
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			LinearLayout lll;
			TextView codename;
			TextView tenor;
			TextView rating;
			TextView boji;
			TextView time;
			TextView jiebiao;
			TextView pingjijigou;
			TextView range;
			TextView rate;
			TextView code;
			TextView amount;
			TextView isuserrating;
			TextView danbao;
			TextView state;
		}

		// Sends the action (1 = deal, 2 = cancel) for the quote at position, then reloads the list
		private void confirm(final int position, final int value) {
			// On success this indicator stays up until geneItems' callback closes it; the quote id
			// is read from the list at the time of the call.
			HelpUtils.loading(Bond2ManageActivity.this);
			HttpServiceClient.getInstance().getConfirmQuote(
					TApplication.UserName, value,
					bondsList.get(position).getId(),
					new Callback<ConfirmResult>() {

						@Override
						public void success(ConfirmResult result, Response response) {
							if ("0".equals(result.getCode())) {
								// After a successful action the list is reloaded from page 1 so
								// the changed status appears; a non-zero code closes the loading
								// indicator and shows the server message.
								start = 1;
								// Resetting the page size with start makes the reload ask for the
								// first 15 rows again.
								length = 15;
								geneItems();
							} else {
								HelpUtils.closeLoading();
								Toast.makeText(Bond2ManageActivity.this,
										result.getMessage(), 10000).show();
							}

						}

						@Override
						public void failure(RetrofitError error) {
							// A network failure closes the loading indicator and shows the error
							// message in a popup anchored at the deal button.
							HelpUtils.closeLoading();
							HelpUtils.showPopMenu(Bond2ManageActivity.this,
									chengjiao, error.getMessage());

						}
					});
		}

	}
}
