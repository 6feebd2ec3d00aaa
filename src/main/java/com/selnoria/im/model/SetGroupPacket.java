/*
 * Builds an IQ payload that submits a multi-user-chat owner configuration form changing one room
 * option, muc#roomconfig_membersonly, to the value held in isAuty.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SetGroupPacket extends IQ {
String isAuty;

public String getIsAuty() {
	return isAuty;
}

public void setIsAuty(String isAuty) {
	this.isAuty = isAuty;
}

@Override
public String getChildElementXML() {
	StringBuffer bf = new StringBuffer();
	bf.append("<query xmlns=\"http://jabber.org/protocol/muc#owner\">");
	bf.append("<x xmlns=\"jabber:x:data\" type=\"submit\">");
	bf.append("<field var=\"muc#roomconfig_membersonly\">");
	// The value is escaped but not checked, so the caller must pass a value the server accepts for
	// this boolean field.
	bf.append("<value>"+StringUtils.escapeForXML(isAuty)+"</value>");
	bf.append("</field>");
	bf.append("</x>");
	bf.append("</query>");
 	return bf.toString();
}
}
