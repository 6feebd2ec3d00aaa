/*
 * Shows the quotes of one user, given by the userId and userName extras, in a list filled once
 * from FinanceServiceClient.getQuoteByUserid. loadData shows a loading message. Its callbacks
 * switch the screen between the list and an empty-text label, through dataListCheck on success and
 * DemandHelper on failure. When the list is empty or the request fails, the label becomes a retry
 * button that calls loadData again. showBargainDialog opens a bargaining dialog for one loaded
 * quote.
 */
package com.selnoria.moducle.financial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.moducle.financial.adapter.UserDemandAdapter;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.heper.BargainDialog;
import com.selnoria.moducle.financial.heper.DataFormatHelper;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserDemandListActivity  extends BasicActivity
{
	@InjectView( R.id.rlBack )
	RelativeLayout rlBack;
	@InjectView( R.id.tvTitle )
	TextView tvTitle;
	@InjectView( R.id.demandListView )
	PullToRefreshListView refreshListView;
	@InjectView( R.id.tvEmptyText )
	TextView tvEmptyText;
	
	private UserDemandAdapter mAdapter;
	private List<QuoteEntity> dataList = new ArrayList<QuoteEntity>();
	private int pageno = 1;
	private String userId = "";
	
    @Override
    protected int getLayoutId() {
        return R.layout.aty_demand_list;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Sets the app-wide lastPagePoint to quotePage on every resume, not only on first open.
    	TApplication.lastPagePoint = "quotePage";
    }
    
    @Override
    protected void afterCreate( Bundle savedInstanceState ) {
        // Assumes the starting intent carries extras; userId is kept for the request and the
        // bargain dialog.
        Bundle data = getIntent().getExtras();
        userId = data.getString("userId");
        String userName = data.getString("userName");
        tvTitle.setText(userName + "的报价");
        rlBack.setOnClickListener(this);
        
        mAdapter = new UserDemandAdapter(this, dataList);
        // Pull gestures are turned off, so the list is only reloaded through the retry label.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setAdapter(mAdapter);
        
        loadData();
    }
    
    private void loadData() {
    	// The list stays hidden behind the loading text until one of the callbacks decides what to
    	// show.
    	refreshListView.setVisibility(View.GONE);
		tvEmptyText.setVisibility(View.VISIBLE);
		tvEmptyText.setText("数据正在努力加载中...");
    	FinanceServiceClient.getInstance().getQuoteByUserid(TApplication.userid+"", userId, new Callback<CommonResult<List<QuoteEntity>>>(){
			@Override
			public void success(CommonResult<List<QuoteEntity>> result,Response response) {		
				// pageno stays 1 here, so each success replaces the list. With a code other than
				// "0" the list is left empty and the server's message is toasted.
				if (pageno == 1) {
					dataList.clear();
				} 
				if ("0".equals(result.getCode())) {
					dataList.addAll(result.getData());	
				}else {
					ToastUtils.showShortToast(activity, result.getMessage());
				}
				dataListCheck();
			}

			@Override
			public void failure(RetrofitError error) {
				Tool.httpfailure(activity, error);
				DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
				// Failure turns the label into a retry button; DemandHelper sets its text from the
				// error.
				tvEmptyText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
				refreshListView.onRefreshComplete();
			}
		});
    }
    
    private void dataListCheck(){
		refreshListView.onRefreshComplete();
		// The list is shown only when it has at least one quote; otherwise the label offers a
		// retry.
		if (dataList.size() > 0) {
			refreshListView.setVisibility(View.VISIBLE);
			tvEmptyText.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		} else {
			refreshListView.setVisibility(View.GONE);
			tvEmptyText.setVisibility(View.VISIBLE);
			tvEmptyText.setText("数据为空，点击重试");
			tvEmptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		}
	}
    
    public void showBargainDialog(int position){
    	// position must index dataList, the list the adapter shows. The dialog gets the rate range
    	// from getDoubleRate over rate and ratehigh, plus the quote id, the current user id and
    	// the viewed user id.
    	QuoteEntity entity = dataList.get(position);
    	BargainDialog dialog = new BargainDialog(DataFormatHelper.getDoubleRate(entity.getRate(),entity.getRatehigh()));
         dialog.showBargainDialog(activity, entity.getId(), TApplication.userid, userId);
    }
    
    
    @Override
    protected void widgetClick( View v ) {
        int id = v.getId();
        switch (id) {
        case R.id.rlBack:
        	// Logs an event path before closing, for example "quotePage_a1/back" when DMACCT is
        	// "a1".
        	RecordUtil.record(activity, "quotePage_" + TApplication.DMACCT +"/back");
        	finish();
			break;
		}
    }

}
