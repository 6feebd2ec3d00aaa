/*
 * Fills a list view for QuoteListFragment with QuoteEntity rows, mapping each entity's codes to
 * icons, text and a selection highlight. getView inflates item_quote_list only for new row views,
 * binds them through ViewHolder and registers each row's horizontal scroller with the fragment.
 * Every call then rebinds the row from dataList and rewires click handlers that pass the position
 * back to the fragment, for user detail or the bargain dialog. dataList is shared with the caller,
 * so changes must be followed by a notify call before rows update.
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
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.fragment.QuoteListFragment;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.view.QuoteHorizontalScrollView;
import com.selnoria.utils.StringUtils;

import java.util.List;

public class QuoteListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<QuoteEntity> dataList;
	/**
	 * Starts at -1, which no position equals, so no row is highlighted until setSelectedPosition
	 * sets one.
	 */
	private int selectedPosition = -1;
	/**
	 * The hosting fragment; it owns the registered scrollers and handles the row clicks.
	 */
	private QuoteListFragment fragment;

	public QuoteListAdapter(Context context, QuoteListFragment fragment, List<QuoteEntity> dataList) {
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.fragment = fragment;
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
		// Returns the position as the id, so ids do not follow an item when the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Setup runs only for new row views, so each scroller is registered with the fragment
		// once, however often the row is recycled.
		if (convertView == null) {
			// A null parent means the root's layout_ attributes are dropped; this is why the
			// method carries the InflateParams suppression.
			convertView = mInflater.inflate(R.layout.item_quote_list,null);
			holder = new ViewHolder(convertView);
			
			holder.swOfferScroll.setFragment(fragment);
			fragment.addScrollView(holder.swOfferScroll);
			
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

		// Source outranks online status: source "0" or "4" picks its own icon, and onlineflag
		// decides only for other sources, where "0" and "2" both give acon_online.
		if("0".equals(source)){
			holder.ivIsOnline.setImageResource(R.drawable.acon_qqgroup);
		}else if("4".equals(source)){
			holder.ivIsOnline.setImageResource(R.drawable.acon_private);
		}else if ("0".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_online);
		} else if ("1".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_offline);
		} else if ("2".equals(onlineflag)) {
			holder.ivIsOnline.setImageResource(R.drawable.acon_online);
		}
		// Runs after the chain above, so isTop "1" overrides any icon it chose; for example,
		// source "0" with isTop "1" ends up as acon_top.
		if("1".equals(data.getIsTop())){//置顶，手机端置顶使用固定图标
			holder.ivIsOnline.setImageResource(R.drawable.acon_top);
		}

		// Side picks the direction icon and the rate icon pair; bargainflag "0" picks the plain
		// icon and every other value, null included, picks the _yes icon.
		String side = data.getSide();
		String bargainflag = data.getBargainflag();
		if ("1".equals(side)) {//收
			holder.ivDirection.setImageResource(R.drawable.acon_receive);
			if ("0".equals(bargainflag)) {
				holder.ivRate.setImageResource(R.drawable.acon_minus);
			} else {
				holder.ivRate.setImageResource(R.drawable.acon_minus_yes);
			}
		} else if ("2".equals(side)) {//发
			holder.ivDirection.setImageResource(R.drawable.acon_out);
			if ("0".equals(bargainflag)) {
				holder.ivRate.setImageResource(R.drawable.acon_add);
			} else {
				holder.ivRate.setImageResource(R.drawable.acon_add_yes);
			}
		}

		holder.tvUserName.setText(data.getUsername());
		holder.tvUserCompany.setText(data.getInstshort());
		setTextView(holder.tvNature, data.getSubtype());
		setTextView(holder.tvDeadline, data.getTenor());
		
		// When the rate is hidden, the text becomes a fixed label and rlRate becomes INVISIBLE,
		// keeping its space but taking no clicks. The else branch restores VISIBLE for recycled
		// rows.
		if ("1".equals(data.getHiddenrateflag())) {
			holder.tvRate.setText("隐藏");
			holder.rlRate.setVisibility(View.INVISIBLE);
		} else {
			holder.rlRate.setVisibility(View.VISIBLE);
			holder.tvRate.setText(DataFormatHelper.formatRate(data.getRate(),data.getRatehigh(), false));
		}
		// These go through setTextView, so empty values show a dash, while name, company and send
		// time above and below are set raw.
		setTextView(holder.tvAmount, data.getAmount());
		setTextView(holder.tvRisk, data.getRiskrating());
		setTextView(holder.tvLetter, data.getLetterguarantee());
		setTextView(holder.tvAttention, data.getInvestside());
		holder.tvPublish.setText(data.getSendtime());

		// Reassigned on every bind because each listener captures this call's position; otherwise
		// a recycled row would act for the item it first showed.
		holder.layScrollContent.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				fragment.toUserDetail(position);
			}
		});
		holder.rlRate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				fragment.showBargainDialog(position);
			}
		});
		
		//设置选中状态
		if(position == selectedPosition){
			// Setting a background in both branches clears a highlight left on a recycled row.
			convertView.setBackgroundResource(R.color.list_select);
		} else {
			convertView.setBackgroundResource(R.color.list_normal);
		}
		return convertView;
	}

	public void setTextView(TextView tv, String value){
		// Shows a space and a dash for anything StringUtils.isEmpty reports as empty, otherwise
		// the value unchanged.
		tv.setText(StringUtils.isEmpty(value)?" —":value);
	}
	
	/**
	 * Caches the row's views on the row's tag; its fields are package-private so the injector in
	 * the same package can set them.
	 */
	class ViewHolder {
		@InjectView(R.id.tvRate)TextView tvRate;
		@InjectView(R.id.tvNature)TextView tvNature;
		@InjectView(R.id.ivIsOnline)ImageView ivIsOnline;
		@InjectView(R.id.tvUserCompany)TextView tvUserCompany;
		@InjectView(R.id.tvPublish)TextView tvPublish;
		@InjectView(R.id.ivRate)ImageView ivRate;
		@InjectView(R.id.tvUserName)TextView tvUserName;
		@InjectView(R.id.swOfferScroll)QuoteHorizontalScrollView swOfferScroll;
		@InjectView(R.id.rlRate)RelativeLayout rlRate;
		@InjectView(R.id.ivDirection)ImageView ivDirection;
		@InjectView(R.id.tvAttention)TextView tvAttention;
		@InjectView(R.id.tvDeadline)TextView tvDeadline;
		@InjectView(R.id.tvLetter)TextView tvLetter;
		@InjectView(R.id.layScrollContent)LinearLayout layScrollContent;
		@InjectView(R.id.tvRisk)TextView tvRisk;
		@InjectView(R.id.tvAmount)TextView tvAmount;
		public ViewHolder(View view) {
			// Populates all sixteen fields from the row view, and throws if any id is absent from
			// item_quote_list.
			ButterKnife.inject(this, view);
		}
		
	}
}
