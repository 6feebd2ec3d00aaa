/*
 * Wraps the app's single Smack XMPPConnection. Calls go openConnection, then login, then getTonken
 * and the send and group calls; each send or request first checks that the connection exists and
 * is authenticated, and otherwise returns false or null. Group rooms are joined lazily and cached
 * by full address until they are left or the connection closes. IQ requests block for the reply
 * with the matching packet id, while one-way packets return once Smack accepts them.
 */
package com.selnoria.xmpp;

import android.content.Intent;
import android.util.Log;

import com.selnoria.activity.DMLoginActivity;
import com.selnoria.im.model.DelGroupPacket;
import com.selnoria.im.model.EnjoyToGroup;
import com.selnoria.im.model.ExitGroupPacket;
import com.selnoria.im.model.GetTonken;
import com.selnoria.im.model.InvitedGroupPacket;
import com.selnoria.im.model.MyPacketExtensionProvider;
import com.selnoria.im.model.ResponseTokenIQProvider;
import com.selnoria.im.model.SendAnoMessageText;
import com.selnoria.im.model.SendMessageImage;
import com.selnoria.im.model.SendMessageText;
import com.selnoria.im.model.SetGroupPacket;
import com.selnoria.service.TApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 应用唯一的 XMPP 连接：登录、取令牌、收发单聊/群聊/询价消息、群的创建加入退出解散与邀请。
 * 收到的包交给 com.selnoria.xmpp 下的监听器，由它们发广播。
 */
public class MyXmppConnection {

	private static final String TAG = "XMPP_MESSAGE";
	/**
	 * The standard XMPP client port.
	 */
	private static final int PORT = 5222;
	// 冷启动后第一次登录可能较慢
	private static final int LOGIN_TIMEOUT = 30000;

	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static MyXmppConnection instance;

	/**
	 * Null before openConnection succeeds and again after closeConnection.
	 */
	private XMPPConnection connection;
	/**
	 * Set by a successful login; used as the group nickname and as the prefix of new group names.
	 */
	private String username;
	// 已进入的群聊，键为群的完整地址
	private final Map<String, MultiUserChat> rooms = new HashMap<String, MultiUserChat>();

	public static synchronized MyXmppConnection getInstance() {
		if (instance == null) {
			instance = new MyXmppConnection();
		}
		return instance;
	}

