/*
 * Logs outgoing IQ packets: each packet is cast to IQ and, when TApplication.LOG is set, its XML
 * is written under the shared XMPP_MESSAGE tag.
 */
package com.selnoria.xmpp;

import android.util.Log;

import com.selnoria.service.TApplication;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class XmppGroupInterceptor implements PacketInterceptor {

	private static final String TAG = "XMPP_MESSAGE";
	/**
	 * 拦截发送个消息的内容
	 */
	@Override
	public void interceptPacket(Packet packet) {
    	// Only IQ packets may reach this interceptor; any other packet type throws
    	// ClassCastException here.
    	IQ iq = (IQ) packet;
		if (TApplication.LOG) Log.e(TAG, "XmppGroupInterceptor: iq.toXML()="+iq.toXML());
	}
}
