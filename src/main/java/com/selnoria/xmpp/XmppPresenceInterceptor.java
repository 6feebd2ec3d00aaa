/*
 * Watches outgoing presence packets: it logs them when LOG is on, and when a subscribed presence
 * goes out, it broadcasts ChatNewMsg and sets FriendActivity's static isRefinsh flag.
 */
package com.selnoria.xmpp;

import android.content.Intent;
import android.util.Log;

import com.selnoria.im.activity.FriendActivity;
import com.selnoria.service.TApplication;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class XmppPresenceInterceptor implements PacketInterceptor {

	private static final String TAG = "XMPP_MESSAGE";
	/**
	 * 处理发送好友邀请的消息
	 */
	@Override
	public void interceptPacket(Packet packet) {
    	Presence presence = (Presence)packet;
		if (TApplication.LOG) Log.e(TAG, "XmppPresenceInterceptor: presence.toXML()="+presence.toXML());
        // Subscribed is the reply that accepts another user's subscription request.
        if (presence.getType().equals(Presence.Type.subscribed)) {
        	TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsg"));
        	FriendActivity.isRefinsh = true;
        }
	}
	
}
