/*
 * Ties CHScrollView to PagerActivity. The activity's mTouchView field records the scroller touched
 * last, and that scroller's scrolls are passed to the activity's onScrollChanged, which moves the
 * other rows along.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.PagerActivity;

/**
 * Header and row scroller of PagerActivity.
 */
public class PagerCHScrollView extends CHScrollView {
	PagerActivity activity;

	public PagerCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor casts the context, so this view can only be inflated in a
		// PagerActivity; any other context throws ClassCastException.
		activity = (PagerActivity) context;
	}

	public PagerCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (PagerActivity) context;
	}

	public PagerCHScrollView(Context context) {
		super(context);
		activity = (PagerActivity) context;
	}

	@Override
	protected HorizontalScrollView getTouchView() {
		return activity.mTouchView;
	}

	@Override
	protected void setTouchView() {
		activity.mTouchView = this;
	}

	@Override
	protected void scrollOwner(int l, int t, int oldl, int oldt) {
		activity.onScrollChanged(l, t, oldl, oldt);
	}

}
