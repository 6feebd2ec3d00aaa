package com.selnoria.customswipelistview;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the open rows of a swipe list. In Single mode opening one row forgets the others; in
 * Multiple mode any number stay open. A layout passed to closeAllExcept is the one being opened:
 * every other shown layout is closed and it is remembered as shown.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {
	public enum Mode {
		Single, Multiple
	}

	private Mode mode = Mode.Single;
	private final Set<Integer> openPositions = new HashSet<Integer>();
	private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

	@Override
	public void openItem(int position) {
		if (mode == Mode.Single) {
			openPositions.clear();
		}
		openPositions.add(position);
	}

	@Override
	public void closeItem(int position) {
		openPositions.remove(position);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : shownLayouts) {
			if (s != layout) {
				s.close();
			}
		}
		shownLayouts.add(layout);
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(openPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : shownLayouts) {
			if (s.isOpen()) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		shownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return openPositions.contains(position);
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		openPositions.clear();
	}
}
