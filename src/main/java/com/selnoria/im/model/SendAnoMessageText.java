/*
 * Packet extension that writes a quotetype inside an ext element, followed by a msg element with
 * type, text and id. toXML returns these as two sibling elements with no shared root, while
 * getElementName and getNamespace both return null.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class SendAnoMessageText implements PacketExtension {
	String msgtype;
	String text;
	String msgid;
	/**
	 * quotetype is an int, so it is written as 0 when never set.
	 */
	int quotetype;
	
	
	
	public int getQuotetype() {
		return quotetype;
	}
	public void setQuotetype(int quotetype) {
		this.quotetype = quotetype;
	}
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
		 buffer.append("<quotetype>"+ quotetype+"</quotetype>");
	     buffer.append("</ext>");
	     buffer.append("<msg>");
	     buffer.append("<msgtype>"+msgtype+"</msgtype>");
	     // Only text is escaped. msgtype and msgid are concatenated as they are, and a String
	     // field that was never set becomes the text null.
	     buffer.append("<text>"+StringUtils.escapeForXML(text)+"</text>");
	     buffer.append("<msgid>"+msgid+"</msgid>");
	     buffer.append("</msg>");
		return buffer.toString();
	}

}
