/*
 * Ties CHScrollView to BondManageActivity. The activity's mTouchView field records the scroller
 * touched last, and that scroller's scrolls are passed to the activity's onScrollChanged, which
 * moves the other rows along.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.BondManageActivity;

/**
 * Header and row scroller of BondManageActivity.
 */
public class BondManaCHScrollView extends CHScrollView {
	BondManageActivity activity;

	public BondManaCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor casts the context, so this view can only be inflated in a
		// BondManageActivity; any other context throws ClassCastException.
		activity = (BondManageActivity) context;
	}

	public BondManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BondManageActivity) context;
	}

	public BondManaCHScrollView(Context context) {
		super(context);
		activity = (BondManageActivity) context;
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
