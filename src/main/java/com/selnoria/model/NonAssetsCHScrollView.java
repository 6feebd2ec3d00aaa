/*
 * Ties CHScrollView to NonAssetsActivity. The activity's mTouchView field records the scroller
 * touched last, and that scroller's scrolls are passed to the activity's onScrollChanged, which
 * moves the other rows along.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.NonAssetsActivity;

/**
 * Header and row scroller of NonAssetsActivity.
 */
public class NonAssetsCHScrollView extends CHScrollView {
	NonAssetsActivity activity;

	public NonAssetsCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor casts the context, so this view can only be inflated in a
		// NonAssetsActivity; any other context throws ClassCastException.
		activity = (NonAssetsActivity) context;
	}

	public NonAssetsCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (NonAssetsActivity) context;
	}

	public NonAssetsCHScrollView(Context context) {
		super(context);
		activity = (NonAssetsActivity) context;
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
