/*
 * Keeps the latest Message for each recipient key in a shared static ConcurrentHashMap and
 * announces each addition with a ChatNewMsg broadcast.
 */
package com.selnoria.im.model;

import android.content.Intent;

import com.selnoria.service.TApplication;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;

public class PrivateChatEntity {

	public static ConcurrentHashMap<String, Message> map = new ConcurrentHashMap<String, Message>();
	
	public static void addMessage(String to, Message message){
		// put replaces any earlier message under the same to key, so only one message per key is
		// kept.
		map.put(to, message);
		
		Intent intent = new Intent("ChatNewMsg");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TApplication.getInstance().sendBroadcast(intent);
	}
}
