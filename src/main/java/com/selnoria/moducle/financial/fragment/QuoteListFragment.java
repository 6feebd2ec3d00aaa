/*
 * Loads quotes from FinanceServiceClient page by page. Each request gets a new QuoteModel built
 * from three pieces of shared state: pageno, headerStatus and filters. Pull-down, a filter result
 * and a header tap reset pageno to 1, pull-up raises it, and the empty-text retry reuses it; each
 * of these then calls loadData. A successful answer replaces dataList on page 1 and appends on
 * later pages, and dataListCheck then shows either the list or the empty text. Horizontal
 * scrolling is kept in step through mScrollViews, and mTouchView marks the scroller the user
 * drags.
 */
package com.selnoria.moducle.financial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.financial.adapter.QuoteListAdapter;
import com.selnoria.moducle.financial.entity.CommonConstants;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.FilterModel;
import com.selnoria.moducle.financial.entity.OrderModel;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.entity.QuoteModel;
import com.selnoria.moducle.financial.entity.QuoteResult;
import com.selnoria.moducle.financial.heper.BargainDialog;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.moducle.financial.view.QuoteHorizontalScrollView;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All quotes, as a sortable, paged list narrowed by the filters the filter screen returns. The
 * header and every row scroll sideways together, as on the match screen.
 */
public class QuoteListFragment extends BasicFragment {
	@InjectView(R.id.offerListView)
	PullToRefreshListView refreshListView;
	@InjectView(R.id.tvEmptyText)
	TextView tvEmptyText;
	@InjectView(R.id.swHeaderScroll)
	QuoteHorizontalScrollView swHeaderScroll;
	@InjectViews({R.id.rlDirection, R.id.rlNature, R.id.rlDeadline, R.id.rlRate, R.id.rlAmount, R.id.rlRisk, R.id.rlLetter, R.id.rlAttention, R.id.rlPublish})
	RelativeLayout[] rlHeaderView;
	@InjectViews({R.id.ivDirectionOrder, R.id.ivNatureOrder, R.id.ivDeadlineOrder, R.id.ivRateOrder, R.id.ivAmountOrder, R.id.ivRiskOrder, R.id.ivLetterOrder, R.id.ivAttentionOrder, R.id.ivPublishOrder})
	ImageView[] ivHeaderOrder;

	/**
	 * Sort state per header column, indexed like CommonConstants.ORDERSTRING: 0 = unsorted, 1 =
	 * descending, 2 = ascending.
	 */
	private int[] headerStatus = new int[9];
	/**
	 * The scroller being dragged; it is not moved back by onScrollChanged.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * Every scroller kept in step. The header is added first in afterCreate, rows follow through
	 * addScrollView, and nothing in this class removes an entry.
	 */
	private List<QuoteHorizontalScrollView> mScrollViews = new ArrayList<QuoteHorizontalScrollView>();
	private QuoteListAdapter mAdapter;
	/**
	 * Handed to the adapter at creation and afterwards changed only in place here, by clear and
	 * addAll.
	 */
	private List<QuoteEntity> dataList = new ArrayList<QuoteEntity>();
	private ArrayList<FilterModel> filters;
	/**
	 * Page number sent with every request, starting at 1. It is set back to 1 whenever the answer
	 * should replace the list.
	 */
	private int pageno = 1;
	/**
	 * Lives in the activity's layout rather than the fragment's, so it is looked up through
	 * activity.
	 */
	private Button btnMatch;

