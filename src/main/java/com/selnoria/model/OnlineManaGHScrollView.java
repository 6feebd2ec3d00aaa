/*
 * A horizontal scroll view for OnlineManageActivity that claims the activity's gTouchView field on
 * touch. While it holds that field, its scroll changes are handed to onGcrollChanged and the base
 * class never sees them. Otherwise only the base class handles them. It never touches the popup
 * window.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OnlineManageActivity;

public class OnlineManaGHScrollView extends HorizontalScrollView {
	OnlineManageActivity activity;
	public OnlineManaGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The cast fails unless the view lives in an OnlineManageActivity.
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   // 2 is OVER_SCROLL_NEVER, and the call is skipped below API 9, where it does not exist.
		   setOverScrollMode(2);
		}
	}

	public OnlineManaGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OnlineManaGHScrollView(Context context) {
		super(context);
		activity=(OnlineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		activity.gTouchView=this;
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// scrolls of the view last touched are handed to the activity
		if(activity.gTouchView==this)
		 activity.onGcrollChanged(l, t, oldl, oldt);
		else
		 super.onScrollChanged(l, t, oldl, oldt);
		
	}

}
