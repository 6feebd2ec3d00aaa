/*
 * Shows a dialog for proposing a counter rate on a quote, then sends it to the server and relays
 * the server's reply over XMPP. The dialog's text box, its minus and plus buttons and its send
 * button all read and write the one field dRateShow, so the value sent is whatever the last edit
 * or button step left there. The text watcher trims typed input to at most two decimals before it
 * is parsed into dRateShow. bargainRequest posts the rate and, only if the server returns code
 * "0", sends the returned message to the peer's XMPP address.
 */
package com.selnoria.moducle.financial.heper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.dialog.CustomDialog;
import com.selnoria.moducle.financial.entity.BargainEntity;
import com.selnoria.moducle.financial.entity.BargainModel;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 传递参数,发送议价消息
 */
public class BargainDialog {

	/**
	 * Current proposed rate shared by the watcher and the click listeners; it starts as the value
	 * passed to the constructor.
	 */
	private double dRateShow = 0;
	
	public BargainDialog(double dRateShow){
		this.dRateShow = dRateShow;
	}

	
	/**
	 * 议价弹窗,设置利率,发送消息
	 * 
	 * @param activity
	 * @param quoteid
	 * @param fromuser
	 * @param touser
	 */
	@SuppressLint("InflateParams")
	public void showBargainDialog(final Activity activity, final String quoteid, final int fromuser, final String touser) {

		// touser arrives as a String and is parsed with StringUtils.toInt before being compared
		// with the numeric fromuser, so a user cannot bargain on their own quote.
		if (fromuser == StringUtils.toInt(touser)) {
			ToastUtils.showShortToast(activity, "抱歉，不能和自己议价");
			return;
		}

		View view = activity.getLayoutInflater().inflate(R.layout.dlg_financial_bargain, null);
		final CustomDialog dialog = new CustomDialog(activity, view, R.style.dialog);
		final EditText etBargain = (EditText) view.findViewById(R.id.etBargain);
		etBargain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int length = temp.length();
				int posDot = temp.indexOf(".");
				int zeroDot = temp.indexOf("0");
				// A leading dot clears the whole text, so ".5" becomes empty.
				if (posDot == 0) {
					s.delete(0, length);
					dRateShow = StringUtils.toDouble(etBargain.getText().toString());

				} else if (zeroDot == 0) {

					// With a leading zero, anything other than a dot in second place is cut back
					// to the zero: "05" gives posDot -1 and becomes "0", while "0.125" keeps two
					// decimals and becomes "0.12".
					if (posDot != 1) {
						s.delete(1, length);

					} else if (length - posDot > 3) {
						s.delete(posDot + 3, length);

					}
					dRateShow = StringUtils.toDouble(etBargain.getText().toString());

				} else {
					// No leading zero: only the decimal part is limited, e.g. "12.345" has posDot
					// 2 and length 6, so 6 - 2 > 3 and it is cut to "12.34".
					if (posDot != -1) {
						if (length - posDot > 3) {
							s.delete(posDot + 3, length);
						}
					}
					dRateShow = StringUtils.toDouble(etBargain.getText().toString());

				}
			}
		});
		// Setting the text also runs the watcher above, so dRateShow is parsed again from the
		// formatted string; the cursor is then moved to the end.
		etBargain.setText(StringUtils.toTwoString(dRateShow));
		etBargain.setSelection(etBargain.getText().length());

		Button btnBargain = (Button) view.findViewById(R.id.btnBargain);
		btnBargain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RecordUtil.record(activity, TApplication.lastPagePoint + "/sendBargain_" + quoteid);
				// A rate over 100 only shows a toast and returns, so the dialog stays open for
				// correction.
				if (dRateShow > 100) {
					ToastUtils.showShortToast(activity, "利率不能大于100%!");
					return;
				}
				bargainRequest(activity, quoteid, dRateShow, fromuser, touser);
				// The dialog closes as soon as the request is handed off; the outcome is reported
				// later by toasts on the same activity.
				dialog.dismiss();
			}
		});

		TextView tvMinus = (TextView) view.findViewById(R.id.tvMinus);
		tvMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps down by 0.01 and clamps at 0. The plus button below has no upper clamp;
				// the send button's 100 check catches that case.
				dRateShow = dRateShow - 0.01;

				if (dRateShow < 0)
					dRateShow = 0;

				etBargain.setText(StringUtils.toTwoString(dRateShow));
				etBargain.setSelection(etBargain.getText().length());
			}
		});

		TextView tvAdd = (TextView) view.findViewById(R.id.tvAdd);
		tvAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dRateShow = dRateShow + 0.01;
				etBargain.setText(StringUtils.toTwoString(dRateShow));
				etBargain.setSelection(etBargain.getText().length());

			}
		});

		dialog.show();
	}

	/**
	 * The dRateShow parameter shadows the field, so the rate sent is the argument, formatted
	 * through StringUtils.toTwoString.
	 */
	public void bargainRequest(final Activity activity, final String quoteid, double dRateShow, final int fromuser, String touser) {
		BargainModel model = new BargainModel();
		model.setQuoteid(quoteid);
		model.setBarginrate(StringUtils.toTwoString(dRateShow));
		model.setFromuser(fromuser);
		model.setTouser(StringUtils.toInt(touser));

		FinanceServiceClient.getInstance().sendBargainPrice(model, new Callback<CommonResult<BargainEntity>>() {

			@Override
			public void success(CommonResult<BargainEntity> result, Response arg1) {
				// Only code "0" counts as accepted; any other code shows the server's message
				// instead.
				if ("0".equals(result.getCode())) {
					BargainEntity entity = result.getData();
					// 议价成功，xmpp发送消息
					boolean isSuccess = MyXmppConnection.getInstance().SendAnonText(quoteid + "@" + TApplication.ANASERVER_NAME + "/" + entity.getTouserjid(),
							entity.getMsg(), 8);

					// isSuccess reflects only whether the XMPP send reported success, not whether
					// the peer received it.
					if (isSuccess)
						ToastUtils.showShortToast(activity, "议价发送成功");
					else
						ToastUtils.showShortToast(activity, "议价发送失败");
				} else
					ToastUtils.showShortToast(activity, result.getMessage());

			}

			@Override
			public void failure(RetrofitError error) {
				// Network or HTTP failures go to the shared Tool.httpfailure handler.
				Tool.httpfailure(activity, error);
			}
		});

	}

}
