/*
 * Shows one quote and the contact details of the user who posted it, and turns taps on the contact
 * rows into actions. afterCreate wires the click listeners, copies the QuoteEntity extra into
 * fields and renders the quote line and rate icon. It then fetches that user by userId in the
 * background and fills the contact rows when the fetch succeeds. widgetClick acts only on strings
 * cached in fields, so contact taps before the fetch returns find empty values and do nothing. The
 * chat row makes a second request for friend details before it opens PrivateChatActivity.
 */
package com.selnoria.moducle.financial.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.im.entity.FriendData;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.entity.UserEntity;
import com.selnoria.moducle.financial.heper.BargainDialog;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.moducle.financial.view.CircleImageView;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
public class UserDetailActivity extends BasicActivity {

	@InjectView(R.id.rlBack)
	RelativeLayout rlBack;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@InjectView(R.id.tvUserName)
	TextView tvUserName;
	@InjectView(R.id.tvUserCompany)
	TextView tvUserCompany;
	@InjectView(R.id.tvMoreOffer)
	TextView tvMoreOffer;
	

	@InjectView(R.id.ivQuoteImage)
	ImageView ivQuoteImage;
	@InjectView(R.id.tvQuoteDetail)
	TextView tvQuoteDetail;
	@InjectView(R.id.tvQuoteRate)
	TextView tvQuoteRate;
	@InjectView(R.id.llQuoteImage)
	LinearLayout llQuoteImage;
	
	@InjectView(R.id.rlIDM)
	RelativeLayout rlIDM;
	@InjectView(R.id.tvIDMText)
	TextView tvIDMText;
	@InjectView(R.id.rlQQ)
	RelativeLayout rlQQ;
	@InjectView(R.id.tvQQText)
	TextView tvQQText;

	@InjectView(R.id.rlPhone)
	RelativeLayout rlPhone;
	@InjectView(R.id.tvPhoneText)
	TextView tvPhoneText;

	@InjectView(R.id.rlMobile)
	RelativeLayout rlMobile;
	@InjectView(R.id.tvMobileText)
	TextView tvMobileText;
	@InjectView(R.id.ivUserPhoto)
	CircleImageView ivUserPhoto;
	
	/**
	 * Every cached value starts empty, so the emptiness checks in widgetClick skip a contact row
	 * until refreshContact fills it.
	 */
	private String userId = "";
	private String userName = "";
	private String quoteId = "";
	private String rate = "";
	private String rateHigh = "";
	private String raw_content = "";
	private String imNum = "";
	private String qqNum = "";
	private String phone = "";
	private String mobile = "";

	/**
	 * This layout must contain every id the injector looks up, or injection fails before
	 * afterCreate runs.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.aty_user_detail;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Each listener is this activity, and widgetClick below switches on the view id to pick
		// the action.
		rlBack.setOnClickListener(this);
		tvTitle.setText("详细资料");
		tvMoreOffer.setOnClickListener(this);
		llQuoteImage.setOnClickListener(this);
		rlIDM.setOnClickListener(this);
		rlQQ.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlMobile.setOnClickListener(this);
		// Order matters: getUserId_2 sets userId from the intent extra, and loadData sends that
		// userId. Swapping the two calls would request an empty id.
		getUserId_2();
		loadData();// 得到用户信息
	}

	/**
	 * Caches the im, qq, phone and mobile values for later taps. The chat row shows a fixed label
	 * rather than the im number itself.
	 */
	private void refreshContact(UserEntity user) {
		tvUserName.setText(user.getUsername());
		tvUserCompany.setText(user.getInstshort());
		imNum = user.getImnum();
		tvIDMText.setText("点击进入聊天");
		qqNum = user.getQqnum();
		tvQQText.setText(qqNum);
		phone = user.getPhone();
		tvPhoneText.setText(phone);
		mobile = user.getMobile();
		tvMobileText.setText(mobile);
	}

