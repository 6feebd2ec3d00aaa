package com.selnoria.moducle.financial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.moducle.financial.activity.FinancialMatchActivity;

/**
 * Header or row scroller of the match list. While it is the touched view it hands its scrolling
 * to the activity, which moves all the others in step.
 */
public class MatchHorizontalScrollView extends HorizontalScrollView {
	FinancialMatchActivity activity;

	public MatchHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Overscroll is off, so a dragged view cannot bounce past an offset the others can match.
		setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}

	public MatchHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}

	public MatchHorizontalScrollView(Context context) {
		super(context);
		setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}

	/**
	 * Both overrides dereference activity, so it must be set before the view is touched or
	 * scrolled.
	 */
	public void setActivity(FinancialMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 当在触摸事件中 设置当前触摸的ScrollView
		activity.mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the touched view forwards, so the views moved to match it do not echo back.
		if (activity.mTouchView == this) {
			// super is not called here; the activity moves every other view instead.
			activity.onScrollChanged(l, t, oldl, oldt);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
