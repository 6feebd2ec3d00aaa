/*
 * Shared constants: a WX key, user name and password strings that start empty, and friend-relation
 * codes 1 to 4.
 */
package com.selnoria.service;

public class Constant {
	public static final String WX_KEY = "YOUR_WX_APP_ID";
	public static String USER_NAME = "";
	public static String PWD = "";
	
	public static final int IS_FRIEND = 1;
	public static final int NO_FRIEND = 2;
	public static final int SHIELD_FRIEND = 3;
	public static final int SHIELD_NO_FRIEND = 4;
}
