/*
 * Feeds a list widget from the hot-words list on the TApplication singleton. Count, item lookup
 * and row text all read that shared list at the moment of each call, so changes to it appear once
 * the widget asks again. Each row's tv_words text is the entry's name.
 */
package com.selnoria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.service.TApplication;

public class HotWordsAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater = null;

	public HotWordsAdapter(Activity context) {
		this.context = context;

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return TApplication.getInstance().mHotwordsList.size();
	}

	@Override
	public Object getItem(int position) {
		return TApplication.getInstance().mHotwordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A fresh hot_search row is inflated on every call, whatever convertView holds.
		View view = inflater.inflate(R.layout.hot_search, null);
		holder.words = ((TextView) view.findViewById(R.id.tv_words));
		holder.words.setText(TApplication.getInstance().mHotwordsList
				.get(position).getName());
		return view;

	}

}
