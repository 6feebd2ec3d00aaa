/*
 * Defines the app's remote API as a Retrofit interface and hands out one shared, lazily built
 * implementation of it. Almost every call is an asynchronous form-encoded POST that asks for JSON.
 * Each delivers its parsed result object to a Callback instead of returning a value. Callers get
 * the implementation through getInstance, which builds a RestAdapter on first use against the
 * TApplication.URLRoot_DM root and the shared Jackson converter, then caches it in a static field.
 * Most quote queries go to one server path and differ only in the prefixed form field names they
 * send and the result class the reply is parsed into.
 */
package com.selnoria.service;

import android.os.Build;

import com.selnoria.entity.ADResult;
import com.selnoria.entity.BondResult;
import com.selnoria.entity.BondResult2;
import com.selnoria.entity.CheckVerfivCodeResult;
import com.selnoria.entity.ConfigsResult;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.entity.FinResult;
import com.selnoria.entity.GetNDTypeResult;
import com.selnoria.entity.GetVcardResult;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.entity.InstitutionResult;
import com.selnoria.entity.LogoutResult;
import com.selnoria.entity.MobileResult;
import com.selnoria.entity.NonAssetResult;
import com.selnoria.entity.OffLineResult;
import com.selnoria.entity.OnLineResult;
import com.selnoria.entity.PagerResult;
import com.selnoria.entity.ProvinceResult;
import com.selnoria.entity.ScreeningDataResult;
import com.selnoria.entity.SendDataResult;
import com.selnoria.entity.UpdaPassWordResult;
import com.selnoria.entity.UpdateAppResult;
import com.selnoria.entity.addNDTypeResult;

import org.codehaus.jackson.map.ObjectMapper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Holds only static members, so it serves as a process-wide holder of the API client and a few
 * prebuilt URLs rather than something to instantiate.
 */
public class HttpServiceClient {
	
	 /**
	  * Null until the first getInstance call builds it; afterwards getInstance returns this same
	  * proxy to every caller.
	  */
	 private static PSApiInterface mPSService; 
	 
    /**
     * The platform SDK level as text, read once when the class is loaded.
     */
    static final String version = Build.VERSION.SDK + "";
	
    /**
     * Full URL built by concatenation when the class loads, so it captures URLRoot_DM as it is at
     * that moment. The relative interface paths are instead resolved against the endpoint read in
     * getInstance.
     */
    public static String Login = TApplication.URLRoot_DM + "userHandler/login/";
    
    /**
     * Built the same way as Login, so it also fixes the root at class load. It points at the
     * addUserNDType handler path, which is not the path that addUserNDType in the interface posts
     * to.
     */
    public static String URLJSON = TApplication.URLRoot_DM + "userNDTypeHandler/addUserNDType.do";
    
	/**
	 * A single Jackson ObjectMapper wrapped as the adapter's converter. It turns each JSON reply
	 * into the result class named in a method's Callback type, so those classes must be mappable
	 * by Jackson.
	 */
	private static JacksonConverter mConverter = new JacksonConverter(new org.codehaus.jackson.map.ObjectMapper());

	 public interface PSApiInterface { 
		 
