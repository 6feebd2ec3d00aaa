/*
 * A horizontal scroll view for PagerActivity that takes the activity's gTouchView slot on each
 * touch. While holding it, the view forwards every scroll change to onGcrollChanged in place of
 * the base class. Scrolls of a view not in that slot get only the normal handling.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.PagerActivity;

public class PagerGHScrollView extends HorizontalScrollView {
	PagerActivity activity;
	public PagerGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Constructing it with any context other than the PagerActivity throws on this cast.
		activity=(PagerActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		// Build.VERSION.SDK is a string, so it is parsed before the API 9 check that guards
		// setOverScrollMode.
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public PagerGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(PagerActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public PagerGHScrollView(Context context) {
		super(context);
		activity=(PagerActivity)context;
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
