/*
 * A scroll view for OnlineActivity that records itself as the activity's gTouchView on every touch
 * event. While it is that view, it sends scroll changes to onGcrollChanged rather than to
 * HorizontalScrollView. The scrolls of any other instance keep the default behavior.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OnlineActivity;

public class OnlineGHScrollView extends HorizontalScrollView {
	OnlineActivity activity;
	public OnlineGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The host context is cast to OnlineActivity, so the view cannot be used in any other
		// context.
		activity=(OnlineActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OnlineGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OnlineActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OnlineGHScrollView(Context context) {
		super(context);
		activity=(OnlineActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Each touch event, not just the first, resets the mark, so the most recently touched view
		// wins.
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
