/*
 * Forwards every broadcast it receives, whatever its action or extras, to one listener set by its
 * owner.
 */
package com.selnoria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 好友变化广播（"friendChange"）的接收器，收到后通知设置的 ReceiveListener
 */
public class FriendChangeReceiver extends BroadcastReceiver {
	/**
	 * Null until set, so broadcasts arriving earlier are dropped; a second setReceiveListener
	 * replaces the first.
	 */
	private ReceiveListener receiveListener;

	public interface ReceiveListener {
		void receive();
	}

	public void setReceiveListener(ReceiveListener receiveListener) {
		this.receiveListener = receiveListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (receiveListener != null) {
			receiveListener.receive();
		}
	}
}
