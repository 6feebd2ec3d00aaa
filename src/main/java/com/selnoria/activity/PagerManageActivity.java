/*
 * Shows the user's paged list of bill quotes in a pull-to-refresh list, with rows that scroll
 * sideways in step with a header row; a long press on an open quote lets the user confirm or
 * cancel it. geneItems fetches one page, chosen by start and length, clearing the static lists on
 * page 1 and appending to them otherwise; the adapter reads those lists directly. Pulls go through
 * GetDataTask, which moves start and calls geneItems, and a confirm or cancel resets start to 1
 * and reloads. One static popup is shared by every row and is closed on any scroll, pull, refresh
 * or pause.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.entity.Pager;
import com.selnoria.entity.PagerResult;
import com.selnoria.entity.Pagers;
import com.selnoria.model.PagerManaCHScrollView;
import com.selnoria.model.PagerManaGHScrollView;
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

public class PagerManageActivity extends BaseActivity {
	private Button chengjiao;
	private Button quxiao;
	/**
	 * Created in setupView, so onPause and every listener rely on onCreate having run first; its
	 * two buttons get new click handlers on each long press.
	 */
	public static PopupWindow popupWindow;
	private PullToRefreshListView list;
	/**
	 * Set by the refresh listener to tell GetDataTask which way the list was pulled; the task
	 * clears each flag after using it.
	 */
	private boolean fromTop = false;
	private boolean fromEnd = false;
	private GetDataAdapter listViewAdapter;
	private List<String> name;
	/**
	 * Rows of every loaded page, in order; cleared when page 1 loads, appended to otherwise, and
	 * read by the adapter as its data.
	 */
	public static List<Pagers> pagersList = new ArrayList<Pagers>();
	/**
	 * Holds only the page object from the latest successful response; getView reads entry 0 of it
	 * as the reference time for every row.
	 */
	public static List<Pager> pagerList = new ArrayList<Pager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_manage);
		HelpUtils.loading(this);
		setupView();
		addListener();
		geneItems();
	}

	@Override
	protected void onPause() {
		// Closes the popup so it is not left over a screen the user has left.
		popupWindow.dismiss();
		super.onPause();
	}

	private void setupView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View item_popupwindow = inflater.inflate(
				R.layout.online_mamager_pop_item, null);
		// 构造一个pop
		popupWindow = new PopupWindow(item_popupwindow,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true); // 设置同意在外点击消失
		chengjiao = (Button) item_popupwindow.findViewById(R.id.btn_ok);
		quxiao = (Button) item_popupwindow.findViewById(R.id.btn_del);
		PagerManaCHScrollView horizontalScrollView1 = (PagerManaCHScrollView) findViewById(R.id.item_scroll_title);
		// The header's scroll view is registered first, so every row registered later by addHViews
		// has a view to copy its offset from.
		mHScrollViews.add(horizontalScrollView1);
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// 设置上拉刷新与下拉刷新
		list.setMode(Mode.BOTH);
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);
	}
	private void addListener() {
		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull hides the loading dialog and the popup before fetching. If the header is
				// shown the user pulled down, which reloads from page 1; otherwise the user pulled
				// up, which asks for the next page.
				HelpUtils.closeLoading();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (refreshView.isHeaderShown()) {
					fromTop = true;
					new GetDataTask().execute();
				} else {
					fromEnd = true;
					new GetDataTask().execute();
				}
			}
		});
		// 设置listView滚动监听事件
		list.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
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
		// 设置listView 拉动事件
		list.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss(); // 发现再次上拉或者下拉 关闭pop
				}
			}
		});
	}

	// 按当前页获取票据数据
	private void geneItems() {
		// The arguments after the user name are literal filter values, passed as given; start and
		// length select the page. The callback runs later, so the caller returns before the lists
		// change.
		HttpServiceClient.getInstance().getPagerManageData(start, length, TApplication.UserName, "1", 3, "1,2", 1, new Callback<PagerResult>() {
			private Pager pager;

			@Override
			public void success(PagerResult result, Response response) {
				// Page 1 starts a fresh list, so earlier rows are dropped even if the response
				// then reports an error.
				if (start == 1) {
					pagersList.clear();
					pagerList.clear();
				}
				if ("0".equals(result.getCode())) {
					// Only the newest page object is kept, while its rows are appended; after
					// pages 1 and 2 of 15 rows each, pagersList has 30 entries and pagerList has
					// one.
					pagerList.clear();
					pager = result.getDatas();
					pagerList.add(pager);
					for (int i = 0; i < pager.getList().size(); i++) {
						Pagers pagers = pager.getList().get(i);
						pagersList.add(pagers);
					}
					// Both branches refresh the list and close the loading dialog; only the last
					// page also shows a toast saying there is nothing more to load.
					if (!result.getDatas().isLastPage()) {
						listViewAdapter.notifyDataSetChanged();
						HelpUtils.closeLoading();
						return;
					}
					HelpUtils.closeLoading();
					listViewAdapter.notifyDataSetChanged();
					Toast.makeText(PagerManageActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
				} else {
					listViewAdapter.notifyDataSetChanged();
					Toast.makeText(PagerManageActivity.this, result.getMessage(), 10000).show();
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A pull-up has already advanced start, so stepping it back lets the next pull-up
				// ask for the same page again; start never goes below 1.
				if (start > 1) {
					start--;
				}
				HelpUtils.closeLoading();
				Tool.httpfailure(PagerManageActivity.this, error);
			}
		});
	}

	// listview 适配器
	public class GetDataAdapter extends BaseAdapter {
		/**
		 * Draws straight from pagersList rather than a copy of its own, so the activity must call
		 * notifyDataSetChanged after it changes that list.
		 */
		private LayoutInflater inflater;
		private TextView tvModle;
		private ImageView logo;
		private PullToRefreshListView mListView;
		private List<PagerManaCHScrollView> mHScrollViews;
		private Context context;

		public GetDataAdapter(Context context,
				List<PagerManaCHScrollView> mHScrollViews,
				PullToRefreshListView mListView) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = mListView;
		}
		@Override
		public int getCount() {
			return pagersList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view registers its horizontal scroll view so it follows the header and the
			// other rows; a recycled view is already registered and reuses its holder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pager_mana_item,
						null);
				addHViews((PagerManaCHScrollView) convertView
						.findViewById(R.id.item_scroll));
				holder = new ViewHolder();
				holder.side = (TextView) convertView.findViewById(R.id.tv_side);
				holder.catalog = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				holder.form = (TextView) convertView.findViewById(R.id.tv_form);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.model = (TextView) convertView
						.findViewById(R.id.tv_model);
				holder.money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.bank = (TextView) convertView.findViewById(R.id.tv_bank);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.state = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
				holder.lll.setFocusable(true);
				holder.lll.setFocusableInTouchMode(true);
				holder.lll.requestFocus();
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 方向--收出
			if (1 == pagersList.get(position).getSide()) {
				holder.side.setText("收");
			} else if (2 == pagersList.get(position).getSide()) {
				holder.side.setText("出");
			}

			// 票据类别
			if (!"".equals(pagersList.get(position).getCatalog())
					&& pagersList.get(position).getCatalog() != null) {
				// Each text field shows its value, or -- when the value is empty or null.
				holder.catalog.setText(pagersList.get(position).getCatalog());
			} else {
				holder.catalog.setText("--");
			}
			// 交易形式
			if (!"".equals(pagersList.get(position).getForm())
					&& pagersList.get(position).getForm() != null) {
				holder.form.setText(pagersList.get(position).getForm());
			} else {
				holder.form.setText("--");
			}
			// 月数
			if (0 == pagersList.get(position).getTenor()) {
				// Tenor codes 1 to 12 are months, so 6 shows 6月到期; 13, 14 and 15 are named terms;
				// 0 or any value above 15 shows --.
				holder.date.setText("--");
			} else if (pagersList.get(position).getTenor() < 13) {
				holder.date.setText(pagersList.get(position).getTenor() + "月到期");
			} else if (13 == pagersList.get(position).getTenor()) {
				holder.date.setText("非足月");
			} else if (14 == pagersList.get(position).getTenor()) {
				holder.date.setText("足月");
			} else if (15 == pagersList.get(position).getTenor()) {
				holder.date.setText("足年");
			} else {
				holder.date.setText("--");
			}
			if (!"".equals(pagersList.get(position).getDir())
					&& pagersList.get(position).getDir() != null) {
				holder.model.setText(pagersList.get(position).getDir());
			} else {
				holder.model.setText("--");
			}
			// 金额
			if (0 == pagersList.get(position).getAmount()) {
				// Amounts are shown in 万元; from 10000 up they are divided by 10000.0 and shown in
				// 亿元, so 25000 shows 2.5亿元 and 800 shows 800万元.
				holder.money.setText("--");
			} else if (pagersList.get(position).getAmount() / 10000.0 >= 1) {
				BigDecimal bd = new BigDecimal(
						pagersList.get(position).getAmount() / 10000);
				bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.money.setText((pagersList.get(position).getAmount()/ 10000.0) + "亿元");
			} else {
				holder.money.setText(pagersList.get(position).getAmount() + "万元");
			}
			// 银行
			if (!"".equals(pagersList.get(position).getAccpeting_bank())&& pagersList.get(position).getAccpeting_bank() != null) {
				holder.bank.setText(pagersList.get(position).getAccpeting_bank());
			} else {
				holder.bank.setText("--");
			}
			// 时间
			String time = HelpUtils.getGapCount(pagersList.get(position).getRcv_dt(), pagerList.get(0).getTime()*1000L, false);
			// The gap runs from the row's receive time to the page's time. The page time is
			// multiplied by 1000 as a long so the product cannot overflow an int. pagerList gets
			// its entry in the same successful response that adds rows.
			holder.time.setText(time);
			// 状态
			if (1 == pagersList.get(position).getStatus()) {
				// Status 1 is open, 2 is done, and any other value shows as cancelled.
				holder.state.setText("正常");
			} else if (2 == pagersList.get(position).getStatus()) {
				holder.state.setText("已成交");
			} else {
				holder.state.setText("已撤销");
			}
			// 成交或撤销pop
			final ViewHolder holder1 = holder;
			// Only open quotes (status 1) react to a long press. The popup buttons are rebound to
			// this row's position each time, so they act on whichever row was pressed last.
			holder.lll.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (1 == pagersList.get(position).getStatus()) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						// 获取自身所在控件坐标
						int location[] = new int[2];
						// 获取控件左上角坐标
						v.getLocationOnScreen(location);
						// 获取控件宽度
						int measuredWidth = v.getWidth();
						// The popup is placed a twentieth of the row width to the left of the
						// row's top-left point on screen and 45 px above it; a 1080 px row at x 0
						// puts it at x -54.
						int dalta = measuredWidth / 20;
						popupWindow.showAtLocation(holder1.lll, Gravity.TOP
								| Gravity.CENTER, location[0] - dalta,
								location[1] - 45);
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

					// Returning false leaves the long press unconsumed, so other handlers on the
					// view still see it.
					return false;
				}
			});
			return convertView;
		}
		// 成交撤销上传的数据
		private void confirm(final int position, final int action) {
			// Action 1 confirms the deal and action 2 cancels it, matching the two popup buttons.
			// On code 0 the list reloads from page 1 with a page size of 15, and that reload
			// closes the loading dialog. Any other code, or a failure, shows the message next to
			// the confirm button.
			HelpUtils.loading(PagerManageActivity.this);
			HttpServiceClient.getInstance().getConfirmQuote(TApplication.UserName, action, pagersList.get(position).getId(), new Callback<ConfirmResult>() {
				@Override
				public void success(ConfirmResult result, Response response) {
					if ("0".equals(result.getCode())) {
						start = 1;
						length = 15;
						geneItems();
					} else {
						HelpUtils.closeLoading();
						HelpUtils.showPopMenu(PagerManageActivity.this, chengjiao, result.getMessage());
					}
				}
				@Override
				public void failure(RetrofitError error) {
					HelpUtils.closeLoading();
					HelpUtils.showPopMenu(PagerManageActivity.this, chengjiao,  error.getMessage());
				}
			});
		}
		public class ViewHolder {
			TextView side;
			TextView catalog;
			TextView form;
			TextView date;
			TextView model;
			TextView money;
			TextView bank;
			TextView time;
			TextView state;
			LinearLayout lll;
		}

	}

	// 上下拉刷新
	private class GetDataTask extends AsyncTask<Void, Void, List<Pagers>> {
		@Override
		protected List<Pagers> doInBackground(Void... params) {
			try {
				// geneItems only starts the request, so this thread does not wait for the data;
				// the one-second sleep keeps the refresh indicator visible before onPostExecute
				// ends it on the UI thread.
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
			return pagersList;
		}

		@Override
		protected void onPostExecute(List<Pagers> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 同步各行的横向滚动位置
	 public HorizontalScrollView gTouchView;
	 /**
	  * onScrollChanged skips this view when copying the offset to the other views.
	  */
	 public HorizontalScrollView mTouchView;
	 private List<PagerManaCHScrollView> mHScrollViews = new ArrayList<PagerManaCHScrollView>();
	 private List<PagerManaGHScrollView> gHScrollViews = new ArrayList<PagerManaGHScrollView>();
	 /**
	  * The 1-based page index sent with each request, followed by the page size.
	  */
	 int start = 1;
	 int length = 15;
	 /**
	  * A newly created row copies the scroll offset of the most recently registered view. The copy
	  * is posted to the list so it runs after the row is laid out, and an offset of 0 needs no
	  * scroll.
	  */
	 public void addHViews(final PagerManaCHScrollView hScrollView) {
	  if (!mHScrollViews.isEmpty()) {
	   int size =mHScrollViews.size();
	   PagerManaCHScrollView scrollView = mHScrollViews.get(size - 1);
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
	 public void onGcrollChanged(int l, int t, int oldl, int oldt) {
	  DisplayMetrics dm  = new DisplayMetrics();    
	  this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
	  int screenW = dm.widthPixels; 
	  // Every view in gHScrollViews other than gTouchView is smooth-scrolled to the given offset.
	  for (PagerManaGHScrollView scrollView :gHScrollViews) {
	   if (gTouchView != scrollView)
	    scrollView.smoothScrollTo(l, t);
	  }
	 }
	 public void onScrollChanged(int l, int t, int oldl, int oldt) {
	  DisplayMetrics dm  = new DisplayMetrics();    
	  this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
	  int screenW = dm.widthPixels; 
	  // Every registered view other than mTouchView is smooth-scrolled to the given offset, which
	  // keeps the header and the rows aligned.
	  for (PagerManaCHScrollView scrollView :mHScrollViews) {
	   if (mTouchView != scrollView)
	    scrollView.smoothScrollTo(l, t);
	  }
	 }
	 

}
