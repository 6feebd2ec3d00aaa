/*
 * Logs outgoing messages: each packet is cast to Message, and its XML is logged when
 * TApplication.LOG is on; the packet is not changed.
 */
package com.selnoria.xmpp;

import android.util.Log;

import com.selnoria.service.TApplication;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppMessageInterceptor implements PacketInterceptor {

	private static final String TAG = "XMPP_MESSAGE";
	
	/**
	 * 拦截发送个消息的内容
	 */
	@Override
	public void interceptPacket(Packet packet) {
    	// Only Message packets may reach this interceptor, or the cast throws ClassCastException.
    	Message nowMessage = (Message)packet;
		if (TApplication.LOG) Log.e(TAG, "XmppMessageInterceptor: nowMessage.toXML()="+nowMessage.toXML());
	}
}
