package com.selnoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of check boxes: each row shows the text under from[0] in the TextView to[0] and a tick
 * in the CheckBox to[1], and is tagged with its SearcherViewHolder. The ticks live in the static
 * isSelected map of each named subclass, keyed by position, where the screens read and toggle
 * them; every construction fills that map anew for each row of the list.
 */
public class CheckGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<? extends Map<String, ?>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private HashMap<Integer, Boolean> selected;

	/**
	 * A user's grid starts from the ticks under from[1] (the server's check states, absent counts
	 * as unticked); for anyone else every box starts unticked.
	 */
	protected CheckGridAdapter(Context context, boolean isUser, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, HashMap<Integer, Boolean> selected) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.selected = selected;
		// Cleared first so ticks from an earlier, longer list do not linger at positions past the
		// new end.
		selected.clear();
		for (int i = 0; i < data.size(); i++) {
			// Only a Boolean true ticks a box; a missing key, null, or the string "true" all give
			// false.
			selected.put(i, isUser && Boolean.TRUE.equals(data.get(i).get(from[1])));
		}
	}

	/**
	 * Every row starts from its tick under from[1].
	 */
	protected CheckGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, HashMap<Integer, Boolean> selected) {
		this(context, true, data, resource, from, to, selected);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, the same keys the tick map uses.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearcherViewHolder holder;
		// A recycled row already carries its holder as tag, so the views are looked up only on
		// inflation.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new SearcherViewHolder();
			holder.tv = (TextView) convertView.findViewById(to[0]);
			holder.cb = (CheckBox) convertView.findViewById(to[1]);
			convertView.setTag(holder);
		} else {
			holder = (SearcherViewHolder) convertView.getTag();
		}
		// The value under from[0] must be a String or null; any other type fails this cast.
		holder.tv.setText((String) data.get(position).get(from[0]));
		// Unboxing needs an entry for every shown position; a newer adapter of the same subclass
		// refills the shared map for its own list.
		holder.cb.setChecked(selected.get(position));
		return convertView;
	}

}
