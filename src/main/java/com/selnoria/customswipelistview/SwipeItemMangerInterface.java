/*
 * Tracks which rows of a swipeable list are open, both by position and by SwipeLayout instance, so
 * that one layout can close the rest. Its behaviour depends on a SwipeItemMangerImpl.Mode.
 */
package com.selnoria.customswipelistview;

import java.util.List;

public interface SwipeItemMangerInterface {

	public void openItem(int position);

	public void closeItem(int position);

	public void closeAllExcept(SwipeLayout layout);

	public List<Integer> getOpenItems();

	public List<SwipeLayout> getOpenLayouts();

	public void removeShownLayouts(SwipeLayout layout);

	public boolean isOpen(int position);

	public SwipeItemMangerImpl.Mode getMode();

	public void setMode(SwipeItemMangerImpl.Mode mode);

}
