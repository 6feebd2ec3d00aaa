/*
 * Builds an IQ payload in the muc#admin namespace with one apply element whose action and jid
 * attributes come from the two fields, which must be set before sending.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class YesOrNoEnjoyToGroup extends IQ {
	
	String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	String jid;
	
	@Override
	public String getChildElementXML() {
		StringBuffer bf = new StringBuffer();
		bf.append("<query xmlns='http://jabber.org/protocol/muc#admin'>");
		// The space after action= is legal XML whitespace and does not change the attribute.
		bf.append("<apply action= '"+StringUtils.escapeForXML(action)+"' jid='"+StringUtils.escapeForXML(jid)+"'/>");
		bf.append("</query>");
		return bf.toString();
	}
}
