// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLFragment;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.handler.MUCPresenceHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's own room stanzas on conference.selnoria, which Vysper's MUC module doesn't serve,
 * looked up ahead of the MUC module's handlers (whatever their namespace): entering a room
 * unknown to GroupData makes the enterer its owner (not so a dissolved one); the muc#owner IQs
 * (the config form: roomname, membersonly; destroy) and the muc#user IQs (invite, apply, exit)
 * act on GroupData. A destroy tells every member with a message holding the destroy element; an
 * invite tells each invitee with a muc#user invite message, or is refused with user-number-limit
 * when it would pass the room's limit; an application to a room that needs the owner's consent
 * reaches the owner as a system message.
 */
public final class GroupXmpp extends NamespaceHandlerDictionary {
    static final String OWNER = "http://jabber.org/protocol/muc#owner", USER = "http://jabber.org/protocol/muc#user";
    private final State state;
    private final Conference conference;
    private final Joins joins;
    private final RoomIq roomIq = new RoomIq();

    private GroupXmpp(State state, Conference conference) {
        super(USER);
        this.state = state;
        this.conference = conference;
        joins = new Joins(conference);
    }

    /** Puts the handlers on the MUC component of the running server. */
    public static void install(State state, Xmpp xmpp) {
        Entity service = EntityImpl.parseUnchecked("conference." + Xmpp.DOMAIN);
        ((ComponentStanzaProcessor) xmpp.server.getServerRuntimeContext().getComponentStanzaProcessor(service))
                .addDictionary(new GroupXmpp(state, xmpp.conference));
    }

    @Override
    public StanzaHandler get(Stanza stanza) {
        if (PresenceStanza.isOfType(stanza) && stanza.getAttributeValue("type") == null)
            return joins;
        if (IQStanza.isOfType(stanza) && !stanza.getInnerElements().isEmpty()) {
            String ns = stanza.getFirstInnerElement().getNamespaceURI();
            if (OWNER.equals(ns) || USER.equals(ns))
                return roomIq;
        }
        return null;
    }

    /** Vysper's room entry, after giving a new room (unknown to GroupData) its first enterer as owner. */
    private final class Joins extends MUCPresenceHandler {
        Joins(Conference conference) {
            super(conference);
        }

        @Override
        protected Stanza executePresenceLogic(PresenceStanza stanza, ServerRuntimeContext context,
                SessionContext session) {
            Entity room = stanza.getTo(), from = stanza.getFrom();
            if (room != null && room.getNode() != null && from != null && Xmpp.DOMAIN.equals(from.getDomain()))
                synchronized (state) {
                    GroupData groups = GroupData.of(state);
                    if (groups.room(room.getNode()) == null && !groups.dissolved.contains(room.getNode()))
                        groups.create(room.getNode(), from.getNode());
                }
            return super.executePresenceLogic(stanza, context, session);
        }
    }

