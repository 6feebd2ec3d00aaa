/*
 * Builds a dm:multisend IQ that carries one message to many recipients. It holds a body, session
 * id and name, a message id, a nested msg element, and an items list with one item for each Radio
 * entry's JID. The setters only fill fields. getChildElementXML assembles the XML on every call,
 * reading names as it stands at that moment.
 */
package com.selnoria.im.model;

import com.selnoria.entity.Radio;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SendRadio extends IQ {
	String msgtype;
	String text;
	String body;
	String sessionid;
	String msgid;
	String sessionname;
	/**
	 * names starts empty, so unless setNames is called or entries are added through getNames(),
	 * the items element has no children.
	 */
	List<Radio> names = new ArrayList<Radio>();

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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSessionname() {
		return sessionname;
	}

	public void setSessionname(String sessionname) {
		this.sessionname = sessionname;
	}

	public List<Radio> getNames() {
		return names;
	}

	public void setNames(List<Radio> names) {
		this.names = names;
	}

	@Override
	public String getChildElementXML() { 
	    StringBuffer buffer = new StringBuffer(); 
	    buffer.append("<query xmlns='dm:multisend'>"); 
	    // body, text and sessionname go through escapeForXML. sessionid and both msgid copies are
	    // concatenated directly.
	    buffer.append("<body>" +StringUtils.escapeForXML(body)+"</body>"); 
	    buffer.append("<sessionid>"+ sessionid+"</sessionid>"); 
	    buffer.append("<msgid>"+msgid+"</msgid>");  
	    buffer.append("<msg>"); 
	    buffer.append("<msgtype>"+ msgtype+"</msgtype>"); 
	    buffer.append("<text>"+StringUtils.escapeForXML(text)+"</text>"); 
	    // msgid is written twice from the same field, once at query level and once inside msg.
	    buffer.append("<msgid>"+msgid+"</msgid>"); 
	    buffer.append("</msg>"); 
	    buffer.append("<sessionname>" +StringUtils.escapeForXML(sessionname)+"</sessionname>"); 
	    buffer.append("<items>"); 
	    // Each Radio in names adds one item with its getJid() value, in list order.
	    for(int i = 0; i < names.size(); i++) { 
	        buffer.append("<item jid='" + names.get(i).getJid() + "'/>"); 
	    } 
	    buffer.append("</items></query>"); 
	    return buffer.toString();

	}
}
