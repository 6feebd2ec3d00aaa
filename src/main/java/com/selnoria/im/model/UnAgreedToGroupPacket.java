/*
 * Builds an IQ payload in the muc#user namespace holding a single decline element addressed to the
 * too field.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UnAgreedToGroupPacket extends IQ{

	private String too;

	public String getToo() {
		return too;
	}

	public void setToo(String too) {
		this.too = too;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer bf = new StringBuffer();
		bf.append("<query xmlns='http://jabber.org/protocol/muc#user'>");
		// too lands in a single-quoted attribute, hence the escaping.
		bf.append("<decline to='"+StringUtils.escapeForXML(too)+"' />");
		bf.append("</query>");
		return bf.toString();
	}
}
