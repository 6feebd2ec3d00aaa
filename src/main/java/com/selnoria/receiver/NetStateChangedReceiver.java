/*
 * Reacts to connectivity broadcasts by checking, two seconds later, whether mobile or Wi-Fi is
 * connected, and shows a toast when only mobile data is up or neither is. A counter shared in
 * TApplication lets only every other broadcast through.
 */
package com.selnoria.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;

public class NetStateChangedReceiver extends BroadcastReceiver {
    /**
     * 网络连接发生变化的广播: action_id = "android.net.conn.CONNECTIVITY_CHANGE"
     */
    private Dialog dlg = null;
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Counter trace from 0: the first broadcast makes it 1 and schedules a check; the second
		// makes it 2, resets it to 0 and does nothing; the third makes it 1 again.
		TApplication.networkchange_times++;
		if(TApplication.networkchange_times==2){
			TApplication.networkchange_times = 0;
		}else{
			// Reads the network state two seconds later, without holding up the main thread
			// meanwhile.
			//等待2秒
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// 获取手机的连接服务管理器，这里是连接管理器类
					NetworkInfo mobNetInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// connectivityManager.TYPE_MOBILE：手机网络 数据的状态
					NetworkInfo wifiNetInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// connectivityManager .TYPE_WIFI： wifi网络的状态
					// 没有对应网络类型的设备返回null，视为未连接
					boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
					boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
					// A connected Wi-Fi gives no toast at all, whatever the mobile state is.
					if (!wifiConnected && mobConnected) {
						Tool.initToast(context, "亲，您当前处于移动网络!");
					} else if (!mobConnected && !wifiConnected) {
						Tool.initToast(context, "亲，网络开小差了，请检查网络设置!");
					}
				}
			}, 2000);
		}
	}
}
