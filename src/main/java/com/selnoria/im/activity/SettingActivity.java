/*
 * Settings screen whose six rows open the guide, the password change or personal data, or
 * confirmation dialogs for clearing the cache, clearing chat history and logging out. The three
 * confirmed actions share one dialog builder that stores the dialog in dlg, which the OK and
 * cancel handlers dismiss. Both clearing actions report through ClearCallback, which toasts and
 * refreshes the unread flag on success. Logout fires a request whose reply is ignored, closes the
 * XMPP connection and restarts at the login screen in a fresh task.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnoria.activity.DMGuideActivity;
import com.selnoria.activity.DMLoginActivity;
import com.selnoria.activity.R;
import com.selnoria.activity.UpdatePassWordActivity;
import com.selnoria.entity.LogoutResult;
import com.selnoria.im.entity.Result;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 设置（首页第五个标签）
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout guide, updatePwd, personalData, clear, clearChatMsg, exit;
	/**
	 * Replaced on each showDialog call; the button handlers dismiss whatever dialog it refers to
	 * when clicked.
	 */
	private Dialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setupView();
	}

	private void setupView() {
		guide = (RelativeLayout) findViewById(R.id.rl_dm_guide);
		updatePwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
		personalData = (RelativeLayout) findViewById(R.id.rl_personaldata);
		clear = (RelativeLayout) findViewById(R.id.rl_clear);
		clearChatMsg = (RelativeLayout) findViewById(R.id.rl_clearchatmsg);
		exit = (RelativeLayout) findViewById(R.id.rl_exit);
		guide.setOnClickListener(this);
		updatePwd.setOnClickListener(this);
		personalData.setOnClickListener(this);
		clear.setOnClickListener(this);
		clearChatMsg.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dm_guide:
			HelpUtils.skipActivityNoFinsh(this, DMGuideActivity.class);
			break;
		case R.id.rl_update_pwd:
			HelpUtils.skipActivityNoFinsh(this, UpdatePassWordActivity.class);
			break;
		case R.id.rl_personaldata:
			HelpUtils.skipActivityNoFinsh(this, PersonalDataActivity.class);
			break;
		case R.id.rl_clear:
			// Each OK handler dismisses first, so the dialog closes before the work starts,
			// whatever its outcome.
			showDialog(R.layout.clear_data_dialog, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					clearCache();
				}
			});
			break;
		case R.id.rl_clearchatmsg:
			showDialog(R.layout.clearmsg_data_dialog, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					// Clears chat history on the server only; unlike the cache row, local image
					// caches stay as they are.
					HttpServiceIMClient.getInstance().clearChatMsg(TApplication.DMACCT, TApplication.mac, "2",
							TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
							TApplication.rand, TApplication.siganature, TApplication.DMACCT, new ClearCallback());
				}
			});
			break;
		case R.id.rl_exit:
			showDialog(R.layout.exit_dialog, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					exit();
				}
			});
			break;
		}
	}

	/**
	 * 确认对话框：取消关闭，确定执行 ok
	 */
	private void showDialog(int layout, View.OnClickListener ok) {
		dlg = new Dialog(SettingActivity.this);
		// Not cancelable, so back presses and outside taps do not close it; only the two buttons
		// do.
		dlg.setCancelable(false);
		// Window features must be requested before the dialog shows content, so this precedes
		// show.
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		// ColorDrawable(0) is fully transparent, leaving only the layout's own background visible.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window window = dlg.getWindow();
		// Each dialog layout passed here must contain Buttons with ids btn_ok and btn_cancel,
		// which are looked up below.
		window.setContentView(layout);
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(ok);
		((Button) window.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 清除图片缓存和消息列表
	 */
	private void clearCache() {
		// Image caches are cleared locally before the server call, so they are emptied even if
		// that request fails.
		TApplication.imageLoader.clearMemoryCache();
		TApplication.imageLoader.clearDiscCache();
		HttpServiceIMClient.getInstance().clearMsg(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT, new ClearCallback());
	}

	private class ClearCallback implements Callback<Result> {
		@Override
		public void success(Result result, Response response) {
			// On a "0" code the unread flag is refreshed so indicators reflect the cleared data.
			if ("0".equals(result.getCode())) {
				Tool.initToast(SettingActivity.this, "清除成功");
				Tool.getUnReadSessionhistoryFlag(SettingActivity.this);
			} else {
				Tool.initToast(SettingActivity.this, result.getMessage());
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// Network errors are handled by Tool.httpfailure.
			Tool.httpfailure(SettingActivity.this, error);
		}
	}

	/**
	 * 退出登录：注销、断开 im，回到登录页
	 */
	private void exit() {
		String signature = null;
		// Both callbacks are empty, so the steps below run at once without waiting for the logout
		// reply.
		HttpServiceClient.getInstance().logOut(TApplication.Token, "123", HelpUtils.getRandom(), signature,
				new Callback<LogoutResult>() {
			@Override
			public void success(LogoutResult result, Response response) {}

			@Override
			public void failure(RetrofitError error) {}
		});
		MyXmppConnection.getInstance().closeConnection();
		Intent intent = new Intent(SettingActivity.this, DMLoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the login
		// screen cannot return to signed-in screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