		        @FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })@POST("/userHandler/getDmacctByMobile/")   
		        void getDmacctByMobile(@Field("mobile") String mobile, Callback<MobileResult> callback);  		
		    
		        /**
		         * The Java parameter newpassword is sent under the form name confirmpwd. The
		         * server sees only the annotation strings, so renaming parameters changes nothing
		         * on the wire, but editing the strings does.
		         */
		        @FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })@POST("/userHandler/updateUserPassWord/")   
		        void setPassWord(@Field("dmacct") String dmacct, @Field("pwd") String pwd, @Field("confirmpwd") String newpassword, Callback<CheckVerfivCodeResult> callback);  		
		    
		 	    /**
		 	     * Sends the account and the entered code as dmacct and verifyCode; the reply type
		 	     * is shared with setPassWord.
		 	     */
		 	    @FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })@POST("/smsDataHandler/validateVerifyCode/")   
		        void checkVerifyCode(@Field("dmacct") String dmacct, @Field("verifyCode") String code, Callback<CheckVerfivCodeResult> callback);	
		  
	 	    /**
	 	     * Asks the server to send an SMS code for the account, with type passed through as
	 	     * text. The reply is parsed as UpdaPassWordResult, not the type checkVerifyCode uses.
	 	     */
	 	    @FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })@POST("/smsDataHandler/sendSmsVerifyCode/")   
		        void getMoblieVal(@Field("dmacct") String dmacct, @Field("type") String type, Callback<UpdaPassWordResult> callback);	
		  
	 	    
	 	    @FormUrlEncoded
	        @Headers({
	                "Accept: application/json"
	            }) @POST("/dmVcardHandler/getVCard/")
	        void getVcard(@Field("dmacct") String dmacct,Callback<GetVcardResult> callback);
	 	    
	 	    /**
	 	     * Bond query against the shared getNormalizeData path. Filters go under a bond.
	 	     * prefix, while page, pagesize, filtertype, keyword and orders use the unprefixed
	 	     * names shared with the other quote queries. The ints page, pagesize and bond.type are
	 	     * always sent, and any String filter left null is omitted.
	 	     */
	 	    @FormUrlEncoded
	        @Headers({
	                "Accept: application/json"
	            }) @POST("/quoteDataHandler/getNormalizeData/")		   
		    void getBondData (@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
		    		@Field("page") int page,  @Field("pagesize") int pageSize,  @Field("bond.type") int type, @Field("filtertype") String filterType,
		    		@Field("bond.side") String side,  @Field("bond.source") String source,  @Field("bond.name") String SM,  @Field("bond.code") String code,
		    		@Field("bond.tenor") String maturity,  @Field("bond.issuer_rating") String issureReting,  @Field("bond.rating") String bondRating,
		    		@Field("bond.range") String coupon,  @Field("bond.amount") String amount,  @Field("bond.rcv_dt") String date, @Field("bond.rate") String yield,
		    		@Field("bond.vinstAddr") String insAddr,  @Field("bond.vinstType") String type2,  @Field("keyword") String keyword,
		    		@Field("orders") String one, 
		    		 Callback<BondResult> callback);
	 	    
	 	    /**
	 	     * Posts to the same path as getBondData without dmacct, usertypeid or bond. fields.
	 	     * Here filtertype is an int, so the search mode is always sent, and results still
	 	     * parse as BondResult.
	 	     */
	 	    @FormUrlEncoded
		        @Headers({
		                "Accept: application/json"
		            }) @POST("/quoteDataHandler/getNormalizeData/")		   
		        void getMainSearch (@Field("filtertype") int filtertype, @Field("page") int page,  @Field("pagesize") int pageSize,
		    		   @Field("keyword") String keyword, @Field("orders") String one, Callback<BondResult> callback);
	 	    
	 	    
	 	    /**
	 	     * Same path again, but its fields use the primarybond. prefix and the reply is
	 	     * BondResult2. The int is sent as primarybond.expire.type rather than as a plain .type
	 	     * field.
	 	     */
	 	    @FormUrlEncoded
		        @Headers({
		                "Accept: application/json"
		            }) @POST("/quoteDataHandler/getNormalizeData/")		   
		        void getBond2Data (@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
		    		@Field("page") int page,  @Field("pagesize") int pageSize, @Field("primarybond.expire.type") int beginType,
		    		@Field("filtertype") String filterType,
		    		@Field("primarybond.vinstAddr") String address,
		    		@Field("primarybond.vinstType") String type,
		    		@Field("primarybond.market") String mark,
		    		@Field("primarybond.name") String name,
		    		@Field("primarybond.bookkeepstatus") String moneyCard,
		    		@Field("primarybond.tenor") String date,
		    		@Field("primarybond.issuer_rating") String issuerRate,
		    		@Field("primarybond.rating") String bondRate,
		    		@Field("primarybond.range") String range,
		    		@Field("primarybond.amount") String amount,
		    		@Field("primarybond.rcv_dt") String orderTime,
		    		@Field("primarybond.guaranteed") String guarranted,
		    		@Field("primarybond.closingdate") String closingDate,
		    		@Field("primarybond.source") String source,
		    		@Field("primarybond.issuer") String issuer,
		    		@Field("keyword") String keyword,
		    		@Field("orders") String orders,
		    		Callback<BondResult2> callback);
	 	    
	 	    /**
	 	     * Management listing: the account moves into the prefixed field bond.dmacct instead of
	 	     * the top-level dmacct, and the extra int release is always sent. The same shape
	 	     * repeats below for each quote kind with its own prefix.
	 	     */
	 	    @FormUrlEncoded
		        @Headers({"Accept: application/json"}) @POST("/quoteDataHandler/getNormalizeData/")		   
		        void getBondManageData (@Field("page") int page,  @Field("pagesize") int pageSize, @Field("bond.dmacct") String dmacct, 
		    		   @Field("filtertype") String filtertype,  @Field("bond.type") int type,  @Field("bond.source") String source, @Field("release") int release,
		    		    Callback<BondResult> callback);
	 	    
	 	    
	 	    /**
	 	     * Primarybond counterpart of getBondManageData, parsed as BondResult2.
	 	     */
	 	    @FormUrlEncoded
		        @Headers({"Accept: application/json"}) @POST("/quoteDataHandler/getNormalizeData/")		   
		        void getBondManageData2 (@Field("page") int page,  @Field("pagesize") int pageSize, @Field("primarybond.dmacct") String dmacct, 
		    		   @Field("filtertype") String filtertype,  @Field("primarybond.type") int type,  @Field("primarybond.source") String source, @Field("release") int release,
		    		    Callback<BondResult2> callback);

	 	    
	 	    /**
	 	     * Financing query under the financing. prefix. The parameter named issuerName is sent
	 	     * as financing.letterguarantee, so Java names here do not always match the form keys.
	 	     */
	 	    @FormUrlEncoded
			@Headers({"Accept: application/json"}) @POST("/quoteDataHandler/getNormalizeData/")
	 		void getFinData(@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
	 				@Field("page") int page, @Field("pagesize") int pageSize, @Field("financing.type") int type,
	 				@Field("filtertype") String filterType, @Field("financing.vinstAddr") String address,
	 				@Field("financing.vinstType") String ins,  @Field("financing.side") String side,
	 				@Field("financing.source") String source, @Field("financing.recommendlevel") String stars,
	 				@Field("financing.sub_type") String subType, @Field("financing.letterguarantee") String issuerName,
	 				@Field("financing.tenor") String period, @Field("financing.rate") String rate, @Field("financing.rcv_dt") String time,
	 				@Field("keyword") String keyword, @Field("orders") String orders, Callback<FinResult> callback);
	 	    
	 	    
	 	    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/metaDataHandler/getNDType/")   
			void getNDType(@Field("dmacct") String dmacct, Callback<GetNDTypeResult> callback);  	    
	 	    
	 	    /**
	 	     * Despite its name, this posts name and dmacct to the getUserNDTypeByNameExists
	 	     * handler, not to the path held in URLJSON; the reply is parsed as addNDTypeResult.
	 	     */
	 	    @FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/userNDTypeHandler/getUserNDTypeByNameExists/")   
			 void addUserNDType(@Field("name") String name, @Field("dmacct") String dmacct,
					 Callback<addNDTypeResult> callback);

	 	    
	 	    /**
	 	     * usertypeid is an int here, while the quote queries send it as a String; the reply
	 	     * reuses ScreeningDataResult.
	 	     */
	 	    @FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/userNDTypeHandler/deleteUserNDType/")   
	 		 void deleteUserTpye(@Field("usertypeid") int usertypeid, 
					 Callback<ScreeningDataResult> callback);
	 	    
	 	    /**
	 	     * Financing management listing, with the same shape as getBondManageData but
	 	     * financing. keys.
	 	     */
	 	    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/quoteDataHandler/getNormalizeData/")   
			 void getFinManageData (@Field("page") int page,  @Field("pagesize") int pageSize, @Field("financing.dmacct") String dmacct, 
		    		   @Field("filtertype") String filtertype,  @Field("financing.type") int type,  @Field("financing.source") String source, @Field("release") int release,
		    		    Callback<FinResult> callback);
		    
			    /**
			     * Online quote query under the online. prefix. quoteType is sent as online.type
			     * and the final String as orders.
			     */
			    @FormUrlEncoded
		        @Headers({
		                "Accept: application/json"
		            }) @POST("/quoteDataHandler/getNormalizeData/")
		        void getOnlineData(@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
		                @Field("page") int page, @Field("pagesize") int pageSize, @Field("online.type") int quoteType,
		                @Field("filtertype") String selectType, @Field("online.side") String buyOrSell, @Field("online.source") String dataSource,
		                @Field("online.recommendlevel") String grade, @Field("online.tenor") String maturity, @Field("online.collateral") String collateral,
		                @Field("online.counter") String counterType, @Field("online.rate") String rate, @Field("online.amount") String amount,
		                @Field("online.rcv_dt") String rcv_dt, @Field("online.vinstAddr") String companyAddress, @Field("online.vinstType") String companyType,
		                @Field("keyword") String keyWord, @Field("orders") String six,
		                Callback<OnLineResult> callback);

		    /**
		     * Online management listing; as with the other management calls, release is an int and
		     * always sent.
		     */
		    @FormUrlEncoded
		        @Headers({
		                "Accept: application/json"
		            }) @POST("/quoteDataHandler/getNormalizeData/")
		        void getOnlineManageData (@Field("page") int page,  @Field("pagesize") int pageSize, @Field("online.dmacct") String dmacct,
		            @Field("filtertype") String filtertype,  @Field("online.type") int type, @Field("online.source") String source, @Field("release") int release,
		            Callback<OnLineResult> callback);
		    
		    /**
		     * Offline quote query under offline. keys; nowPage is sent as page. It adds
		     * offline.sub_type and offline.currency filters that the online query lacks.
		     */
		    @FormUrlEncoded
		        @Headers({
		                "Accept: application/json"
		            }) @POST("/quoteDataHandler/getNormalizeData/")
		        void getOfflineData( @Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
		                        @Field("page")int nowPage, @Field("pagesize") int pageSize, @Field("offline.type") int type, @Field("filtertype") String filtertype, 
		                        @Field("offline.side") String isBuy, @Field("offline.source") String dataOfOrigin, @Field("offline.recommendlevel") String recommend,
		                        @Field("offline.tenor") String maturity, @Field("offline.sub_type") String style, @Field("offline.currency") String money, @Field("offline.rate") String yield,
		                        @Field("offline.amount") String tradingVolume,@Field("offline.rcv_dt") String time, @Field("offline.vinstAddr") String companyAddress, @Field("offline.vinstType") String companyType,
		                        @Field("keyword") String keyword, @Field("orders") String one, Callback<OffLineResult> callback);
		    
		    
		    /**
		     * Offline management listing using offline.dmacct in place of the top-level dmacct.
		     */
		    @FormUrlEncoded
		        @Headers({"Accept: application/json"})@POST("/quoteDataHandler/getNormalizeData/")
		        void getOfflineManageData (@Field("page") int page,  @Field("pagesize") int pageSize,
		                @Field("offline.dmacct") String dmacct, @Field("filtertype") String filtertype,  @Field("offline.type") int type,
		                @Field("offline.source") String source, @Field("release") int release, Callback<OffLineResult> callback);
		    
		    /**
		     * Requests filter definitions for type and tmtype without a user type, parsed into
		     * ScreeningDataResult.
		     */
		    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/metaDataHandler/getNDFilters/")		   
			  void getMySeniorScreening( 
		    		    	@Field("type") String type,
		    		    	@Field("tmtype") String tmtype,
		    		    	Callback<ScreeningDataResult> callback);
		    
		    /**
		     * Posts to the same path as getMySeniorScreening with usertypeid added. Passing a null
		     * usertypeid omits that field, so the two requests become identical.
		     */
		    @FormUrlEncoded
	 		 @Headers({ "Accept: application/json" })@POST("/metaDataHandler/getNDFilters/")		   
	 		  void getSeniorScreening( 
		    		    	@Field("type") String type,
		    		    	@Field("tmtype") String tmtype,
		    		    	@Field("usertypeid") String usertypeid,
		    		    	Callback<ScreeningDataResult> callback);
		    

		 	    /**
		 	     * Paper quote query under the paper. prefix, for example accountingType as
		 	     * paper.form and provence as paper.vinstAddr.
		 	     */
		 	    @FormUrlEncoded
		 	    @Headers({ "Accept: application/json" })@POST("/quoteDataHandler/getNormalizeData/")		   
		 	 void getPagerData(@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
	 				@Field("page") int page, @Field("pagesize") int pageSize, @Field("paper.type") int type,
	 				@Field("filtertype") String filterType, @Field("paper.side") String side, @Field("paper.source") String source,
	 				@Field("paper.recommendlevel") String grade,@Field("paper.dir") String agencie,
	 				@Field("paper.amount") String amount,
	 				@Field("paper.catalog") String catalog,
	 				@Field("paper.form") String accountingType,
	 				@Field("paper.accpeting_bank") String acceptingName,
	 				@Field("paper.expire") String maturity,@Field("paper.rcv_dt") String rcv_dt,
	 				@Field("paper.vinstAddr") String provence,@Field("paper.vinstType") String class_ins,
	 				@Field("keyword") String keyword,@Field("orders")String three,
	 				Callback<PagerResult> callback);  
		 	    
	 	    /**
	 	     * Its keys use the pager. prefix while getPagerData uses paper.; each method's keys
	 	     * are fixed only by its own annotations, so they cannot be copied between methods.
	 	     */
	 	    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/quoteDataHandler/getNormalizeData/")   
			 void getPagerManageData(@Field("page") int page, @Field("pagesize") int pageSize, @Field("pager.dmacct") String dmacct, 
		    		   @Field("filtertype") String filtertype, @Field("pager.type") int type,  @Field("pager.source") String source, @Field("release") int release,
		    		  Callback<PagerResult> callback);
		    
		    /**
		     * Non-asset query with offother. keys, whereas the management call below uses other.
		     * keys.
		     */
		    @FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/quoteDataHandler/getNormalizeData/")
	        void getNonAssData(@Field("dmacct") String dmacct, @Field("usertypeid") String usertypeid,
	                @Field("page") int page, @Field("pagesize") int pageSize, @Field("offother.type") int type,
	                @Field("filtertype") String filtertype, @Field("offother.product") String product, 
	                @Field("offother.source") String source, @Field("offother.rcv_dt") String rcvTime,
	                 @Field("offother.vinstAddr") String vinstAddr, @Field("offother.vinstType") String vinstType, 
	                @Field("offother.side") String side, @Field("keyword") String keyWord, @Field("orders") String three,
	                Callback<NonAssetResult> callback);
	 	    
	 	    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/quoteDataHandler/getNormalizeData/")   
			 void getNonAssetsManageData (@Field("page") int page,  @Field("pagesize") int pageSize, @Field("other.dmacct") String dmacct, 
		    		   @Field("filtertype") String filtertype,  @Field("other.type") int type,  @Field("other.source") String source, @Field("release") int release,
		    		    Callback<NonAssetResult> callback);
		    
		    /**
		     * type is an int, so it is always sent.
		     */
		    @FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/helpHandler/getHotWords/")
	        void getHotwords(@Field("type") int type, Callback<HotwordsResult> callback);
		    
		    @Headers({ "Accept: application/json" })@POST("/helpHandler/getArea/")
			 void getProvince(
			    		Callback<ProvinceResult> callback);
		    
		    /**
		     * Same shape as getProvince; the reply is parsed as InstitutionResult.
		     */
		    @Headers({ "Accept: application/json" })@POST("/helpHandler/getNormalizeDataHelp/")
			 void getInsAndDir(
			    		Callback<InstitutionResult> callback);
		    
	 	    /**
	 	     * section and terminalType are both form fields here, whereas upDateApp sends the
	 	     * terminal type as a header.
	 	     */
	 	    @FormUrlEncoded
			 @Headers({ "Accept: application/json" })@POST("/sysConfigHandler/getConfig/")
			 void getUrls(
		    		    	@Field("section") String section,
			    		    @Field("terminalType") String terminalType,
			    		Callback<ConfigsResult> callback);
			    
		    /**
		     * Unlike the other paths this one has no trailing slash, and Retrofit appends it to
		     * the endpoint exactly as written. action is an int and always sent. datas is a single
		     * String, so the caller must encode any set of quotes into it beforehand.
		     */
		    @FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })    
		    	@POST("/quoteSendToMqHandler/updateQuoteStatus")   
		    	void getConfirmQuote(@Field("dmacct") String dmacct,@Field("action") int action,
			    		    	@Field("datas") String datas,
			    		Callback<ConfirmResult> callback); 
		    
	    	/**
	    	 * The parameter named android supplies the postfrom field; its value is whatever the
	    	 * caller passes, not a fixed constant.
	    	 */
	    	@FormUrlEncoded  
		        @Headers({  
		                "Accept: application/json"
		            })@POST("/quoteSendToMqHandler/sendQuoteForAppWx/")   
			    void sendData(@Field("dmacct") String dmacct,@Field("rawcontent") String rawcontent,
				    	@Field("postuser") String postuser,
				    	@Field("postfrom") String android,
				Callback<SendDataResult> callback);  		
	    	
	    	/**
	    	 * token, reason, random and signature go out as plain form fields. The caller computes
	    	 * random and signature, and this method only forwards them.
	    	 */
	    	@FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/userHandler/logout/")
	        void logOut(@Field("token") String token, @Field("reason") String reason,
	                @Field("random") String random,
	                @Field("signature") String signature,
	                Callback<LogoutResult> callback);
	    	
	    	/**
	    	 * version goes in the form body while terminalType is sent as an HTTP header named
	    	 * terminaltype. Retrofit 1 skips a header whose value is null.
	    	 */
	    	@FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/clientVersionHandler/upgradeCheck/")
	        void upDateApp(@Field("version") String version,@Header("terminaltype") String terminalType,
	                Callback<UpdateAppResult> callback);
	    	
		    /**
		     * page and block are Strings here, unlike the int page of the quote queries; timestamp
		     * is a long and always sent.
		     */
		    @FormUrlEncoded
	        @Headers({ "Accept: application/json" })@POST("/adInfoHandler/getAD/")
	        void getAD(@Field("page") String page, @Field("block") String block,
	        		@Field("timestamp") long timestamp,
	 	    		@Field("random") String random,
	                Callback<ADResult> callback);
	 	    
	    }
  

 

    /**
     * Lazily builds and caches the API proxy. The endpoint and converter are read only when the
     * proxy is first built, so later changes to TApplication.URLRoot_DM do not affect the returned
     * instance.
     */
    public static PSApiInterface getInstance() {   
 	        // Sets a JVM-wide property that tells HttpURLConnection not to reuse connections. It
 	        // runs on every call, before the cache check, and affects all HTTP code in the
 	        // process, not only this client.
 	        System.setProperty("http.keepAlive", "false");  
		   if (mPSService == null) {   
 	    	   
			// Interface paths are appended to this endpoint; for example getNDType posts to
			// URLRoot_DM followed by /metaDataHandler/getNDType/.
			RestAdapter restAdapter = new RestAdapter.Builder()  
				            .setEndpoint(TApplication.URLRoot_DM)  
	   
				            .setConverter(mConverter)  
				            .build();  
			// request bodies carry passwords and tokens, so only request lines and status are logged
			restAdapter.setLogLevel(RestAdapter.LogLevel.BASIC);    
					    // create returns a dynamic proxy implementing every interface method;
					    // storing it lets later calls skip the build.
					    mPSService = restAdapter.create(PSApiInterface.class);  
			         }
	// Non-null on a normal return, since the branch above assigns it whenever it was null.
	return mPSService;  
	} 
	    
 
}
