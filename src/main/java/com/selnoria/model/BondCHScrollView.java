/*
 * Ties CHScrollView to BondActivity. The activity's mTouchView field records the scroller touched
 * last, and that scroller's scrolls are passed to the activity's onScrollChanged, which moves the
 * other rows along.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.BondActivity;

/**
 * Header and row scroller of BondActivity.
 */
public class BondCHScrollView extends CHScrollView {
	BondActivity activity;

	public BondCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor casts the context, so this view can only be inflated in a BondActivity;
		// any other context throws ClassCastException.
		activity = (BondActivity) context;
	}

	public BondCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BondActivity) context;
	}

	public BondCHScrollView(Context context) {
		super(context);
		activity = (BondActivity) context;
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
