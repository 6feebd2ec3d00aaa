/*
 * Sends a free-text quote typed into etQuote. afterCreate only looks up the activity's release
 * button, and updateView binds it to releaseRequest. releaseRequest trims the text and refuses
 * empty input with a toast; otherwise it posts a QuoteMulti carrying the account, fixed source
 * fields and the quoteType set through setQuotetype. The server reply is shown as a toast: a
 * success text when its code is "0", its own message otherwise. Network failures go to
 * Tool.httpfailure.
 */
package com.selnoria.moducle.quote.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.quote.entity.QuoteMulti;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuoteMultiFragment extends BasicFragment {
	@InjectView(R.id.etQuote)
	EditText etQuote;
	private String quoteType;

	/**
	 * @return the quoteType
	 */
	public String getQuotetype() {
		return quoteType;
	}

	/**
	 * @param quotetype
	 *            the quoteType to set
	 */
	public void setQuotetype(String quotetype) {
		this.quoteType = quotetype;
	}

	public QuoteMultiFragment() {
	}

	public static QuoteMultiFragment getInstance() {
		QuoteMultiFragment fragment = new QuoteMultiFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_multi;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// The button is only stored here; no listener is set until updateView, so pressing it does
		// not send this fragment's quote before then.
		btnRelease = ((Button) activity.findViewById(R.id.btnRelease));
	}

	private void releaseRequest() {
		String quoteStr = etQuote.getText().toString().trim();
		if (StringUtils.isEmpty(quoteStr)) {
			ToastUtils.showShortToast(activity, "请输入报价内容!");
		} else {
			QuoteMulti model = new QuoteMulti();
			model.setDmacct(TApplication.DMACCT);
			model.setPostuser("");
			model.setPostfrom("7");
			model.setRawcontent(quoteStr);
			// The type is whatever the host last passed to setQuotetype.
			model.setType(quoteType);
			QuoteServiceClient.getInstance().sendQuoteForAppWx(model, new Callback<CommonResult<List<String>>>() {
				@Override
				public void success(CommonResult<List<String>> result, Response response) {
					if ("0".equals(result.getCode())) {
						ToastUtils.showShortToast(activity, "发布成功 !");
					} else {
						ToastUtils.showShortToast(activity, result.getMessage());
					}
				}

				@Override
				public void failure(RetrofitError error) {
					Tool.httpfailure(activity, error);
				}
			});
		}
	}

	@Override
	protected void widgetClick(View v) {
	}

	private Button btnRelease;

	@Override
	public void updateView() {
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
	}
}
