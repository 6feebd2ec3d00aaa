package com.selnoria.moducle.machined.entity;

/**
 * A parsed match message: its msgtype and the matchjson text.
 */
public class MatchMsg {

	private String msgType;

	/**
	 * Kept as raw JSON text; this class does not parse it.
	 */
	private String matchJson;

	public String getMatchJson() {
		return matchJson;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setMatchJson(String matchJson) {
		this.matchJson = matchJson;
	}
}
