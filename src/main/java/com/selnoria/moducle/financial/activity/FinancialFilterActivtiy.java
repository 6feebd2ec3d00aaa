/*
 * Lets the user build an advanced filter for financial quotes from eleven option grids plus paired
 * low and high inputs for date, rate and amount, and returns the chosen conditions to the caller
 * as a list of FilterModel. The grid groups come from a locally saved list when one exists and
 * otherwise from the quote filter service. refreshViews then builds one adapter per grid and
 * restores any saved text. Two text watchers keep rate_low and rate_high in step with the rate
 * fields as the user types. On confirm, mixFilterData checks each range and merges grid selections
 * with the typed bounds, and finishFilter saves state and sets the result before closing.
 */
package com.selnoria.moducle.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.model.MyGridView;
import com.selnoria.moducle.financial.adapter.FinancialFilterAdapter;
import com.selnoria.moducle.financial.entity.CommonConstants;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.FilterEntity;
import com.selnoria.moducle.financial.entity.FilterModel;
import com.selnoria.moducle.financial.entity.FilterResult;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.utils.ObjectUtils;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinancialFilterActivtiy extends BasicActivity {
	@InjectView(R.id.swFilter)
	ScrollView swFilter;
	@InjectView(R.id.btnConfirm)
	Button btnConfirm;
	@InjectView(R.id.rlBack)
	RelativeLayout rlBack;
	@InjectView(R.id.btnReset)
	Button btnReset;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.btnAmount1)
	Button btnAmount1;
	@InjectView(R.id.btnAmount0)
	Button btnAmount0;
	
	@InjectViews({R.id.etDateInput0,
		R.id.etDateInput1,
		R.id.etRateInput0,
		R.id.etRateInput1,
		R.id.etAmountInput0,
		R.id.etAmountInput1})
	EditText[] etFilterInput;
	
	@InjectViews({R.id.gvArea,
				  R.id.gvAgency,
				  R.id.gvSide,
				  R.id.gvNature,
				  R.id.gvRisk,
				  R.id.gvLetter,
				  R.id.gvAttention,
				  R.id.gvDeadline,
				  R.id.gvRate,
				  R.id.gvAmount,
				  R.id.gvScale
			})
	MyGridView[] gvFilters;

	/**
	 * Holds one adapter per grid, at the same index as in gvFilters; each adapter supplies that
	 * group's selected FilterModel, or null, when the filters are built.
	 */
	private List<FinancialFilterAdapter> mAdapterList;
	/**
	 * This is the number of grids filled and of server groups read, so it must not exceed
	 * gvFilters.length or the size of the fetched list.
	 */
	private int filter_size = 11;
	/**
	 * The text watchers update the rate bounds on every edit, and confirm does not read the rate
	 * fields again; 0 means there is no bound.
	 */
	private double rate_low = 0;
	private double rate_high = 0;
	/**
	 * Multiplier applied to typed amounts; the two unit buttons switch it between AMOUNT[0] and
	 * AMOUNT[1].
	 */
	private int amount_base = CommonConstants.AMOUNT[0];
	/**
	 * Persisted form state: slots 0 to 5 mirror etFilterInput in order, and slot 6 holds the
	 * amount unit, "0" or "1". refreshViews restores a saved array only if it has exactly 7 slots.
	 */
	private String[] textInput = new String[]{"","","","","","","0"};
	
	private ArrayList<FilterModel> filterData;
	private ArrayList<FilterResult> filterList;
	private boolean isFirstLoad = true;
	
	@Override
	protected int getLayoutId() {
		return R.layout.aty_financial_filter;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		
		tvTitle.setText("高级筛选");
		
		rlBack.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		// Confirm stays disabled until refreshViews has built the adapters that mixFilterData
		// reads.
		btnConfirm.setEnabled(false);
		btnConfirm.setOnClickListener(this);
		btnAmount0.setOnClickListener(this);
		btnAmount1.setOnClickListener(this);
		
		initRateText();
		loadData();
	}
	
	private void initRateText()
	{
		// Keeps the low-rate field to a decimal with at most two places, with no leading dot and
		// no digits after a leading zero, then stores the parsed value. Deleting from s inside
		// afterTextChanged makes the field call this watcher again with the shortened text, which
		// then passes unchanged.
		etFilterInput[2].addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int length = temp.length();
				int posDot = temp.indexOf(".");
				int zeroDot = temp.indexOf("0");
			    // Worked cases: ".5" is cleared entirely, "05" becomes "0", "0.123" becomes
			    // "0.12", "12.345" becomes "12.34", and "12" is kept.
			    if (posDot == 0){
			    	s.delete(0, length);
			    	rate_low = StringUtils.toDouble(etFilterInput[2].getText().toString());
			    }
			    else if (zeroDot == 0){
			    	if (posDot != 1){
			    		s.delete(1, length);
			    	}else if (length - posDot > 3){
						s.delete(posDot + 3, length);
					}
			    	rate_low = StringUtils.toDouble(etFilterInput[2].getText().toString());
			    }
			    else{
			    	if (posDot != -1 && (length - posDot > 3) ){
						s.delete(posDot + 3, length);
					}
			    	rate_low = StringUtils.toDouble(etFilterInput[2].getText().toString());
			    }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// Applies the same rules as the low-rate watcher to the high-rate field and stores the
		// result in rate_high.
		etFilterInput[3].addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int length = temp.length();
				int posDot = temp.indexOf(".");
				int zeroDot = temp.indexOf("0");
			    if (posDot == 0){
			    	s.delete(0, length);
			    	rate_high = StringUtils.toDouble(etFilterInput[3].getText().toString());
			    }
			    else if (zeroDot == 0){
			    	if (posDot != 1){
			    		s.delete(1, length);
			    	}else if (length - posDot > 3){
						s.delete(posDot + 3, length);
					}
			    	rate_high = StringUtils.toDouble(etFilterInput[3].getText().toString());
			    }
			    else{
			    	if (posDot != -1 && (length - posDot > 3) ){
						s.delete(posDot + 3, length);
					}
			    	rate_high = StringUtils.toDouble(etFilterInput[3].getText().toString());
			    }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
	}
	
	private void loadData(){	
		// A list saved by finishFilter on an earlier confirm is reused without a request.
		filterList = (ArrayList<FilterResult>) ObjectUtils.getObject(activity, "FilterList");
		
		if(filterList != null && filterList.size() > 0)
		{
			refreshViews();
		}
		else
		{
			// On success with code "0", the first option of every group is marked selected before
			// the grids are built. Any other code shows the server message and leaves Confirm
			// disabled.
			FinanceServiceClient.getInstance().getQuoteFilters(8, new Callback<CommonResult<List<FilterResult>>>() {
				
				@Override
				public void success(CommonResult<List<FilterResult>> result, Response arg1) {
					if("0".equals(result.getCode()))
					{
						filterList = new ArrayList<FilterResult>();
						filterList.addAll(result.getData());
						if(filterList != null && filterList.size() > 0)
						{
							for(FilterResult data : filterList)
							{
								data.getFilteroptions().get(0).setSelect(true);
							}
							refreshViews();
						}
					}
					else{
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
	
	/**
	 * Needs at least filter_size groups in filterList, in the same order as gvFilters.
	 */
	private void  refreshViews(){
		btnConfirm.setEnabled(true);
		btnConfirm.setBackgroundResource(R.drawable.btn_match_click_selector);
		
		mAdapterList = new ArrayList<FinancialFilterAdapter>();
		for(int i = 0;i < filter_size; i++){
			List<FilterEntity> filterOption = filterList.get(i).getFilteroptions();
			FinancialFilterAdapter mAdapter = new FinancialFilterAdapter(activity,filterOption, filterList.get(i).getVar());
			mAdapterList.add(mAdapter);
			gvFilters[i].setAdapter(mAdapter);
		}
		
		// Setting text on the rate fields fires their watchers, which is how rate_low and
		// rate_high are restored from saved input.
		String[] savedInput =(String []) ObjectUtils.getObject(activity, "TextInput");
		if(savedInput != null && savedInput.length == 7)
		{
			textInput = savedInput;
			for(int i = 0; i < etFilterInput.length; i++)
			{
				if(!StringUtils.isEmpty(textInput[i]))
				{
					etFilterInput[i].setText(textInput[i]);
				}
			}
			if(!StringUtils.isEmpty(textInput[6]))
				btnAmountSelect(textInput[6]);
		}
		if(isFirstLoad)
		{
			// Posting the scroll runs it after the current round of view updates, so the screen
			// opens at the top on first load.
			new Handler().post(new Runnable() {
				public void run() {
					swFilter.scrollTo(0, 0);
				}
			});
			isFirstLoad = false;
		}
	}
	
	/**
	 * Checks three ranges in order and stops at the first bad one: that range's upper field is
	 * cleared and focused with the keyboard shown, and the screen stays open. Filters are built
	 * and the screen finished only when all three ranges pass.
	 */
	private void mixFilterData(){
		textInput[0] = etFilterInput[0].getText().toString();
		textInput[1] = etFilterInput[1].getText().toString();
		int date_low = StringUtils.toInt(textInput[0]);
		int date_high = StringUtils.toInt(textInput[1]);
		// Empty or non-numeric input parses as 0 through StringUtils. An upper bound of 0 means
		// none, so only a given upper bound is checked against the lower one.
		if((date_high > 0 && date_high < date_low))
		{
			ToastUtils.showShortToast(activity, "高期限小于低期限值，请重新输入");
			etFilterInput[1].setText("");
			etFilterInput[1].requestFocus();
			SoftInputManager.showSoftInput(activity);
			return;
		}
		
		// Rates are saved as double text, so a typed "5" is stored as "5.0"; a zero bound is
		// stored as empty.
		textInput[2] = rate_low > 0 ? rate_low + "" : "";
		textInput[3] = rate_high > 0 ? rate_high + "" : "";
		if((rate_high > 0 && rate_high < rate_low))
		{
			ToastUtils.showShortToast(activity, "高利率小于低利率值，请重新输入");
			etFilterInput[3].setText("");
			etFilterInput[3].requestFocus();
			SoftInputManager.showSoftInput(activity);
			return;
		}
		
		textInput[4] = etFilterInput[4].getText().toString();
		textInput[5] = etFilterInput[5].getText().toString();
		// Typed amounts are scaled by the unit. For inputs 3 and 2, the bounds become 3 ×
		// amount_base and 2 × amount_base, and because the upper bound is the smaller one, the
		// check below rejects them.
		long amount_low = StringUtils.toLong(textInput[4]) * amount_base;
		long amount_high = StringUtils.toLong(textInput[5]) * amount_base;
		if((amount_high > 0 && amount_high < amount_low))
		{
			ToastUtils.showShortToast(activity, "高金额小于低金额值，请重新输入");
			etFilterInput[5].setText("");
			etFilterInput[5].requestFocus();
			SoftInputManager.showSoftInput(activity);
			return;
		}
		
		filterData = new ArrayList<FilterModel>();
		for (int i = 0; i < filter_size; i++) {
			FilterModel filter = mAdapterList.get(i).getFilter();
			// the tenor filter (index 7) is merged with the date input in addDateInput
			if (filter != null && i != 7) {
				filterData.add(filter);
			}
		}
		
		addDateInput(date_low, date_high);
		addRateInput(rate_low, rate_high);
		addAmountInput(amount_low, amount_high);

		finishFilter();
		return;
	}
	
	
	/**
	 * Merges typed tenor bounds into the deadline grid's filter. When either bound is set, an
	 * object with tenor_low and tenor_high is appended to that filter's JSON array value, or to a
	 * new IN filter named tenor if nothing was picked in the grid. A zero bound is written as
	 * empty, so 30 and 0 give {"tenor_low":30,"tenor_high":""}. The filter is added whenever it
	 * exists, so a grid choice on its own is still kept.
	 */
	private void addDateInput(int value_low, int value_high) {
		FilterModel filter = mAdapterList.get(7).getFilter();
		if(value_low != 0 || value_high != 0)
		{
			String value = "";
			if (filter == null) {
				filter = new FilterModel();
				filter.setJoinType("IN");
				filter.setName("tenor");
				filter.setOption("=");
			} else {
				value = filter.getValue();
			}
			try {
				JSONArray array;
				if(StringUtils.isEmpty(value)){
					array = new JSONArray();
				}else{
					array = new JSONArray(value);
				}
				JSONObject item = new JSONObject();
				item.put("tenor_low", value_low > 0 ? value_low : "");
				item.put("tenor_high", value_high > 0 ? value_high : "");
				array.put(item);
				filter.setValue(array.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (filter != null)
			filterData.add(filter);
	}
	
	/**
	 * Each positive bound becomes its own AND condition, so rate_low 4.5 gives rate >= 4.5; a
	 * bound of 0 adds nothing.
	 */
	private void addRateInput(double value_low, double value_high) {
		if (value_low > 0) {
			FilterModel filter = new FilterModel();
			filter.setJoinType("AND");
			filter.setName("rate");
			filter.setOption(">=");
			filter.setValue(value_low + "");
			filterData.add(filter);
		}
		if(value_high > 0)
		{
			FilterModel filter = new FilterModel();
			filter.setJoinType("AND");
			filter.setName("rate_high");
			filter.setOption("<=");
			filter.setValue(value_high + "");
			filterData.add(filter);
		}
	}
	
	/**
	 * Follows the same scheme as the rate bounds, using the already scaled amounts under the names
	 * amount and amount_high.
	 */
	private void addAmountInput(long value_low, long value_high) {
		if (value_low > 0) {
			FilterModel filter = new FilterModel();
			filter.setJoinType("AND");
			filter.setName("amount");
			filter.setOption(">=");
			filter.setValue(value_low + "");
			filterData.add(filter);
		}
		if(value_high > 0)
		{
			FilterModel filter = new FilterModel();
			filter.setJoinType("AND");
			filter.setName("amount_high");
			filter.setOption("<=");
			filter.setValue(value_high + "");
			filterData.add(filter);
		}
	}
	
	/**
	 * When there are conditions, the list goes back in the result, and both filterList and
	 * textInput are saved for the next opening. When there are none, the stored filter data is
	 * cleared through DemandHelper. The result is RESULT_OK in both cases.
	 */
	private void finishFilter(){
		Intent intent = new Intent();
		if (filterData != null && filterData.size() > 0) {
			Bundle bnd = new Bundle();
			bnd.putSerializable("FilterData", filterData);
			intent.putExtras(bnd);
			
			ObjectUtils.saveObject(activity, "FilterList", filterList);
			ObjectUtils.saveObject(activity, "TextInput", textInput);
		}else{
			DemandHelper.clearFilterDatas(activity);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Sets only the multiplier and the button highlights; callers write textInput[6] themselves.
	 * Any text other than "0" selects AMOUNT[1].
	 */
	private void btnAmountSelect(String text)
	{		
		if("0".equals(text))
		{
			amount_base = CommonConstants.AMOUNT[0];
			btnAmount0.setBackgroundResource(R.drawable.btn_bg_select_round);
			btnAmount1.setBackgroundResource(R.drawable.btn_bg_normal_round);
		}
		else
		{
			amount_base = CommonConstants.AMOUNT[1];
			btnAmount0.setBackgroundResource(R.drawable.btn_bg_normal_round);
			btnAmount1.setBackgroundResource(R.drawable.btn_bg_select_round);
		}
	}
	
	@Override
	protected void widgetClick(View view) {
		switch (view.getId()) {
		// Back closes the screen without setting a result, unlike Confirm.
		case R.id.rlBack:
			finish();
			break;
		// Reset clears the stored filter data and every input, zeroes the rates the watchers hold,
		// then reloads the grids through loadData.
		case R.id.btnReset:
			DemandHelper.clearFilterDatas(activity);
			for(int i = 0; i < etFilterInput.length; i++)
				etFilterInput[i].setText("");
			rate_low = 0;
			rate_high = 0;
			loadData();
			break;
		case R.id.btnConfirm:
			mixFilterData();
			break;
		case R.id.btnAmount0:
			textInput[6] = "0";
			btnAmountSelect(textInput[6]);
			break;
		case R.id.btnAmount1:
			textInput[6] = "1";
			btnAmountSelect(textInput[6]);
			break;
		default:
			break;
		}
	}
}