	private MyXmppConnection() {
		ProviderManager providers = ProviderManager.getInstance();
		// Registered once, as only the singleton runs this constructor; replies carrying <query
		// xmlns="dm:general"> are parsed by ResponseTokenIQProvider.
		providers.addIQProvider("query", "dm:general", new ResponseTokenIQProvider());
		// 服务器加在消息上的 <ext> 不带命名空间，落在流的 jabber:client 里
		providers.addExtensionProvider("ext", "jabber:client", new MyPacketExtensionProvider());
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public synchronized boolean openConnection() {
		// A live connection is reused with the listeners it already has.
		if (connection != null && connection.isConnected()) {
			return true;
		}
		ConnectionConfiguration config = new ConnectionConfiguration(TApplication.SERVER_HOST, PORT,
				TApplication.SERVER_NAME);
		XMPPConnection conn = new XMPPConnection(config);
		// Listeners and interceptors are attached before connect, so no packet exchanged right
		// after connecting is missed.
		conn.addPacketListener(new XmppMessageListener(), new PacketTypeFilter(Message.class));
		conn.addPacketListener(new XmppPresenceListener(), new PacketTypeFilter(Presence.class));
		conn.addPacketListener(new XmppGroupListener(), new PacketTypeFilter(IQ.class));
		conn.addPacketInterceptor(new XmppMessageInterceptor(), new PacketTypeFilter(Message.class));
		conn.addPacketInterceptor(new XmppPresenceInterceptor(), new PacketTypeFilter(Presence.class));
		conn.addPacketInterceptor(new XmppGroupInterceptor(), new PacketTypeFilter(IQ.class));
		try {
			conn.connect();
		} catch (XMPPException e) {
			e.printStackTrace();
			// On failure the new connection is dropped and the field keeps its previous value.
			return false;
		}
		conn.addConnectionListener(new AbstractConnectionListener() {
			@Override
			public void connectionClosedOnError(Exception e) {
				// 同一账号在别处登录，服务器以 conflict 断开本连接
				if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
						&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
					// Started from the application context, hence FLAG_ACTIVITY_NEW_TASK; other
					// close errors are ignored here.
					Intent intent = new Intent(TApplication.getInstance(), DMLoginActivity.class);
					intent.putExtra("isRelogin", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TApplication.getInstance().startActivity(intent);
				}
			}
		});
		// Published only after connect succeeded.
		connection = conn;
		return true;
	}

	public synchronized boolean login(String username, String password) {
		// The reply timeout is global in Smack, so while login runs every other request also waits
		// up to 30 s; the finally block restores the old value.
		int timeout = SmackConfiguration.getPacketReplyTimeout();
		SmackConfiguration.setPacketReplyTimeout(LOGIN_TIMEOUT);
		try {
			// 连接后 TLS 协商还在进行时，服务器的 SASL 机制尚未到达，Smack 会退回旧式登录：先等机制到达
			long end = System.currentTimeMillis() + LOGIN_TIMEOUT;
			// Polls every 50 ms and stops waiting after 30 s, then tries the login anyway.
			while (!connection.getSASLAuthentication().hasNonAnonymousAuthentication()
					&& System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			connection.login(username, password);
			// Reached only on success; a null connection, before openConnection succeeds, also
			// ends in the catch and returns false.
			this.username = username;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			SmackConfiguration.setPacketReplyTimeout(timeout);
		}
	}

	/**
	 * 取 HTTP 接口用的令牌，应答由 ResponseTokenIQProvider 写进 TApplication.siganature/rand/timestamp
	 */
	public void getTonken() {
		IQ reply = request(new GetTonken(), IQ.Type.GET, null);
		// Logged only with LOG on; a null reply means no login or a timeout.
		if (TApplication.LOG) Log.e(TAG, "getTonken: " + (reply == null ? "no reply" : reply.toXML()));
	}

	public synchronized void closeConnection() {
		// These MultiUserChat objects belong to the old connection, so they are dropped without
		// leaving.
		rooms.clear();
		if (connection != null) {
			final XMPPConnection closing = connection;
			// Cleared before disconnecting, so concurrent senders see null at once and return
			// false.
			connection = null;
			// Smack 3.2.1's writer can miss disconnect's wake-up and never end the stream, and the
			// reader then holds the stream for good: disconnect runs apart, waited for 3 s at most.
			Thread t = new Thread(new Runnable() {
				public void run() {
					closing.disconnect();
				}
			}, "xmpp-close");
			// A daemon thread, so a stuck disconnect never keeps the process alive; an interrupted
			// wait is ignored.
			t.setDaemon(true);
			t.start();
			try {
				t.join(3000);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 单聊只需对方地址；群聊（chatType 1）先进入该群，才收得到、发得出群消息
	 */
	public void setRecevier(String jid, int chatType) {
		// Any other chatType needs no setup.
		if (chatType == 1) {
			joinRoom(fullRoom(jid));
		}
	}

	public boolean SendText(String user, String text) {
		// user is a bare user name and the server name is appended; the body holds the text, and
		// the extension repeats it with the packet id as msgid.
		Message message = new Message(getFullUsername(user), Message.Type.chat);
		return send(message, text, textExtension(message, text));
	}

	public boolean SendImage(String user, String srcUrl, String thumbUrl, String width, String height,
			String thumbWidth, String thumbHeight) {
		Message message = new Message(getFullUsername(user), Message.Type.chat);
		// Image messages carry "[图片]" as body and the URLs and sizes in the extension, with
		// quotetype 0.
		return send(message, "[图片]",
				imageExtension(message, srcUrl, thumbUrl, width, height, thumbWidth, thumbHeight, 0));
	}

	public boolean SendGroupText(String room, String text) {
		String to = fullRoom(room);
		Message message = new Message(to, Message.Type.groupchat);
		// With &&, nothing is sent when joining fails; room may be a bare name or a full address.
		return joinRoom(to) && send(message, text, textExtension(message, text));
	}

	public boolean SendGroupImage(String room, String srcUrl, String thumbUrl, String width, String height,
			String thumbWidth, String thumbHeight) {
		String to = fullRoom(room);
		Message message = new Message(to, Message.Type.groupchat);
		return joinRoom(to) && send(message, "[图片]",
				imageExtension(message, srcUrl, thumbUrl, width, height, thumbWidth, thumbHeight, 0));
	}

	/**
	 * 询价：发往报价的询价地址 quoteid@ANASERVER_NAME/发布人
	 */
	public boolean SendAnonText(String to, String text, int quotetype) {
		// to is used as given, not normalised like group addresses.
		return sendAnonText(to, text, quotetype, Message.Type.quote);
	}

	/**
	 * 询价回复：报价发布人回给询价人，地址 quoteid@ANASERVER_NAME/询价人
	 */
	public boolean SendAnonTextBack(String to, String text, int quotetype) {
		return sendAnonText(to, text, quotetype, Message.Type.quote_reply);
	}

	public boolean SendAnaImage(String to, String srcUrl, String thumbUrl, String width, String height,
			String thumbWidth, String thumbHeight, int quotetype) {
		Message message = new Message(to, Message.Type.quote);
		return send(message, "[图片]",
				imageExtension(message, srcUrl, thumbUrl, width, height, thumbWidth, thumbHeight, quotetype));
	}

	public boolean SendAnaImageBack(String to, String srcUrl, String thumbUrl, String width, String height,
			String thumbWidth, String thumbHeight, int quotetype) {
		Message message = new Message(to, Message.Type.quote_reply);
		return send(message, "[图片]",
				imageExtension(message, srcUrl, thumbUrl, width, height, thumbWidth, thumbHeight, quotetype));
	}

	/**
	 * 建群：进入一个新群（进入即创建），再提交群名、简介和是否需要验证；新群名放进 TApplication.ROOMJID
	 */
	public boolean CreatGroup(boolean needAuth, String name, String description) {
		// The lower-cased user name plus the current milliseconds, e.g. "Bob" at 123 gives
		// "bob123@" plus GROUP_SERVER_NAME.
		String room = getFullRoomname((username + System.currentTimeMillis()).toLowerCase());
		if (!joinRoom(room)) {
			return false;
		}
		Form form = new Form(Form.TYPE_SUBMIT);
		addField(form, "muc#roomconfig_roomname", name);
		addField(form, "muc#roomconfig_roomdesc", description);
		addField(form, "muc#roomconfig_membersonly", needAuth ? "1" : "0");
		// Persistent, so the room outlives its last occupant.
		addField(form, "muc#roomconfig_persistentroom", "1");
		try {
			// Non-null because joinRoom has just cached it under room.
			rooms.get(room).sendConfigurationForm(form);
		} catch (XMPPException e) {
			e.printStackTrace();
			return false;
		}
		// Stores the bare room name, the part before @.
		TApplication.ROOMJID = getRoomName(room);
		return true;
	}

	/**
	 * 申请加入群；无需验证的群应答即已加入
	 */
	public boolean enjoygroup(String room) {
		EnjoyToGroup apply = new EnjoyToGroup();
		apply.setReason("申请加入");
		// Only a RESULT reply counts; an error reply, a timeout or no login gives false. The room
		// itself is joined later, by a group send or setRecevier.
		return isResult(request(apply, IQ.Type.SET, fullRoom(room)));
	}

	/**
	 * 群主解散群
	 */
	public boolean DelGroup(String room) {
		String to = fullRoom(room);
		DelGroupPacket destroy = new DelGroupPacket();
		destroy.setRoomjid(to);
		// The local room is left only after the server confirms.
		if (!isResult(request(destroy, IQ.Type.SET, to))) {
			return false;
		}
		leaveRoom(to);
		return true;
	}

	public boolean ExitGroup(String room) {
		String to = fullRoom(room);
		if (!isResult(request(new ExitGroupPacket(), IQ.Type.SET, to))) {
			return false;
		}
		leaveRoom(to);
		return true;
	}

	/**
	 * 设置进群是否需要验证：auth 为 "1" 需要，"0" 不需要
	 */
	public void setGroupAuth(String auth, String room) {
		SetGroupPacket config = new SetGroupPacket();
		config.setIsAuty(auth);
		config.setType(IQ.Type.SET);
		config.setTo(fullRoom(room));
		// No reply is awaited, and the send result is discarded.
		sendPacket(config);
	}

	/**
	 * 邀请好友（完整地址）进群；结果由 XmppGroupListener 按 TApplication.ID 认出后广播
	 * invitedsuccess / invitederror
	 */
	public boolean InvitedGroup(List<String> jids, String room) {
		InvitedGroupPacket invite = new InvitedGroupPacket();
		invite.setList(jids);
		invite.setType(IQ.Type.SET);
		invite.setTo(fullRoom(room));
		// Saved before sending so the listener can match the reply; a second invite before that
		// reply replaces the id, and then only its reply is recognised.
		TApplication.ID = invite.getPacketID();
		return sendPacket(invite);
	}

	/** 用户名：jid 中 @ 之前的部分，没有 @ 时即其本身 */
	public static String getUsername(String jid) {
		// E.g. "alice@host/res" gives "alice".
		int at = jid.indexOf("@");
		return at < 0 ? jid : jid.substring(0, at);
	}

	/** 群名：room@群服务/昵称 中 @ 之前的部分，没有 @ 时即其本身 */
	public static String getRoomName(String roomjid) {
		return getUsername(roomjid);
	}

	public static String getFullUsername(String username) {
		return username + "@" + TApplication.SERVER_NAME;
	}

	public static String getFullRoomname(String roomName) {
		return roomName + "@" + TApplication.GROUP_SERVER_NAME;
	}

	// 群地址有的地方是群名，有的是完整地址，这里统一成完整地址
	private static String fullRoom(String room) {
		// E.g. "r1" and "r1@any/nick" both become "r1@" plus GROUP_SERVER_NAME.
		return getFullRoomname(getRoomName(room));
	}

	private boolean sendAnonText(String to, String text, int quotetype, Message.Type type) {
		Message message = new Message(to, type);
		SendAnoMessageText ext = new SendAnoMessageText();
		ext.setMsgtype("text");
		ext.setText(text);
		ext.setMsgid(message.getPacketID());
		ext.setQuotetype(quotetype);
		return send(message, text, ext);
	}

	private static SendMessageText textExtension(Message message, String text) {
		SendMessageText ext = new SendMessageText();
		ext.setMsgtype("text");
		ext.setText(text);
		// Ties the extension to its message through the stanza's packet id.
		ext.setMsgid(message.getPacketID());
		return ext;
	}

	private static SendMessageImage imageExtension(Message message, String srcUrl, String thumbUrl,
			String width, String height, String thumbWidth, String thumbHeight, int quotetype) {
		SendMessageImage ext = new SendMessageImage();
		ext.setMsgtype("image");
		ext.setImageid(message.getPacketID());
		// The size is always sent empty.
		ext.setImagesize("");
		ext.setImageurl(srcUrl);
		ext.setThumburl(thumbUrl);
		ext.setImagewidth(width);
		ext.setImageheight(height);
		ext.setThumbwidth(thumbWidth);
		ext.setThumbheight(thumbHeight);
		ext.setQuotetype(quotetype);
		return ext;
	}

	private boolean send(Message message, String body, PacketExtension ext) {
		message.setBody(body);
		message.addExtension(ext);
		return sendPacket(message);
	}

	private boolean sendPacket(Packet packet) {
		// Reads the field once, as closeConnection may null it concurrently and this method is not
		// synchronized.
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return false;
		}
		conn.sendPacket(packet);
		// true only means Smack accepted the packet, not that it was delivered.
		return true;
	}

	/**
	 * 发出 IQ 并等应答；未登录或超时返回 null
	 */
	public IQ request(IQ iq, IQ.Type type, String to) {
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		iq.setType(type);
		// A null to leaves the IQ unaddressed, so the user's own server answers it, as getTonken
		// relies on.
		iq.setTo(to);
		// Registered before sending so a fast reply cannot be missed; it matches by packet id.
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		conn.sendPacket(iq);
		// Uses the current global timeout, 30 s while login runs; null on timeout.
		IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Unregisters the collector so it stops queuing packets.
		collector.cancel();
		return reply;
	}

	private static boolean isResult(IQ reply) {
		// ERROR replies and missing replies both give false.
		return reply != null && IQ.Type.RESULT.equals(reply.getType());
	}

	/**
	 * 以本人账号为昵称进入群（不取历史消息，历史从 HTTP 取）
	 */
	private synchronized boolean joinRoom(String room) {
		if (connection == null || !connection.isAuthenticated()) {
			return false;
		}
		// Cached by full address and reused; after a failed join the unjoined instance stays here
		// and is retried next time.
		MultiUserChat muc = rooms.get(room);
		if (muc == null) {
			muc = new MultiUserChat(connection, room);
			rooms.put(room, muc);
		}
		if (!muc.isJoined()) {
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			try {
				// Blocks up to the reply timeout while holding this object's lock, which
				// openConnection, login and closeConnection also need.
				muc.join(username, null, history, SmackConfiguration.getPacketReplyTimeout());
			} catch (XMPPException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private synchronized void leaveRoom(String room) {
		MultiUserChat muc = rooms.remove(room);
		// The entry is removed even if it was never joined.
		if (muc != null && muc.isJoined()) {
			muc.leave();
		}
	}

	private static void addField(Form form, String variable, String value) {
		// One single-valued field of the room configuration form.
		FormField field = new FormField(variable);
		field.addValue(value);
		form.addField(field);
	}
}
