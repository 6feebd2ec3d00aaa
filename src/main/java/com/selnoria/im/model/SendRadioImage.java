/*
 * Builds the child XML of an XMPP IQ in the dm:multisend namespace that carries one image message
 * addressed to many recipients. Callers fill the string fields and the Radio list through the
 * setters. Smack calls getChildElementXML when it serializes the packet, and the fields are read
 * only at that moment, so every value must be set before sending.
 */
package com.selnoria.im.model;

import com.selnoria.entity.Radio;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SendRadioImage extends IQ {

	/**
	 * Image metadata held as text. Each value is written, escaped, into its own element inside the
	 * msg block, and nothing here parses or checks it.
	 */
	private String imageid,imagesize,imageurl,thumburl;
	/**
	 * Package-private, so classes in this package can assign them without the setters. msgtype and
	 * the four size fields go inside msg, while body, sessionid, msgid and sessionname sit
	 * directly under query.
	 */
	String imagewidth,imageheight,thumbwidth,thumbheight,msgtype,body,sessionid,msgid,sessionname;
	
	public String getImagewidth() {
		return imagewidth;
	}

	public void setImagewidth(String imagewidth) {
		this.imagewidth = imagewidth;
	}

	public String getImageheight() {
		return imageheight;
	}

	public void setImageheight(String imageheight) {
		this.imageheight = imageheight;
	}

	public String getThumbwidth() {
		return thumbwidth;
	}

	public void setThumbwidth(String thumbwidth) {
		this.thumbwidth = thumbwidth;
	}

	public String getThumbheight() {
		return thumbheight;
	}

	public void setThumbheight(String thumbheight) {
		this.thumbheight = thumbheight;
	}

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public String getImagesize() {
		return imagesize;
	}

	public void setImagesize(String imagesize) {
		this.imagesize = imagesize;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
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

	public List<Radio> getList() {
		return list;
	}

	public void setList(List<Radio> list) {
		this.list = list;
	}

	/**
	 * Starts empty, so without setList the packet still serializes, with an empty items element.
	 * Passing null to setList makes getChildElementXML throw NullPointerException at list.size().
	 */
	List<Radio> list=new ArrayList<Radio>();
	@Override
	public String getChildElementXML() {
		StringBuffer bf=new StringBuffer();
		bf.append("<query xmlns='dm:multisend'>");
		bf.append("<body>"+StringUtils.escapeForXML(body)+"</body>");
		bf.append("<sessionid>"+StringUtils.escapeForXML(sessionid)+"</sessionid>");
		bf.append("<msgid>"+StringUtils.escapeForXML(msgid)+"</msgid>");
		bf.append("<msg>");
		bf.append("<msgtype>"+StringUtils.escapeForXML(msgtype)+"</msgtype>");
		bf.append("<imageid>"+StringUtils.escapeForXML(imageid)+"</imageid>");
		bf.append("<imagesize>"+ StringUtils.escapeForXML(imagesize)+"</imagesize>");
		bf.append("<imageurl>"+StringUtils.escapeForXML(imageurl)+"</imageurl>");
		bf.append("<thumburl>"+StringUtils.escapeForXML(thumburl)+"</thumburl>");
		bf.append("<imagewidth>"+StringUtils.escapeForXML(imagewidth)+"</imagewidth>");
		bf.append("<imageheight>"+StringUtils.escapeForXML(imageheight)+"</imageheight>");
		bf.append("<thumbwidth>"+StringUtils.escapeForXML(thumbwidth)+"</thumbwidth>");
		bf.append("<thumbheight>"+StringUtils.escapeForXML(thumbheight)+"</thumbheight>");
		bf.append("</msg>");
		bf.append("<sessionname>"+StringUtils.escapeForXML(sessionname)+"</sessionname>");
		bf.append("<items>");
		// Writes one self-closing item per Radio, using only its jid, escaped so a quote in it
		// cannot end the single-quoted attribute. For jids a@x and b@x this appends <item
		// jid='a@x'/><item jid='b@x'/>.
		for(int i=0;i<list.size();i++){
			bf.append("<item jid='"+StringUtils.escapeForXML(list.get(i).getJid())+"'/>");
		}
		bf.append("</items></query>");
		return bf.toString();
	}

}
