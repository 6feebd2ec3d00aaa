/*
 * Lets the user pick exactly one of seven business categories from a grid of checkboxes, then
 * opens the screen for that category. show fills the grid from items. Its click handler stores a
 * numeric category code in type and keeps only the clicked box checked in TypeAdapter's shared
 * isSelected map. The Next button switches on type to choose the next activity, and shows a toast
 * instead while nothing has been picked.
 */
package com.selnoria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnoria.adapter.SearcherViewHolder;
import com.selnoria.adapter.TypeAdapter;
import com.selnoria.service.BaseActivity;
import com.selnoria.utils.HelpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCategoryActivity extends BaseActivity {

	private Button next;
	private RelativeLayout back;
	private GridView GVtype;
	private List<HashMap<String, Object>> listType = null;
	private TypeAdapter typeAdapter;

	/**
	 * An item's position in this array sets both its place in the grid and the code a click
	 * stores, so reordering it needs matching changes in the click handler and in the Next switch.
	 */
	String[] items = new String[] { "线上资金", "线下资金", "票据", "非标资产", "现券买卖","理财", "一级发行" };
	/**
	 * Category code of the last clicked item; -1 means nothing has been clicked, which Next
	 * rejects. Codes are not positions: positions 0 to 3 give 1 to 4, while positions 4, 5 and 6
	 * give 9, 8 and 16.
	 */
	int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_category);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
		show();

	}

	private void show() {
		// Each map holds the label under item_tv and an unchecked box under item_cb, matched in
		// order to the two view ids given to the adapter.
		listType = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", items[i]);
			map.put("item_cb", false);
			listType.add(map);
			typeAdapter = new TypeAdapter(this, listType,
					R.layout.search_item, new String[] { "item_tv", "item_cb" },
					new int[] { R.id.item_tv, R.id.item_cb });
			GVtype.setAdapter(typeAdapter);
			GVtype.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row's tag holds its checkbox. Toggling it and then writing every
					// position's state means a click on one item unchecks all the others; clicking
					// item 2 after item 0 leaves only item 2 checked.
					SearcherViewHolder vh = (SearcherViewHolder) view.getTag();
					// 改变CheckBox的状态
					vh.cb.toggle();// 在每次获取点击的item时改变checkbox的状态
					if (position == 0) {
						type = 1;
						// 将CheckBox的选中状况记录下来
						TypeAdapter.isSelected.put(0, vh.cb.isChecked());
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, false);
					} else if (position == 1) {
						type = 2;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, vh.cb.isChecked());
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, false);
					} else if (position == 2) {
						type = 3;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, vh.cb.isChecked());
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, false);
					} else if (position == 3) {
						type = 4;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, vh.cb.isChecked());
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, false);
					}else if(position == 4){
						type = 9;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, vh.cb.isChecked());
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, false);
					}else if(position == 5){
						type = 8;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, vh.cb.isChecked());
						TypeAdapter.isSelected.put(6, false);
					}else if(position == 6){
						type = 16;
						TypeAdapter.isSelected.put(0, false);
						TypeAdapter.isSelected.put(1, false);
						TypeAdapter.isSelected.put(2, false);
						TypeAdapter.isSelected.put(3, false);
						TypeAdapter.isSelected.put(4, false);
						TypeAdapter.isSelected.put(5, false);
						TypeAdapter.isSelected.put(6, vh.cb.isChecked());
					}
					// Redraws the grid so the boxes that were cleared in the shared map show as
					// unchecked.
					typeAdapter.notifyDataSetChanged();// 刷新列表
				}
			});
		}
	}

	private void setupView() {
		next = (Button) findViewById(R.id.btn_next);
		GVtype = (GridView) findViewById(R.id.gv_type);
		back = (RelativeLayout) findViewById(R.id.rl_back);

	}

	private void addListener() {
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each code from the grid opens its own screen; any other value, including the
				// starting -1, only shows a toast and stays on this screen.
				switch (type) {
				case 1:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, OnlineScrCustomActivity.class);
					break;
				case 2:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, OfflineScrCustomActivity.class);
					break;
				case 3:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, PagerScrCustomActivity.class);
					break;
				case 4:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, NonAssetsScrCustomActivity.class);
					break;
				case 9:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, BondScrCustomActivity.class);
					break;
				case 8:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, FinancingScrCustomActivity.class);
					break;
				case 16:
					HelpUtils.skipActivityFinsh(SelectCategoryActivity.this, Bond2ScrCustomActivity.class);
					break;
				default:
					Toast.makeText(SelectCategoryActivity.this, "您必须选择一种类型", 300).show();
					break;
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes this screen without opening any category.
				finish();
			}
		});
	}


}
