package com.selnoria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for PullToRefreshLayout: it can be pulled down when scrolled to its top, and up
 * when scrolled to its bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	/**
	 * Pulling down is allowed only at the exact top, scrollY 0.
	 */
	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child, pulling up is always allowed. For example, a 1500px child in a 600px view
		// reaches the bottom at scrollY 900. A child shorter than the view makes the bound
		// negative, so pulling up is always allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
