/*
 * A horizontal scroll view for OnlineManageActivity that closes the activity's static popup window
 * whenever it is touched, or scrolled as the last touched view. A touch stores it in the
 * activity's mTouchView. Its later scroll changes then go to the activity's onScrollChanged
 * instead of the base class, while a view that is not mTouchView only scrolls normally.
 */
package com.selnoria.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OnlineManageActivity;

public class OnlineManaCHScrollView extends HorizontalScrollView {
	OnlineManageActivity activity;
	@SuppressLint("NewApi")
	public OnlineManaCHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be the OnlineManageActivity, or construction fails on this cast.
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	@SuppressLint("NewApi")
	public OnlineManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	@SuppressLint("NewApi")
	public OnlineManaCHScrollView(Context context) {
		super(context);
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//当头部详情窗口显示的时候,手指点击数据的时候,让数据窗口消失
		if(OnlineManageActivity.popupWindow.isShowing()){
			OnlineManageActivity.popupWindow.dismiss();
		}
		activity.mTouchView=this;
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// scrolls of the view last touched are handed to the activity
		if(activity.mTouchView==this){
			if(OnlineManageActivity.popupWindow.isShowing()){
				OnlineManageActivity.popupWindow.dismiss();
			}
		 activity.onScrollChanged(l, t, oldl, oldt);
		}
		else
		 super.onScrollChanged(l, t, oldl, oldt);
		
	}

}
