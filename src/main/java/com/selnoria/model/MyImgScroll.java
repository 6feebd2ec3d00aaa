package com.selnoria.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Banner pager: shows the given views in turn, moving on every scrollTime ms until stopTimer, and
 * keeps one dot per view in a row below, the current one marked.
 */
public class MyImgScroll extends ViewPager {
	private List<View> views;
	private int scrollTime;
	private LinearLayout ovalLayout;
	private int ovalItemId, focusedId, normalId;
	private final Handler handler = new Handler();
	/**
	 * One shared Runnable, so stopTimer can remove it and start never queues two.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps round: with 3 views, page 2 goes back to page 0.
			setCurrentItem((getCurrentItem() + 1) % views.size());
			// Reposts itself, so the pager keeps moving until stopTimer.
			handler.postDelayed(this, scrollTime);
		}
	};

	public MyImgScroll(Context context) {
		super(context);
	}

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param ovalLayoutId layout of one dot, inflated once per view into ovalLayout
	 * @param ovalLayoutItemId id of the view in that layout that gets focusedId / normalId as
	 *            background
	 */
	public void start(Activity activity, List<View> imgList, int scrollTime, LinearLayout ovalLayout,
			int ovalLayoutId, int ovalLayoutItemId, int focusedId, int normalId) {
		this.views = imgList;
		this.scrollTime = scrollTime;
		this.ovalLayout = ovalLayout;
		this.ovalItemId = ovalLayoutItemId;
		this.focusedId = focusedId;
		this.normalId = normalId;
		// Old dots go first, so a second start leaves one dot per view.
		ovalLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < imgList.size(); i++) {
			ovalLayout.addView(inflater.inflate(ovalLayoutId, ovalLayout, false));
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is the list's own view; it must not already have a parent when added.
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// No page-change event comes for the starting page, so its dot is marked here.
		showDot(getCurrentItem());
		// Clears a timer left from an earlier start before a new one is posted.
		stopTimer();
		// A single view, or none, never auto-scrolls; the timer would divide by zero on an empty
		// list.
		if (imgList.size() > 1) {
			handler.postDelayed(next, scrollTime);
		}
	}

	public void stopTimer() {
		handler.removeCallbacks(next);
	}

	private void showDot(int position) {
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			ovalLayout.getChildAt(i).findViewById(ovalItemId).setBackgroundResource(i == position ? focusedId : normalId);
		}
	}
}
