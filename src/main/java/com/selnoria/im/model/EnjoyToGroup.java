/*
 * Builds an IQ whose child element is a muc#user query with an apply element that holds one reason
 * text.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class EnjoyToGroup extends IQ {

	String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns='http://jabber.org/protocol/muc#user'>");
		buffer.append("<apply>");
		// The reason goes through StringUtils.escapeForXML, so characters such as < and & in the
		// text keep the element well formed.
		buffer.append("<reason>" + StringUtils.escapeForXML(reason) + "</reason>");
		buffer.append("</apply>");
		buffer.append("</query>");
		return buffer.toString();
	}

}
