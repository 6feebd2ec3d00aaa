/*
 * Shows a web data page in a WebView and lets scripts on that page open a private chat.
 * afterCreate registers a receiver that shows or hides the unread-message dot, and sets up the
 * header. It then loads the data URL with the account appended, enables JavaScript, extends the
 * user agent and exposes this activity to scripts. chat trims the jid, rejects the user's own
 * account, fetches the friend's details and then starts PrivateChatActivity. Links that are not
 * http(s) or that point to a different host are handed to another app. onDestroy unregisters the
 * receiver.
 */
package com.selnoria.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.selnoria.base.BasicActivity;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.im.entity.FriendData;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebAnalysisActivity extends BasicActivity {
	
	/**
	 * Filled by the generated view injector before afterCreate uses them.
	 */
	@InjectView(R.id.tvWebDataOrInfo) TextView tvWebDataOrInfo;
	@InjectView(R.id.wv) WebView wv;
	@InjectView(R.id.rlMessage) RelativeLayout rlMessage;
	@InjectView(R.id.ivMessage) ImageView ivMessage;
	/**
	 * The null check in onDestroy covers the case where the activity is destroyed before
	 * afterCreate creates this receiver.
	 */
	private NewMsgReceiver newMsgReceiver;
	
	private void initHeader() {
		tvWebDataOrInfo.setText("数据");
		rlMessage.setOnClickListener(this);
	}
	
	/**
	 * 跟前方框架做交互
	 * @param jid
	 */
	public void chat(String jid){
		// A null or empty jid only shows a toast and sends no request.
		if(jid == null || "".equals(jid)) {
			Tool.initToast(WebAnalysisActivity.this, "请稍后重试！");
		} else {
			// 去掉 jid 中的域名部分，只保留用户名
			String jidStr = MyXmppConnection.getUsername(jid);
			// Compares the bare username with the logged-in account, so chatting with oneself
			// never reaches the server.
			if(jidStr.equals(TApplication.DMACCT)) {
				Tool.initToast(WebAnalysisActivity.this, "不能与自己聊天！");
			} else {
				Log.i(TAG, "jidStr="+jidStr);
				getUserData(jidStr);
			}
		}
	}

	/**
	 * Sends the app-wide signing values with the request, and passes the current account twice:
	 * once as the requester and once before the target username.
	 */
	private void getUserData(final String jidStr) {
		HttpServiceIMClient.getInstance().getFriendDet(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp, 
				TApplication.rand, TApplication.siganature, TApplication.DMACCT, jidStr, new Callback<FriendDataResult>() {
			@Override
			public void success(FriendDataResult result, Response arg1) {
				// Only result code "0" opens the chat, and any other code does nothing visible.
				// For example, name "Ann", company "Co" and city "Paris" give the nickname "Ann
				// CoParis".
				if("0".equals(result.getCode())) {
					FriendData friendData = result.getDatas();
					String nicknameStr = friendData.getName();
					int onlinestate = friendData.getOnlinestate();
					String cityStr = friendData.getCity();
					String conpanyshortStr = friendData.getCompanyshort();
					Intent intent = new Intent(WebAnalysisActivity.this,PrivateChatActivity.class);
					intent.putExtra("chatName", jidStr);
					intent.putExtra("chatType", 0);
					intent.putExtra("nickName", nicknameStr + " " +conpanyshortStr + cityStr);
					intent.putExtra("onlinestate", onlinestate);
					startActivity(intent);
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				// A failed request only closes the loading indicator and shows no message.
				HelpUtils.closeLoading();
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_analysis;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		
		newMsgReceiver = new NewMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ChatNewMsgRed");
		intentFilter.addAction("ChatNewMsgCancelRed");
		
		registerReceiver(newMsgReceiver, intentFilter);
		
		initHeader();
		
		Tool.getUnReadSessionhistoryFlag(activity);
		
		String url = getWebDataUrl();
		
		wv.loadUrl(url);
		//设置是否支持JS脚本,  
		wv.getSettings().setJavaScriptEnabled(true);
		// For example, user agent "X" with version "2.1" becomes "X DMMobile/2.1". If
		// getVersionName returns null, the suffix reads "DMMobile/null".
		String ua=wv.getSettings().getUserAgentString();
		wv.getSettings().setUserAgentString(ua+" DMMobile/"+getVersionName());  
        
        //当要跳转的url 不是 http 或者 https 开头，或不在数据页面所在的主机上时， 系统自动跳转到浏览器。
        wv.setWebViewClient( new WebViewClient() 
        {
            public boolean shouldOverrideUrlLoading( WebView view , String url ) {
            	boolean bShouldOverviewLoading = false;
            	// Returning true stops the WebView from loading the URL itself. For example, a
            	// "tel:" link or an https link on another host goes to ACTION_VIEW. If no app can
            	// handle it, the error is only logged.
            	if (!(url.startsWith("http:") || url.startsWith("https:")) || !isAnalysisHost(url)) {
            		bShouldOverviewLoading = true;
            		
	                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
	                try {
	                	startActivity(intent);
	                } catch (ActivityNotFoundException e) {
	                	Log.w(TAG, "no activity for url=" + url, e);
	                }
            	}
                return bShouldOverviewLoading;
            }
        });
        
        // Makes this activity's public methods, such as chat, callable from page scripts under the
        // name "android".
        wv.addJavascriptInterface(this, "android");
	}
	
	
	@Override
	public void onDestroy(){
		if (newMsgReceiver != null) {
			unregisterReceiver(newMsgReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Host comparison ignores case. If URL_ANA has no host, this returns false, so every link is
	 * sent outside.
	 */
	private boolean isAnalysisHost(String url) {
		String host = Uri.parse(TApplication.URL_ANA).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}
	
	/**
	 * Picks '&' or '?' depending on whether URL_ANA already has a query. For example, account "u1"
	 * turns ".../ana" into ".../ana?dmacct=u1" and ".../ana?t=1" into ".../ana?t=1&dmacct=u1".
	 */
	private String getWebDataUrl() {
		String url="";
		if(TApplication.URL_ANA.contains("?")) {
		   url=TApplication.URL_ANA+"&dmacct="+TApplication.DMACCT;
		}else{
			url=TApplication.URL_ANA+"?dmacct="+TApplication.DMACCT;
		}
		return url;
	}

	/**
	 * Returns null when this package's info cannot be found.
	 */
	private String getVersionName() {    
        String versionName = null;  
        try {  
            // ---get the package info---   
            PackageManager pm = this.getPackageManager();    
            PackageInfo pi =    pm.getPackageInfo(getPackageName(), 0);
            versionName=pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionName;    
    } 
	
	private class NewMsgReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			int visibility;
			// "ChatNewMsgCancelRed" hides the dot, and the only other registered action,
			// "ChatNewMsgRed", shows it.
			if(intent.getAction().equals("ChatNewMsgCancelRed")) {
				visibility = View.INVISIBLE;
			} else {
				visibility = View.VISIBLE;
			}
			ivMessage.setVisibility(visibility);
		}
	}

	@Override
	protected void widgetClick(View v) {
		// Only the message header, whose listener is set in initHeader, is handled here. Other ids
		// are ignored.
		switch (v.getId()) {
		case R.id.rlMessage:
			Tool.startMainMessageActivity(WebAnalysisActivity.this);
			break;

		default:
			break;
		}
	}

	private static final String TAG = "wanglc-WebAnalysisActivity";
	
}
