/*
 * Supplies the rows of a list of QuoteEntity items for UserDemandListActivity. getView reuses row
 * views through a ViewHolder stored as the view's tag and filled by ButterKnife. It then writes
 * the title and detail lines and shows either the rate or a hidden marker. The right-side icon is
 * chosen from the side text and the bargain flag. A tap on the right-side area records an event
 * keyed by account and quote id, then asks the activity to open its bargain dialog for that
 * position. The list is stored as passed, not copied, so counts and rows always read its current
 * contents.
 */
package com.selnoria.moducle.financial.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.activity.UserDemandListActivity;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.StringUtils;

import java.util.List;

public class UserDemandAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Kept so that a row click can reach showBargainDialog on this activity.
	 */
	private UserDemandListActivity activity;

	private List<QuoteEntity> dataList;

	public UserDemandAdapter(UserDemandListActivity activity, List<QuoteEntity> dataList) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an item's id changes whenever its position changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. Storing the holder as the tag
		// lets later binds skip the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_demand_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuoteEntity data = dataList.get(position);
		// The title is side, subtype and risk rating joined by single spaces.
		holder.tvTitle.setText(data.getSide() + " " + data.getSubtype() + " " + data.getRiskrating());
		holder.tvText.setText(DataFormatHelper.formatDate(data.getSendtime(), false) + " " + data.getTenor()
				+ " " + data.getAmount() + " " + data.getLetterguarantee() + " " + data.getInvestside());

		// Only the exact string "1" hides the rate. Any other value, including the empty default,
		// shows the rate and the right-side area.
		if ("1".equals(data.getHiddenrateflag())) { // 隐藏期望利率
			holder.tvRate.setText("隐藏");
			holder.rlRight.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is set again here because a recycled row may still be INVISIBLE from an
			// earlier hidden-rate item.
			holder.rlRight.setVisibility(View.VISIBLE);
			holder.tvRate.setText(DataFormatHelper.formatRate(data.getRate(), data.getRatehigh(), true));
		}
		// 压价按钮
		String side = data.getSide();
		String bargainflag = data.getBargainflag();
		if (!StringUtils.isEmpty(side)) {
			// 收 is tested before 出, so a side containing both gets the minus icons. Within each
			// branch only "0" picks the plain icon; any other flag, including "", picks the _yes
			// one.
			if (side.contains("收")) {
				if ("0".equals(bargainflag)) {
					holder.ivRight.setImageResource(R.drawable.acon_minus);
				} else {
					holder.ivRight.setImageResource(R.drawable.acon_minus_yes);
				}
			} else if (side.contains("出")) {
				if ("0".equals(bargainflag)) {
					holder.ivRight.setImageResource(R.drawable.acon_add);
				} else {
					holder.ivRight.setImageResource(R.drawable.acon_add_yes);
				}
			}
		}

		// The listener is replaced on every bind, so it always uses the position of the item
		// currently shown in this row.
		holder.rlRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For account A and quote id Q1 the recorded key is "quotePage_A/bargain_Q1".
				RecordUtil.record(activity, "quotePage_" + TApplication.DMACCT + "/bargain_"
						+ dataList.get(position).getQuoteid());
				activity.showBargainDialog(position);
			}
		});

		return convertView;
	}

	/**
	 * The fields are left non-private so that ButterKnife's injector can assign them when the
	 * constructor calls inject.
	 */
	class ViewHolder {

		@InjectView(R.id.rlRight)
		RelativeLayout rlRight;

		@InjectView(R.id.tvTitle)
		TextView tvTitle;

		@InjectView(R.id.tvRate)
		TextView tvRate;

		@InjectView(R.id.tvText)
		TextView tvText;

		@InjectView(R.id.ivRight)
		ImageView ivRight;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
