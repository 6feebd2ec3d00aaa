/*
 * Runs the login screen: a mobile number is first mapped to an account through getDmacctByMobile,
 * then the trimmed password is MD5-hashed and two things start together, the asynchronous getVcard
 * profile fetch and a background thread running login(). That thread does a blocking form POST in
 * loginDmService and, only when dmLoginSuccess is set, the XMPP connect and login in
 * loginXmppService, which opens HomeMainActivity in a cleared task. usernameStr, passwordStr,
 * message and dmLoginSuccess are shared between the UI thread, callbacks and the worker thread.
 * Errors from any thread go through handler: what 0 shows the current message, what 1 shows a
 * network timeout text.
 */
package com.selnoria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.entity.GetVcard;
import com.selnoria.entity.GetVcardResult;
import com.selnoria.entity.MobileResult;
import com.selnoria.receiver.NetStateChangedReceiver;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.MD5Util;
import com.selnoria.utils.Tool;
import com.selnoria.utils.XmppLoadThread;
import com.selnoria.xmpp.MyXmppConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DMLoginActivity extends BaseActivity {
	private static String TAG = "dev-DMLoginActivity";
	private TextView forgetpwd, reg;
	private ImageView usernameLogo, passwordLogo, img_see;// 密码和用户名前面图标
	private EditText username, password;
	private RelativeLayout seepassword, delusername;// 看见密码
	private int seeState = 0;// 显示密码默认为0，点击一下变为1，再点击一下变为0
	private Button login;// 登录
	private String usernameStr = "", passwordStr = "";// 用户名，密码
	/**
	 * Filled by readConfig from TelephonyManager.getDeviceId() and sent as the terminalID header;
	 * a null ID goes through String.valueOf(Object) and is sent as the text "null".
	 */
	private String IMEI = "";
	/**
	 * Held as a double, so the version header carries a decimal form, e.g. versionCode 12 is sent
	 * as "12.0"; it stays 0.0 if the package lookup fails.
	 */
	private double AppVersionCode;// 程序版本号
	/**
	 * Context used by the Retrofit callbacks, the handler and the XMPP thread for toasts, popups
	 * and the home Intent.
	 */
	private Context activity = DMLoginActivity.this;
	/**
	 * Error text written by loginDmService or loginXmppService just before they post what 0, so
	 * handler reads the newest value on the UI thread.
	 */
	private String message;
	private NetStateChangedReceiver myReceiver;

	@Override
	protected void onResume() {
		// The isRelogin extra marks a forced logout; the toast is shown again on every resume
		// while the Intent carries it.
		boolean isRelogin = getIntent().getBooleanExtra("isRelogin", false);
		if (isRelogin)
			Tool.initToast(getApplicationContext(), "您被踢下线了");
		super.onResume();
	};

	/**
	 * Registered in onCreate and removed in onDestroy, so myReceiver is always set when
	 * unregisterReceiver runs.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new NetStateChangedReceiver();
		registerReceiver(myReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmlogin);
		// readConfig must run before any login so the version and device headers are filled;
		// setupView must run before addListener because the listeners use the bound views.
		registerReceiver();
		readConfig();// 读配置
		setupView();
		addListener();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isRelogin = getIntent().getBooleanExtra("isRelogin", false);
		// On a forced relogin the back key returns false without calling super, so the default
		// back handling is skipped and the user cannot leave this screen that way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isRelogin)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

	private void readConfig() {
		PackageManager pm = getPackageManager();
		PackageInfo pinfo;
		try {
			// versionCode is part of PackageInfo whatever flag is passed; on NameNotFoundException
			// only the stack trace is printed and AppVersionCode keeps its default.
			pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			AppVersionCode = pinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
	}

	private void setupView() {
		reg = (TextView) findViewById(R.id.tv_reg);
		usernameLogo = (ImageView) findViewById(R.id.img_username_logo);// 用户名前logo
		passwordLogo = (ImageView) findViewById(R.id.img_password_logo);// 密码前logo
		forgetpwd = (TextView) findViewById(R.id.tv_forgetpassword);// 忘记密码

		username = (EditText) findViewById(R.id.et_username);// 用户名编辑框
		// Prefills the username field from usernameStr; the clear button is made visible only when
		// that text is not blank.
		username.setText(usernameStr);
		img_see = (ImageView) findViewById(R.id.im_see);// 看密码图标
		seepassword = (RelativeLayout) findViewById(R.id.rl_see);// 看密码
		password = (EditText) findViewById(R.id.et_pwd);// 密码编辑框
		delusername = (RelativeLayout) findViewById(R.id.rl_del);// 清除用户名
		if (!StringUtils.isBlank(usernameStr))
			delusername.setVisibility(View.VISIBLE);
		login = (Button) findViewById(R.id.btn_login);// 登录
	}

	private void addListener() {
		reg.setOnClickListener(new OnClickListener() {// 注册
					@Override
					public void onClick(View v) {
						HelpUtils.skipActivityNoFinsh(DMLoginActivity.this,
								RegistActivity.class);
					}
				});

		// Both watchers apply one rule: the login text turns white only when neither field is
		// empty, else grey (R.color.huise). Only the colour changes; the button still takes
		// clicks, and the login flow checks for empty input itself.
		this.password.addTextChangedListener(new TextWatcher() {// 密码
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (s.length() > 0) {

							passwordLogo
									.setBackgroundResource(R.drawable.login_password_logo_sel);
							// Reads both fields again instead of s, because the other field may be
							// empty even while this one has text.
							if (!("".equals(password.getText().toString())) // 密码
									&& !("".equals(username.getText()
											.toString())))// 用户名
							{
								login.setTextColor(getResources().getColor(
										R.color.white));
							} else {
								login.setTextColor(getResources().getColor(
										R.color.huise));
							}
						} else if (s.length() == 0) {
							passwordLogo
									.setBackgroundResource(R.drawable.login_password_logo);
							login.setTextColor(getResources().getColor(
									R.color.huise));
						}
					}
				});
		this.username.addTextChangedListener(new TextWatcher() {// 用户名

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {

					usernameLogo
							.setBackgroundResource(R.drawable.dm_login_username_logo_sel);
					delusername.setVisibility(View.VISIBLE);
					if (!("".equals(password.getText().toString())) // 密码
							&& !("".equals(username.getText().toString())))// 用户名
					{
						login.setTextColor(getResources().getColor(R.color.white));
					} else {
						login.setTextColor(getResources()
								.getColor(R.color.huise));
					}

				} else if (s.length() == 0) {
					// Hiding the clear button and greying the logo and login text once the field
					// is emptied, including by the clear button below.
					delusername.setVisibility(View.INVISIBLE);
					usernameLogo
							.setBackgroundResource(R.drawable.dm_login_username_logo);
					login.setTextColor(getResources().getColor(R.color.huise));
				}
			}
		});
		forgetpwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(DMLoginActivity.this,
						ForgetPassWordActivity.class);
			}
		});
		seepassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// seeState flips between 0 (hidden) and 1 (shown) on each tap, keeping the eye
				// icon and the input type in step.
				if (seeState == 0)// 显示密码
				{
					img_see.setBackgroundResource(R.drawable.see_on);
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = password.getText();
					// Moves the cursor back to the end, because changing the input type can reset
					// the cursor in the field.
					Selection.setSelection(etable, etable.length());

					seeState = 1;
				} else if (1 == seeState)// 隐藏密码
				{
					img_see.setBackgroundResource(R.drawable.see_off);
					password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					Editable etable = password.getText();
					Selection.setSelection(etable, etable.length());
					seeState = 0;
				}
			}
		});
		delusername.setOnClickListener(new OnClickListener() {// 点击清除用户名
			@Override
			public void onClick(View v) {
				username.setText("");
			}
		});
		login.setOnClickListener(new OnClickListener() { // 登录
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				// Both values are trimmed, so spaces around the password are dropped before
				// hashing; usernameStr holds the mobile number at this point and is overwritten by
				// the account below.
				usernameStr = username.getText().toString().trim();
				passwordStr = password.getText().toString().trim();
				Log.d(TAG, "in DMLogin, usernameStr=" + usernameStr);
				HttpServiceClient.getInstance().getDmacctByMobile(usernameStr, new Callback<MobileResult>() {
							@Override
							public void success(MobileResult result,
									Response response) {
								// A code other than "0" means the number could not be mapped; the
								// server's message is shown as a toast and no login starts.
								if (!"0".equals(result.getCode())) {
									Log.e(TAG,"login process" + result.getMessage());
									Tool.initToast(activity, result.getMessage());
								} else {
									// 得到手机号对应的账号
									usernameStr = result.getDatas();
									// Empty checks happen here, after the lookup, so an empty
									// account returned by the server and an empty password both
									// stop the flow.
									if ((usernameStr == null
											|| "".equals(usernameStr) || "".equals(passwordStr))) {
										HelpUtils.showPopMenu(activity, login,
												"请输入完整的账号密码");
									} else {
										// Hashing first matters: getVcard stores passwordStr in
										// preferences and login() sends it to both the HTTP and
										// the XMPP services, so all of them get the MD5 value
										// rather than the plain text.
										passwordStr = MD5Util.getMD5(passwordStr);
										// getVcard runs asynchronously and is not awaited; it and
										// loginDmService can each close the loading dialog,
										// whichever finishes first.
										getVcard();
										HelpUtils.loading(activity);
										login();
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								// A lookup failure of any kind is reported as the network timeout
								// popup.
								handler.sendEmptyMessage(1);
							}

						});

			}
		});
	}

	/**
	 * 连接openfire
	 */
	private void loginXmppService() {
		// Only the load() body is given here; it connects, then logs in, closing the connection
		// and posting what 0 with a message if either step fails.
		new XmppLoadThread(activity) {

			@Override
			protected Object load() {
				Boolean loaded = false;
				boolean ret = false;

				ret = MyXmppConnection.getInstance().openConnection();
				if (!ret) {
					MyXmppConnection.getInstance().closeConnection();
					message = "im连接失败";
					handler.sendEmptyMessage(0);
					return false;
				} else {
					// Uses the mapped account and the MD5 password, the same pair sent to
					// loginDmService.
					ret = MyXmppConnection.getInstance().login(usernameStr,
							passwordStr);
					if (!ret) {
						MyXmppConnection.getInstance().closeConnection();
						message = "im登陆失败";
						handler.sendEmptyMessage(0);
						return false;
					} else {
						MyXmppConnection.getInstance().getTonken();
						loaded = ret;
						// NEW_TASK together with CLEAR_TASK removes every earlier activity, so
						// back from the home screen does not return to login; finish() also ends
						// this one.
						Intent intent = new Intent(activity,
								HomeMainActivity.class);
						// 新建任务栈并清空原有的Activity
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						Log.i(TAG, "xmpp login success,go into HomeMainActivity");
					}

				}

				return loaded;
			}
		};

	}

	private boolean dmLoginSuccess = false;

	/**
	 * dm整个登录的过程
	 */
	private void loginDmService() {
		// Reset on each attempt so a success from an earlier try cannot let login() start XMPP
		// after this one fails.
		dmLoginSuccess = false;
		String url = HttpServiceClient.Login;
		HttpPost httpPost = new HttpPost(url);
		SharedPreferences mySharedPreferences = getSharedPreferences("userloction", Context.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();
		// 获取随机数
		String random = HelpUtils.getRandom();
		// 生成十位的时间值
		Long tsLong = System.currentTimeMillis() / 1000;
		// Seconds since the epoch as text, e.g. 1234567890123 ms divided by 1000 gives
		// "1234567890".
		String ts = tsLong.toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();// 设置参数
		params.add(new BasicNameValuePair("logintype", "1"));
		params.add(new BasicNameValuePair("username", usernameStr));
		params.add(new BasicNameValuePair("timestamp", ts));
		params.add(new BasicNameValuePair("pwd", passwordStr));
		params.add(new BasicNameValuePair("random", random));
		params.add(new BasicNameValuePair("signature", ""));
		try {
			// 设置参数
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			httpPost.setHeader("terminalType", "2");
			// Request metadata goes in headers: terminal type "2", the version code as text, and
			// the device ID.
			httpPost.setHeader("version", String.valueOf(AppVersionCode));
			httpPost.setHeader("terminalID", String.valueOf(IMEI));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);// 发起请求并获得响应
			int status = httpResponse.getStatusLine().getStatusCode();// 获取响应码
			// Only HTTP 200 reads the body; any other status closes the loading dialog and shows
			// the timeout popup.
			if (status == 200) {
				// 成功,拿到有用数据之后取消对话框
				HelpUtils.closeLoading();
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());// 回调成功之后取出数据
				Log.d(TAG, "in DMLogin, dm service login return="+ strResult);
				JSONObject result = new JSONObject(strResult);
				String code = result.optString("code");
				message = result.optString("message");
				String token = result.optString("token");
				String imflag = result.optString("imflag");
				String userid = result.optString("userid");
				// A server code other than "0" is a login rejection; its message field is shown
				// through handler what 0 and dmLoginSuccess stays false.
				if (!"0".equals(code)) {
					Log.e(TAG, "code != 0, handler send 0, message=" + message);
					handler.sendEmptyMessage(0);
					return;
				} else {
					// On success the session values go to TApplication statics for the running
					// process and to the "userloction" preferences for later reads; userid is
					// parsed as an int here.
					HelpUtils.setValue("userlocation", "hasAlreadyLogined", "true", activity);
					TApplication.UserName = usernameStr;
					TApplication.DMACCT = usernameStr;
					TApplication.Token = token;
					TApplication.imflag = imflag;
					TApplication.userid = Integer.parseInt(userid);

					editor.putString("userid", userid).commit();
					editor.putString("imflag", imflag).commit();
					editor.putString("Token", token).commit();
					dmLoginSuccess = true;
				}
			} else {
				HelpUtils.closeLoading();
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
			Log.e(TAG, "JSONException");
		} catch (ClientProtocolException e) {
			HelpUtils.closeLoading();
			handler.sendEmptyMessage(1);
			e.printStackTrace();
			Log.e(TAG, "ClientProtocolException");
		} catch (IOException e) {
			HelpUtils.closeLoading();
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}

	/**
	 * 得到用户的一些信息
	 */
	private void getVcard() {
		// 得到名片信息
		HttpServiceClient.getInstance().getVcard(usernameStr, new Callback<GetVcardResult>() {
					@Override
					public void success(GetVcardResult result, Response response) {
						// Runs on Retrofit's callback and also closes the loading dialog, whatever
						// the result code.
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"userloction", Context.MODE_PRIVATE);
						Editor editor = mySharedPreferences.edit();
						HelpUtils.closeLoading();
						// Only code "0" stores anything; other codes just close the dialog.
						if ("0".equals(result.getCode())) {
							Log.i(TAG, "getVcard success");
							GetVcard getVcard = result.getDatas();
							TApplication.Name = getVcard.getName();
							TApplication.Company = getVcard.getCompany();
							TApplication.Companyemail = getVcard
									.getCompanyemail();
							TApplication.phone = getVcard.getPhone_office();
							TApplication.mobile = getVcard.getPhone_mobile();

							// Stores usernameStr, now the mapped account, and passwordStr, already
							// the MD5 hash, next to the profile fields.
							editor.putString("username", usernameStr).commit();
							editor.putString("password", passwordStr).commit();
							editor.putString("name", getVcard.getName())
									.commit();
							editor.putString("company", getVcard.getCompany())
									.commit();
							editor.putString("companyemail",
									getVcard.getCompanyemail()).commit();
							editor.putString("phone",
									getVcard.getPhone_office()).commit();
							editor.putString("mobile",
									getVcard.getPhone_mobile()).commit();
							editor.putString("city",
									getVcard.getCity()).commit();
							Log.i(TAG, "dm service login success");
							
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}

				});
	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * it handles messages on the UI thread and lets the worker thread show popups.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the message field as set by the sender; what 1 shows a fixed timeout
			// text; other values show nothing.
			if (msg.what == 0)
				HelpUtils.showPopMenu(activity, login, message);
			else if (msg.what == 1)
				HelpUtils.showPopMenu(activity, login, "登陆超时，请检查网络后重新登陆");
			super.handleMessage(msg);
		}
	};

	private void login() {
		// loginDmService makes a blocking HTTP call, so it runs off the main thread; the XMPP step
		// follows in the same thread, so dmLoginSuccess is read only after the HTTP call is done.
		new Thread() {
			public void run() {
				loginDmService();
				if (dmLoginSuccess) {
					loginXmppService();
				}
			};
		}.start();
	}
}
