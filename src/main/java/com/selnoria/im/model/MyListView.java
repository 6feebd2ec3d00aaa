/*
 * The head layout is added as a non-selectable header view and hidden with a negative top padding
 * equal to its own height. onScroll records the first visible position, so a pull is tracked only
 * while the list is at its top. onTouchEvent turns the finger's travel into header padding and
 * steps state through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING; changeState sets
 * the tip text, spinner and padding for each state.
 */
package com.selnoria.im.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnoria.activity.R;

/**
 * 下拉刷新的聊天列表：列表在顶部时下拉，松开后回调 OnRefreshListener（聊天页用它加载更早的消息），
 * 加载完由 onRefreshComplete() 收起头部。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部露出距离之比
	private static final int RATIO = 3;

	private View headView;
	private TextView tipsTextView;
	private ProgressBar progressBar;
	/**
	 * Measured once in the constructor; a top padding of -headHeight hides the whole header.
	 */
	private int headHeight;
	private int state = DONE;
	private int firstItemIndex;
	/**
	 * -1 means no pull is being tracked; otherwise it holds the touch y where the list was seen at
	 * its top.
	 */
	private int startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.head, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// The header is measured before any layout so its height is known inside the constructor.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		setHeadPadding(-headHeight);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		changeState(DONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, or while loading, touches go straight to ListView.
		if (refreshListener != null && state != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// If the list is not at its top on ACTION_DOWN, ACTION_MOVE can still start the
				// pull once scrolling brings item 0 into view.
				startY = firstItemIndex == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && firstItemIndex == 0) {
					startY = y;
				}
				if (startY >= 0) {
					// Example: the finger moves 240 px down, pulled = 80; with headHeight 60, 80
					// >= 60 gives RELEASE_TO_REFRESH and a top padding of 20.
					int pulled = (y - startY) / RATIO;
					if (pulled > 0) {
						changeState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						setHeadPadding(pulled - headHeight);
						// Keeps the list pinned at the header while the header grows.
						setSelection(0);
					} else if (state != DONE) {
						changeState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a pull past the full header height loads. REFRESHING then makes touches
				// skip this handling, so onRefresh runs once per release until onRefreshComplete.
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					changeState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeState(int newState) {
		// An unchanged state returns early, so text, spinner and padding are set only when the
		// state changes.
		if (state == newState) {
			return;
		}
		state = newState;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case PULL_TO_REFRESH:
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			tipsTextView.setText("正在加载...");
			// The header stays fully shown until onRefreshComplete sets DONE.
			setHeadPadding(0);
			break;
		default:
			setHeadPadding(-headHeight);
			break;
		}
	}

	private void setHeadPadding(int top) {
		// Only the top padding changes; the other sides keep their values.
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(), headView.getPaddingBottom());
	}
}
