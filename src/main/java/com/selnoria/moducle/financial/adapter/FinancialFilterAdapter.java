/*
 * Shows a list of FilterEntity options as toggle buttons and turns the current selection into a
 * FilterModel. Item 0 acts as a catch-all choice. changeData keeps it apart from the other items,
 * reselects it when nothing else is picked, and then redraws. getFilter reads the same list and
 * returns null while item 0 is selected; otherwise it builds a value whose format depends on
 * filterVar.
 */
package com.selnoria.moducle.financial.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.entity.FilterEntity;
import com.selnoria.moducle.financial.entity.FilterModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过滤器界面
 * 
 */
public class FinancialFilterAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FilterEntity> dataList;
	/**
	 * Names the field being filtered and picks which value format getFilter builds.
	 */
	private String filterVar = "";

	/**
	 * Resolved once in the constructor, so each bind only applies the stored colours.
	 */
	private int text_white;
	private int text_gray;

	public FinancialFilterAdapter(Context context, List<FilterEntity> dataList,
			String filterVar) {
		super();
		this.dataList = dataList;
		mInflater = LayoutInflater.from(context);
		this.filterVar = filterVar;
		text_white = context.getResources().getColor(R.color.text_white);
		text_gray = context.getResources().getColor(R.color.text_gray);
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_financial_filter,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FilterEntity data = dataList.get(position);

		holder.btnFilter.setText(data.getFiltername());
		// Selected buttons get the highlighted background with white text, and all others get the
		// normal background with gray text.
		if (data.isSelect()) {
			holder.btnFilter.setBackgroundResource(R.drawable.btn_bg_select_round);
			holder.btnFilter.setTextColor(text_white);
		} else {
			holder.btnFilter.setBackgroundResource(R.drawable.btn_bg_normal_round);
			holder.btnFilter.setTextColor(text_gray);
		}

		holder.btnFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeData(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@InjectView(R.id.btnFilter)
		Button btnFilter;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

	/**
	 * Example: with item 0 selected, tapping item 2 selects 2 and clears 0. Tapping 2 again clears
	 * it, nothing remains, so 0 is selected again. Tapping item 0 clears every item, itself
	 * included, then the fallback reselects it, so it always ends as the only choice.
	 */
	private void changeData(int position) {
		FilterEntity data = dataList.get(position);
		data.setSelect(!data.isSelect());

		if (position == 0) {
			for (FilterEntity entity : dataList) {
				entity.setSelect(false);
			}
		} else {
			dataList.get(0).setSelect(false);
		}

		// The loop stops at the first selected item, so isSelect ends true exactly when at least
		// one item is selected.
		boolean isSelect = false;
		for (FilterEntity entity : dataList) {
			isSelect = entity.isSelect();
			if (isSelect) {
				break;
			}
		}
		// 一个不选
		if (!isSelect) {
			dataList.get(0).setSelect(true);
		}

		notifyDataSetChanged();
	}

	/**
	 * Reads the array as bits with index 0 lowest. For example {1,0,1} gives 1 + 4 = 5.
	 */
	private int array2Int(int[] result) {
		int temp = 0;
		for (int i = 0, n = result.length; i < n; i++) {
			temp += result[i] * Math.pow(2, i);
		}

		return temp;
	}

	/**
	 * 获取选择的数据
	 */
	public FilterModel getFilter() {
		FilterModel model = new FilterModel();
		FilterEntity data = dataList.get(0);

		if (!data.isSelect()) {
			if ("tenor".equals(filterVar)) {// 期限过滤
				model.setJoinType("IN");
				model.setName(filterVar);
				model.setOption("=");
				// Each chosen tenor becomes an object whose low and high bounds both equal its
				// filter value, and the objects are collected into a JSON array string.
				JSONArray result = new JSONArray();
				for (FilterEntity entity : dataList) {
					if (entity.isSelect()) {
						try {
							JSONObject obj = new JSONObject();
							obj.put("tenor_low", entity.getFiltervalue());
							obj.put("tenor_high", entity.getFiltervalue());
							result.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				model.setValue(result.toString());
			} else if ("risk_rating".equals(filterVar)) {// 信用等级
				model.setJoinType("AND");
				model.setName(filterVar);
				model.setOption("&");

				// Item i sets bit i-1, so selecting items 1 and 3 gives {1,0,1,0,0} and a value of
				// 5.
				int[] result = new int[5];
				for (int i = 1, n = dataList.size(); i < n; i++) {
					if (dataList.get(i).isSelect()) {
						result[i - 1] = 1;
					}
				}
				model.setValue(array2Int(result) + "");
			} else if ("letterguarantee".equals(filterVar)) {// 担保方式
				model.setJoinType("AND");
				model.setName(filterVar);
				model.setOption("&");

				int[] result = new int[3];
				// Bit 0 starts set whatever the choices are, so selecting only item 2 gives
				// {1,1,0} and a value of 3.
				result[0] = 1;

				for (int i = 1, n = dataList.size(); i < n; i++) {
					if (dataList.get(i).isSelect()) {
						result[i - 1] = 1;
					}
				}
				model.setValue(array2Int(result) + "");
			} else {
				model.setJoinType("AND");
				model.setName(filterVar);
				model.setOption("IN");

				// Every chosen value is prefixed with a comma, and the first comma is cut off
				// afterwards, so values a and b give "a,b".
				StringBuilder result = new StringBuilder();

				for (FilterEntity entity : dataList) {
					if (entity.isSelect()) {
						result.append("," + entity.getFiltervalue());
					}
				}
				model.setValue(result.toString().substring(1, result.length()));
			}
			return model;
		} else {
			return null;
		}
	}
}
