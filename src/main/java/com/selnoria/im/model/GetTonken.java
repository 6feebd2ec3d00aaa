/*
 * Builds an IQ child element: a dm:general query of type client_token with no content.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;

public class GetTonken extends IQ {

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"dm:general\""+" type = "+"\"client_token\"/>");
		 
		return buffer.toString();
	}

}
