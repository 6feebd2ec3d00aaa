// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The group chats (troops), seeded from seed.json's "groups": each room on conference.selnoria
 * with its name, owner, members, auth type (0 open, 1 join on application) and member limit.
 * The XMPP handlers (GroupXmpp) and the troop endpoints (GroupApi) both work on this part.
 */
public final class GroupData {
    /** The member limit of a room the app creates (its create form carries none). */
    public static final int NEW_ROOM_MAX = 50;

    public static final class Room {
        /** The bare room name (the node of room@conference.selnoria). */
        public final String jid;
        public final int troopuin;
        public String name, owner;
        public int authtype, membermax;
        public final Set<String> members = new LinkedHashSet<>();

        Room(String jid, int troopuin, String name, String owner, int authtype, int membermax) {
            this.jid = jid;
            this.troopuin = troopuin;
            this.name = name;
            this.owner = owner;
            this.authtype = authtype;
            this.membermax = membermax;
        }
    }

    private final State state;
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Names of the rooms their owners dissolved. */
    public final Set<String> dissolved = new HashSet<>();

    GroupData(State state) {
        this.state = state;
        for (JsonNode g : state.seed.path("groups")) {
            Room r = new Room(g.path("roomjid").asText(), g.path("troopuin").asInt(), g.path("name").asText(),
                    g.path("owner").asText(), g.path("authtype").asInt(), g.path("membermax").asInt(NEW_ROOM_MAX));
            r.members.add(r.owner);
            g.path("members").forEach(m -> r.members.add(m.asText()));
            rooms.put(r.jid, r);
        }
    }

    public static GroupData of(State state) {
        return state.part(GroupData.class, GroupData::new);
    }

    /** The room under either form of its address, or null. */
    public Room room(String roomjid) {
        return rooms.get(ImData.node(roomjid));
    }

    /** A new room: whoever enters it first owns it, until the create form names it. */
    public Room create(String jid, String owner) {
        Room r = new Room(jid, (int) state.nextId(), jid, owner, 0, NEW_ROOM_MAX);
        r.members.add(owner);
        rooms.put(jid, r);
        return r;
    }

    /** The room as the troop endpoints give it, seen by this account. */
    public ObjectNode troop(Room r, String dmacct) {
        return State.JSON.createObjectNode().put("troopuin", r.troopuin).put("name", r.name)
                .put("authtype", r.authtype).put("isowner", r.owner.equals(dmacct) ? 1 : 0)
                .put("membernum", r.members.size()).put("membermax", r.membermax).put("roomjid", r.jid);
    }
}
