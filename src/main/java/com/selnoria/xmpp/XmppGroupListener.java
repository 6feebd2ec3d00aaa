/*
 * Turns incoming IQ packets into app-wide broadcasts based on their type and XML content. RESULT
 * sets FriendActivity's static groupIsRefinsh flag and broadcasts updateGroup. It also broadcasts
 * invitedsuccess when the packet ID equals TApplication.ID. ERROR with a user-number-limit element
 * broadcasts invitederror, and SET containing subscription="none" broadcasts friendChange.
 */
package com.selnoria.xmpp;

import android.content.Intent;
import android.util.Log;

import com.selnoria.im.activity.FriendActivity;
import com.selnoria.service.TApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class XmppGroupListener implements PacketListener {

	private static final String TAG = "XMPP_MESSAGE";

	@Override
	public void processPacket(Packet packet) {
		IQ iq = (IQ) packet;
		if (TApplication.LOG)
			Log.e(TAG, "XmppGroupListener: iq.toXML()=" + iq.toXML());

		if (IQ.Type.RESULT.equals(iq.getType())) {
			FriendActivity.groupIsRefinsh = true;
			TApplication.getInstance().sendBroadcast(
					new Intent("updateGroup"));
			// Matches this result to the request whose packet ID was stored in TApplication.ID;
			// other results only trigger updateGroup.
			if (iq.getPacketID().equals(TApplication.ID)) {
				TApplication.getInstance().sendBroadcast(
						new Intent("invitedsuccess"));
			}
		} else if (IQ.Type.ERROR.equals(iq.getType())) {
			if (iq.toXML().contains("<user-number-limit")) {
				TApplication.getInstance().sendBroadcast(
						new Intent("invitederror"));
			}
		} else if (IQ.Type.SET.equals(iq.getType())) {
			if (iq.toXML().contains("subscription=\"none\"")) {
				TApplication.getInstance().sendBroadcast(
						new Intent("friendChange"));
			}
		}

	}

}
