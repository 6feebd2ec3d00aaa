// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The group area: the room stanzas on the XMPP server (GroupXmpp) and the troop endpoints under
 * URLRoot_IM, from GroupData: a user's groups, one group's details and its update by the owner, its
 * members, the groups found by name (the search screen itself: FriendsApi), the inviter's friends
 * not yet in a group, and its history (the group messages of the archive, newest first, in pages).
 * The IM session list takes a user's groups and their names from here (ImData.troops).
 */
public class GroupApi extends Api {
    public GroupApi(State state, Xmpp xmpp) {
        super(state);
        GroupXmpp.install(state, xmpp);
        ImData.troops = new ImData.Troops() {
            public List<String> roomsOf(State s, String dmacct) {
                List<String> rooms = new ArrayList<>();
                for (GroupData.Room room : GroupData.of(s).rooms.values())
                    if (room.members.contains(dmacct))
                        rooms.add(room.jid);
                return rooms;
            }

            public String name(State s, String room) {
                GroupData.Room r = GroupData.of(s).room(room);
                return r == null ? room : r.name;
            }
        };
    }

    @Override
    public void routes(Http http) {
        http.route("/im/troopHandler/getTroopList/", checked(this::troopList));
        http.route("/im/troopHandler/getTroopInfo/", checked(this::troopInfo));
        http.route("/im/troopHandler/updateTroop/", checked(this::updateTroop));
        http.route("/im/memberinfoHandler/getMemberinfoList/", checked(this::members));
        http.route("/im/userSearchHandler/getTroopsWithType/", checked(this::troopsWithType));
        http.route("/im/userSearchHandler/getGroupsAndUserListWithoutRoomjid/", this::friendsOutside);
        http.route("/im/messageHandler/getHistoryTroopMessage/", checked(this::history));
    }

    private Object troopList(Http.Request r) {
        String acct = r.param("dmacct");
        GroupData groups = GroupData.of(state);
        ObjectNode res = ok();
        ArrayNode troops = res.putObject("datas").putArray("troops");
        for (GroupData.Room room : groups.rooms.values())
            if (room.members.contains(acct))
                troops.add(groups.troop(room, acct));
        return res;
    }

    private Object troopInfo(Http.Request r) {
        GroupData groups = GroupData.of(state);
        GroupData.Room room = groups.room(r.param("roomjid"));
        return room == null ? fail("该群不存在或已解散") : ok().set("datas", groups.troop(room, r.param("dmacct")));
    }

    /** The owner renames the group (a blank name keeps the old one) and sets needauth ("1" or "0"). */
    private Object updateTroop(Http.Request r) {
        GroupData groups = GroupData.of(state);
        GroupData.Room room = groups.room(r.param("roomjid"));
        String acct = r.param("dmacct"), name = r.param("name").trim();
        if (room == null)
            return fail("该群不存在或已解散");
        if (!room.owner.equals(acct))
            return fail("只有群主可以修改群信息");
        if (!name.isEmpty())
            room.name = name;
        if (r.has("needauth"))
            room.authtype = "1".equals(r.param("needauth")) ? 1 : 0;
        return ok().set("datas", groups.troop(room, acct));
    }

    private Object members(Http.Request r) {
        GroupData.Room room = GroupData.of(state).room(r.param("roomjid"));
        if (room == null)
            return fail("该群不存在或已解散");
        ObjectNode res = ok();
        ArrayNode list = res.putArray("datas");
        for (String m : room.members) {
            State.User u = state.users.get(m);
            list.addObject().put("name", u == null ? m : u.vcard().path("name").asText())
                    .put("companyshort", u == null ? "" : u.vcard().path("companyshort").asText()).put("spellname", m);
        }
        return res;
    }

    /** Groups whose name holds the text: type "1" those the user is in, "2" the others; offset paging. */
    private Object troopsWithType(Http.Request r) {
        String acct = r.param("dmacct"), name = r.param("name").trim();
        boolean joined = "1".equals(r.param("type"));
        GroupData groups = GroupData.of(state);
        List<ObjectNode> hits = new ArrayList<>();
        for (GroupData.Room room : groups.rooms.values())
            if (room.members.contains(acct) == joined && room.name.contains(name))
                hits.add(groups.troop(room, acct));
        return page(hits, r);
    }

    /** The inviter's friends by label, as getGroupsAndUsers gives them, less the group's members. */
    private Object friendsOutside(Http.Request r) {
        String u = user(r, "dmacct");
        GroupData.Room room = GroupData.of(state).room(r.param("roomjid"));
        if (u == null)
            return fail("用户不存在");
        if (room == null)
            return fail("该群不存在或已解散");
        ImData im = im();
        ObjectNode res = ok();
        ArrayNode datas = res.putArray("datas");
        for (ImData.Label l : im.labelsOf(u)) {
            ArrayNode contacts = State.JSON.createArrayNode();
            int online = 0;
            for (ImData.Contact c : im.contacts(u).values())
                if (c.groupid == l.id && !room.members.contains(c.dmacct))
                    online += contacts.addObject().setAll(im.contactJson(u, c.dmacct)).path("onlinestate").asInt() == 0
                            ? 1 : 0;
            datas.addObject().put("sysgrpid", l.sysgrpid).put("id", l.id).put("groupname", l.name)
                    .put("contactcount", contacts.size()).put("onlinecount", online).set("contacts", contacts);
        }
        return res;
    }

    /** The group's messages as its members sent them, newest first (pageindex is an offset); read now. */
    private Object history(Http.Request r) {
        String room = ImData.node(r.param("roomjid"));
        ImData im = im();
        im.markRead(r.param("dmacct"), ImData.troopKey(room));
        ObjectNode res = ok();
        res.set("datas", im.page(im.roomMessages(room), parse(r.param("pageindex")), parse(r.param("pagesize"))));
        return res;
    }

    private static ObjectNode page(List<ObjectNode> all, Http.Request r) {
        int from = Math.max(0, parse(r.param("pageindex"))), size = parse(r.param("pagesize"));
        ObjectNode res = ok();
        ArrayNode list = res.putArray("datas");
        for (int i = from; i < all.size() && (size <= 0 || i < from + size); i++)
            list.add(all.get(i));
        return res;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
