package com.selnoria.moducle.financial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;
import com.selnoria.view.SwitchView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen for a demand pasted as free text. The server reads the demand out of the text; the
 * publish and hide-rate switches work as on the input page, and the new demand's matches open on
 * success.
 */
public class DemandPasteFragment extends BasicFragment {
	@InjectView(R.id.etPaste)
	EditText etPaste;
	@InjectView(R.id.swPublishOffer)
	SwitchView swPublishOffer;
	@InjectView(R.id.swHideRate)
	SwitchView swHideRate;
	@InjectView(R.id.rlHideRate)
	RelativeLayout rlHideRate;

	/**
	 * The match button belongs to the activity and is shared by the pages; updateView takes it
	 * over when this page is shown.
	 */
	private Button btnMatch;
	/**
	 * Defaults: publish on, rate shown; afterCreate sets the switches to match.
	 */
	private boolean isPublish = true;
	private boolean isHideRate = false;

	public static DemandPasteFragment getInstance() {
		DemandPasteFragment fragment = new DemandPasteFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_demand_paste;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Taken from the activity, not this fragment's layout, so the activity must have inflated
		// btnMatch already.
		btnMatch = (Button) activity.findViewById(R.id.btnMatch);
		swPublishOffer.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				isPublish = true;
				swPublishOffer.setOpened(true);
				rlHideRate.setVisibility(View.VISIBLE);
			}

			@Override
			public void toggleToOff(View view) {
				// Hiding the rate only matters while publishing.
				isPublish = false;
				isHideRate = false;
				swPublishOffer.setOpened(false);
				// Turns the hide switch off too, so the rate is shown again when publishing is
				// turned back on.
				swHideRate.setOpened(false);
				rlHideRate.setVisibility(View.GONE);
			}
		});
		swHideRate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				isHideRate = true;
				swHideRate.setOpened(true);
			}

			@Override
			public void toggleToOff(View view) {
				isHideRate = false;
				swHideRate.setOpened(false);
			}
		});
		// Brings both switches in line with the flags, whatever the layout set.
		swPublishOffer.setOpened(isPublish);
		swHideRate.setOpened(isHideRate);
	}

	/**
	 * 添加文本需求
	 */
	private void addDemandTextRequest() {
		String content = etPaste.getText().toString().trim();
		// Text that is empty or only whitespace is not sent; focus and keyboard go back to the
		// field.
		if (StringUtils.isEmpty(content)) {
			ToastUtils.showShortToast(activity, "请粘贴需求文本");
			etPaste.requestFocus();
			SoftInputManager.showSoftInput(activity);
			return;
		}
		SoftInputManager.hideSoftInput(activity);

		// 7 goes as is; publish and hide-rate go as 1 or 0.
		FinanceServiceClient.getInstance().addDemandText(TApplication.userid, 7, isPublish ? 1 : 0, isHideRate ? 1 : 0,
				content, new Callback<CommonResult<List<String>>>() {
					@Override
					public void success(CommonResult<List<String>> result, Response response) {
						// As for an entered demand, the first id of the reply is the new demand.
						if ("0".equals(result.getCode())) {
							List<String> dataList = result.getData();
							// An ok reply with no ids opens nothing and shows no message.
							if (dataList != null && dataList.size() > 0) {
								DemandHelper.toMatchActivity(activity, dataList.get(0));
							}
						} else {
							ToastUtils.showShortToast(activity, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Network and conversion failures land here, not in success.
						Tool.httpfailure(activity, error);
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
	}

	@Override
	public void updateView() {
		// The button is shared, so each time this page shows it resets the look and replaces any
		// other page's listener.
		btnMatch.setVisibility(View.VISIBLE);
		btnMatch.setEnabled(true);
		btnMatch.setBackgroundResource(R.drawable.btn_match_click_selector);
		btnMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is recorded even when the text turns out empty.
				RecordUtil.record(activity, "pasteDemandPage/match");
				addDemandTextRequest();
			}
		});
	}
}
