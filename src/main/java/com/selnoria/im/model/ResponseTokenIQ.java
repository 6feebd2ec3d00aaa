package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;

/**
 * Holds the token fields. The same values are also written by the provider into TApplication.
 */
public class ResponseTokenIQ extends IQ {
	public String siganature;
	public String rand;
	public String timestamp;

	/**
	 * @return the siganature
	 */
	public String getSiganature() {
		return siganature;
	}

	/**
	 * @param siganature
	 *            the siganature to set
	 */
	public void setSiganature(String siganature) {
		this.siganature = siganature;
	}

	/**
	 * @return the rand
	 */
	public String getRand() {
		return rand;
	}

	/**
	 * @param rand
	 *            the rand to set
	 */
	public void setRand(String rand) {
		this.rand = rand;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<query xmlns=\"dm:general\">");
		buffer.append("<token>");
		// The field values are not escaped. A null field is sent as the text "null".
		buffer.append("<siganature>" + siganature + "</siganature>");
		buffer.append("<rand>" + rand + "</rand>");
		buffer.append("<timestamp>" + timestamp + "</timestamp>");
		buffer.append("</token>");
		buffer.append("</query>");
		return buffer.toString();
	}

}
