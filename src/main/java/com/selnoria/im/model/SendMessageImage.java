/*
 * Packet extension describing an image message. It writes a quotetype in an ext element, then a
 * msg element with the image id, size, full and thumbnail URLs and both sets of dimensions. Every
 * value except quotetype is held as a String and written out as given, so sizes and dimensions
 * travel as text.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.PacketExtension;

public class SendMessageImage implements PacketExtension {

	String msgtype;
	String anonymous;
	String imageid;
	String imagesize;
	String imageurl;
	String thumburl;
	String imagewidth;
	String imageheight;
	String thumbwidth;
	String thumbheight;
	/**
	 * quotetype is a primitive int, so it is written as 0 unless setQuotetype is called.
	 */
	int quotetype;

	public int getQuotetype() {
		return quotetype;
	}

	public void setQuotetype(int quotetype) {
		this.quotetype = quotetype;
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

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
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

	/**
	 * Both element name and namespace are null. The XML shape comes entirely from toXML.
	 */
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
		// Produces two sibling elements, ext then msg, with no enclosing root. Each String field
		// is concatenated directly, so one that was never set appears as the text null. The
		// element order is fixed: id, size, imageurl, thumburl, image width and height, then
		// thumbnail width and height.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<ext>");
		buffer.append("<quotetype>" + quotetype + "</quotetype>");
		buffer.append("</ext>");
		buffer.append("<msg>");
		buffer.append("<msgtype>" + msgtype + "</msgtype>");
		buffer.append("<imageid>" + imageid + "</imageid>");
		buffer.append("<imagesize>" + imagesize + "</imagesize>");
		buffer.append("<imageurl>" + imageurl + "</imageurl>");
		buffer.append("<thumburl>" + thumburl + "</thumburl>");
		buffer.append("<imagewidth>" + imagewidth + "</imagewidth>");
		buffer.append("<imageheight>" + imageheight + "</imageheight>");
		buffer.append("<thumbwidth>" + thumbwidth + "</thumbwidth>");
		buffer.append("<thumbheight>" + thumbheight + "</thumbheight>");
		buffer.append("</msg>");
		return buffer.toString();
	}

}
