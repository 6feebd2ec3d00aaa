/*
 * Connects a horizontal scroll view to FinancingManageActivity through activity.mTouchView and
 * activity.onScrollChanged. Touching the view records it. While it is the recorded view, each
 * scroll change first dismisses the activity's static popupWindow if it is showing, then forwards
 * the offsets; otherwise the default handling runs.
 */
package com.selnoria.model;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.FinancingManageActivity;

public class FinancingManaCHScrollView extends HorizontalScrollView {
	FinancingManageActivity activity;
	
	public FinancingManaCHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity=(FinancingManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
		
	}

	public FinancingManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(FinancingManageActivity)context;
		if(Integer.parseInt(Build.VERSION.SDK)>=9){
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		}
	}

	public FinancingManaCHScrollView(Context context) {
		super(context);
		activity=(FinancingManageActivity)context;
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
			// popupWindow is read statically and must be non-null by the time this view scrolls
			// under touch, or this line throws NullPointerException.
			if(FinancingManageActivity.popupWindow.isShowing()){
			FinancingManageActivity.popupWindow.dismiss();
			}
			activity.onScrollChanged(l,t,oldl,oldt);
		} else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
