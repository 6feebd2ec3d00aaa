/*
 * Builds a Retrofit client for the finance service and declares its calls. getInstance creates one
 * ApiInterface proxy on first use, keeps it in a static field and hands the same proxy to every
 * later caller. Each interface method posts to a path appended to TApplication.URLRoot_FINANCE and
 * asks for JSON. Each call runs asynchronously and hands the decoded reply to the Callback passed
 * in. Calls that take a model send it as the request body, and the others send form-encoded
 * fields.
 */
package com.selnoria.moducle.financial.http;

import com.selnoria.moducle.financial.entity.BargainEntity;
import com.selnoria.moducle.financial.entity.BargainModel;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.financial.entity.DemandEntity;
import com.selnoria.moducle.financial.entity.DemandModel;
import com.selnoria.moducle.financial.entity.DemandResult;
import com.selnoria.moducle.financial.entity.FilterResult;
import com.selnoria.moducle.financial.entity.GuidePrice;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.moducle.financial.entity.QuoteModel;
import com.selnoria.moducle.financial.entity.QuoteResult;
import com.selnoria.moducle.financial.entity.UserEntity;
import com.selnoria.service.TApplication;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

public class FinanceServiceClient {
	/**
	 * Stays null until the first getInstance call and is shared by all callers afterwards, so
	 * callers must go through getInstance rather than read this field.
	 */
	private static ApiInterface mService;
	
	public static final String Endpoiont =TApplication.URLRoot_FINANCE;

	/**
	 * Returns one shared ApiInterface, built on the first call and reused afterwards, with
	 * request and response logging off.
	 */
	public static ApiInterface getInstance() {
		// Set on every call, not only the first, and because it is a process-wide system property
		// the setting is not limited to this client.
		System.setProperty("http.keepAlive", "false"); // 关闭持久连接
		// Only the first call builds the adapter, so the endpoint is fixed from then on and later
		// calls return the cached proxy.
		if (null == mService) {
			// Retrofit 客户端
			RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Endpoiont).build();
			restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
			// The proxy turns each annotated ApiInterface method into an HTTP request against the
			// endpoint.
			mService = restAdapter.create(ApiInterface.class);
		}
		return mService;
	}

	/**
	 * Every method returns void and takes a Callback last, so the request runs asynchronously and
	 * ends in either success with the decoded wrapper or failure with a RetrofitError.
	 */
	public interface ApiInterface {

		/**
		 * Sends the whole DemandModel as the request body instead of as form fields.
		 */
		@Headers("Accept: application/json")
		@POST("/addDemand")
		void addDemand(@Body DemandModel model, Callback<CommonResult<List<String>>> callback);

		/**
		 * The int flags go out as decimal form fields, so a quotesendflag of 1 is sent as
		 * quotesendflag=1.
		 */
		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/addDemandText")
		void addDemandText(@Field("userid") int userid, @Field("postfrom") int postFrom, @Field("quotesendflag") int quotesendflag,@Field("hiddenrateflag") int hiddenrateflag, @Field("content") String content,
				Callback<CommonResult<List<String>>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/deleteDemand")
		void deleteDemand(@Field("demandid") String demandid, Callback<CommonResult<String>> callback);

		/**
		 * pageno and pagesize are passed through unchanged, and the paging itself is done by the
		 * server.
		 */
		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/getDemands")
		void getDemands(@Field("userid") int userid, @Field("pageno") int pageno,@Field("pagesize") int pagesize, Callback<CommonResult<DemandResult>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/refreshDemand")
		void refreshDemand(@Field("demandid") String demandid, Callback<CommonResult<DemandEntity>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/subscribeDemand")
		void subscribeDemand(@Field("demandid") String demandid, @Field("status") String status, Callback<CommonResult<String>> callback);

		@Headers("Accept: application/json")
		@POST("/sendBargainPrice")
		void sendBargainPrice(@Body BargainModel model, Callback<CommonResult<BargainEntity>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/getQuoteByUserid")
		void getQuoteByUserid(@Field("fromuserid") String fromuserid, @Field("userid") String userid, Callback<CommonResult<List<QuoteEntity>>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/getUserinfoById")
		void getUserinfoById(@Field("userid") String userid, Callback<CommonResult<UserEntity>> callback);


		/**
		 * Unlike deleteDemand and refreshDemand, this call takes the demand id as an int.
		 */
		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/getDemandById")
		void getDemandById(@Field("demandid") int demandid, Callback<CommonResult<DemandEntity>> callback);


		@Headers("Accept: application/json")
		@POST("/getQuotebyFilter")
		void getQuotebyFilter(@Body QuoteModel model, Callback<CommonResult<QuoteResult>> callback);

		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/getQuoteFilters")
		void getQuoteFilters(@Field("type") int type, Callback<CommonResult<List<FilterResult>>> callback);

		/**
		 * The path differs from the method name, and the reply is decoded into CommonResults
		 * rather than CommonResult, so the two wrapper types must not be swapped here.
		 */
		@Headers("Accept: application/json")
		@FormUrlEncoded
		@POST("/guidepricefinancingoforuser")
		void getGuidePrice(@Field("dmacct") String dmacct, Callback<CommonResults<List<GuidePrice>>> callback);
	}
}