	private void getUserId_2() {
		// Requires a serializable extra under the key "QuoteEntity". rate, rateHigh, quoteId,
		// userName and raw_content feed the bargain dialog, the more-offers screen and the chat
		// intent.
		QuoteEntity quote = (QuoteEntity) getIntent().getExtras().getSerializable("QuoteEntity");
		userId = quote.getUserid();
		rate = quote.getRate();
		rateHigh = quote.getRatehigh();
		quoteId = quote.getId();
		userName = quote.getUsername();
		raw_content = quote.getRawcontent();
		refreshQuote(quote);

	}

	/**
	 * Builds the one-line quote summary and chooses the rate text and icon. An empty subtype,
	 * amount or guarantee becomes an empty string, which leaves a doubled space in the line.
	 */
	private void refreshQuote(QuoteEntity quote) {

		StringBuilder sbText = new StringBuilder();
		String nature = "";
		String amount = "";
		String letter = "";
		if (StringUtils.isEmpty(quote.getSubtype()))
			nature = "";
		else
			nature = quote.getSubtype();

		if (StringUtils.isEmpty(quote.getAmount()))
			amount = "";
		else
			amount = quote.getAmount();

		if (StringUtils.isEmpty(quote.getLetterguarantee()))
			letter = "";
		else
			letter = quote.getLetterguarantee();
		
		String side = quote.getSide();
		String rateShow = "";
		// When the hidden-rate flag is "1", the whole bargain image block is removed. Its click,
		// and with it the bargain dialog, is then unreachable.
		if ("1".equals(quote.getHiddenrateflag())) {
			rateShow = "利率隐藏";
			this.llQuoteImage.setVisibility(View.GONE);
		} else {
			rateShow = DataFormatHelper.formatRate(quote.getRate(), quote.getRatehigh());
			
			// Icon choice: side "1" with bargainflag "1" gives minus_yes, side "2" gives add, or
			// add_yes when bargainflag is "1". Any other case, such as side "1" with bargainflag
			// "0", keeps plain minus.
			int acon_drawable = R.drawable.acon_minus;
			// 表示已砍价，重新设置颜色
			if("1".equals(side) && "1".equals(quote.getBargainflag())){
				acon_drawable = R.drawable.acon_minus_yes;
			}else if("2".equals(side)){
				acon_drawable = R.drawable.acon_add;
				if("1".equals(quote.getBargainflag())){
					acon_drawable = R.drawable.acon_add_yes;
				}
			}
			ivQuoteImage.setImageResource(acon_drawable);
		}

		// The parts are appended in the order sendtime, side label, subtype, tenor, amount,
		// investside, guarantee, each followed by a space. Any side other than "1" gets the second
		// label.
		sbText.append(quote.getSendtime() + " ")
		.append("1".equals(side) ? "收" : "出 ")
		.append(nature + " ")
		.append(quote.getTenor()+ " ")
		.append(amount + " ")
		.append(quote.getInvestside()+ " ")
		.append(letter+ " ");
		
		tvQuoteDetail.setText(sbText.toString());
		tvQuoteRate.setText(rateShow);
	}

	private void loadData() {
		// A code of "0" means success. A null user leaves the rows as they were, any other code
		// shows the server message, and transport errors go to Tool.httpfailure.
		FinanceServiceClient.getInstance().getUserinfoById(userId, new Callback<CommonResult<UserEntity>>() {

			@Override
			public void failure(RetrofitError err) {
				Tool.httpfailure(activity, err);

			}

			@Override
			public void success(CommonResult<UserEntity> dataResult, Response arg1) {
				if ("0".equals(dataResult.getCode())) {
					UserEntity user = dataResult.getData();
					if (user != null) {
						refreshContact(user);
					}
				} else {
					ToastUtils.showShortToast(activity, dataResult.getMessage());
				}

			}

		});

	}

