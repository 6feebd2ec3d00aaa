/*
 * Static helpers for the quote screens: one opens the quote home screen with a type id in its
 * extras, one marks a single button of a group as selected, and one posts a quote request and
 * reports the outcome in a toast. The button drawables are public static fields, so changing them
 * affects every later call.
 */
package com.selnoria.moducle.quote.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.quote.activity.QuoteHomeActivity;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuoteHelper {
	public static final String QUOTE_TYPE = "QuoteType";
	public static int btn_select = R.drawable.btn_bg_select_round;
	public static int btn_normal = R.drawable.btn_bg_normal_round;

	public static void toQuoteHomeActivity(Context context, String id) {
		Intent intent = new Intent(context,QuoteHomeActivity.class);
		Bundle bundle = new Bundle();
		// The key is the same text as QUOTE_TYPE, so the receiving screen can read it with that
		// constant.
		bundle.putString("QuoteType", id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Resets every button to the normal drawable and gray text first, then restyles the one at
	 * index i, so exactly one looks selected; i must lie in 0..length-1.
	 */
	public static void changeButtonState(Context context, Button[] btn, int i) {
		int color_white = context.getResources().getColor(R.color.text_white);
		int color_gag = context.getResources().getColor(R.color.text_gray);
		int count = btn.length;
		for (int j = 0; j < count; j++) {
			btn[j].setBackgroundResource(btn_normal);
			btn[j].setTextColor(color_gag);
		}

		btn[i].setBackgroundResource(btn_select);
		btn[i].setTextColor(color_white);
	}

	public static void sendQuote(final Activity activity,QuoteRequest model){
		QuoteServiceClient.getInstance().sendQuote(model, new Callback<CommonResults<List<String>>>() {
			@Override
			public void success(CommonResults<List<String>> result, Response response) {
				// A code of "0" counts as success; any other code shows the server's message
				// instead.
				if ("0".equals(result.getCode())) {
					ToastUtils.showShortToast(activity,"发布成功 !");
				} else {
					ToastUtils.showShortToast(activity,result.getMessage());
				}
			}
			@Override
			public void failure(RetrofitError error) {
				Tool.httpfailure(activity, error);
			}
		});
	}
}
