/*
 * Builds a muc#user invite IQ with one item element for each JID in list, each item carrying the
 * same fixed reason text.
 */
package com.selnoria.im.model;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class InvitedGroupPacket extends IQ {

	private List<String> list = new ArrayList<String>();;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns='http://jabber.org/protocol/muc#user'>");
		buffer.append("<invite>");
		// An empty list still produces an invite element, just with no items in it.
		for (int i = 0; i < list.size(); i++) {
			buffer.append("<item jid='" + list.get(i) + "' reason='邀请' />");
		}
		buffer.append("</invite></query>");
		return buffer.toString();
	}
}
