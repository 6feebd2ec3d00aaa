package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One chat message of a history: msgfiledata is the inner XML of its <msg> element,
 * sendtime is in seconds.
 */
public class Messages extends SearchMessages {
	/**
	 * In seconds. Multiply by 1000 before comparing with System.currentTimeMillis, for example
	 * 1700000000 becomes 1700000000000.
	 */
	@JsonProperty("sendtime")
	private long sendtime;
	@JsonProperty("sendername")
	private String sendername;
	@JsonProperty("companyShort")
	private String companyShort;
	@JsonProperty("fromJid")
	private String fromJid;

	public long getSendtime() {
		return sendtime;
	}
	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}
	public String getSendername() {
		return sendername;
	}
	public String getCompanyShort() {
		return companyShort;
	}
	public String getFromJid() {
		return fromJid;
	}
}
