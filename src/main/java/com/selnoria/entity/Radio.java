package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A receiver of a multi-send message
 */
public class Radio {

	@JsonProperty("jid")
	private String jid;

	/**
	 * Read from and written under the JSON key jid. It is null when the key is missing.
	 */
	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

}
