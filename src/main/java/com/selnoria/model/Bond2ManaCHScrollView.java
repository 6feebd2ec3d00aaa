/*
 * Links a horizontal scroll view to Bond2ManageActivity so the view being touched drives that
 * activity's scroll handling. A touch stores this view in activity.mTouchView. onScrollChanged
 * forwards offsets to activity.onScrollChanged only when that field equals this view, and
 * otherwise keeps the normal HorizontalScrollView behavior.
 */
package com.selnoria.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.Bond2ManageActivity;

/**
 * Horizontal scroll view that forwards its scrolling to the activity while it is the touched view.
 */
@SuppressLint("NewApi")
public class Bond2ManaCHScrollView extends HorizontalScrollView {
	Bond2ManageActivity activity;
	/**
	 * The class-level NewApi suppression covers the setOverScrollMode call, which the SDK check
	 * restricts to API level 9 and above.
	 */
	public Bond2ManaCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity=(Bond2ManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
		
	}

	public Bond2ManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(Bond2ManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
	}

	@SuppressLint("NewApi")
	public Bond2ManaCHScrollView(Context context) {
		super(context);
		activity=(Bond2ManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 当在触摸事件中 设置当前触摸的ScrollView
		activity.mTouchView = this;
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(activity.mTouchView == this){
			activity.onScrollChanged(l,t,oldl,oldt);
		} else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
