/*
 * Shows a letter-sorted list of SortModel rows, each with a name and a vinst text. The first row
 * of each letter group also shows a catalog header. A section number is the char code of an
 * entry's first sort letter, and the two section methods together pick the header rows.
 * updateListView swaps in a new list and search text. While that text is non-empty, headers are
 * hidden and matches are shown in red.
 */
package com.selnoria.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.customview.SortModel;
import com.selnoria.im.entity.GroupMembers;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list = null;
	private Context mContext;
	private String userInput = "";
	Button del;
	RelativeLayout rl;
	TextView tvTitle;
	TextView tvLetter;
	TextView tvVinst;
	private List<GroupMembers> isOwnerList = new ArrayList<GroupMembers>(); 

	public SortAdapter(Context mContext, List<SortModel> list, List<GroupMembers> isOwnerList) {
	    this.isOwnerList = isOwnerList;
		this.mContext = mContext;
		this.list = list;
	}

	public void close() {
		notifyDataSetChanged();
	}

	public void updateListView(List<SortModel> list, String userInput) {
		this.list = list;
		// Null search text is stored as empty, which turns off highlighting and brings headers
		// back in getView.
		this.userInput = userInput == null ? "" : userInput;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, e.g. "B" gives 66; an empty sortLetters
		// string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans from the top for the first entry whose upper-cased first letter equals section, e.g.
	 * section 66 over letters A, B, B returns 1; -1 when none matches.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.item_sort_listview, parent, false);
		SortModel mContent = list.get(position);
		String name = mContent.getName();
		String vinst = mContent.getVinst();
		del = (Button) v.findViewById(R.id.btn_del);
		tvTitle = (TextView) v.findViewById(R.id.title);
		tvLetter = (TextView) v.findViewById(R.id.catalog);
		tvVinst = (TextView) v.findViewById(R.id.tv_vinst);
		rl = (RelativeLayout) v.findViewById(R.id.rl);
		int section = getSectionForPosition(position);
		// With letters A, B, B, rows 0 and 1 show the header and row 2 hides it.
		if (position == getPositionForSection(section)) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(mContent.getSortLetters());
		} else {
			tvLetter.setVisibility(View.GONE);
		}

		if (!"".equals(userInput)) {
			tvLetter.setVisibility(View.GONE);
			Spanned temp;
			if (name.contains(userInput)) {
				// Every occurrence is wrapped in a red font tag and parsed as HTML, e.g. "abcab"
				// with input "ab" shows both runs in red.
				temp = Html.fromHtml(name.replace(userInput,
						"<font color=\"RED\">" + userInput + "</font>"));
				tvTitle.setText(temp);
			} else {
				tvTitle.setText(name);
			}
			if (vinst.contains(userInput)) {
				temp = Html.fromHtml(vinst.replace(userInput,
						"<font color=\"RED\">" + userInput + "</font>"));
				tvVinst.setText(temp);
			} else {
				tvVinst.setText(vinst);
			}

		} else {
			tvTitle.setText(this.list.get(position).getName());
			tvVinst.setText(this.list.get(position).getVinst());
		}
		return v;
	}

}
