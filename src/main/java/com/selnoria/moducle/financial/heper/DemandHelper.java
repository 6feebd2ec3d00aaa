/*
 * Collects navigation and list-state helpers for the demand screens. Each navigation method packs
 * its arguments into a Bundle under the key constants declared here and starts the target activity
 * from the given context. The other helpers reset the saved filter state and switch a list screen
 * to an error hint that depends on the kind of Retrofit failure.
 */
package com.selnoria.moducle.financial.heper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.moducle.financial.activity.FinancialMatchActivity;
import com.selnoria.moducle.financial.activity.UserDemandListActivity;
import com.selnoria.moducle.financial.activity.UserDetailActivity;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.utils.LogUtils;
import com.selnoria.utils.ObjectUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class DemandHelper {

	public static final int REQUEST_FILTER = 7001;
	/**
	 * Bundle keys used by the navigation methods below; a screen reading these extras must use the
	 * same constants.
	 */
	public static final String QUOTE_ENTITY = "QuoteEntity";
	public static final String DEMAND_ID = "demandId";
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";

	/**
	 * @Description 界面跳转: 智能匹配列表
	 * @param context
	 * @param demandId
	 * @return : void
	 */
	public static void toMatchActivity(Context context, String demandId) {
		LogUtils.d("demandId:" + demandId);
		Intent intent = new Intent(context, FinancialMatchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(DEMAND_ID, demandId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 界面跳转: 用户详情页
	 * @param context
	 * @param quote
	 * @return : void
	 */
	public static void toUserDetailActivity(Context context, QuoteEntity quote) {
		Intent intent = new Intent(context, UserDetailActivity.class);
		Bundle bundle = new Bundle();
		// The whole QuoteEntity is passed as a Serializable extra, so the entity class must stay
		// serializable.
		bundle.putSerializable(QUOTE_ENTITY, quote);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 界面跳转: 用户需求列表
	 * @param context
	 * @param userId
	 * @param userName
	 * @return : void
	 */
	public static void toUserDemandActivity(Context context, String userId, String userName) {
		Intent intent = new Intent(context, UserDemandListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(USER_ID, userId);
		bundle.putString(USER_NAME, userName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * @Description 清空/重置缓存的筛选条件
	 * @param context
	 * @return : void
	 */
	public static void clearFilterDatas(Context context) {
		// Overwrites the stored filters with an empty list, and the stored text inputs with a new
		// String array of seven null slots, under the same keys that hold the saved filter state.
		ObjectUtils.saveObject(context, "FilterList", new ArrayList<>());
		ObjectUtils.saveObject(context, "TextInput", new String[7]);
	}
	
	/**
	 * @Description 显示加载出错的提示文本
	 * @param error
	 * @param tvEmptyText
	 * @param refreshListView
	 * @return : void
	 */
	public static void setEmptyText(RetrofitError error ,TextView tvEmptyText ,PullToRefreshListView refreshListView){
		String hintText ;
		// A null error gets the generic hint, a network error gets the connectivity hint, and any
		// other error gets the server-failure hint.
		if (error == null ) {
			hintText = "未知错误,请点击重试";
		} else if (error.isNetworkError()) {
			hintText = "您的网络不给力,请点击重试";
		} else {
			hintText = "服务器请求失败,请点击重试";
		}
		// The list is hidden and the hint view shown in its place.
		refreshListView.setVisibility(View.GONE);
		tvEmptyText.setVisibility(View.VISIBLE);
		tvEmptyText.setText(hintText);
	}
	
}
