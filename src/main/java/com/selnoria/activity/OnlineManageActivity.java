/*
 * Shows a paged, pull-to-refresh list of the user's online quotes, each row with a side, tenor,
 * mode, counterparty, rate, amount, age and status, and lets the user act on open quotes.
 * geneItems fetches one page into the static lists onlinesList (rows) and onlineList (the page
 * wrapper), and GetDataAdapter renders those rows. Pulling down resets the page number to 1 and
 * pulling up advances it, both through GetDataTask. Every row carries a horizontal scroll view
 * registered in mHScrollViews, and onScrollChanged copies one view's offset to the rest so the
 * header and all rows scroll together. A long press on an open quote shows a popup whose two
 * buttons call confirm and then reload page 1.
 */
package com.selnoria.activity;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.selnoria.entity.OnLine;
import com.selnoria.entity.OnLineResult;
import com.selnoria.entity.OnLines;
import com.selnoria.model.OnlineManaCHScrollView;
import com.selnoria.model.OnlineManaGHScrollView;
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

public class OnlineManageActivity extends BaseActivity {
	/**
	 * Rows shown by the adapter, built up across pages; cleared only when page 1 is loaded.
	 */
	public static List<OnLines> onlinesList = new ArrayList<OnLines>();
	/**
	 * Holds at most the wrapper of the latest successful page; getView reads its server time as
	 * the reference for each row's age.
	 */
	public static List<OnLine> onlineList = new ArrayList<OnLine>();
	private PullToRefreshListView list;
	/**
	 * The first entry is the header's scroll view, added in setupView; row scroll views are
	 * appended by addHViews.
	 */
	private List<OnlineManaCHScrollView> mHScrollViews = new ArrayList<OnlineManaCHScrollView>();
	public HorizontalScrollView mTouchView;
	public HorizontalScrollView gTouchView;
	/**
	 * Page number sent to the server, starting at 1; length is the page size.
	 */
	int start = 1;
	int length = 15;
	private boolean fromTop = false;
	private boolean fromEnd = false;
	private List<String> name;
	private GetDataAdapter listViewAdapter;
	/**
	 * One popup is shared by every row, so each long press moves it and rebinds its buttons.
	 */
	public static PopupWindow popupWindow = null;
	private Button chengjiao;
	private Button quxiao;
	private List<OnlineManaGHScrollView> gHScrollViews = new ArrayList<OnlineManaGHScrollView>();
	
