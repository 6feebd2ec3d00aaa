/*
 * Flow layout built on LinearLayout: onMeasure and onLayout run the same left-to-right wrapping
 * walk over the visible children, first to size the view and then to place each child.
 */
package com.selnoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selnoria.activity.R;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Children are kept padding_small apart (plus their own margins) and the layout's padding is kept.
 */
public class NewLineLinearLayout extends LinearLayout {
	/**
	 * Field initializers run after the superclass constructor, so getResources already works here.
	 */
	private final int spacing = getResources().getDimensionPixelSize(R.dimen.padding_small);

	public NewLineLinearLayout(Context context) {
		super(context);
	}

	public NewLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int lineRight = maxWidth - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Measured with nothing counted as used, so one child may take the whole width inside
			// the padding and its own margins.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + spacing;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + spacing;
			// Wraps when the child's right edge, spacing excluded, would pass lineRight, unless
			// the line is still empty, so an over-wide child gets a line of its own; e.g. width
			// 300, no padding, spacing 10, 100-wide children: the third would end at 320, so it
			// wraps.
			if (x + w - spacing > lineRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x - spacing);
			lineHeight = Math.max(lineHeight, h);
		}
		// Any mode but UNSPECIFIED takes the full offered width, even AT_MOST.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? usedWidth + getPaddingRight() : maxWidth;
		// The last line's trailing spacing is removed; with no visible children the height is just
		// the padding.
		setMeasuredDimension(width, resolveSize(y + Math.max(lineHeight - spacing, 0) + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int lineRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + spacing;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + spacing;
			// Must match the test in onMeasure so children land on the lines that were measured.
			if (x + w - spacing > lineRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
