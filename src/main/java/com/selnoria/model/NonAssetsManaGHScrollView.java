/*
 * A horizontal scroll view that reports its scrolling to its host NonAssetsManageActivity. A touch
 * marks it as the activity's gTouchView, and while it stays marked, scroll changes go to the
 * activity's onGcrollChanged instead of the base class. A view that is not marked only scrolls
 * normally.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnoria.activity.NonAssetsManageActivity;

public class NonAssetsManaGHScrollView extends HorizontalScrollView {
	NonAssetsManageActivity activity;
	public NonAssetsManaGHScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The view must be created with the NonAssetsManageActivity itself as its context, or this
		// cast throws.
		activity=(NonAssetsManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   // 2 is OVER_SCROLL_NEVER, set only from API level 9, where the call exists.
		   setOverScrollMode(2);
		}
	}

	public NonAssetsManaGHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(NonAssetsManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}

	public NonAssetsManaGHScrollView(Context context) {
		super(context);
		activity=(NonAssetsManageActivity)context;
		int androidVersion =Integer.parseInt(android.os.Build.VERSION.SDK);
		if(androidVersion>=9){
		   setOverScrollMode(2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Set before super runs, so scrolls caused by this same touch are already forwarded.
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