	public static QuoteListFragment getInstance() {
		QuoteListFragment fragment = new QuoteListFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_list;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		btnMatch = (Button) activity.findViewById(R.id.btnMatch);
		for (RelativeLayout rl : rlHeaderView) {
			rl.setOnClickListener(this);
		}
		// The header reports its drags to this fragment. As the first entry of mScrollViews, it is
		// the scroller the first added row copies its offset from.
		swHeaderScroll.setFragment(this);
		mScrollViews.add(swHeaderScroll);

		mAdapter = new QuoteListAdapter(activity, this, dataList);
		// BOTH enables pull-down, which restarts at page 1, and pull-up, which asks for the next
		// page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setAdapter(mAdapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pageno = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number rises before the request, and the answer is appended because
				// only page 1 clears the list.
				pageno++;
				loadData();
			}
		});
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refresh header is row 0 of the list.
				toUserDetail(position - 1);
			}
		});
		// First load: page 1, no column sorted, filters still null.
		loadData();
	}

	/**
	 * The filter screen's answer, forwarded by the activity: an empty answer clears the filters.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves the filters and the list
		// untouched.
		if (requestCode == DemandHelper.REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
			filters = (ArrayList<FilterModel>) data.getSerializableExtra("FilterData");
			pageno = 1;
			loadData();
		}
	}

	/**
	 * 组合查询参数（分页、排序、筛选）
	 */
	private QuoteModel groupQuoteModel() {
		QuoteModel model = new QuoteModel();
		model.setPageno(pageno);
		// Page size is fixed at 20 for every request.
		model.setPagesize(20);
		model.setPageable(true);
		List<OrderModel> orders = new ArrayList<OrderModel>();
		// Each sorted column adds one order, in column index order rather than tap order. For
		// example, headerStatus {0,0,0,2,1,0,0,0,0} sends ORDERSTRING[3] ASC, then ORDERSTRING[4]
		// DESC.
		for (int i = 0; i < headerStatus.length; i++) {
			if (headerStatus[i] != 0) {
				OrderModel order = new OrderModel();
				order.setOrderby(CommonConstants.ORDERSTRING[i]);
				order.setValue(headerStatus[i] == 1 ? "DESC" : "ASC");
				orders.add(order);
			}
		}
		// With no column sorted, the newest quotes come first.
		if (orders.size() == 0) {
			OrderModel order = new OrderModel();
			// Index 8 is the last column, the one under the rlPublish header.
			order.setOrderby(CommonConstants.ORDERSTRING[8]);
			order.setValue("DESC");
			orders.add(order);
		}
		model.setOrders(orders);
		// filters may still be null if no filter result has arrived.
		model.setFilters(filters);
		return model;
	}

	private void loadData() {
		FinanceServiceClient.getInstance().getQuotebyFilter(groupQuoteModel(), new Callback<CommonResult<QuoteResult>>() {
			@Override
			public void success(CommonResult<QuoteResult> result, Response arg1) {
				// The list is cleared even when the code is not "0", so a rejected page-1 answer
				// ends with an empty list and the empty text.
				if (pageno == 1) {
					dataList.clear();
				}
				if ("0".equals(result.getCode())) {
					dataList.addAll(result.getData().getRows());
				} else {
					ToastUtils.showShortToast(activity, result.getMessage());
				}
				dataListCheck();
			}

			@Override
			public void failure(RetrofitError error) {
				Tool.httpfailure(activity, error);
				// On a network failure the list keeps its rows. The empty text becomes a retry
				// that repeats the request with the same pageno.
				DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
				tvEmptyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
				refreshListView.onRefreshComplete();
			}
		});
	}

	private void dataListCheck() {
		// Ends the pull animation on every successful answer, whether or not rows came back.
		refreshListView.onRefreshComplete();
		if (dataList.size() <= 0) {
			refreshListView.setVisibility(View.GONE);
			tvEmptyText.setVisibility(View.VISIBLE);
			tvEmptyText.setText("数据为空，点击重试");
			tvEmptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			tvEmptyText.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void toUserDetail(int position) {
		// position is an index into dataList, not a list row. The chosen row is marked in the
		// adapter before the page is left.
		mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetChanged();
		RecordUtil.record(activity, "quotePage/" + dataList.get(position).getQuoteid());
		DemandHelper.toUserDetailActivity(activity, dataList.get(position));
	}

	public void showBargainDialog(int position) {
		QuoteEntity entity = dataList.get(position);
		RecordUtil.record(activity, "quotePage/" + "bargain_" + entity.getQuoteid());
		// The dialog gets one rate derived from the quote's rate and ratehigh, then the quote id,
		// the signed-in user id and the quote owner's user id.
		BargainDialog dialog = new BargainDialog(DataFormatHelper.getDoubleRate(entity.getRate(), entity.getRatehigh()));
		dialog.showBargainDialog(activity, entity.getId(), TApplication.userid, entity.getUserid());
	}

	@Override
	protected void widgetClick(View v) {
		// Every header cell is compared, so a click on any other view does nothing.
		for (int i = 0; i < rlHeaderView.length; i++) {
			if (v == rlHeaderView[i]) {
				changeHeader(i);
			}
		}
	}

	/**
	 * Cycles the column through unsorted → descending → ascending and reloads from page 1.
	 */
	private void changeHeader(int position) {
		// For example, status 2 (ascending) becomes (2+1)%3 = 0, unsorted again. Other columns
		// keep their state, so several columns can be sorted at once.
		headerStatus[position] = (headerStatus[position] + 1) % 3;
		// Icons indexed by sort state: 0 normal, 1 down, 2 up.
		int[] icons = {R.drawable.acon_order_normal, R.drawable.acon_order_down, R.drawable.acon_order_up};
		ivHeaderOrder[position].setImageResource(icons[headerStatus[position]]);
		pageno = 1;
		loadData();
	}

	/**
	 * The match button has no use on this page.
	 */
	@Override
	public void updateView() {
		// btnMatch is looked up in afterCreate, so this must not run before that.
		btnMatch.setVisibility(View.GONE);
	}

	/**
	 * Mirrors one scroller's offset onto all the others.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The touched scroller is skipped because it has already moved. Every other scroller
		// glides to the same offset.
		for (QuoteHorizontalScrollView scrollView : mScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * A new row takes the offset of the last registered scroller once the list has laid it out.
	 */
	public void addScrollView(final QuoteHorizontalScrollView hScrollView) {
		if (!mScrollViews.isEmpty()) {
			// The last registered scroller holds the shared offset. At offset 0 there is nothing
			// to copy.
			final int scrollX = mScrollViews.get(mScrollViews.size() - 1).getScrollX();
			if (scrollX != 0) {
				refreshListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		// The row is registered even when no offset was copied, so later drags still move it.
		mScrollViews.add(hScrollView);
	}
}
