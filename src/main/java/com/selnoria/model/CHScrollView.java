package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a quote table's header or row. While it is the view last touched, its
 * scrolling is handed to the owner screen, which moves the other rows along; the owner is reached
 * through the three methods each named subclass gives.
 */
public abstract class CHScrollView extends HorizontalScrollView {

	public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// No over-scroll, so no edge effect shows on each header or row.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public CHScrollView(Context context) {
		super(context);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/** the owner's mTouchView */
	protected abstract HorizontalScrollView getTouchView();

	/** makes this view the owner's mTouchView */
	protected abstract void setTouchView();

	/** hands a scroll of this view to the owner */
	protected abstract void scrollOwner(int l, int t, int oldl, int oldt);

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claims the driver role on every touch, before the scroll it causes, so onScrollChanged
		// finds this view as mTouchView.
		setTouchView();
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// only the touched view forwards, so the views the owner scrolls to match don't echo back
		if (getTouchView() == this) {
			scrollOwner(l, t, oldl, oldt);
		} else {
			// A view moved by the owner only updates itself and forwards nothing.
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
