/*
 * Builds status-bar notifications that open the message screen, optionally only while the app is
 * in the background, and can clear them all.
 */
package com.selnoria.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnoria.activity.R;
import com.selnoria.im.activity.MainMessageActivity;
import com.selnoria.service.TApplication;

/**
 * 通知栏消息：每个来源（jid）一条，点开进入消息页
 */
public class MyAndroidUtil {
	/**
	 * 只在应用不在前台时发通知
	 */
	public static void showNotiIfBackgound(String body, String title, String from) {
		TApplication app = TApplication.getInstance();
		if (!app.isRunningForeground(app)) {
			showNoti(body, title, from);
		}
	}

	@SuppressWarnings("deprecation")
	public static void showNoti(String text, String title, String jid) {
		Context context = TApplication.getInstance();
		Intent intent = new Intent(context, MainMessageActivity.class);
		intent.putExtra("jumptochat", "1");
		// Needed because the activity is started from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
		// PendingIntent whose extras are refreshed each time.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.build();
		// The id is the sender's hash, so a new message from the same jid replaces its earlier
		// notification; jid must not be null.
		manager(context).notify(jid.hashCode(), notification);
	}

	public static void clearNoti() {
		// Cancels every notification of this app, not only those posted here.
		manager(TApplication.getInstance()).cancelAll();
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
