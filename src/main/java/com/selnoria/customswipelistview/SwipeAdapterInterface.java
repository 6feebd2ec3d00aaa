/*
 * Lets an adapter give the swipe layout resource id for each position.
 */
package com.selnoria.customswipelistview;

public interface SwipeAdapterInterface {

	public int getSwipeLayoutResourceId(int position);

}
