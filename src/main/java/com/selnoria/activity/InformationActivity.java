/*
 * Shows an information web page in a WebView and lets that page's JavaScript call into this
 * activity, under the name "android", to read the user name or start a share. A share to WeChat,
 * as a chat or to the timeline, builds the message and request on the UI thread, fetches the
 * thumbnail on a background thread, and hands it to the handler, which attaches it and sends the
 * request. A share to QQ goes straight to the Tencent SDK. A broadcast receiver shows or hides the
 * new-message badge in the header.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.selnoria.base.BasicActivity;
import com.selnoria.service.ImageService;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class InformationActivity extends BasicActivity {
	@InjectView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @InjectView(R.id.ivMessage)
	ImageView ivMessage;

    @InjectView(R.id.tvWebDataOrInfo)
    TextView tvWebDataOrInfo;

	@InjectView(R.id.webview)
	WebView contentWebView;
    SendMessageToWX.Req req;
    IWXAPI wxApi;
    public static Tencent mTencent;

	private NewMsgReceiver newMsgReceiver;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				msg1.setThumbImage(bitmap);
				 wxApi.sendReq(req);
			}

		};
	};

	@Override
	protected void onResume() {
		Log.e("--", "onResume");
		if (contentWebView != null) {
			String url = getWebInfoUrl();
			contentWebView.loadUrl(url);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e("--", "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.e("--", "onStop");
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 设置头部布局 */
	private void initHeader() {
		tvWebDataOrInfo.setText("资讯");
		rlMessage.setOnClickListener(this);
	}

	public void getaccount(String Str) {
		// Str names a page function that receives the user name, e.g. Str "showUser" and UserName
		// "abc" load javascript:showUser('abc').
		contentWebView.loadUrl("javascript:" + Str + "('" + TApplication.UserName + "')");
	}

	public void share(final int whereShare, final String title, final String clickUrl, final String imageUrl, final String ContentText) {
		// Calls from page JavaScript arrive off the UI thread, so the share is moved onto it.
		// whereShare 0 gives a WeChat chat, 1 the WeChat timeline and 2 QQ; any other value does
		// nothing.
		runOnUiThread(new Runnable() {
			public void run() {
				if (whereShare == 0) {
					wechatShare(whereShare, title, clickUrl, imageUrl, ContentText);
				} else if (1 == whereShare) {
					wechatShare(whereShare, title, clickUrl, imageUrl, ContentText);
				} else if (2 == whereShare) {
					QQshare(title, clickUrl, imageUrl, ContentText);
				}
			}
		});
	}

	protected void QQshare(String title, String clickUrl, String imageUrl, String contentText) {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", clickUrl);
		bundle.putString("title", title);
		bundle.putString("imageUrl", imageUrl);
		 bundle.putString("summary", contentText);
		 bundle.putString("appName", "");
		// mTencent is created in afterCreate, and the listener ignores every result.
		mTencent.shareToQQ(this, bundle, listener);
	}

	/**
	 * Shared by wechatShareNow, the thumbnail thread and the handler.
	 */
	WXMediaMessage msg1;
	byte[] data = null;

	protected void wechatShare(final int i, final String title, final String clickUrl, final String imageUrl, final String ContentText) {
		// The WeChat API is created and registered again on every share. If WeChat is missing, a
		// popup anchored on the WebView asks the user to install it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			HelpUtils.showPopMenu(this, contentWebView, "请先安装微信");
		} else {
			wechatShareNow(i, title, clickUrl, imageUrl, ContentText);
		}
	}

	private void wechatShareNow(final int i, final String title, final String clickUrl, final String imageUrl,
			final String ContentText) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = clickUrl;
		msg1 = new WXMediaMessage(localWXWebpageObject);
		msg1.title = title;
		msg1.description = ContentText;
		// The thumbnail is fetched in the background; the handler sends the request once it arrives
		new Thread() {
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
		req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg1;
		// 0 selects a chat; any other value, here 1, selects the timeline.
		req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	}

	private IUiListener listener = new IUiListener() {
		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onComplete(Object response) {

		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_information;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy.
		newMsgReceiver = new NewMsgReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ChatNewMsgRed");
		intentFilter.addAction("ChatNewMsgCancelRed");
		registerReceiver(newMsgReceiver, intentFilter);
		initHeader();
		Tool.getUnReadSessionhistoryFlag(activity);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		contentWebView.getSettings().setJavaScriptEnabled(true); // 是否支持Javascript

		// Caching is off, so each load fetches fresh content.
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String ua = contentWebView.getSettings().getUserAgentString();
		// Tags the user agent for the page, e.g. a version name of 2.0 appends " DMMobile/2.0". If
		// getVersionName fails, "null" is appended.
		contentWebView.getSettings().setUserAgentString(ua + " DMMobile/" + getVersionName());

		// Links on the information page's own host open here; any other link opens in the
		// browser, away from the "android" bridge.
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// If URL_INFORMATION has no host, host is null and every link opens outside.
				String host = Uri.parse(TApplication.URL_INFORMATION).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e("--", "no activity for url=" + url);
					}
				}
				// Returning true stops the WebView's own load, so same-host links load only
				// through view.loadUrl above.
				return true;
			}
		});

		contentWebView.setSaveEnabled(false);

		String url = getWebInfoUrl();
		contentWebView.loadUrl(url);

		// Exposes this activity's public methods, such as share and getaccount, to page scripts.
		contentWebView.addJavascriptInterface(this, "android");
	}
	
	

	@Override
	public void onDestroy() {
		if (newMsgReceiver != null) {
			unregisterReceiver(newMsgReceiver);
		}
		super.onDestroy();
	}

	private String getVersionName() {
		// Stays null if the package lookup fails.
		String versionName = null;

		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	private String getWebInfoUrl() {
		String url;
		// Adds the account as a query parameter: "info" becomes "info?dmacct=ID", and "info?a=1"
		// becomes "info?a=1&dmacct=ID".
		if (TApplication.URL_INFORMATION.contains("?")) {
			url = TApplication.URL_INFORMATION + "&dmacct=" + TApplication.DMACCT;
		} else {
			url = TApplication.URL_INFORMATION + "?dmacct=" + TApplication.DMACCT;
		}

		return url;
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rlMessage:// 消息
			// The header message area opens the message screen.
			Tool.startMainMessageActivity(this);
			break;
		default:
			break;
		}
	}

	// 新消息广播接收者
	private class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions in the filter arrive here: ChatNewMsgCancelRed hides the badge
			// and ChatNewMsgRed shows it.
			int visibility = intent.getAction().equals("ChatNewMsgCancelRed") ? View.INVISIBLE : View.VISIBLE;
			ivMessage.setVisibility(visibility);
		}
	}
}
