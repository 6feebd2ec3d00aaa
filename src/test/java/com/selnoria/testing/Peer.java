package com.selnoria.testing;

import static org.junit.Assert.assertTrue;

import com.selnoria.im.model.SendAnoMessageText;
import com.selnoria.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * A second user of the stand-in, logged in with Smack directly (as the app's MyXmppConnection does,
 * password = MD5 hex): sends text or enquiry messages with the app's own payload and collects every
 * message it receives. Close it in @After.
 */
public final class Peer implements AutoCloseable {
    public final String dmacct;
    public final XMPPConnection connection;
    /**
     * Smack's listener thread fills this list while the test thread reads it; every access locks
     * it.
     */
    private final List<Message> received = new ArrayList<>();

    private Peer(String dmacct, XMPPConnection connection) {
        this.dmacct = dmacct;
        this.connection = connection;
    }

    /** Logs a seed user in (e.g. "lina", "123456"). */
    public static Peer login(String dmacct, String password) throws Exception {
        // Service "selnoria" is the domain that text() appends to a bare account.
        XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "selnoria"));
        c.connect();
        Peer peer = new Peer(dmacct, c);
        // The listener is added before login, so no message delivered right after login is missed.
        c.addPacketListener(p -> {
            synchronized (peer.received) {
                peer.received.add((Message) p);
            }
        }, new PacketTypeFilter(Message.class));
        // The password is sent as its MD5 hex, as the app sends it, under the resource "peer".
        c.login(dmacct, MD5Util.getMD5(password), "peer");
        return peer;
    }

    /** A chat message to a user (account or JID). */
    public void text(String to, String text) {
        // A bare account gets the domain ("lina" → "lina@selnoria"); anything containing "@" is
        // sent as given.
        send(to.contains("@") ? to : to + "@selnoria", Message.Type.chat, text, 0);
    }

    /** A message to any address, e.g. an enquiry (quote / quote_reply) to quoteid@anonymous.selnoria/account. */
    public void send(String to, Message.Type type, String text, int quotetype) {
        Message m = new Message(to, type);
        SendAnoMessageText payload = new SendAnoMessageText();
        payload.setMsgtype("text");
        payload.setText(text);
        // The payload carries this packet's own id as its msgid.
        payload.setMsgid(m.getPacketID());
        payload.setQuotetype(quotetype);
        m.setBody(text);
        m.addExtension(payload);
        connection.sendPacket(m);
    }

    /** The first message received (so far or within the time, idling the app's main looper) that matches, else null. */
    public Message await(Predicate<Message> match, long timeoutMs) throws InterruptedException {
        Message[] found = new Message[1];
        // The whole list is scanned on each pass, so a message that came before the call matches
        // too. A timeout gives null rather than failing.
        Ui.idleUntil(() -> (found[0] = received().stream().filter(match).findFirst().orElse(null)) != null, timeoutMs);
        return found[0];
    }

    /** The text of a message's element, e.g. tag(image, "imageurl"). */
    public static String tag(Message m, String name) {
        // The name goes into the regex unquoted. The match is non-greedy, so only the first
        // element counts; a missing element fails the test.
        Matcher t = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(m.toXML());
        assertTrue(name + " in " + m.toXML(), t.find());
        return t.group(1);
    }

    /** Every message received so far. */
    public List<Message> received() {
        synchronized (received) {
            // Returns a copy, so callers iterate without the lock while Smack keeps adding.
            return new ArrayList<>(received);
        }
    }

    /** Smack closes its reader before the socket, so a disconnect waits for the server's own close: at most 5 s. */
    @Override
    public void close() {
        // A daemon thread cannot keep the JVM alive. After 5 s the test goes on while the
        // disconnect may still be running.
        Thread t = new Thread(connection::disconnect);
        t.setDaemon(true);
        t.start();
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
        }
    }
}