	@Override
	protected void onPause() {
		// Closes the row action popup so it does not stay on screen once the activity leaves the
		// foreground.
		popupWindow.dismiss();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manage);
		// The loading indicator shown here is closed by geneItems' callback. setupView must run
		// before addListener and geneItems, because both use the popup and the adapter it creates.
		HelpUtils.loading(this);
		setupView();
		addListener();
		geneItems();
	}

	private void setupView() {
		View view = LayoutInflater.from(this).inflate(R.layout.online_mamager_pop_item, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		chengjiao = (Button) view.findViewById(R.id.btn_ok);
		quxiao = (Button) view.findViewById(R.id.btn_del);

		OnlineManaCHScrollView headerScroll = (OnlineManaCHScrollView) findViewById(R.id.item_scroll_title);
		
		mHScrollViews.add(headerScroll);
		list = (PullToRefreshListView) findViewById(R.id.scroll_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		list.setMode(Mode.BOTH);
		listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
		list.setAdapter(listViewAdapter);
	}
	
	private void addListener() {
		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Any loading indicator still open is closed, and the popup is hidden because its
				// row may move during the refresh.
				HelpUtils.closeLoading();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// The header is shown only for a pull-down; otherwise the pull came from the list
				// end and asks for the next page.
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
				// Scrolling moves rows away from the popup's fixed position, so it is dismissed on
				// any scroll or pull event.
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
	 * Registers a newly inflated row's scroll view. If the last registered view is already
	 * scrolled, the new row is moved to the same offset. The post delays the move until the list
	 * has laid out the row.
	 */
	public void addHViews(final OnlineManaCHScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			OnlineManaCHScrollView scrollView = mHScrollViews.get(size - 1);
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
	 * Same as onScrollChanged, but over gHScrollViews and skipping gTouchView.
	 */
	public void onGcrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		for (OnlineManaGHScrollView scrollView : gHScrollViews) {
			if (gTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Broadcasts a horizontal offset to every registered scroll view except the one held in
	 * mTouchView, keeping all columns aligned.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		for (OnlineManaCHScrollView scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	private void geneItems() {
		// The user name is read again on each call and stored globally, because confirm also sends
		// it.
		SharedPreferences sp = getSharedPreferences("userloction", Context.MODE_PRIVATE);
		TApplication.UserName = sp.getString("username", "");

		HttpServiceClient.getInstance().getOnlineManageData(start, length, TApplication.UserName, "1", 1, "" + 1 + "," + 2, 1, new Callback<OnLineResult>() {
			private OnLine onLine;

			@Override
			public void success(OnLineResult result, Response response) {
				// Page 1 starts a fresh list; later pages append to what is already shown.
				if (start == 1) {
					onlinesList.clear();
					onlineList.clear();
				}
				if ("0".equals(result.getCode())) {
					// Only the latest page wrapper is kept, so onlineList always holds one entry
					// after a success.
					onlineList.clear();
					onLine = result.getDatas();
					onlineList.add(onLine);
					// On the last page the rows are still appended, and a toast says there is no
					// more data to load.
					if (result.getDatas().isLastPage()) {
						for (int i = 0; i < onLine.getList().size(); i++) {
							onlinesList.add(onLine.getList().get(i));
						}
						HelpUtils.closeLoading();
						listViewAdapter.notifyDataSetChanged();
						Toast.makeText(OnlineManageActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
					} else {
						for (int i = 0; i < onLine.getList().size(); i++) {
							OnLines onLines = onLine.getList().get(i);
							onlinesList.add(onLines);
						}
						listViewAdapter.notifyDataSetChanged();
						HelpUtils.closeLoading();
					}
				} else {
					listViewAdapter.notifyDataSetChanged();
					Toast.makeText(OnlineManageActivity.this, result.getMessage(), 10000).show();
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Undoes the page advance made for a pull-up so the next pull asks for the same
				// page again; page 1 is never lowered.
				if (start > 1) {
					start--;
				}
				HelpUtils.closeLoading();
				Tool.httpfailure(OnlineManageActivity.this, error);
			}
		});
	}

	/**
	 * Runs one refresh: it sets the page number from the fromTop or fromEnd flag, starts geneItems
	 * and resets the flag. It then waits one second before onPostExecute ends the pull indicator.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OnLines>> {
		@Override
		protected List<OnLines> doInBackground(Void... params) {

			try {
				if (fromTop) {
					start = 1;
					geneItems();
					fromTop = false;
				}
				if (fromEnd) {
					start += 1;
					geneItems();
					fromEnd = false;
				}
				// Keeps the pull indicator visible about one second, since geneItems returns
				// before its request completes.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return onlinesList;
		}
		
		@Override
		protected void onPostExecute(List<OnLines> result) {
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads rows from the outer static onlinesList, so notifyDataSetChanged after each page is
	 * what updates the screen.
	 */
	public class GetDataAdapter extends BaseAdapter {
		private List<OnlineManaCHScrollView> mHScrollViews;
		private Context context;
		private LayoutInflater inflater;
		private PullToRefreshListView mListView;
		

		public GetDataAdapter(Context context, List<OnlineManaCHScrollView> mHScrollViews, PullToRefreshListView mListView) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.mHScrollViews = mHScrollViews;
			this.mListView = mListView;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.online_mana_item, null);
				holder = new ViewHolder();
				// Only freshly inflated views are registered, so each row scroll view joins the
				// synced set once, whatever rows it later shows.
				addHViews((OnlineManaCHScrollView) convertView.findViewById(R.id.item_scroll));
				holder.side = (TextView) convertView.findViewById(R.id.tv_side);
				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.model = (TextView) convertView.findViewById(R.id.tv_modle);
				holder.duishou = (TextView) convertView.findViewById(R.id.tv_duishou);
				holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.state = (TextView) convertView.findViewById(R.id.tv_state);
				
				holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
				holder.lll.setFocusable(true);
				holder.lll.setFocusableInTouchMode(true);
				holder.lll.requestFocus();
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 1.收 2.出
			if (1==onlinesList.get(position).getSide()) {
				holder.side.setText("收");
				holder.side.setTextColor(getResources().getColor(R.color.in));
			} else if (2==onlinesList.get(position).getSide()) {
				holder.side.setText("出");
				holder.side.setTextColor(getResources().getColor(R.color.out));
			}
			// 利率
			if ("".equals(onlinesList.get(position).getRate())) {
				holder.rate.setText("--");
			} else {
				holder.rate.setText(onlinesList.get(position).getRate());
			}
			// 金额
			if (0==onlinesList.get(position).getAmount()){
				holder.money.setText("--");
			}else if ((onlinesList.get(position).getAmount()/(double)10000) >= 1) {
				new BigDecimal(onlinesList.get(position).getAmount() / 10000).setScale(2, BigDecimal.ROUND_HALF_UP);
				holder.money.setText(onlinesList.get(position).getAmount() / 10000.0 + "亿元");

			} else {
				holder.money.setText(onlinesList.get(position).getAmount() + "万元");
			}
			// 时间
			String time = HelpUtils.getGapCount(onlinesList.get(position).getDb_rcv_dt(),onlineList.get(0).getTime()*1000L,false);
			holder.time.setText(time);
			// 期限
			if ("".equals(onlinesList.get(position).getTenor())) {
				holder.date.setText("--");
			} else {
				holder.date.setText(onlinesList.get(position).getTenor());
			}
			// 对手
			if (!"".equals(onlinesList.get(position).getCollateral()) && (onlinesList.get(position).getCollateral() != null)) {
				// Counterparty names of six or more characters are cut to five plus "..."; for
				// example, a seven-character name shows its first five characters.
				if (onlinesList.get(position).getCollateral().length() < 6) {
					holder.duishou.setText(onlinesList.get(position).getCollateral());
				} else {
					holder.duishou.setText(onlinesList.get(position).getCollateral().substring(0, 5) + "...");
				}
			} else {
				holder.duishou.setText("--");
			}

			// 模式
			if (!"".equals(onlinesList.get(position).getSubType()) && (onlinesList.get(position).getSubType() != null)) {
				// The length test uses the trimmed text, but the cut of three characters plus
				// "..." is taken from the untrimmed text.
				if (onlinesList.get(position).getSubType().trim().length() < 4) {
					holder.model.setText(onlinesList.get(position).getSubType());
				} else {
					holder.model.setText(onlinesList.get(position).getSubType().substring(0, 3)+"...");
				}
			}else {
				holder.model.setText("--");
			}
			// 状态
			if (1== onlinesList.get(position).getStatus()) {
				holder.state.setText("正常");
			}else if (2 == onlinesList.get(position).getStatus()){
				holder.state.setText("已成交");
			}else {
				holder.state.setText("已撤销");
			}
			holder.lll.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Only open quotes (status 1) get the action popup.
					if (1 == onlinesList.get(position).getStatus()) {
						if (popupWindow.isShowing()) {
				        	popupWindow.dismiss();
				        }
						int[] location = new int[2];
						v.getLocationOnScreen(location);

						int dalta = v.getWidth() / 20;
						// The popup is centered horizontally and placed 45 pixels above the row's
						// on-screen top; the x offset is the row's left edge less one twentieth of
						// its width.
						popupWindow.showAtLocation(holder.lll, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0]-dalta,location[1]-45 );

						// The button listeners are replaced on every long press so they capture
						// this row's position; action 1 is sent for one button and 2 for the
						// other.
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
					// Returning false leaves the long press unconsumed, so other handlers on the
					// row still receive it.
					return false;
				}
			});
			return convertView;
		}

		/**
		 * Shows the loading indicator and sends the chosen action with the row's quote id and the
		 * stored user name.
		 */
		private void confirm(final int position,final int action) {
			HelpUtils.loading(OnlineManageActivity.this);
			
			HttpServiceClient.getInstance().getConfirmQuote(
					TApplication.UserName,
					action,
					onlinesList.get(position)
							.getId(), new Callback<ConfirmResult>() {

						@Override
						public void success(ConfirmResult result,
								Response response) {
							// On success the list is reloaded from page 1 with the default page
							// size, and the loading indicator is closed by that reload's callback.
							// A non-zero result code closes the indicator and shows the server
							// message.
							if ("0".equals(result.getCode())) {
								start = 1;
								length = 15;
								geneItems();
							} else {
								HelpUtils.closeLoading();
								Toast.makeText(OnlineManageActivity.this, result.getMessage(), 10000).show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							HelpUtils.closeLoading();
							// The error message is shown in a pop menu anchored to the first popup
							// button.
							HelpUtils.showPopMenu(OnlineManageActivity.this,
									chengjiao, error.getMessage());
						}
					});
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById; lll is the long-press target.
		 */
		public class ViewHolder {
			TextView side;
			TextView date;
			TextView model;
			TextView duishou;
			TextView rate;
			TextView money;
			TextView time;
			TextView state;
			LinearLayout lll;
		}
	}
}
