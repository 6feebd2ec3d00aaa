/*
 * A horizontal scroll view that marks itself as OfflineManageActivity's gTouchView when touched.
 * While marked, it routes each scroll change to the activity's onGcrollChanged instead of the base
 * class. gTouchView is a separate field from the mTouchView used by the popup-closing scroll view,
 * so the two kinds are tracked independently.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OfflineManageActivity;

public class OfflineManaGHScrollView extends HorizontalScrollView {
	OfflineManageActivity activity;
	public OfflineManaGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Works only when inflated in an OfflineManageActivity, because the cast fails otherwise.
		activity=(OfflineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   // OVER_SCROLL_NEVER (2), applied on API 9 and later only.
		   setOverScrollMode(2);
		}
	}

	public OfflineManaGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OfflineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OfflineManaGHScrollView(Context context) {
		super(context);
		activity=(OfflineManageActivity)context;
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
