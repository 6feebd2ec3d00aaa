// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friends area under URLRoot_IM: user search without friends, the contact search (friends,
 * joined groups, other users, other groups of GroupData; the user lists in pages), labels (list,
 * create, friends without a label, move), nicknames, removal, and the broadcast quota with the
 * friends a broadcast may go to. On the
 * XMPP side (FriendsXmpp) the rosters follow the friendships and dm:multisend delivers broadcasts.
 */
public class FriendsApi extends Api {
    /** How many of each kind the contact search shows before its "more" pages. */
    private static final int PREVIEW = 3;

    /** Broadcast rights from seed.json's friends.broadcast (dmacct, times): how many sends are left. */
    public static final class Quota {
        private final Map<String, Integer> left = new HashMap<>();

        Quota(State state) {
            for (JsonNode b : state.seed.path("friends").path("broadcast"))
                left.put(b.path("dmacct").asText(), b.path("times").asInt());
        }

        public static Quota of(State state) {
            return state.part(Quota.class, Quota::new);
        }

        /** Why u may not broadcast now, or null. */
        public String refusal(String u) {
            return !left.containsKey(u) ? "您没有群发权限" : left.get(u) <= 0 ? "群发次数已用完" : null;
        }

        public void use(String u) {
            left.merge(u, -1, Integer::sum);
        }
    }

    private final Xmpp xmpp;

    public FriendsApi(State state, Xmpp xmpp) {
        super(state);
        this.xmpp = xmpp;
        xmpp.providers.setEntries(Map.of(RosterManager.class, new FriendsXmpp.Rosters(state)));
        xmpp.server.addModule(Xmpp.module(new NamespaceHandlerDictionary("dm:multisend", new FriendsXmpp.MultiSend(state))));
    }

    @Override
    public void routes(Http http) {
        http.route("/im/userSearchHandler/getAllUserWithoutFriends/", asUser(this::strangers));
        http.route("/im/userSearchHandler/getFriendsInFGroupList/", asUser(this::friends));
        http.route("/im/userSearchHandler/getAllFriendList/", asUser(this::friends));
        http.route("/im/userSearchHandler/getFriendsBySysgrpid1/", asUser(this::unlabelled));
        http.route("/im/userSearchHandler/getAllResultsForApp/", asUser(this::search));
        http.route("/im/contactgroupHandler/getGroupList/", asUser(this::labels));
        http.route("/im/contactgroupHandler/createGroup/", asUser(this::createLabel));
        http.route("/im/contactHandler/moveContactGroup/", asUser(this::move));
        http.route("/im/contactHandler/updateContactNick/", checked(this::nickname));
        http.route("/im/contactHandler/removeContact/", checked(this::remove));
        http.route("/im/sysuserBroadcastHandler/broadcastAuth/", asUser(this::broadcastAuth));
        http.route("/im/sysuserBroadcastHandler/broadcastTimes/", asUser(this::broadcastTimes));
    }

    /** Whether other, as u sees them (name, company, account), matches the typed text ("" matches all). */
    private boolean matches(String u, String other, String text) {
        return text.isEmpty() || im().name(u, other).contains(text) || im().company(other).contains(text)
                || other.contains(text);
    }

    /** The matching users as rows, one page of them (offset pageindex, pagesize; 0 or less: all). */
    private ObjectNode page(Http.Request r, String u, List<String> users) {
        String text = r.param("name").trim();
        ArrayNode all = State.JSON.createArrayNode();
        for (String o : users)
            if (matches(u, o, text))
                all.add(im().contactJson(u, o));
        int from = Math.max(0, parse(r.param("pageindex"))), size = parse(r.param("pagesize"));
        ObjectNode res = ok();
        ArrayNode datas = res.putArray("datas");
        for (int i = from; i < all.size() && (size <= 0 || i < from + size); i++)
            datas.add(all.get(i));
        return res;
    }

    /** Every user but u and u's contacts (friends or blocked). */
    private List<String> strangers(String u) {
        List<String> list = new ArrayList<>();
        for (String o : state.users.keySet())
            if (!o.equals(u) && im().contact(u, o) == null)
                list.add(o);
        return list;
    }

    private Object strangers(Http.Request r, String u) {
        return page(r, u, strangers(u));
    }

