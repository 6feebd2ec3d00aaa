/*
 * Static helpers shared by screens: toasts and failure messages, decoding of escaped message text,
 * a check for emoji and XML-special characters, copying saved login data into TApplication's
 * static fields, opening the message screen, an unread query that answers with broadcasts, and
 * reading network settings from the classpath.
 */
package com.selnoria.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.selnoria.im.activity.MainMessageActivity;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 提示、用户信息、消息入口与网络配置等通用方法
 */
public class Tool {
	private static final String TAG = "Tool";
	/**
	 * Group 1 is "x" for hexadecimal and empty for decimal; group 2 holds the digits.
	 */
	private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

	public static void initToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void initToastMiddle(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 请求失败的提示：连不上服务器与服务器出错分开说
	 */
	public static void httpfailure(Context context, RetrofitError error) {
		// Only NETWORK, an I/O failure, gets the connection message; HTTP, conversion and
		// unexpected errors all get the server message.
		if (error.getKind() == RetrofitError.Kind.NETWORK) {
			initToast(context, "网络连接失败，请检查网络");
		} else {
			initToast(context, "服务器异常，请稍后再试");
		}
	}

	/**
	 * 发送失败：记下原因并提示用户
	 */
	public static void hasSendError(Context context, String reason) {
		Log.e(TAG, "send error: " + reason);
		initToast(context, "发送失败，请重试");
	}

	/**
	 * 还原消息文本中的 XML 转义，包括 &#NN; 与 &#xHH; 形式的字符
	 */
	public static String getDecodeText(String text) {
		Matcher m = NUMERIC_ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int cp = Integer.parseInt(m.group(2), m.group(1).length() > 0 ? 16 : 10);
			// quoteReplacement keeps a decoded "$" or "\" from being read as a group reference by
			// appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
		}
		m.appendTail(sb);
		// Numeric entities are decoded before named ones: "&#60;b&#x3E;" becomes "<b>", while
		// "&amp;#60;" ends as the literal text "&#60;".
		return HelpUtils.TranslationXml(sb.toString());
	}

	/**
	 * 是否含表情符或特殊字符：辅助平面字符（emoji）、U+2100-2BFF 的符号、变体选择符、
	 * 零宽连接符，以及 XML 特殊字符 < > & ' "
	 */
	public static boolean hasEmojiOrSpecific(String str) {
		// Walks by code point so a surrogate pair counts once; e.g. U+1F600 is supplementary and
		// gives true, and an empty string gives false.
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2100 && cp <= 0x2BFF)
					|| (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D || "<>&'\"".indexOf(cp) >= 0) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * 从登录时保存的 userloction 读出用户信息到 TApplication
	 */
	public static void initAppUserInformation(SharedPreferences sp) {
		TApplication.UserName = sp.getString("username", "");
		TApplication.DMACCT = TApplication.UserName;
		TApplication.PassWord = sp.getString("password", "");
		// Stored as text; the default "0" gives 0, but a non-numeric value throws
		// NumberFormatException.
		TApplication.userid = Integer.parseInt(sp.getString("userid", "0"));
		TApplication.imflag = sp.getString("imflag", "0");
		TApplication.Token = sp.getString("Token", "");
		TApplication.Name = sp.getString("name", "");
		TApplication.Company = sp.getString("company", "");
		TApplication.Companyemail = sp.getString("companyemail", "");
		TApplication.phone = sp.getString("phone", "");
		TApplication.mobile = sp.getString("mobile", "");
	}

	/**
	 * 打开消息页（带返回键）
	 */
	public static void startMainMessageActivity(Context context) {
		Intent intent = new Intent(context, MainMessageActivity.class);
		intent.putExtra("jumptochat", "1");
		// Unlike MyAndroidUtil.showNoti, no FLAG_ACTIVITY_NEW_TASK is added, so context is
		// expected to be an Activity.
		context.startActivity(intent);
	}

	/**
	 * 问服务器有没有未读会话，有则广播 ChatNewMsgRed（显示红点），没有则 ChatNewMsgCancelRed
	 */
	public static void getUnReadSessionhistoryFlag(final Context context) {
		HttpServiceIMClient.getInstance().getUnReadSessionhistoryFlag(TApplication.DMACCT,
				new Callback<CommonResults<Integer>>() {
					@Override
					public void success(CommonResults<Integer> result, Response response) {
						// A code other than "0" sends no broadcast, so the red dot keeps its last
						// state; a null or zero count means no unread.
						if ("0".equals(result.getCode())) {
							Integer flag = result.getDatas();
							boolean unread = flag != null && flag.intValue() > 0;
							context.sendBroadcast(new Intent(unread ? "ChatNewMsgRed" : "ChatNewMsgCancelRed"));
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Log.e(TAG, "getUnReadSessionhistoryFlag: " + error.getMessage());
					}
				});
	}

	/**
	 * 读取 classpath 根目录下的 netconfig.properties（此时还没有 Context）
	 */
	public static Properties getNetConfigProperties() {
		Properties prop = new Properties();
		// An IOException is only printed, and the properties read so far are returned.
		InputStream in = Tool.class.getClassLoader().getResourceAsStream("netconfig.properties");
		try {
			prop.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}
}
