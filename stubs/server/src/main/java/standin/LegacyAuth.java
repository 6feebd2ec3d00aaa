package standin;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationHandler;
import org.apache.vysper.xmpp.protocol.AbstractStanzaHandlerLookup;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainerImpl;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Non-SASL login (XEP-0078, jabber:iq:auth), which the app's real server offers and Vysper lacks.
 * Smack 3.2.1 falls back to it when login() runs before the server's post-TLS features have
 * arrived (a race its connect() leaves open). Vysper lets an unauthenticated session reach only
 * in-band registration handlers, so this one is one of them.
 */
final class LegacyAuth extends InBandRegistrationHandler {
    private static final String NS = "jabber:iq:auth";
    private final State state;

    private LegacyAuth(State state) {
        this.state = state;
    }

    /**
     * Puts the handler ahead of Vysper's own jabber:iq:auth dictionary (which only refuses), by
     * reflection: Vysper adds module dictionaries after its core ones and offers no other way.
     */
    @SuppressWarnings("unchecked")
    static void install(XMPPServer server, State state) throws ReflectiveOperationException {
        Field lookup = DefaultServerRuntimeContext.class.getDeclaredField("stanzaHandlerLookup");
        Field list = AbstractStanzaHandlerLookup.class.getDeclaredField("namespaceDictionaries");
        lookup.setAccessible(true);
        list.setAccessible(true);
        ((List<HandlerDictionary>) list.get(lookup.get(server.getServerRuntimeContext())))
                .add(0, new NamespaceHandlerDictionary(NS, new LegacyAuth(state)));
    }

    @Override
    protected boolean verifyNamespace(Stanza stanza) {
        return verifyInnerNamespace(stanza, NS);
    }

    @Override
    public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext server, boolean outbound,
            SessionContext session, SessionStateHolder holder) {
        String type = stanza.getAttributeValue("type");
        XMLElement query = stanza.getFirstInnerElement();
        StanzaBuilder reply = StanzaBuilder.createIQStanza(null, null, IQStanzaType.RESULT, stanza.getAttributeValue("id"));
        if ("get".equals(type))
            return new ResponseStanzaContainerImpl(reply.startInnerElement("query", NS)
                    .startInnerElement("username", NS).addText(text(query, "username")).endInnerElement()
                    .startInnerElement("password", NS).endInnerElement()
                    .startInnerElement("resource", NS).endInnerElement().endInnerElement().build());
        String user = text(query, "username");
        boolean ok;
        synchronized (state) {
            State.User u = state.users.get(user);
            ok = u != null && u.pwd.equals(text(query, "password"));
        }
        if (!ok || holder.getState() == SessionState.AUTHENTICATED)
            return new ResponseStanzaContainerImpl(StanzaBuilder.createIQStanza(null, null, IQStanzaType.ERROR,
                    stanza.getAttributeValue("id")).startInnerElement("error").addAttribute("code", "401")
                    .addAttribute("type", "auth").startInnerElement("not-authorized", "urn:ietf:params:xml:ns:xmpp-stanzas")
                    .endInnerElement().endInnerElement().build());
        Entity bare = new EntityImpl(user, Xmpp.DOMAIN, null);
        session.setInitiatingEntity(bare);
        holder.setState(SessionState.AUTHENTICATED);
        try {
            // Smack takes its address from the answer's 'to': the resource bound here
            reply = StanzaBuilder.createIQStanza(null, new EntityImpl(bare, session.bindResource()), IQStanzaType.RESULT,
                    stanza.getAttributeValue("id"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new ResponseStanzaContainerImpl(reply.build());
    }

    private static String text(XMLElement query, String name) {
        try {
            XMLElement e = query.getSingleInnerElementsNamed(name);
            return e == null || e.getInnerText() == null ? "" : e.getInnerText().getText();
        } catch (Exception e) {
            return "";
        }
    }
}
