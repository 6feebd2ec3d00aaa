package com.selnoria.customview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row of PullToRefreshSwipeMenuListView is swiped left, in order.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, so a caller's changes alter this menu.
		return menuItems;
	}
}
