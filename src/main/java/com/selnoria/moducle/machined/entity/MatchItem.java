/*
 * Holds one quote of a match message as plain fields with getters and setters. Every value is text
 * except anonymous, and no field is checked or converted here.
 */
package com.selnoria.moducle.machined.entity;

/**
 * One quote of a match message: the user's own quote or a matched counterpart.
 */
public class MatchItem {

	private String id;

	private String vinst_short;

	private String vname;

	/**
	 * The receive time is kept as text exactly as it was given.
	 */
	private String rcv_dt;

	private String message;

	private String type;

	private String side;

	private String vuser_name;

	/**
	 * An int; this class gives its values no meaning.
	 */
	private int anonymous;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVinst_short() {
		return vinst_short;
	}

	public void setVinst_short(String vinst_short) {
		this.vinst_short = vinst_short;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getRcv_dt() {
		return rcv_dt;
	}

	public void setRcv_dt(String rcv_dt) {
		this.rcv_dt = rcv_dt;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getVuser_name() {
		return vuser_name;
	}

	public void setVuser_name(String vuser_name) {
		this.vuser_name = vuser_name;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
}
