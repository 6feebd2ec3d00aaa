/*
 * A horizontal scroll view for PagerManageActivity that becomes the activity's mTouchView when
 * touched. While it is, each scroll change first dismisses the activity's static popup window if
 * it is showing, then goes to the activity's onScrollChanged instead of the base class. Scrolls of
 * other views get default handling only.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.PagerManageActivity;

public class PagerManaCHScrollView extends HorizontalScrollView {
	PagerManageActivity activity;
	public PagerManaCHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be the PagerManageActivity for this cast to succeed.
		activity=(PagerManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public PagerManaCHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(PagerManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public PagerManaCHScrollView(Context context) {
		super(context);
		activity=(PagerManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		activity.mTouchView=this;
		
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// scrolls of the view last touched are handed to the activity
		if(activity.mTouchView==this)
		{
			// popupWindow is static, so it must be set before this view first scrolls after a
			// touch.
			if(PagerManageActivity.popupWindow.isShowing())
				PagerManageActivity.popupWindow.dismiss();
		 activity.onScrollChanged(l, t, oldl, oldt);
		}
		else
		 super.onScrollChanged(l, t, oldl, oldt);
		
	}

}
