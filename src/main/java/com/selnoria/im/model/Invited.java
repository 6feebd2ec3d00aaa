/*
 * Holds a pair of ints, a group position and a child position, both 0 until set.
 */
package com.selnoria.im.model;

public class Invited {

	int groupposition;
	int childposition;
	public int getGroupposition() {
		return groupposition;
	}
	public void setGroupposition(int groupposition) {
		this.groupposition = groupposition;
	}
	public int getChildposition() {
		return childposition;
	}
	public void setChildposition(int childposition) {
		this.childposition = childposition;
	}
	
	
}
