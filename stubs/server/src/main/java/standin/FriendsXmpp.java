// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.LocalDeliveryUtils;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.roster.MutableRoster;
import org.apache.vysper.xmpp.modules.roster.Roster;
import org.apache.vysper.xmpp.modules.roster.RosterException;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.RosterStanzaUtils;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The friends area on the XMPP side: rosters that follow the IM state's contacts both ways (an
 * approved subscription makes the two users friends; contacts show as subscription "both", and a
 * subscription to someone who is no longer a contact ends), and the broadcast IQ dm:multisend.
 */
final class FriendsXmpp {
    private FriendsXmpp() {
    }

    static Entity jid(String dmacct) {
        return EntityImpl.parseUnchecked(dmacct + "@" + Xmpp.DOMAIN);
    }

    /** The roster storage: Vysper's rosters, kept in step with ImData's contacts. */
    static final class Rosters extends MemoryRosterManager {
        private final State state;

        Rosters(State state) {
            this.state = state;
        }

        private String user(Entity jid) {
            return Xmpp.DOMAIN.equals(jid.getDomain()) && state.users.containsKey(jid.getNode()) ? jid.getNode() : null;
        }

        @Override
        protected Roster retrieveRosterInternal(Entity bareJid) {
            MutableRoster roster = (MutableRoster) super.retrieveRosterInternal(bareJid);
            synchronized (state) {
                String u = user(bareJid);
                if (u == null)
                    return roster;
                Set<String> contacts = ImData.of(state).contacts(u).keySet();
                List<RosterItem> items = new ArrayList<>();
                roster.forEach(items::add);
                for (RosterItem i : items)
                    if ((i.hasTo() || i.hasFrom()) && !contacts.contains(i.getJid().getNode()))
                        roster.addItem(new RosterItem(i.getJid(), SubscriptionType.NONE));
                for (String c : contacts) {
                    RosterItem i = roster.getEntry(jid(c));
                    if (i == null || !i.isBoth())
                        roster.addItem(new RosterItem(jid(c), SubscriptionType.BOTH));
                }
            }
            return roster;
        }

        /** A subscription approved either way makes the two users friends. */
        @Override
        public void addContact(Entity jid, RosterItem item) throws RosterException {
            super.addContact(jid, item);
            if (item.hasTo() || item.hasFrom())
                synchronized (state) {
                    String a = user(jid.getBareJID()), b = user(item.getJid());
                    if (a != null && b != null)
                        ImData.of(state).befriend(a, b);
                }
        }
    }

    /** Tells each of the user's sessions that asked for the roster that other's subscription is now none. */
    static void pushNone(Xmpp xmpp, String user, String other) {
        ServerRuntimeContext context = xmpp.server.getServerRuntimeContext();
        try { // Vysper's registry fails on an account that has never been bound
            for (String resource : context.getResourceRegistry().getInterestedResources(jid(user)))
                LocalDeliveryUtils.relayToResourceDirectly(context.getResourceRegistry(), resource,
                        RosterStanzaUtils.createRosterItemPushIQ(new EntityImpl(jid(user), resource),
                                "push" + xmpp.hashCode() + System.nanoTime(),
                                new RosterItem(jid(other), SubscriptionType.NONE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dm:multisend, type set: one message (msg, body) to the listed friends of the sender, within
     * the sender's broadcast quota (FriendsApi.Quota). Each friend gets it as a message of type
     * multi_send from the sender; the archive keeps it as the sender's chat message to each.
     */
    static final class MultiSend extends DefaultIQHandler {
        private final State state;

        MultiSend(State state) {
            this.state = state;
        }

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, "dm:multisend");
        }

        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return verifyInnerElementWorker(stanza, "query");
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            XMLElement query = stanza.getFirstInnerElement();
            String sender = session.getInitiatingEntity().getNode();
            String res = context.getResourceRegistry().getUniqueResourceForSession(session);
            Entity from = res == null ? session.getInitiatingEntity() : new EntityImpl(jid(sender), res);
            List<String> to = new ArrayList<>();
            List<Stanza> out = new ArrayList<>();
            synchronized (state) {
                FriendsApi.Quota quota = FriendsApi.Quota.of(state);
                String refusal = quota.refusal(sender);
                if (refusal != null)
                    return ServerErrorResponses.getStanzaError(StanzaErrorCondition.NOT_ALLOWED, stanza,
                            StanzaErrorType.CANCEL, refusal, null, null);
                ImData im = ImData.of(state);
                for (XMLElement items : query.getInnerElementsNamed("items"))
                    for (XMLElement item : items.getInnerElementsNamed("item")) {
                        String r = ImData.node(String.valueOf(item.getAttributeValue("jid")));
                        if (im.areFriends(sender, r) && !to.contains(r))
                            to.add(r);
                    }
                if (to.isEmpty())
                    return ServerErrorResponses.getStanzaError(StanzaErrorCondition.BAD_REQUEST, stanza,
                            StanzaErrorType.MODIFY, "没有群发对象", null, null);
                quota.use(sender);
                String body = text(query, "body");
                for (String r : to) {
                    StanzaBuilder b = new StanzaBuilder("message", "jabber:client");
                    b.addAttribute("from", from.getFullQualifiedName());
                    b.addAttribute("to", jid(r).getFullQualifiedName());
                    b.addAttribute("type", "multi_send");
                    b.startInnerElement("body", "jabber:client").addText(body).endInnerElement();
                    b.startInnerElement("msg", "jabber:client");
                    for (XMLElement m : query.getInnerElementsNamed("msg"))
                        for (XMLElement e : m.getInnerElements())
                            b.startInnerElement(e.getName(), "jabber:client").addText(text(m, e.getName()))
                                    .endInnerElement();
                    Stanza s = b.endInnerElement().build();
                    out.add(s);
                    state.archive.add(new State.Msg(state.nextId(), System.currentTimeMillis(),
                            from.getFullQualifiedName(), jid(r).getFullQualifiedName(), "chat", body,
                            new Renderer(s.getInnerElementsNamed("msg").get(0)).getElementContent(), "",
                            new Renderer(s).getComplete()));
                }
            }
            for (int i = 0; i < out.size(); i++)
                try {
                    context.getStanzaRelay().relay(jid(to.get(i)), out.get(i), IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return StanzaBuilder.createIQStanza(context.getServerEnitity(), from, IQStanzaType.RESULT, stanza.getID())
                    .build();
        }

        private static String text(XMLElement parent, String name) {
            List<XMLElement> l = parent.getInnerElementsNamed(name);
            return l.isEmpty() || l.get(0).getInnerText() == null ? "" : l.get(0).getInnerText().getText();
        }
    }
}
