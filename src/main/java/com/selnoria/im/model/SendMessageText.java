/*
 * Packet extension that writes an empty anonymous element inside ext, then a msg element with
 * msgtype, escaped text and msgid.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class SendMessageText implements PacketExtension {
	String msgtype;
	String text;
	String msgid;

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	@Override
	public String getElementName() {
		return null;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<ext>");
		// The anonymous element always has no content here, unlike the quotetype value the other
		// message extensions write into ext.
		buffer.append("<anonymous>" );
		buffer.append("</anonymous>");
		buffer.append("</ext>");
		buffer.append("<msg>");
		buffer.append("<msgtype>" + msgtype + "</msgtype>");
		// escapeForXML covers the text. msgtype and msgid are written as they are, and a null one
		// becomes the text null.
		buffer.append("<text>" + StringUtils.escapeForXML(text) + "</text>");
		buffer.append("<msgid>" + msgid + "</msgid>");
		buffer.append("</msg>");
		return buffer.toString();
	}

}
