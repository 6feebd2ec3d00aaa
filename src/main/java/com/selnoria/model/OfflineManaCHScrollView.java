/*
 * A horizontal scroll view for OfflineManageActivity. Once touched it becomes the activity's
 * mTouchView. Its scroll changes then close the activity's popup window and go to the activity's
 * onScrollChanged. A view that is not mTouchView only scrolls normally.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.OfflineManageActivity;

public class OfflineManaCHScrollView extends HorizontalScrollView {
	OfflineManageActivity activity;
	public OfflineManaCHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context has to be an OfflineManageActivity, and any other context fails this cast.
		activity=(OfflineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OfflineManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(OfflineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public OfflineManaCHScrollView(Context context) {
		super(context);
		activity=(OfflineManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Marked before the base class handles the touch, so scrolls caused by this gesture are
		// forwarded.
		activity.mTouchView=this;
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// scrolls of the view last touched are handed to the activity
		if(activity.mTouchView==this)
		{
			// popupWindow is a static field, so it must be assigned before the first forwarded
			// scroll.
			if(OfflineManageActivity.popupWindow.isShowing())
				OfflineManageActivity.popupWindow.dismiss();
		 activity.onScrollChanged(l, t, oldl, oldt);
		}
		else
		 super.onScrollChanged(l, t, oldl, oldt);
		
	}

}
