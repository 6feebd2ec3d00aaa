/*
 * Feeds a list of QuoteEntity rows into an Android list view for FinancialMatchActivity, turning
 * each entity's codes into icons, text and a highlight. getView inflates item_financial_match only
 * for a new row view, binds its views through ViewHolder and registers the row's horizontal
 * scroller with the activity. On every call it refills the row from dataList and rewires its click
 * handlers, which report the list position back to the activity. The list is held by reference, so
 * the caller changes it and then notifies the adapter; setSelectedPosition only shows on the next
 * getView.
 */
package com.selnoria.moducle.financial.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.activity.FinancialMatchActivity;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.view.MatchHorizontalScrollView;
import com.selnoria.utils.StringUtils;

import java.util.List;

public class FinancialMatchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QuoteEntity> dataList;
	/**
	 * -1 matches no row because list positions start at 0, so nothing is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * The activity hosting the list; it receives the row scrollers and the user-detail and
	 * bargain-dialog callbacks.
	 */
	private FinancialMatchActivity activity;

	public FinancialMatchAdapter(Context context,
			FinancialMatchActivity activity, List<QuoteEntity> dataList) {
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.activity = activity;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		// The position doubles as the id, so ids change when items in dataList move.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// This branch runs once per inflated row view; recycled views skip it, so the scroller is
		// registered with the activity once per row view, not once per data item.
		if (convertView == null) {
			// With a null parent the root element's layout_ attributes are not applied; the
			// SuppressLint annotation silences lint's warning about that.
			convertView = mInflater.inflate(R.layout.item_financial_match,
					null);
			holder = new ViewHolder(convertView);
			holder.swMatchScroll.setActivity(activity);
			activity.addScrollView(holder.swMatchScroll);
			holder.layScrollContent.setFocusable(true);
			holder.layScrollContent.setFocusableInTouchMode(true);
			holder.layScrollContent.requestFocus();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final QuoteEntity data = dataList.get(position);
		String onlineflag = data.getOnlinestatus();
		String source = data.getSource();

		// Source takes precedence over online status. Source "0" or "4" picks its own icon
		// whatever onlineflag holds: source "4" with onlineflag "1" shows acon_private, not
		// acon_offline. Only after that does onlineflag choose, and "0" and "2" both map to
		// acon_online.
		if ("0".equals(source)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_qqgroup);
		} else if ("4".equals(source)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_private);
		} else if ("0".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_online);
		} else if ("1".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_offline);
		} else if ("2".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_online);
		}
		String side = data.getSide();
		String bargainflag = data.getBargainflag();
		// Side picks the direction icon and which pair of rate icons is used. Within that pair,
		// bargainflag "0" gives the plain icon and any other value, null included, gives the _yes
		// icon.
		if ("1".equals(side)) {
			holder.ivDirection.setImageResource(R.drawable.acon_receive);
			if ("0".equals(bargainflag)) {
				holder.ivRate.setImageResource(R.drawable.acon_minus);
			} else {
				holder.ivRate.setImageResource(R.drawable.acon_minus_yes);
			}
		} else if ("2".equals(side)) {
			holder.ivDirection.setImageResource(R.drawable.acon_out);
			if ("0".equals(bargainflag)) {
				holder.ivRate.setImageResource(R.drawable.acon_add);
			} else {
				holder.ivRate.setImageResource(R.drawable.acon_add_yes);
			}
		}

		// Name and company are set as they are, so an empty value stays blank; the fields below go
		// through setTextView and show a dash instead.
		holder.tvUserName.setText(data.getUsername());//姓名
		holder.tvUserCompany.setText(data.getInstshort());//公司
		setTextView(holder.tvNature, data.getSubtype());//性质
		setTextView(holder.tvDeadline, data.getTenor());//期限
		
		// A hidden rate replaces the rate text with a fixed label and makes rlRate INVISIBLE,
		// which keeps its space in the row but stops it from taking clicks. The else branch must
		// set VISIBLE again, because a recycled row may have been hidden for an earlier item.
		if ("1".equals(data.getHiddenrateflag())) {
			holder.tvRate.setText("隐藏");
			holder.rlRate.setVisibility(View.INVISIBLE);
		} else {
			holder.rlRate.setVisibility(View.VISIBLE);
			// The rate and the upper rate go to DataFormatHelper.formatRate together, with false
			// as the third argument.
			holder.tvRate.setText(DataFormatHelper.formatRate(data.getRate(),
					data.getRatehigh(), false));
		}
		setTextView(holder.tvAmount, data.getAmount());//额度
		setTextView(holder.tvRisk, data.getRiskrating());//风险评级
		setTextView(holder.tvLetter, data.getLetterguarantee());//增信方式
		setTextView(holder.tvAttention, data.getInvestside());
		holder.tvPublish.setText(data.getSendtime());//发布时间

		// Both listeners are set again on every call because each one captures this call's
		// position; listeners left over from the first bind would open the item the row showed
		// first.
		holder.layScrollContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.toUserDetail(position);
			}
		});
		holder.rlRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showBargainDialog(position);
			}
		});

		// 设置选中状态
		if (position == selectedPosition) {
			// Both branches set a background, so a recycled row that was once selected loses its
			// highlight.
			convertView.setBackgroundResource(R.color.list_select);
		} else {
			convertView.setBackgroundResource(R.color.list_normal);
		}
		return convertView;
	}

	public void setTextView(TextView tv, String value) {
		// Any value that StringUtils.isEmpty reports as empty is shown as a space and a dash.
		tv.setText(StringUtils.isEmpty(value) ? " —" : value);
	}

	/**
	 * Keeps the row's views so that recycled rows skip the id lookups; the fields are
	 * package-private so the injector in this package can assign them.
	 */
	class ViewHolder {
		@InjectView(R.id.ivDirection)
		ImageView ivDirection;
		@InjectView(R.id.tvUserName)
		TextView tvUserName;
		@InjectView(R.id.tvRate)
		TextView tvRate;
		@InjectView(R.id.tvAmount)
		TextView tvAmount;
		@InjectView(R.id.ivIsOnline)
		ImageView ivIsOnline;
		@InjectView(R.id.ivRate)
		ImageView ivRate;
		@InjectView(R.id.swMatchScroll)
		MatchHorizontalScrollView swMatchScroll;
		@InjectView(R.id.tvRisk)
		TextView tvRisk;
		@InjectView(R.id.tvLetter)
		TextView tvLetter;
		@InjectView(R.id.tvPublish)
		TextView tvPublish;
		@InjectView(R.id.tvUserCompany)
		TextView tvUserCompany;
		@InjectView(R.id.tvNature)
		TextView tvNature;
		@InjectView(R.id.tvDeadline)
		TextView tvDeadline;
		@InjectView(R.id.tvAttention)
		TextView tvAttention;
		@InjectView(R.id.rlRate)
		RelativeLayout rlRate;
		@InjectView(R.id.layScrollContent)
		LinearLayout layScrollContent;

		public ViewHolder(View view) {
			// Fills every annotated field from the row view, and throws if item_financial_match
			// lacks any of the ids.
			ButterKnife.inject(this, view);
		}
	}
}
