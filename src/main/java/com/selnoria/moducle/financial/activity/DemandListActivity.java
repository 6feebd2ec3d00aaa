/*
 * Shows the signed-in user's demands in a paged pull-to-refresh list and lets them delete,
 * subscribe or unsubscribe, and republish entries through confirmation dialogs. afterCreate wires
 * the title bar and the list, then loadData fetches page pageno, 20 rows at a time, from
 * FinanceServiceClient. Its callback replaces or appends to dataList, and dataListCheck switches
 * between the list and the empty-state text. Each show...Dialog method takes an index into
 * dataList, asks for confirmation with a MessageDialog, then sends the matching server request. A
 * successful request either edits dataList directly or reloads from page 1. pageno and dataList
 * are the shared state these paths read and write.
 */
package com.selnoria.moducle.financial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.moducle.financial.adapter.DemandListAdapter;
import com.selnoria.moducle.financial.dialog.MessageDialog;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.DemandEntity;
import com.selnoria.moducle.financial.entity.DemandResult;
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

public class DemandListActivity extends BasicActivity {

    @InjectView(R.id.tvRight)
    TextView tvRight;
    @InjectView(R.id.rlBack)
    RelativeLayout rlBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.demandListView)
    PullToRefreshListView refreshListView;
    @InjectView(R.id.tvEmptyText)
    TextView tvEmptyText;

    /**
     * Mutated in place and never reassigned, since this instance is the one handed to
     * DemandListAdapter in afterCreate.
     */
    private List<DemandEntity> dataList = new ArrayList<DemandEntity>();
    /**
     * 1-based page requested next: pull-down resets it to 1 and pull-up increments it before
     * loading. Page 1 replaces the list contents; any higher page appends to them.
     */
    private int pageno = 1;
    private DemandListAdapter mAdapter;
    /**
     * Holds the most recently built confirmation dialog; the button handlers dismiss it through
     * this field.
     */
    private MessageDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_demand_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        tvTitle.setText("我的需求");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        rlBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        mAdapter = new DemandListAdapter(this, dataList);
        // BOTH enables pull-down (reload from page 1) and pull-up (fetch the next page), handled
        // by the listener below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageno = 1;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first 20 rows, a pull-up sets pageno to 2 and the response's
                // rows are appended, giving 40.
                pageno++;
                loadData(false);
            }
        });

        // The first load passes true, so the list stays hidden behind a loading message until a
        // response arrives.
        loadData(true);
    }

    /**
     * isLoad true hides the list and shows the loading text; false keeps the current rows on
     * screen while the request runs, as for pull gestures and reloads after an action.
     */
    private void loadData(boolean isLoad){
        if (isLoad){
            refreshListView.setVisibility(View.GONE);
            tvEmptyText.setVisibility(View.VISIBLE);
            tvEmptyText.setText("数据正在努力加载中...");
        }

        FinanceServiceClient.getInstance().getDemands(TApplication.userid, pageno, 20,
                new Callback<CommonResult<DemandResult>>() {
                    @Override
                    public void success(CommonResult<DemandResult> httpResult, Response response) {
                        // Clearing here rather than before the request keeps old rows visible
                        // during a pull-down. Every page-1 response clears the list, including one
                        // with an error code.
                        if(pageno == 1) dataList.clear();

                        // Only code "0" adds rows; any other code shows the server's message
                        // instead.
                        if("0".equals(httpResult.getCode())){
                            DemandResult demandResult = httpResult.getData();
                            dataList.addAll(demandResult.getRows());
                        }else{
                            ToastUtils.showShortToast(activity, httpResult.getMessage());
                        }
                        // Runs on both branches, so a page-1 error code leaves an emptied list and
                        // brings up the retry text.
                        dataListCheck();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Tool.httpfailure(activity, error);
                        // DemandHelper decides what the empty text shows for this error. The
                        // listener added next turns that text into a retry that restarts from the
                        // loading state.
                        DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
                        tvEmptyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(true);
                            }
                        });
                        // Ends the pull indicator, which would otherwise keep spinning after a
                        // failed pull.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Ends any pull in progress, then shows the list and refreshes the adapter when there are
     * rows. With no rows it hides the list and the edit button and shows tap-to-retry text.
     */
    private void dataListCheck(){
        refreshListView.onRefreshComplete();
        if(dataList.size() > 0){
            tvRight.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }else{
            tvRight.setVisibility(View.GONE);
            refreshListView.setVisibility(View.GONE);
            tvEmptyText.setVisibility(View.VISIBLE);
            tvEmptyText.setText("数据为空，点击重试");
            // The retry reloads with isLoad true at the current pageno.
            tvEmptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    }

    /**删除*/
    public void showDeleteDialog(final int position) {
        // A new dialog is built on each call and replaces the one in the field.
        dialog = new MessageDialog(activity, R.style.dialog);
        dialog.setHintText("确定要删除这条需求吗？");
        dialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // Looks up the row's id again at click time to build the tracking path, which ends
                // in confirm or cancle.
                String demandid = dataList.get(position).getDemandid();
                RecordUtil.record(activity, "demandPage/edit/delete_"+demandid+"/confirm");
                dialog.dismiss();
                demandDelete(position);
            }
            @Override
            public void cancel() {
                String demandid = dataList.get(position).getDemandid();
                RecordUtil.record(activity, "demandPage/edit/delete_"+demandid+"/cancle");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The position is read again here, so it must still index the same row of dataList as when the
     * dialog opened.
     */
    private void demandDelete(final int position) {
        String demandid = dataList.get(position).getDemandid();
        FinanceServiceClient.getInstance().deleteDemand(demandid, new Callback<CommonResult<String>>() {
            @Override
            public void success(CommonResult<String> result, Response response) {
                if("0".equals(result.getCode())){
                    // On code "0" the row is removed locally instead of reloading. dataListCheck
                    // then refreshes the adapter and switches to the empty state if this was the
                    // last row.
                    dataList.remove(position);
                    dataListCheck();
                    ToastUtils.showShortToast(activity, "删除成功");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showShortToast(activity, "操作失败");
            }
        });
    }

    /**取消/订阅*/
    public void showOrderDialog(final int position) {
        // The status is captured when the dialog opens: "1" gets the stop-receiving prompt and "2"
        // the subscribe prompt. Any other value leaves the hint text unset.
        final String status = dataList.get(position).getSubscribestatus();
        dialog = new MessageDialog(activity, R.style.dialog);
        if("1".equals(status)) {
            dialog.setHintText("您将不会再收到这条需求的匹配信息，是否继续？");
        } else if("2".equals(status)) {
            dialog.setHintText("您将订阅这条需求的匹配信息，是否确定？");
        }
        dialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                demandOrder(position, status);
            }
            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void demandOrder(final int position, final String status) {
        String demandid = dataList.get(position).getDemandid();
        // The captured status is sent unchanged; the server call decides what it means.
        FinanceServiceClient.getInstance().subscribeDemand(demandid, status, new Callback<CommonResult<String>>() {
            @Override
            public void success(CommonResult<String> result, Response response) {
                if("0".equals(result.getCode())){
                    if ("1".equals(status)) { //取消
                        ToastUtils.showShortToast(activity, "取订成功");
                    } else if ("2".equals(status)) { //订阅
                        ToastUtils.showShortToast(activity, "订阅成功");
                    }
                    // Reloads from page 1 without the loading placeholder, so rows show their
                    // updated subscription state.
                    pageno = 1;
                    loadData(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showShortToast(activity, "操作失败");
            }
        });
    }


    /**刷新公开发布的需求*/
    public void showRefreshDialog(final int position) {
        dialog = new MessageDialog(activity, R.style.dialog);
        dialog.setHintText("这条需求已经公开发布，刷新意味着重新发布报价，确定要刷新么？");
        dialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // Tracking path mirrors the delete dialog's, with resend in place of delete.
                String demandid = dataList.get(position).getDemandid();
                RecordUtil.record(activity, "demandPage/edit/resend_"+demandid+"/confirm");
                dialog.dismiss();
                demandRefresh(position);
            }
            @Override
            public void cancel() {
                String demandid = dataList.get(position).getDemandid();
                RecordUtil.record(activity, "demandPage/edit/resend_"+demandid+"/cancle");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void demandRefresh(int position) {
        String demandid = dataList.get(position).getDemandid();
        FinanceServiceClient.getInstance().refreshDemand(demandid, new Callback<CommonResult<DemandEntity>>() {
            @Override
            public void success(CommonResult<DemandEntity> result, Response response) {
                // On success the list reloads from page 1, since the refreshed entry may change.
                // Other codes only show the server's message.
                if("0".equals(result.getCode())) {
                    ToastUtils.showShortToast(activity, "刷新成功");
                    pageno = 1;
                    loadData(false);
                }else{
                    ToastUtils.showShortToast(activity, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tool.httpfailure(activity, error);
                // A failure here also rewrites the empty text and sets up a click-to-reload. The
                // list keeps its current rows.
                DemandHelper.setEmptyText(error, tvEmptyText, refreshListView);
                tvEmptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.rlBack:
            RecordUtil.record(activity, "demandPage/back");
            finish();
            break;
        case R.id.tvRight:
            // Toggles the adapter's edit mode. The button reads 编辑 outside edit mode and 完成 inside
            // it, and only entering edit mode is recorded.
            if(mAdapter.isEdit()){
                mAdapter.setEdit(false);
                mAdapter.notifyDataSetChanged();
                tvRight.setText("编辑");
            }else{
                RecordUtil.record(activity, "demandPage/edit");
                mAdapter.setEdit(true);
                mAdapter.notifyDataSetChanged();
                tvRight.setText("完成");
            }
            break;
        }
    }

}
