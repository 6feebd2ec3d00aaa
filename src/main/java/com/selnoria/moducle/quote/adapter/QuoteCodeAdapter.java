/*
 * Feeds a list view from a list of QuoteCode. It inflates item_quote_code only when no recycled
 * row is offered and caches the row's two text views in a ViewHolder stored as its tag.
 */
package com.selnoria.moducle.quote.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.moducle.quote.entity.QuoteCode;

import java.util.List;

/**
 * Bonds found by the typed code: one row with the code and the short name each.
 */
public class QuoteCodeAdapter extends BaseAdapter {
	private List<QuoteCode> dataList;
	private LayoutInflater mInflater;

	public QuoteCodeAdapter(Activity context, List<QuoteCode> dataList) {
		// The list is kept by reference, not copied, so the caller's later changes show after
		// notifyDataSetChanged.
		this.dataList = dataList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters of the item's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_quote_code, null);
			holder = new ViewHolder();
			holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
			holder.tvSimple = (TextView) convertView.findViewById(R.id.tvSimple);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuoteCode data = dataList.get(position);
		holder.tvCode.setText(data.getCode());
		holder.tvSimple.setText(data.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvCode;
		TextView tvSimple;
	}
}
