/*
 * Shows a web page in a WebView and exposes this activity to the page's JavaScript as "android",
 * so the page can open a private chat, get the signed-in user name through a callback, or start a
 * WeChat or QQ share. Each of these bridge methods first calls isHomePageLoaded. That method
 * compares the host of the URL that onPageStarted last recorded with the host of
 * TApplication.URL_ANA_LICAI. A WeChat share is built on the UI thread, its thumbnail is fetched
 * on a background thread, and the handler finishes it; the fields data, msg1 and req carry state
 * between those three steps.
 */
package com.selnoria.moducle.financial.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.im.entity.FriendData;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.ImageService;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuidePriceActivity extends BasicActivity{
	
	@InjectView(R.id.wvGuidePrice)
	WebView wv;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.rlBack)
	RelativeLayout rlBack;
	
	private String versionName = "";
	/**
	 * Volatile because onPageStarted writes it on the UI thread, while the bridge methods read it
	 * on the thread the WebView uses to call into JavaScript interfaces.
	 */
	private volatile String currentPageUrl = null;
	IWXAPI wxApi;
	/**
	 * data, msg1 and req are shared by wechatShareNow, its download thread and the handler, and
	 * each new share overwrites them.
	 */
	byte[] data = null;
	WXMediaMessage msg1;
	SendMessageToWX.Req req;
	/**
	 * Static and replaced on every afterCreate; QQshare uses it to send the share.
	 */
	public static Tencent mTencent;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only wechatShareNow's download thread posts what 0, once the image bytes are in
			// data. The handler was created on the main thread, so this runs there: it decodes the
			// bytes into the thumbnail and then sends the prepared request.
			if(msg.what == 0)
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				msg1.setThumbImage(bitmap);
				wxApi.sendReq(req);
			}
			
		}
		
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.aty_guide_price;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void afterCreate(Bundle savedInstanceState) {
		rlBack.setOnClickListener(this);
		tvTitle.setText("数据分析");
		//腾讯分享
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		// If the package lookup fails, versionName stays empty and the user agent ends with
		// "DMMobile/" and no version.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String url = TApplication.URL_ANA_LICAI;
		wv.loadUrl(url);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		String ua = wv.getSettings().getUserAgentString();
		// Example: with versionName "2.1", the default agent string gets " DMMobile/2.1" appended,
		// which lets the page tell that it runs inside this app.
		wv.getSettings().setUserAgentString(ua+" DMMobile/" + versionName);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				boolean isSystemOpen = false;
				// Any scheme other than http or https goes to the system as a browsable VIEW
				// intent. The method returns true so the WebView does not load the URL, even when
				// no app can take it and the exception is only printed. For http and https it
				// returns false, and the WebView loads the page itself.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
	        		try {
	        			startActivity(intent);
	        		} catch (ActivityNotFoundException e) {
	        			e.printStackTrace();
	        		}
	        		isSystemOpen = true;
	            }				
				return isSystemOpen;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded on every navigation start, so the bridge checks always see the page
				// being loaded now.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
			
		});
		// Makes the public methods chat, getaccount and share callable from page scripts as
		// window.android.
		wv.addJavascriptInterface(this, "android");
	}

	private boolean isHomePageLoaded() {
		String pageUrl = currentPageUrl;
		if (pageUrl == null || TApplication.URL_ANA_LICAI == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri home = Uri.parse(TApplication.URL_ANA_LICAI);
		String scheme = page.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost());
	}

	//私聊
	public void chat(String jid) {
		// Ignored when the page is not the home host. An empty jid shows a retry toast. The jid is
		// reduced to a user name by getUsername, and chatting with the signed-in account (DMACCT)
		// is refused.
		if (!isHomePageLoaded()) {
			return;
		}
		if (jid == null || "".equals(jid)) {
			ToastUtils.showShortToast(activity, "请稍后重试！");
			return;
		}
		String jidStr = MyXmppConnection.getUsername(jid);
		if(jidStr.equals(TApplication.DMACCT)){
			Tool.initToast(GuidePriceActivity.this, "不能与自己聊天！");
			return;
		}
		getUserData(jidStr);

	}

	private void getUserData(final String jidStr) {
		// Asks the IM service for the friend's details, signed with the app's request fields, and
		// opens the chat only after the answer arrives.
		HttpServiceIMClient.getInstance().getFriendDet(TApplication.DMACCT, TApplication.mac, "2", TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				jidStr, new Callback< FriendDataResult >() {

					@Override
					public void success( FriendDataResult result, Response response ) {
						// Only result code "0" opens PrivateChatActivity; any other code is
						// dropped without a message. The nickName extra joins name, a space,
						// company and city, so "N", "C", "X" give "N CX".
						if( "0".equals( result.getCode() ) ){
							FriendData friendData = result.getDatas();
							String nicknameStr = friendData.getName();
							int onlinestate = friendData.getOnlinestate();
							String cityStr = friendData.getCity();
							String conpanyshortStr = friendData.getCompanyshort();
							
							Intent intent = new Intent(activity, PrivateChatActivity.class);
							intent.putExtra("chatName", jidStr);
							intent.putExtra("chatType", 0);
							intent.putExtra("nickName", nicknameStr + " " + conpanyshortStr + cityStr);
							intent.putExtra("onlinestate", onlinestate);
							GuidePriceActivity.this.startActivity(intent);
						}
					}
					
					@Override
					public void failure( RetrofitError error ) {
						// A failure only closes the loading indicator and does not open the chat.
						HelpUtils.closeLoading();
					}
				});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()){
			case R.id.rlBack:
				finish();
				break;
		}
	}
	
	//把用户名回传给页面的 JS 回调
	public void getaccount(final String Str){
		// Str is the name of a page JavaScript function. For Str "onAcct" and UserName "u1", the
		// page runs javascript:onAcct('u1'). The load is posted to the UI thread because the
		// WebView is driven from there.
		if (!isHomePageLoaded()) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				wv.loadUrl("javascript:"+Str+"('"+TApplication.UserName+"')");
			}
		});
	}
	
	
	// 分享
	public void  share(final int whereShare,final String title,final String clickUrl,final String imageUrl,final String ContentText){
		if (!isHomePageLoaded()) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// whereShare 0 sends to a WeChat chat and 1 to the WeChat timeline, both through
				// wechatShare; 2 sends to QQ, and any other value does nothing.
				if(whereShare == 0){
					wechatShare(whereShare,title, clickUrl,imageUrl,ContentText);
				}else if(1 == whereShare){
					wechatShare(whereShare,title, clickUrl,imageUrl,ContentText);
				}else if(2 == whereShare){//qq好友
					QQshare(title, clickUrl,imageUrl,ContentText);  
				}
			}
		});
	}

	//qq分享
	protected void QQshare(String tvTitleStr, String tvUrl, String imageUrl, String contentText) {	
		// Builds the share bundle with the keys shareToQQ reads, with appName left empty; the
		// outcome is reported to listener.
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", tvUrl);
		bundle.putString("title", tvTitleStr);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("summary", contentText);
		bundle.putString("appName","");
		mTencent.shareToQQ(GuidePriceActivity.this, bundle, listener);
	}
	
	/**
	 * Cancel, completion and error are all ignored, so a QQ share gives the page no feedback.
	 */
	private IUiListener listener = new IUiListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onError(UiError errMsg) {

		}
	};
		
	// 微信分享
		protected void wechatShare(final int whereShare,final String tvTitle,final String tvUrl,final String imageUrl,final String ContentText) {
			// Creates and registers a new WeChat API object on every share. If WeChat is not
			// installed, a popup anchored to the WebView asks the user to install it and nothing
			// is sent.
			wxApi = WXAPIFactory.createWXAPI(GuidePriceActivity.this, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			boolean isInstall = wxApi.isWXAppInstalled();
			if (!isInstall) {
				HelpUtils.showPopMenu(GuidePriceActivity.this, wv, "请先安装微信");
			} else {
				wechatShareNow(whereShare,tvTitle, tvUrl, imageUrl, ContentText);
			}
		}
		
		// 微信直接分享
		private void wechatShareNow(final int whereShare,final String tvTitleStr,final String tvUrl,final String imageUrl,final String ContentText) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = tvUrl;
			// msg1 is stored in a field because the handler later adds the thumbnail to this same
			// message.
			msg1 = new WXMediaMessage(webpage);
		    msg1.title = tvTitleStr;
		    msg1.description = ContentText;
		   
		    // If getImage throws, no message is posted, so the share is never sent.
		    new Thread(){  
	            public void run() {  
	                try {  
	                    data = ImageService.getImage(imageUrl);  
	                    handler.sendEmptyMessage(0);  
	                } catch (Exception e) {  
	                    e.printStackTrace();  
	                }  
	                super.run();  
	            };  
	        }.start(); 
		    
			
			// req is set after the thread starts, but this method runs on the UI thread and the
			// handler delivers there too, so req is in place before handleMessage can run.
			req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg1;
			// 0 goes to a single chat session; every other value, in practice 1, goes to the
			// timeline.
			req.scene = whereShare==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			
		}
    
}
