/*
 * Check-box grid keeping its ticks in one static isSelected map shared by all its instances.
 */
package com.selnoria.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineRateAdapter extends CheckGridAdapter {

	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	/**
	 * Resets isSelected; a row starts ticked only when isUser holds and its from[1] value is true.
	 */
	public OfflineRateAdapter(Context context, boolean isUser, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, isUser, data, resource, from, to, isSelected);
	}

}
