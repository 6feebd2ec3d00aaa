package com.selnoria.customswipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row whose top child (the surface) slides left over its first child (the bottom view) to show it.
 * Released past half the bottom view's width it stays open, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {
	private final int touchSlop;
	private float downX;
	private int downLeft;
	private boolean dragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View surface() {
		return getChildAt(getChildCount() - 1);
	}

	private int dragRange() {
		return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
	}

	public boolean isOpen() {
		return getChildCount() > 1 && surface().getLeft() < 0;
	}

	public void close() {
		moveSurface(0);
	}

	private void moveSurface(int left) {
		View s = surface();
		if (s != null) {
			s.offsetLeftAndRight(left - s.getLeft());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downLeft = getChildCount() > 1 ? surface().getLeft() : 0;
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragRange() > 0
				&& Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			int left = (int) (downLeft + ev.getX() - downX);
			moveSurface(Math.max(-dragRange(), Math.min(0, left)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveSurface(surface().getLeft() < -dragRange() / 2 ? -dragRange() : 0);
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
