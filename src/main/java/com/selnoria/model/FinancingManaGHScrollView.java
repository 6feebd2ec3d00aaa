/*
 * Connects a horizontal scroll view to FinancingManageActivity through the gTouchView field and
 * the onGcrollChanged method, separate from the mTouchView pair. Touching the view records it, and
 * its offsets are forwarded only while the record is this view. Unlike FinancingManaCHScrollView,
 * it dismisses no popup.
 */
package com.selnoria.model;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.FinancingManageActivity;

public class FinancingManaGHScrollView extends HorizontalScrollView {
	FinancingManageActivity activity;
	
	public FinancingManaGHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Any context other than a FinancingManageActivity makes the cast throw
		// ClassCastException.
		activity=(FinancingManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
		
	}

	public FinancingManaGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(FinancingManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
	}

	public FinancingManaGHScrollView(Context context) {
		super(context);
		activity=(FinancingManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 当在触摸事件中 设置当前触摸的ScrollView
		activity.gTouchView = this;
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// This is an identity comparison, so only this exact instance forwards.
		if(activity.gTouchView == this ){
			activity.onGcrollChanged(l,t,oldl,oldt);
		} else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
