/*
 * Feeds a list of DemandEntity items into the rows of a list owned by a DemandListActivity.
 * getView reuses a row view and its tagged ViewHolder and fills the title, detail text, rate,
 * bargain icon and order label from one entity. It wires the order, resend and delete buttons back
 * to the activity's dialogs by row position. A shared edit flag, switched through setEdit, decides
 * whether each row's edit buttons show. Tapping the row itself records the visit and opens the
 * match screen for that demand.
 */
package com.selnoria.moducle.financial.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.activity.DemandListActivity;
import com.selnoria.moducle.financial.entity.DemandEntity;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.utils.RecordUtil;

import java.util.List;

/**
 * 交易需求列表
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DemandListAdapter extends BaseAdapter {
	/**
	 * Receives the button callbacks and also serves as the context for inflating rows, recording
	 * clicks and navigating.
	 */
	private DemandListActivity activity;
	private LayoutInflater mInflater;
	/**
	 * Held by reference and read on every bind, so changes the activity makes to this same list
	 * appear once the list is redrawn.
	 */
	private List<DemandEntity> dataList;
	/**
	 * Read on every bind, so changing it through setEdit affects only rows that are bound
	 * afterwards.
	 */
	private boolean isEdit = false;

	public DemandListAdapter(DemandListActivity activity,
			List<DemandEntity> dataList) {
		super();
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.dataList = dataList;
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
		// The position doubles as the id, so ids follow list order and change when items move.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int p, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout once and stores its holder as the tag. A recycled row
		// takes its holder back from the tag, so rebinding needs no view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_demand_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int position = p;
		final DemandEntity data = dataList.get(position);

		holder.tvTitle.setText(data.getSide() + " " + data.getSubtype() + " "
				+ data.getRiskrating());
		holder.tvText.setText(DataFormatHelper.formatDate(data.getSendtime(),
				false)
				+ " "
				+ data.getTenor()
				+ " "
				+ data.getAmount()
				+ " "
				+ data.getLetterguarantee() + " " + data.getInvestside());// 时间,期限,金额,单核/双保,投资方向
		// A hidden-rate flag of "1" still shows the rate, with a suffix marker added after it.
		if ("1".equals(data.getHiddenrateflag())) {
			holder.tvRate.setText(DataFormatHelper.formatRate(data.getRate(),
					data.getRatehigh(), true)
					+ "(隐藏)");
		} else {
			holder.tvRate.setText(DataFormatHelper.formatRate(data.getRate(),
					data.getRatehigh(), true));
		}

		if ("0".equals(data.getOpenQuote())) {
			holder.ivIsBargain.setVisibility(View.INVISIBLE);
		} else if ("1".equals(data.getOpenQuote())) {
			holder.ivIsBargain.setVisibility(View.VISIBLE);
		}
		if ("2".equals(data.getSubscribestatus())) {
			holder.btnOrder.setText("订阅");
		} else if ("1".equals(data.getSubscribestatus())) {
			holder.btnOrder.setText("取订");
		}

		if (isEdit) {
			holder.layEdit.setVisibility(View.VISIBLE);
		} else {
			holder.layEdit.setVisibility(View.GONE);
		}
		// The listeners are set again on every bind, so a recycled row acts on the position it
		// shows now, not the one it was first built for.
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showOrderDialog(position);
			}
		});
		holder.btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resend click is recorded under a path that ends with this row's demand id
				// before the activity's dialog opens. The delete button below follows the same
				// pattern.
				RecordUtil.record(activity, "demandPage/edit/resend_"
						+ dataList.get(position).getDemandid());
				activity.showRefreshDialog(position);
			}
		});
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordUtil.record(activity, "demandPage/edit/delete_"
						+ dataList.get(position).getDemandid());
				activity.showDeleteDialog(position);
			}
		});

		// The whole row's click logs the demand id and opens the match screen for it, using the
		// entity captured when this row was bound.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordUtil.record(activity, "demandPage/" + data.getDemandid());
				DemandHelper.toMatchActivity(activity, data.getDemandid());
			}
		});

		return convertView;
	}

	class ViewHolder {
		@InjectView(R.id.layEdit)
		LinearLayout layEdit;
		@InjectView(R.id.btnDelete)
		Button btnDelete;
		@InjectView(R.id.btnRefresh)
		Button btnRefresh;
		@InjectView(R.id.btnOrder)
		Button btnOrder;
		@InjectView(R.id.ivIsBargain)
		ImageView ivIsBargain;
		@InjectView(R.id.tvTitle)
		TextView tvTitle;
		@InjectView(R.id.tvText)
		TextView tvText;
		@InjectView(R.id.tvRate)
		TextView tvRate;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
}
