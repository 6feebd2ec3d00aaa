/*
 * Reacts to incoming presence packets. Errors are ignored. A subscribe request broadcasts
 * ChatNewMsgRed, ChatNewMsg and friendChange, and shows a notification naming the requester when
 * the app is not in the foreground. Subscribed sets FriendActivity.isRefinsh, while unsubscribe,
 * unsubscribed, unavailable and available each broadcast friendChange. Separately, for any type, a
 * presence whose XML has an item element stores a room name from the sender in
 * TApplication.ROOMJID.
 */
package com.selnoria.xmpp;

import android.content.Intent;
import android.util.Log;

import com.selnoria.im.activity.FriendActivity;
import com.selnoria.service.TApplication;
import com.selnoria.utils.MyAndroidUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class XmppPresenceListener implements PacketListener {

	private static final String TAG = "XMPP_MESSAGE";
	/**
	 * 处理接收个好友请求的
	 */
	@Override
	public void processPacket(Packet packet) {
		Presence presence = (Presence)packet;
		if (TApplication.LOG) Log.e(TAG, "XmppPresenceListener: presence.toXML()="+presence.toXML()
				+", presence.getType()="+presence.getType());
		
		Presence.Type type = presence.getType();
//		1.type是error
		if(type.equals(Presence.Type.error)){
			//服务端返回的错误
		}else{
//			2.判断subscrib
			if(type.equals(Presence.Type.subscribe)){//接收一个好友请求订阅  

				TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsgRed"));
				TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsg"));
						
				TApplication.getInstance().sendBroadcast(new Intent("friendChange"));
				// The short name comes from MyXmppConnection.getUsername and is passed with the
				// notification text.
				String jid_short = MyXmppConnection.getUsername(presence.getFrom());
				String title = TApplication.PUSHNAME + " "+TApplication.company_short;
				if(!TApplication.getInstance().isRunningForeground(TApplication.getInstance())){
					MyAndroidUtil.showNoti("申请加您为好友", title, jid_short);
				}
			}else if(type.equals(Presence.Type.subscribed)){
			
				//2接收一个好友订阅的回复
				FriendActivity.isRefinsh = true;
			}else if(type.equals(Presence.Type.unsubscribe) || presence.getType().equals(Presence.Type.unsubscribed)){
			//3.用户没能通过你的订阅申请，或不能在继续订阅用户出席信息
				TApplication.getInstance().sendBroadcast(new Intent("friendChange"));
			}else if(presence.getType().equals(Presence.Type.unavailable)){  
            //4联系人状态不可用       
				TApplication.getInstance().sendBroadcast(new Intent("friendChange"));
			}else if(presence.getType().equals(Presence.Type.available)){
				//5联系人状态可用
				TApplication.getInstance().sendBroadcast(new Intent("friendChange"));
			}
		}
		
		// Runs for every type, including error, so ROOMJID always holds the room from the latest
		// such presence.
		if(presence.toXML().contains("<item ")){
			String roomjid = MyXmppConnection.getRoomName(presence.getFrom());
			TApplication.ROOMJID = roomjid;
		}
	}

	
	
}
