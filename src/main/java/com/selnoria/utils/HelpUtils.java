/*
 * Static helpers for screens: one shared loading dialog, a short-lived centered message popup,
 * activity switches, relative-time text, XML escaping, a 6-digit random string, a preference
 * write, a MAC lookup and the version name. The dialog lives in a static field that loading sets
 * and dismissLoading clears; closeLoading moves the clearing onto the main thread through a shared
 * main-looper Handler, which also times out the popup.
 */
package com.selnoria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoria.activity.R;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * 界面跳转、加载框、提示框、时间与转义等通用方法
 */
public class HelpUtils {
	/**
	 * The only reference to the current loading dialog; null when none is shown.
	 */
	private static Dialog loadingDialog;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 显示加载框（布局 loading，图标旋转），同一时间只有一个。ActivityGroup 中的页面用其父页面的窗口
	 */
	public static void loading(Context context) {
		// Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
		dismissLoading();
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		View v = LayoutInflater.from(context).inflate(R.layout.loading, null);
		v.findViewById(R.id.imgView).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotating));
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		// The back key can cancel it but a touch outside cannot; cancelling leaves loadingDialog
		// set until the next dismissLoading.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		loadingDialog = dialog;
	}

	/**
	 * 关闭加载框；可在任意线程调用，关闭在主线程进行
	 */
	public static void closeLoading() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissLoading();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
				}
			});
		}
	}

	private static void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was already gone, for example after the back key cancelled
		// it.
		loadingDialog = null;
	}

	/**
	 * 在 anchor 所在窗口中间显示 msg，2 秒后消失
	 */
	public static void showPopMenu(Context context, View anchor, String msg) {
		TextView tv = new TextView(context);
		int pad = (int) context.getResources().getDimension(R.dimen.padding_normal);
		tv.setPadding(pad * 2, pad, pad * 2, pad);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(0xCC333333);
		tv.setText(msg);
		final PopupWindow popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		// Dismissal is posted to the main looper 2000 ms later; nothing else closes the popup.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popup.dismiss();
			}
		}, 2000);
	}

	public static void skipActivityNoFinsh(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void skipActivityFinsh(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/**
	 * from 到 to（毫秒）过了多久：不到 1 分钟"刚刚"，不到 1 小时"N分钟前"，不到 1 天"N小时前"；
	 * 更早的，showDate 为 true 时给出日期时间"MM-dd HH:mm"，否则"N天前"
	 */
	public static String getGapCount(long from, long to, boolean showDate) {
		// Integer division truncates: 59 s gives 0 minutes and "刚刚", 90 minutes gives "1小时前", 1500
		// minutes with showDate false gives "1天前"; a to earlier than from also gives "刚刚".
		long minutes = (to - from) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (showDate) {
			// The date shown is from, formatted in the device's default time zone.
			return getDataFormat(from, "MM-dd HH:mm");
		}
		return minutes / (24 * 60) + "天前";
	}

	public static String getDataFormat(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * 转义为 XML 文本
	 */
	public static String XmlTranslation(String str) {
		// & goes first; replaced last, it would also turn the & of an already produced &lt; into
		// &amp;lt;.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 还原 XML 转义（XmlTranslation 的逆）
	 */
	public static String TranslationXml(String str) {
		// &amp; is restored last, so "&amp;lt;" becomes the literal text "&lt;" and not "<".
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/**
	 * 请求用的随机数（6 位）
	 */
	public static String getRandom() {
		// nextInt(900000) gives 0 to 899999, so the result is always 100000 to 999999, six digits.
		return String.valueOf(100000 + new Random().nextInt(900000));
	}

	public static void setValue(String name, String key, String value, Context context) {
		// commit writes synchronously before returning.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 本机第一块有硬件地址的网卡的 MAC（如 "0a:1b:2c:3d:4e:5f"），没有则为 ""
	 */
	public static String getLocalMacAddressFromIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Skips loopback and interfaces without a hardware address; the first remaining
				// one in enumeration order is returned.
				if (mac == null || mac.length == 0 || ni.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// %02x on a byte prints two lowercase hex digits even for negative bytes, e.g.
					// -1 gives "ff".
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 版本名
	 */
	public static String getAppInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Null, not an empty string, when the package lookup fails.
			return null;
		}
	}
}
