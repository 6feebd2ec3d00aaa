/*
 * Runs the launch steps in a fixed order: fetch the page addresses into TApplication statics,
 * check for a newer build, then either show an update dialog or open DMLoginActivity and finish.
 * Each step starts from the previous step's callback, so the update check runs whether or not the
 * address fetch succeeded. Any failure of the update check falls through to login. The dialog is
 * kept in dlg so its button handlers can dismiss it.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnoria.entity.ConfigsResult;
import com.selnoria.entity.UpdateAppResult;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 启动页：取页面地址，检查更新，然后进入登录
 */
public class WelcomeActivity extends Activity {
	private Dialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		getUrls();
	}

	/**
	 * 取各页面的地址，成功与否都接着检查更新
	 */
	private void getUrls() {
		HttpServiceClient.getInstance().getUrls("URL", "2", new Callback<ConfigsResult>() {
			@Override
			public void success(ConfigsResult result, Response response) {
				// Only code "0" copies the addresses; on any other code the statics keep whatever
				// they held before.
				if ("0".equals(result.getCode())) {
					TApplication.URL_REGIST = result.getUrl_regist();
					TApplication.URL_IN = result.getUrl_in();
					TApplication.URL_OUT = result.getUrl_out();
					TApplication.URL_DOLLAR = result.getUrl_dollar();
					TApplication.URL_PAGER = result.getUrl_pager();
					TApplication.URL_SHIBOR = result.getUrl_shibor();
					TApplication.URL_TODAY = result.getUrl_today();
					TApplication.URL_ONLINE = result.getUrl_online();
					TApplication.URL_OFFLINE = result.getUrl_offline();
					TApplication.URL_ADDRESS = result.getUrl_address();
					TApplication.URL_DOWN = result.getUrl_down();
					TApplication.URL_SKILLS = result.getUrl_skills();
					TApplication.URL_PROBLEM = result.getUrl_problem();
					TApplication.URL_OUT_LICAI = result.getUrl_out_licai();
					TApplication.URL_IN_LICAI = result.getUrl_in_licai();
					TApplication.URL_INFORMATION = result.getUrl_information();
					TApplication.URL_ANA = result.getUrl_ana();
					TApplication.URL_FOGETPASSWORD = result.getUrl_fogetpassword();
					TApplication.URL_ANA_LICAI = result.getUrl_ana_licai();
				}
				upDateApp();
			}

			@Override
			public void failure(RetrofitError error) {
				upDateApp();
			}
		});
	}

	/**
	 * 检查新版本，版本号与登录时发送的相同
	 */
	private void upDateApp() {
		// The int versionCode widens to double, so build 12 is sent as "12.0", and a failed
		// package lookup sends "0.0".
		double versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		HttpServiceClient.getInstance().upDateApp(String.valueOf(versionCode), "2", new Callback<UpdateAppResult>() {
			@Override
			public void success(UpdateAppResult result, Response response) {
				// The dialog appears only when the code is "0" and needupgrade is 1; any other
				// reply goes straight to login.
				if ("0".equals(result.getCode()) && result.getNeedupgrade() == 1) {
					showUpdateDialog(result);
				} else {
					goLogin();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				goLogin();
			}
		});
	}

	private void showUpdateDialog(final UpdateAppResult result) {
		dlg = new Dialog(WelcomeActivity.this);
		// Not cancelable, so back or an outside tap cannot close it; only its buttons leave it.
		dlg.setCancelable(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		// Color 0 is fully transparent, so only the update_alert layout's own background shows.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window window = dlg.getWindow();
		window.setContentView(R.layout.update_alert);
		TextView content = (TextView) window.findViewById(R.id.alert_content);
		Button now = (Button) window.findViewById(R.id.alert_now);
		Button wait = (Button) window.findViewById(R.id.alert_wait);
		content.setText(result.getUpgraderemark());
		// 强制更新时没有“以后再说”
		if (result.getForceupdate() == 1) {
			wait.setVisibility(View.GONE);
		}
		now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Hands upgradeurl to whatever app handles ACTION_VIEW, then finishes without
				// going to login.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUpgradeurl())));
				finish();
			}
		});
		wait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				goLogin();
			}
		});
	}

	private void goLogin() {
		// Finishing removes the welcome screen, so pressing back on login does not return here.
		startActivity(new Intent(WelcomeActivity.this, DMLoginActivity.class));
		finish();
	}
}
