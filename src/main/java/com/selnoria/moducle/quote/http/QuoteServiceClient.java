/*
 * Builds one Retrofit REST client against the application's base server and declares the quote
 * endpoints it calls. Callers get the client through getInstance, which creates it on the first
 * call and returns the same object afterwards. Each method returns void and takes a Callback, so
 * the request runs asynchronously and the result or error arrives in that callback. Form-encoded
 * methods send their @Field arguments as form fields; the others serialize a request object as the
 * body.
 */
package com.selnoria.moducle.quote.http;

import com.selnoria.entity.QuoteSetting;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.machined.entity.MatchRequest;
import com.selnoria.moducle.quote.entity.QuoteCode;
import com.selnoria.moducle.quote.entity.QuoteMulti;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.service.TApplication;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public class QuoteServiceClient {
	public static final String Endpoiont = TApplication.BASE_SERVER;
	private static ApiInterface mService;

	/**
	 * Lazily builds the adapter on first use; the endpoint is copied from TApplication.BASE_SERVER
	 * once when the class loads, so later changes to that value don't reach the client.
	 */
	public static ApiInterface getInstance() {
		if (mService == null) {
			RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Endpoiont)
					.build();
			// Logging is off, so the dmacct fields and response bodies stay out of the log.
			restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
			mService = restAdapter.create(ApiInterface.class);
		}
		return mService;
	}

	public interface ApiInterface {
		
		@POST("/im-service/imapi/quoteSwitchHandler/getSysuserQuoteStatus")
		@FormUrlEncoded
		@Headers({
		"Accept: application/json"
		})
		void getSysuserQuoteStatus(@Field("dmacct")String dmacct, Callback<CommonResults<QuoteSetting>> cb);
		
		@POST("/im-service/imapi/quoteSwitchHandler/updateSysuserQuoteStatus")
		@FormUrlEncoded
		@Headers({
		"Accept: application/json"
		})
		void updateSysuserQuoteStatus(@Field("dmacct")String dmacct,@Field("status")int status, Callback<CommonResults<String>> cb);
		
		@POST("/im-service/imapi/quoteDataHandler/getQuoteStatus")
		@FormUrlEncoded
		@Headers({
		"Accept: application/json"
		})
		void getQuoteStatus(@Field("dmacct")String dmacct,@Field("quoteid")String quoteid,@Field("type")String type, Callback<CommonResults<String>> cb);
		
		/**
		 * Unlike its form-encoded neighbours, this one sends a MatchRequest object as the request
		 * body.
		 */
		@POST("/im-service/imapi/quoteDataHandler/updateQuoteStatus")
		@Headers({
		"Accept: application/json"
		})
		void updateQuoteStatus(@Body MatchRequest request, Callback<CommonResults<List<String>>> cb);
		
		@POST("/im-service/imapi/quoteDataHandler/updateQuoteMatchedStatus")
		@FormUrlEncoded
		@Headers({
		"Accept: application/json"
		})
		void updateQuoteMatchedStatus(@Field("dmacct")String dmacct,@Field("quoteid")String quoteid,@Field("type")String type,@Field("matchedstatus")String matchedstatus, Callback<CommonResults<List<String>>> cb);
		

		@POST("/dm-service/gateway/quoteSendToMqHandler/sendQuote")
		@Headers({
		"Accept: application/json"
		})
		void sendQuote(@Body QuoteRequest quoteid, Callback<CommonResults<List<String>>> cb);
		
		/**
		 * Its response uses CommonResult, not CommonResults like the others, so handlers for it
		 * read a different wrapper type.
		 */
		@POST("/dm-service/gateway/quoteSendToMqHandler/sendQuoteForAppWx")
		@Headers({
		"Accept: application/json"
		})
		void sendQuoteForAppWx(@Body QuoteMulti quoteid, Callback<com.selnoria.moducle.financial.entity.CommonResult<List<String>>> cb);
		

		@POST("/dm-service/gateway/version2Handler/getBondInfoListByCode")
		@FormUrlEncoded
		@Headers({
		"Accept: application/json"
		})
		void getBondInfoListByCode(@Field("code")String code,Callback<CommonResults<List<QuoteCode>>> cb);
		
		/**
		 * The only GET here: the old quote id goes in the query string, and the reply wraps an
		 * Integer.
		 */
		@GET("/bond-web/api/bond/quotes/quote/quoteMappingId")
		@Headers({
		"Accept: application/json"
		})
		void quoteMappingId(@Query("oldQuoteId")String oldQuoteId,Callback<CommonResult<Integer>> cb);
	}
}