    private Object friends(Http.Request r, String u) {
        return page(r, u, im().friendsOf(u));
    }

    /** u's friends in the default group (under no label of their own). */
    private Object unlabelled(Http.Request r, String u) {
        long group = im().system(u, ImData.DEFAULT).id;
        List<String> list = new ArrayList<>();
        for (ImData.Contact c : im().contacts(u).values())
            if (c.groupid == group)
                list.add(c.dmacct);
        return page(r, u, list);
    }

    /** The first few friends, joined groups, other users and other groups that match the text. */
    private Object search(Http.Request r, String u) {
        String text = r.param("name").trim();
        ObjectNode res = ok(), datas = res.putObject("datas");
        ArrayNode myfriends = datas.putArray("myfriends"), mytroops = datas.putArray("mytroops"),
                allusers = datas.putArray("allusers"), alltroops = datas.putArray("alltroops");
        for (String o : im().friendsOf(u))
            if (myfriends.size() < PREVIEW && matches(u, o, text))
                myfriends.add(im().contactJson(u, o));
        for (String o : strangers(u))
            if (allusers.size() < PREVIEW && matches(u, o, text))
                allusers.add(im().contactJson(u, o));
        GroupData groups = GroupData.of(state);
        for (GroupData.Room room : groups.rooms.values()) {
            ArrayNode to = room.members.contains(u) ? mytroops : alltroops;
            if (to.size() < PREVIEW && room.name.contains(text))
                to.add(groups.troop(room, u));
        }
        return res;
    }

    /** The labels a friend can be moved to: the default group and u's own (not the blocked group). */
    private Object labels(Http.Request r, String u) {
        ObjectNode res = ok();
        ArrayNode datas = res.putArray("datas");
        for (ImData.Label l : im().labelsOf(u))
            if (l.sysgrpid != ImData.BLOCKED)
                datas.addObject().put("id", l.id).put("groupname", l.name).put("sysgrpid", l.sysgrpid);
        return res;
    }

    private Object createLabel(Http.Request r, String u) {
        String name = r.param("name").trim();
        if (name.isEmpty())
            return fail("组名不能为空");
        ImData.Label l = new ImData.Label(state.nextId(), u, name, ImData.OWN);
        im().labels.add(l);
        ObjectNode res = ok();
        res.putObject("datas").put("id", l.id).put("groupname", l.name);
        return res;
    }

    /** Moves one friend or several ("a,b,c") under one of u's labels (not the blocked group). */
    private Object move(Http.Request r, String u) {
        ImData.Label l = im().label(u, parse(r.param("groupid")));
        if (l == null || l.sysgrpid == ImData.BLOCKED)
            return fail("分组不存在");
        List<ImData.Contact> moved = new ArrayList<>();
        for (String o : r.param("contactdmacct").split(",")) {
            if (!im().areFriends(u, o.trim()))
                return fail(o.trim() + " 不是您的好友");
            moved.add(im().contact(u, o.trim()));
        }
        moved.forEach(c -> c.groupid = l.id);
        return ok();
    }

    private Object nickname(Http.Request r) {
        String u = user(r, "dmacct");
        ImData.Contact c = u == null ? null : im().contact(u, r.param("contactdmacct"));
        if (c == null)
            return fail("该用户不是您的联系人");
        c.nickname = r.param("nickname").trim();
        return ok();
    }

    /** Ends the friendship both ways; both users' sessions get a roster push with subscription none. */
    private Object remove(Http.Request r) {
        String u = user(r, "from"), other = r.param("to");
        if (u == null || im().contact(u, other) == null)
            return fail("该用户不是您的联系人");
        im().unfriend(u, other);
        FriendsXmpp.pushNone(xmpp, u, other);
        FriendsXmpp.pushNone(xmpp, other, u);
        return ok();
    }

    private Object broadcastAuth(Http.Request r, String u) {
        Quota q = Quota.of(state);
        ObjectNode res = ok();
        res.putObject("datas").put("authflag", q.left.containsKey(u) ? 1 : 0).put("sendtimes", q.left.getOrDefault(u, 0));
        return res;
    }

    /** Whether u may broadcast once more now (the dm:multisend IQ then uses one up). */
    private Object broadcastTimes(Http.Request r, String u) {
        String refusal = Quota.of(state).refusal(u);
        return refusal == null ? ok() : fail(refusal);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
