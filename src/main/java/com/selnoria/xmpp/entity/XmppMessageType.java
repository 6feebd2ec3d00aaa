/*
 * Holds string constants naming XMPP message types for group updates, group destruction,
 * invitation replies and new chat messages.
 */
package com.selnoria.xmpp.entity;

public class XmppMessageType {
	
	public static final String UPDATE_GROUP = "updateGroup";

	public static final String GROUP_DESTROY = "destroy";

	// 被邀请者接受了邀请
	public static final String INVITED_SUCCESS = "invitedsuccess";

	// 被邀请者拒绝了邀请
	public static final String INVITED_ERROR = "invitederror";
	
	//新消息
	public static final String CHAT_NEW_MSG = "ChatNewMsg";


}