	/**
	 * Opens the dialog over the quote's rate range from rate and rateHigh. It passes the quote id,
	 * the signed-in user's id and the quote owner's id, in that order.
	 */
	public void showBargainDialog() {
		
		BargainDialog dialog = new BargainDialog(DataFormatHelper.getDoubleRate(rate, rateHigh));
		dialog.showBargainDialog(activity, quoteId,TApplication.userid,userId);

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			// Each action first records an event path of the form "detailsPage_" + DMACCT +
			// "/action".
			RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/back");
			finish();
			break;
		case R.id.tvMoreOffer:
			RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/moreQuote");
			DemandHelper.toUserDemandActivity(activity, userId, userName);
			break;
		case R.id.llQuoteImage:
			showBargainDialog();
			break;
		case R.id.rlIDM:
			if (!StringUtils.isEmpty(imNum)) {
				RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/openIDM");
				// Compares the signed-in numeric user id with the owner's id parsed from the
				// string. When they match, chat is refused with a toast.
				if (TApplication.userid == StringUtils.toInt(userId)) {
					ToastUtils.showShortToast(activity, "抱歉，不能和自己聊天");
				}else{
					getUserData(imNum);
				}
			}
			break;
		case R.id.rlQQ:
			if (!StringUtils.isEmpty(qqNum)) {
				RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/copyQQ");
				// 直接打开QQ聊天
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
	            try {
	            	// If no installed app handles this scheme, the exception is caught and only
	            	// logged, so the tap does nothing visible.
	            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	            } catch (ActivityNotFoundException e) {
	            	e.printStackTrace();
	            }
			}
			break;
		case R.id.rlPhone:
			if (!StringUtils.isEmpty(phone)) {
				RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/callTelephone");
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.rlMobile:
			if (!StringUtils.isEmpty(mobile)) {
				RecordUtil.record(activity, "detailsPage_" + TApplication.DMACCT + "/callMobile");
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + mobile);
				intent.setData(data);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches friend details for the given im id, sending the session values held in TApplication.
	 * Only a "0" code with non-null data opens the chat, and any other result does nothing.
	 */
	private void getUserData(final String jidStr){
		
		HttpServiceIMClient.getInstance().getFriendDet(TApplication.DMACCT,TApplication.mac, "2", TApplication.model, TApplication.os, TApplication.version, 
				TApplication.timestamp, TApplication.rand, TApplication.siganature, 
				TApplication.DMACCT, jidStr, new Callback<FriendDataResult>() {

					@Override
					public void failure(RetrofitError err) {
						// The failure path only closes the loading indicator and shows no message.
						HelpUtils.closeLoading();
					}

					@Override
					public void success(FriendDataResult dataResult,
							Response arg1) {
						if ("0".equals(dataResult.getCode())) {
							FriendData friendData = dataResult.getDatas();
							if(friendData!=null){
								final String spellname = friendData.getSpellname(); //jid
								final String nicknameStr = friendData.getName();	//昵称
								final int onlinestate = friendData.getOnlinestate();
								final String cityStr = friendData.getCity();	//城市
								final String conpanyshortStr = friendData.getCompanyshort();
								
								int chat_type = 7;
								if(1==friendData.getIsscreen()){
									//用户配置了消息屏蔽，所以点击用户直接聊天时的消息类型为：100
									chat_type = 100;
								}
								// The title joins the name and company with a space, but joins
								// company and city with none.
								final String nickName = "询价: "+nicknameStr +" "+conpanyshortStr+cityStr;
								Intent intent = new Intent(UserDetailActivity.this, PrivateChatActivity.class);
								// The same spellname serves as both chatName and quoteacct.
								// quoteId and raw_content are carried from the quote so the chat
								// opens tied to it.
								intent.putExtra("chatName", spellname);
								intent.putExtra("quoteid", quoteId);
								intent.putExtra("quoteacct", spellname); //对方Jid
								intent.putExtra("quotetype", 8);
								intent.putExtra("chatType", chat_type); //普通聊天，区分屏蔽或取消屏蔽
								intent.putExtra("nickName", nickName);
								intent.putExtra("onlinestate", onlinestate);
								intent.putExtra("msg", raw_content);
								startActivity(intent);
							}
						}
					}
		});
	}
	
}
