/*
 * Lets a view report whether it can currently be pulled down or up.
 */
package com.selnoria.customview;

public interface Pullable
{
	public boolean canPullDown();

	public boolean canPullUp();
}