    private final class RoomIq extends DefaultIQHandler {
        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return true;
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            XMLElement query = stanza.getFirstInnerElement();
            XMLElement op = query.getFirstInnerElement();
            Entity roomJid = stanza.getTo().getBareJID();
            String acct = stanza.getFrom().getNode(), ns = query.getNamespaceURI();
            List<Stanza> notices = new ArrayList<>();
            Stanza reply;
            synchronized (state) {
                GroupData groups = GroupData.of(state);
                GroupData.Room room = groups.room(roomJid.getNode());
                String what = op == null ? "" : op.getName();
                if (room == null)
                    reply = error(stanza, StanzaErrorCondition.ITEM_NOT_FOUND, null);
                else if (OWNER.equals(ns) && !room.owner.equals(acct))
                    reply = error(stanza, StanzaErrorCondition.FORBIDDEN, null);
                else if (OWNER.equals(ns) && what.equals("x")) {
                    configure(room, op);
                    reply = result(stanza);
                } else if (OWNER.equals(ns) && what.equals("destroy")) {
                    groups.rooms.remove(room.jid);
                    groups.dissolved.add(room.jid);
                    if (conference.findRoom(roomJid) != null)
                        conference.deleteRoom(roomJid);
                    for (String m : room.members)
                        if (!m.equals(acct))
                            notices.add(StanzaBuilder.createMessageStanza(roomJid, user(m), null, null)
                                    .startInnerElement("x", USER).startInnerElement("destroy", USER)
                                    .addAttribute("jid", roomJid.getFullQualifiedName()).endInnerElement()
                                    .endInnerElement().build());
                    reply = result(stanza);
                } else if (USER.equals(ns) && what.equals("invite") && !room.members.contains(acct))
                    reply = error(stanza, StanzaErrorCondition.FORBIDDEN, null);
                else if (USER.equals(ns) && what.equals("invite")) {
                    Set<String> invited = new LinkedHashSet<>();
                    for (XMLElement item : op.getInnerElementsNamed("item")) {
                        String jid = item.getAttributeValue("jid");
                        String node = jid == null ? null : EntityImpl.parseUnchecked(jid).getNode();
                        if (node != null && state.users.containsKey(node) && !room.members.contains(node))
                            invited.add(node);
                    }
                    if (room.members.size() + invited.size() > room.membermax)
                        reply = userNumberLimit(stanza);
                    else {
                        for (String m : invited) {
                            room.members.add(m);
                            notices.add(StanzaBuilder.createMessageStanza(roomJid, user(m), null, null)
                                    .startInnerElement("x", USER).startInnerElement("invite", USER)
                                    .addAttribute("from", user(acct).getFullQualifiedName())
                                    .startInnerElement("reason", USER).addText("邀请").endInnerElement()
                                    .endInnerElement().endInnerElement().build());
                        }
                        reply = result(stanza);
                    }
                } else if (USER.equals(ns) && what.equals("apply")) {
                    if (room.members.contains(acct))
                        reply = result(stanza);
                    else if (room.authtype != 0) {
                        ImData im = ImData.of(state);
                        im.systemMessage(room.owner, im.name(room.owner, acct) + " 申请加入群 " + room.name);
                        reply = result(stanza);
                    } else if (room.members.size() >= room.membermax)
                        reply = userNumberLimit(stanza);
                    else {
                        room.members.add(acct);
                        reply = result(stanza);
                    }
                } else if (USER.equals(ns) && what.equals("exit")) {
                    if (room.owner.equals(acct))
                        reply = error(stanza, StanzaErrorCondition.NOT_ALLOWED, null);
                    else {
                        room.members.remove(acct);
                        reply = result(stanza);
                    }
                } else
                    reply = error(stanza, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED, null);
            }
            for (Stanza s : notices)
                try {
                    context.getStanzaRelay().relay(s.getTo(), s, new IgnoreFailureStrategy());
                } catch (DeliveryException e) {
                    e.printStackTrace();
                }
            return reply;
        }

        /** The config form's fields the app fills: the room's name and whether joining needs the owner. */
        private void configure(GroupData.Room room, XMLElement form) {
            for (XMLElement field : form.getInnerElementsNamed("field")) {
                List<XMLElement> values = field.getInnerElementsNamed("value");
                String value = values.isEmpty() || values.get(0).getInnerText() == null ? ""
                        : values.get(0).getInnerText().getText().trim();
                String var = field.getAttributeValue("var");
                if ("muc#roomconfig_roomname".equals(var) && !value.isEmpty())
                    room.name = value;
                else if ("muc#roomconfig_membersonly".equals(var))
                    room.authtype = value.equals("1") || value.equals("true") ? 1 : 0;
            }
        }
    }

    private static Entity user(String acct) {
        return new EntityImpl(acct, Xmpp.DOMAIN, null);
    }

    private static Stanza result(IQStanza iq) {
        return StanzaBuilder.createIQStanza(iq.getTo(), iq.getFrom(), IQStanzaType.RESULT, iq.getID()).build();
    }

    /** An error from the room the stanza went to. */
    private static Stanza error(XMPPCoreStanza stanza, StanzaErrorCondition condition, XMLElement detail) {
        StanzaBuilder b = StanzaBuilder.createDirectReply(stanza, false, "error")
                .startInnerElement("error", NamespaceURIs.JABBER_CLIENT).addAttribute("type", "cancel")
                .startInnerElement(condition.value(), NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_STANZAS)
                .endInnerElement();
        if (detail != null)
            b.addPreparedElement(detail);
        return b.endInnerElement().build();
    }

    /** The room is full: the app tells this refusal by its user-number-limit element. */
    private static Stanza userNumberLimit(IQStanza iq) {
        return error(iq, StanzaErrorCondition.NOT_ALLOWED,
                new XMLElement(USER, "user-number-limit", null, (Attribute[]) null, (XMLFragment[]) null));
    }
}
