/*
 * Ties CHScrollView to NonAssetsManageActivity. The activity's mTouchView field records the
 * scroller touched last, and that scroller's scrolls are passed to the activity's onScrollChanged,
 * which moves the other rows along.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.NonAssetsManageActivity;

/**
 * Header and row scroller of NonAssetsManageActivity; a forwarded scroll closes its popup.
 */
public class NonAssetsManaCHScrollView extends CHScrollView {
	NonAssetsManageActivity activity;

	public NonAssetsManaCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor casts the context, so this view can only be inflated in a
		// NonAssetsManageActivity; any other context throws ClassCastException.
		activity = (NonAssetsManageActivity) context;
	}

	public NonAssetsManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (NonAssetsManageActivity) context;
	}

	public NonAssetsManaCHScrollView(Context context) {
		super(context);
		activity = (NonAssetsManageActivity) context;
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
		// popupWindow is a static field of the activity. Any popup still showing is dismissed on
		// each forwarded scroll, before the other rows move.
		if (NonAssetsManageActivity.popupWindow.isShowing()) {
			NonAssetsManageActivity.popupWindow.dismiss();
		}
		activity.onScrollChanged(l, t, oldl, oldt);
	}

}
