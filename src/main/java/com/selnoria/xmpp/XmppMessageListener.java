/*
 * Handles each incoming message: it classifies the message by XML markers and type, records the
 * sender in TApplication.from, and optionally broadcasts ChatNewMsgRed carrying the raw XML. It
 * then passes body, title and sender to MyAndroidUtil.showNotiIfBackgound and, after a one-second
 * sleep, broadcasts ChatNewMsg. Flags start as broadcast off and notify on, and each branch
 * adjusts them.
 */
package com.selnoria.xmpp;

import android.content.Intent;
import android.util.Log;

import com.selnoria.service.TApplication;
import com.selnoria.utils.MyAndroidUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppMessageListener implements PacketListener {

	private static final String TAG = "XMPP_MESSAGE";
	
	/**
	 * 处理监听聊天过程中的消息
	 */
	@Override
	public void processPacket(Packet packet) {
		Message nowMessage = (Message)packet;
		Message.Type type = nowMessage.getType();
		String from = nowMessage.getFrom();
		TApplication ctx = TApplication.getInstance();
		// Default notification title; the quote branches add a prefix to it.
		String title = TApplication.PUSHNAME +" "+ TApplication.company_short;
		String body = nowMessage.getBody();
		// Start index of the resource part after the first slash. With no slash, indexOf gives -1,
		// so the index is 0 and the substring is the whole address; for "room@conf/alice" the
		// result is "alice".
		int resourcesLength = from.indexOf("/")+1;
		boolean sendBroadcast = false;
		boolean sendNotifition = true;
		
		if (TApplication.LOG) Log.e(TAG, "XmppMessageListener: nowMessage.toXML()="+nowMessage.toXML()
				+", from = " + from + ", type = "+type + ", body = " +body);
		
		//被踢下线了
		if (nowMessage.toXML().indexOf("<destroy") != -1) {
			Log.d(TAG, "XmppMessageListener: destroy");
			ctx.sendBroadcast(new Intent("destroy"));
		} else if (nowMessage.toXML().indexOf("<msgtype>match</msgtype>") != -1) {
			sendBroadcast = true;
		} else if (type == Message.Type.chat) {//双向好友聊天
			sendBroadcast = true;
			TApplication.from = MyXmppConnection.getUsername(from);
		} else if (nowMessage.toXML().contains("<invite")) {//群聊好友邀请
			ctx.sendBroadcast(new Intent("friendChange"));
			sendNotifition = false;
		} else if (type == Message.Type.groupchat) {//群聊消息
			sendBroadcast = true;
			// For group chat, the sender recorded is the resource part after the slash, not the
			// room address.
			TApplication.from = from.substring(resourcesLength, from.length());
			sendNotifition = false;
		} else if (type == Message.Type.quote) {//目标询价
			sendBroadcast = true;
			TApplication.from = from.substring(resourcesLength, from.length());
			title = "询价："+title;
		} else if (type == Message.Type.quote_reply) {//询价回复
			sendBroadcast = true;
			TApplication.from = from.substring(resourcesLength, from.length());
			String nameCity = title;
			// The name is masked as "***" unless TApplication.isAnonymous is exactly "0".
			title = "询价："+ "*** ";
			if ("0".equals(TApplication.isAnonymous)){
				title = "询价："+ nameCity;
			}
		} else if (type == Message.Type.multi_send) {// 群消息群发
		}
		
		// Checked after the type branches, so an info element suppresses the notification for any
		// message type.
		if (nowMessage.toXML().contains("<info")) {//群聊踢人的提示
			sendNotifition = false;
		}
		
		if (sendBroadcast) {
	        Intent intent1 = new Intent("ChatNewMsgRed");
	        intent1.putExtra("xml", nowMessage.toXML());
	        ctx.sendBroadcast(intent1);
		}
		
		if (sendNotifition) {
			MyAndroidUtil.showNotiIfBackgound(body, title, from);
		}
		
        // Blocks the thread delivering this packet for one second. If it is interrupted,
        // ChatNewMsg is not sent.
        try {
            Thread.sleep(1000L);
            Intent intent = new Intent("ChatNewMsg");
            ctx.sendBroadcast(intent);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
		
	}

}
