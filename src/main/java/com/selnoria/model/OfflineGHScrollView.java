/*
 * A horizontal scroll view bound to an OfflineActivity that forwards its scrolling only while it
 * is the view the user last touched. The activity's gTouchView field holds a single view, so at
 * most one instance reports to onGcrollChanged at a time. The rest just scroll.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OfflineActivity;

public class OfflineGHScrollView extends HorizontalScrollView {
	OfflineActivity activity;
	public OfflineGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Throws ClassCastException unless the context is the OfflineActivity.
		activity=(OfflineActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   // Value 2 means OVER_SCROLL_NEVER, and the API 9 check guards a call that older
		   // platforms lack.
		   setOverScrollMode(2);
		}
	}

	public OfflineGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OfflineActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OfflineGHScrollView(Context context) {
		super(context);
		activity=(OfflineActivity)context;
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
