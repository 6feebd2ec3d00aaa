package com.selnoria.moducle.machined.entity;

/**
 * One item of a match reply: the counterpart's jid, the quote id and the chosen status.
 */
public class MsgItem {

	/**
	 * Read-only from outside; nothing in this class assigns the fields.
	 */
	private String jid;

	private String id;

	private String status;

	public String getJid() {
		return jid;
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
