package com.selnoria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Shows the given fragments as the pages of a ViewPager, in list order.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when its manager holds no fragment for that
		// position yet.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
