// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.PresenceStanza;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The IM area's state, from seed.json's `friends` section (labels, contacts, sysmsgs), and what it
 * derives from the State's message archive: conversations, unread counts, histories.
 *
 * For the other areas (get it with ImData.of(state), while holding the state lock):
 * friendsOf(dmacct), areFriends(a, b), blocked(owner, other), contact(owner, other), befriend(a, b),
 * unfriend(a, b), labelsOf(dmacct), system(dmacct, sysgrpid), name(owner, other), online(dmacct),
 * systemMessage(dmacct, text), markRead(dmacct, key) with chatKey/troopKey/enquiryKey,
 * roomMessages(room) and page(msgs, offset, size) for histories. Two replaceable lookups:
 * ImData.quote (a quote by id and type, for the enquiry relay and enquiry rows) and ImData.troops
 * (the rooms a user belongs to and a room's name, for the group rows of the session list).
 */
public final class ImData {
    /** sysgrpid of a label: the user's own, the default friends group, my devices (hidden), blocked. */
    public static final int OWN = 0, DEFAULT = 1, DEVICES = 2, BLOCKED = 3;
    public static final String ANON = "anonymous." + Xmpp.DOMAIN, CONFERENCE = "conference." + Xmpp.DOMAIN;

    public static final class Label {
        public final long id;
        public final String dmacct;
        public final int sysgrpid;
        public String name;

        Label(long id, String dmacct, String name, int sysgrpid) {
            this.id = id;
            this.dmacct = dmacct;
            this.name = name;
            this.sysgrpid = sysgrpid;
        }
    }

    /** One entry of owner's contact list: the label it sits under and owner's nickname for it. */
    public static final class Contact {
        public final String owner, dmacct;
        public long groupid;
        public String nickname;
        /** The label it had before it was blocked. */
        long before;

        Contact(String owner, String dmacct, long groupid, String nickname) {
            this.owner = owner;
            this.dmacct = dmacct;
            this.groupid = groupid;
            this.nickname = nickname;
        }
    }

    public record SysMsg(long id, String dmacct, String text, long time) {
    }

    /** Finds a quote by id and market type (0: any); null if there is none. */
    public interface Quotes {
        ObjectNode find(State state, String quoteid, int quotetype);
    }

    /** Group chats as the session list sees them. */
    public interface Troops {
        List<String> roomsOf(State state, String dmacct);

        String name(State state, String room);
    }

    /** The one place the enquiry relay and the enquiry rows look quotes up: State.quotes by default. */
    public static Quotes quote = (state, id, type) -> state.quotes.stream()
            .filter(q -> id.equals(q.path("id").asText()) && (type <= 0 || type == q.path("type").asInt(type)))
            .findFirst().orElse(null);

    /** No group rows until the groups area sets its own (GroupApi). */
    public static Troops troops = new Troops() {
        public List<String> roomsOf(State state, String dmacct) {
            return List.of();
        }

        public String name(State state, String room) {
            return room;
        }
    };

    /** The XMPP server, for presence (set when the IM endpoints are registered). */
    static Xmpp xmpp;

    private final State state;
    public final List<Label> labels = new ArrayList<>();
    private final Map<String, Map<String, Contact>> contacts = new HashMap<>();
    public final List<SysMsg> sysmsgs = new ArrayList<>();
    /** Per user and conversation key: the last archive id read, and the last one deleted from the list. */
    private final Map<String, Long> read = new HashMap<>(), hidden = new HashMap<>();
    /** Per user: the last archive id the session list has shown (the unread flag looks past it). */
    private final Map<String, Long> seen = new HashMap<>();
    /** Uploaded images by file name. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** Enquiries whose publisher has shown their name to the enquirer: quoteid#quotetype#enquirer. */
    public final List<String> revealed = new ArrayList<>();

    public ImData(State state) {
        this.state = state;
        JsonNode f = state.seed.path("friends");
        for (JsonNode l : f.path("labels"))
            labels.add(new Label(l.path("id").asLong(), l.path("dmacct").asText(), l.path("groupname").asText(), OWN));
        for (JsonNode c : f.path("contacts")) {
            String owner = c.path("dmacct").asText();
            long group = c.path("blocked").asBoolean() ? system(owner, BLOCKED).id
                    : c.has("label") ? c.path("label").asLong() : system(owner, DEFAULT).id;
            contacts(owner).put(c.path("contact").asText(),
                    new Contact(owner, c.path("contact").asText(), group, c.path("nickname").asText("")));
        }
        for (JsonNode m : f.path("sysmsgs"))
            sysmsgs.add(new SysMsg(state.nextId(), m.path("dmacct").asText(), m.path("text").asText(),
                    m.path("time").asLong(System.currentTimeMillis() / 1000)));
    }

    public static ImData of(State state) {
        return state.part(ImData.class, ImData::new);
    }

    // ---- friends and labels

    /** owner's contacts (friends and blocked), by account, in the order they were added. */
    public Map<String, Contact> contacts(String owner) {
        return contacts.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    public Contact contact(String owner, String other) {
        return contacts(owner).get(other);
    }

    /** owner's system label of this kind (DEFAULT, BLOCKED), made on first use. */
    public Label system(String owner, int sysgrpid) {
        for (Label l : labels)
            if (l.dmacct.equals(owner) && l.sysgrpid == sysgrpid)
                return l;
        Label l = new Label(state.nextId(), owner, sysgrpid == BLOCKED ? "屏蔽人" : "我的好友", sysgrpid);
        labels.add(l);
        return l;
    }

    public Label label(String owner, long id) {
        for (Label l : labels)
            if (l.dmacct.equals(owner) && l.id == id)
                return l;
        return null;
    }

    /** The default friends group first, then the user's own labels, the blocked group last. */
    public List<Label> labelsOf(String owner) {
        List<Label> list = new ArrayList<>(List.of(system(owner, DEFAULT)));
        for (Label l : labels)
            if (l.dmacct.equals(owner) && l.sysgrpid != DEFAULT && l.sysgrpid != BLOCKED)
                list.add(l);
        list.add(system(owner, BLOCKED));
        return list;
    }

    public boolean blocked(String owner, String other) {
        Contact c = contact(owner, other);
        return c != null && c.groupid == system(owner, BLOCKED).id;
    }

    /** owner's contacts that owner has not blocked. */
    public List<String> friendsOf(String owner) {
        List<String> list = new ArrayList<>();
        for (Contact c : contacts(owner).values())
            if (!blocked(owner, c.dmacct))
                list.add(c.dmacct);
        return list;
    }

    public boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    /** Makes a and b friends of each other, each in the other's default group if not a contact yet. */
    public void befriend(String a, String b) {
        if (contact(a, b) == null)
            contacts(a).put(b, new Contact(a, b, system(a, DEFAULT).id, ""));
        if (contact(b, a) == null)
            contacts(b).put(a, new Contact(b, a, system(b, DEFAULT).id, ""));
    }

    public void unfriend(String a, String b) {
        contacts(a).remove(b);
        contacts(b).remove(a);
    }

    /** Moves other into owner's blocked group (adding it as a contact if needed). */
    public void block(String owner, String other) {
        Contact c = contacts(owner).computeIfAbsent(other, k -> new Contact(owner, other, system(owner, DEFAULT).id, ""));
        if (!blocked(owner, other)) {
            c.before = c.groupid;
            c.groupid = system(owner, BLOCKED).id;
        }
    }

    /** Takes other out of owner's blocked group, back under the label it had (or the default group). */
    public void unblock(String owner, String other) {
        Contact c = contact(owner, other);
        if (c != null && blocked(owner, other))
            c.groupid = label(owner, c.before) != null ? c.before : system(owner, DEFAULT).id;
    }

    /** Removes one of owner's own labels; its contacts go back to the default group. */
    public void removeLabel(Label l) {
        labels.remove(l);
        for (Contact c : contacts(l.dmacct).values())
            if (c.groupid == l.id)
                c.groupid = system(l.dmacct, DEFAULT).id;
    }

    // ---- users as the IM screens show them

    public State.User user(String dmacct) {
        return state.users.get(dmacct);
    }

    /** The name owner sees for other: owner's nickname for them, else their own name. */
    public String name(String owner, String other) {
        Contact c = owner == null ? null : contact(owner, other);
        if (c != null && !c.nickname.isEmpty())
            return c.nickname;
        State.User u = user(other);
        return u == null ? other : u.vcard().path("name").asText(other);
    }

    public String company(String dmacct) {
        State.User u = user(dmacct);
        return u == null ? "" : u.vcard().path("companyshort").asText("");
    }

    /** 0 online, 3 away (presence show away/xa), 1 offline: from the user's sessions on the XMPP server. */
    public int online(String dmacct) {
        if (xmpp == null || xmpp.server == null)
            return 1;
        ServerRuntimeContext context = xmpp.server.getServerRuntimeContext();
        Entity jid = EntityImpl.parseUnchecked(dmacct + "@" + Xmpp.DOMAIN);
        try { // Vysper's registry fails on an account that has never been bound
            if (context.getResourceRegistry().getAvailableResources(jid).isEmpty())
                return 1;
            PresenceStanza p = context.getPresenceCache().getForBareJID(jid);
            String show = p == null ? null : p.getShow();
            return "away".equals(show) || "xa".equals(show) ? 3 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /** A contact as getGroupsAndUsers lists it. */
    public ObjectNode contactJson(String owner, String other) {
        String name = name(owner, other);
        return State.JSON.createObjectNode().put("name", name).put("nickname", name)
                .put("companyshort", company(other)).put("onlinestate", online(other)).put("spellname", other)
                .put("jid", other + "@" + Xmpp.DOMAIN);
    }

    // ---- conversations, from the archive

    public static String chatKey(String other) {
        return other + "#chat";
    }

    public static String troopKey(String room) {
        return room + "#groupchat";
    }

    public static String enquiryKey(String other, String quoteid, int quotetype) {
        return other + "#enquiry#" + quoteid + "#" + quotetype;
    }

    public static String node(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static String domain(String jid) {
        String d = jid.substring(jid.indexOf('@') + 1);
        return d.indexOf('/') < 0 ? d : d.substring(0, d.indexOf('/'));
    }

    private static String resource(String jid) {
        return jid.indexOf('/') < 0 ? "" : jid.substring(jid.indexOf('/') + 1);
    }

    private static final Pattern QUOTETYPE = Pattern.compile("<quotetype[^>]*>\\s*(-?\\d+)\\s*</quotetype>");

    /** An enquiry message's quote, its market type and the two sides. */
    public record Enquiry(String quoteid, int quotetype, String owner, String enquirer) {
    }

    /** The enquiry a quote/quote_reply message to quoteid@ANON/someone belongs to, null for others. */
    public Enquiry enquiry(State.Msg m) {
        if (!("quote".equals(m.type) || "quote_reply".equals(m.type)) || !ANON.equals(domain(m.to)))
            return null;
        int type = quotetype(m.ext);
        String quoteid = node(m.to), sender = node(m.from);
        if ("quote_reply".equals(m.type))
            return new Enquiry(quoteid, type, sender, resource(m.to));
        return new Enquiry(quoteid, type, quoteOwner(quoteid, type, resource(m.to)), sender);
    }

    /** The market type an enquiry message's ext carries (0 if none). */
    public static int quotetype(String ext) {
        Matcher t = QUOTETYPE.matcher(ext);
        return t.find() ? Integer.parseInt(t.group(1)) : 0;
    }

    /** The quote's publisher, else the account the message was addressed to. */
    public String quoteOwner(String quoteid, int quotetype, String addressed) {
        ObjectNode q = quote.find(state, quoteid, quotetype);
        return q == null || q.path("dmacct").asText().isEmpty() ? addressed : q.path("dmacct").asText();
    }

    /** The key of m's conversation as user u sees it, or null when u is not in it. */
    private String key(String u, State.Msg m, List<String> rooms) {
        String sender = node(m.from);
        if ("chat".equals(m.type) && Xmpp.DOMAIN.equals(domain(m.to))) {
            String to = node(m.to);
            return u.equals(sender) ? chatKey(to) : u.equals(to) ? chatKey(sender) : null;
        }
        if ("groupchat".equals(m.type) && CONFERENCE.equals(domain(m.to)))
            return rooms.contains(node(m.to)) ? troopKey(node(m.to)) : null;
        Enquiry e = enquiry(m);
        if (e == null || !(u.equals(e.owner) || u.equals(e.enquirer)))
            return null;
        return enquiryKey(u.equals(e.owner) ? e.enquirer : e.owner, e.quoteid, e.quotetype);
    }

    private long mark(Map<String, Long> marks, String u, String key) {
        return marks.getOrDefault(u + "\n" + key, 0L);
    }

    /** u has read the conversation up to now. */
    public void markRead(String u, String key) {
        read.put(u + "\n" + key, state.nextId());
    }

    /** Takes the conversation off u's list until a newer message comes. */
    public void hide(String u, String key) {
        hidden.put(u + "\n" + key, state.nextId());
        markRead(u, key);
    }

    /** u's conversations as GetMessageList lists them, newest first (the system row first if asked). */
    public List<ObjectNode> sessions(String u, boolean sysmsg) {
        List<String> rooms = troops.roomsOf(state, u);
        Map<String, State.Msg> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (State.Msg m : state.archive) {
            String key = key(u, m, rooms);
            if (key == null || m.id <= mark(hidden, u, key))
                continue;
            last.put(key, m);
            unread.merge(key, !u.equals(node(m.from)) && m.id > mark(read, u, key) ? 1 : 0, Integer::sum);
        }
        List<ObjectNode> rows = new ArrayList<>();
        if (sysmsg)
            rows.add(systemRow(u));
        last.entrySet().stream().sorted(Comparator.comparingLong(e -> -e.getValue().id))
                .forEach(e -> rows.add(row(u, e.getKey(), e.getValue(), unread.get(e.getKey()))));
        return rows;
    }

    /** How many of u's conversations got unread messages since u's list last showed them. */
    public int unreadFlag(String u) {
        long since = seen.getOrDefault(u, 0L);
        List<String> rooms = troops.roomsOf(state, u);
        List<String> keys = new ArrayList<>();
        for (State.Msg m : state.archive) {
            String key = m.id > since && !u.equals(node(m.from)) ? key(u, m, rooms) : null;
            if (key != null && m.id > mark(read, u, key) && !keys.contains(key) && !blocked(u, key.split("#")[0]))
                keys.add(key);
        }
        for (SysMsg s : sysmsgs)
            if (s.dmacct.equals(u) && s.id > since && s.id > mark(read, u, "#system") && !keys.contains("#system"))
                keys.add("#system");
        return keys.size();
    }

    /** The session list has shown u everything up to now. */
    public void markSeen(String u) {
        seen.put(u, state.nextId());
    }

    private ObjectNode row(String u, String key, State.Msg m, int unread) {
        String[] k = key.split("#");
        ObjectNode r = State.JSON.createObjectNode().put("issysmsg", 0).put("sessionid", key).put("istroop", 0)
                .put("isEnquiry", 0).put("sessionType", 0).put("isBright", 0).put("anonymous", 0).put("quotetype", 0)
                .put("isscreen", 0).put("unreadallnumber", unread).put("lastmessage", text(m))
                .put("updatetime", m.time / 1000);
        if ("groupchat".equals(k[1]))
            return r.put("istroop", 1).put("sessionType", 1).put("jid", k[0] + "@" + CONFERENCE)
                    .put("troopname", troops.name(state, k[0])).put("name", troops.name(state, k[0]));
        r.put("jid", k[0] + "@" + Xmpp.DOMAIN).put("name", name(u, k[0])).put("companyshort", company(k[0]))
                .put("onlinestate", online(k[0])).put("isscreen", blocked(u, k[0]) ? 1 : 0);
        if ("chat".equals(k[1]))
            return r;
        int type = Integer.parseInt(k[3]);
        ObjectNode q = quote.find(state, k[2], type);
        String owner = u.equals(quoteOwner(k[2], type, k[0])) ? u : k[0];
        boolean anonymous = q != null && q.path("anonymous").asInt() == 1
                && !revealed.contains(k[2] + "#" + type + "#" + (owner.equals(u) ? k[0] : u));
        return r.put("isEnquiry", 1).put("sessionType", 2).put("quoteid", k[2]).put("quotetype", type)
                .put("quoteacct", owner).put("anonymous", anonymous ? 1 : 0)
                .put("message", q == null ? "" : q.path("message").asText(""));
    }

    private ObjectNode systemRow(String u) {
        SysMsg last = null;
        int unread = 0;
        for (SysMsg s : sysmsgs)
            if (s.dmacct.equals(u)) {
                last = s;
                unread += s.id > mark(read, u, "#system") ? 1 : 0;
            }
        return State.JSON.createObjectNode().put("issysmsg", 1).put("sessionid", "#system").put("istroop", 0)
                .put("isEnquiry", 0).put("sessionType", 0).put("isscreen", 0).put("unreadallnumber", unread)
                .put("jid", "").put("name", "系统消息").put("lastmessage", last == null ? "" : last.text)
                .put("updatetime", last == null ? System.currentTimeMillis() / 1000 : last.time);
    }

    public void systemMessage(String dmacct, String text) {
        sysmsgs.add(new SysMsg(state.nextId(), dmacct, text, System.currentTimeMillis() / 1000));
    }

    /** The plain text a message shows in the list: its body (e.g. "[图片]"), else its msg's text. */
    private static String text(State.Msg m) {
        String s = m.body.isEmpty() ? m.msg.replaceAll("(?s).*<text[^>]*>(.*)</text>.*", "$1") : m.body;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    // ---- histories

    /** The one-to-one messages between a and b, oldest first. */
    public List<State.Msg> chat(String a, String b) {
        List<State.Msg> list = new ArrayList<>();
        for (State.Msg m : state.archive)
            if (chatKey(b).equals(key(a, m, List.of())))
                list.add(m);
        return list;
    }

    /** The enquiry messages about one quote between u and other, oldest first. */
    public List<State.Msg> enquiryMessages(String u, String other, String quoteid, int quotetype) {
        List<State.Msg> list = new ArrayList<>();
        for (State.Msg m : state.archive)
            if (enquiryKey(other, quoteid, quotetype).equals(key(u, m, List.of())))
                list.add(m);
        return list;
    }

    /** The messages sent to a room (bare name), oldest first. */
    public List<State.Msg> roomMessages(String room) {
        List<State.Msg> list = new ArrayList<>();
        for (State.Msg m : state.archive)
            if ("groupchat".equals(m.type) && room.equals(node(m.to)) && CONFERENCE.equals(domain(m.to)))
                list.add(m);
        return list;
    }

    /** One page of a history as the app reads it: newest first, from offset (0 or less than 1: all). */
    public ArrayNode page(List<State.Msg> msgs, int offset, int size) {
        ArrayNode a = State.JSON.createArrayNode();
        for (int i = msgs.size() - 1 - Math.max(offset, 0), n = 0; i >= 0 && (size <= 0 || n < size); i--, n++) {
            State.Msg m = msgs.get(i);
            String sender = node(m.from);
            a.addObject().put("msgfiledata", m.msg).put("senderjid", sender + "@" + Xmpp.DOMAIN)
                    .put("sendtime", m.time / 1000).put("sendername", name(null, sender))
                    .put("companyShort", company(sender)).put("fromJid", m.from);
        }
        return a;
    }
}
