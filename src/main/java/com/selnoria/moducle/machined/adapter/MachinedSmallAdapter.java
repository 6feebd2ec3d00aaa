/*
 * Shows a list of match items as rows, treating the first item as the user's own quote. That row
 * gets a fixed caption, hides the user name and ignores taps. Tapping any other row asks the quote
 * service whether that quote is still valid and, if it is, opens a private chat about it;
 * otherwise a toast explains why. Rows are recycled through a ViewHolder kept in each view's tag,
 * and ButterKnife fills the holder's fields.
 */
package com.selnoria.moducle.machined.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.machined.entity.MatchItem;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MachinedSmallAdapter extends BaseAdapter{
	
	/**
	 * Kept as the caller's list rather than a copy, and position 0 is rendered as the user's own
	 * quote.
	 */
	private List<MatchItem> dataList;
	/**
	 * Kept as an Activity because the tap handler starts activities and shows toasts with it.
	 */
	private Activity context;
	private LayoutInflater mInflater;
	
	public MachinedSmallAdapter(Activity context, List<MatchItem> dataList) {
		this.dataList = dataList;
		this.context = context;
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder goes into the view's tag so that a recycled view reuses its lookups
			// instead of repeating them.
			convertView = mInflater.inflate(R.layout.item_machined_small, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MatchItem data = dataList.get(position);
		// Row 0 hides the user line, so every other row must set it back to VISIBLE, because a
		// recycled view may come from row 0.
		if(position==0){
			holder.tvQuoteInstit.setText("我的报价");
			holder.tvQuoteUser.setVisibility(View.GONE);
		}else{
			holder.tvQuoteInstit.setText(data.getVinst_short());
			holder.tvQuoteUser.setVisibility(View.VISIBLE);
			holder.tvQuoteUser.setText(data.getVname());
		}
		
		holder.tvQuoteDate.setText(DataFormatHelper.formatDate(data.getRcv_dt(), true));
		holder.tvQuoteContent.setText(data.getMessage());

		// A new listener is set on every bind and replaces the one from the view's earlier
		// position, so a tap always uses the current position and data.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(position != 0){
					getQuoteStatusRequest(data);
				}
			}
		});

		return convertView;
	}
	
	class ViewHolder {
		@InjectView(R.id.tvQuoteDate) TextView tvQuoteDate;
		@InjectView(R.id.tvQuoteInstit) TextView tvQuoteInstit;
		@InjectView(R.id.tvQuoteUser) TextView tvQuoteUser;
		@InjectView(R.id.tvQuoteContent) TextView tvQuoteContent;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	// 判断报价是否有效，有效则打开私聊
	private void getQuoteStatusRequest(final MatchItem data) {
		// Sends the tapped item's user name, id and type. A reply code of "0" means the request
		// worked, and datas "1" means the quote is still valid.
		QuoteServiceClient.getInstance().getQuoteStatus(data.getVuser_name(), data.getId(), data.getType(), new Callback<CommonResults<String>>() {
			@Override
			public void success(CommonResults<String> result, Response response) {
				if ("0".equals(result.getCode())) {
					if ("1".equals(result.getDatas())) {
						Intent intent = new Intent(context,PrivateChatActivity.class);
						intent.putExtra("chatName", data.getVuser_name());
						intent.putExtra("msg", data.getMessage());
						intent.putExtra("quoteid", data.getId());
						intent.putExtra("quoteacct", data.getVuser_name());
						// The type travels to the server as a string but goes into the intent as
						// an int, so it must hold a whole number.
						intent.putExtra("quotetype", Integer.parseInt(data.getType()));
						// Named quotes open chat type 7 titled from the quoter's name and
						// institution, so Vname X and Vinst_short Y give "询价：X Y". An item whose
						// anonymous flag is 1 switches the chat type to 5 and masks the title.
						int chatType = 7;
						String displayName = "询价："+data.getVname() + " " + data.getVinst_short();
						if(1 == data.getAnonymous())
						{
							// 匿名报价
							chatType = 5;
							displayName = "询价：*****";
						}
						intent.putExtra("chatType", chatType);
						intent.putExtra("nickName", displayName);
						context.startActivity(intent);
					} else {
						ToastUtils.showShortToast(context, "此条报价无效");
					}
				} else {
					// Any code other than "0" shows the server's own message instead.
					ToastUtils.showShortToast(context, result.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Network and HTTP errors go to the shared failure handler.
				Tool.httpfailure(context, error);
			}
		});
	}
	
}
