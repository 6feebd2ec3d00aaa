/*
 * A horizontal scroll view for PagerManageActivity that marks itself as gTouchView on touch, then
 * sends its scroll changes to onGcrollChanged rather than the base class. It uses gTouchView, not
 * the mTouchView used by the popup-closing view, and never dismisses the popup.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.PagerManageActivity;

public class PagerManaGHScrollView extends HorizontalScrollView {
	PagerManageActivity activity;
	public PagerManaGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Throws ClassCastException if the context is not the PagerManageActivity.
		activity=(PagerManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   // OVER_SCROLL_NEVER (value 2) removes the edge over-scroll effect and is set only on
		   // API 9 and up.
		   setOverScrollMode(2);
		}
	}

	public PagerManaGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(PagerManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public PagerManaGHScrollView(Context context) {
		super(context);
		activity=(PagerManageActivity)context;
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
