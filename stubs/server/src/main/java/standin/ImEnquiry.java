// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

/**
 * The enquiry service anonymous.selnoria: a message of type quote to quoteid@anonymous.selnoria/owner
 * reaches the quote's publisher (ImData.quote decides who that is) from quoteid@anonymous.selnoria/enquirer;
 * the publisher's quote_reply to quoteid@anonymous.selnoria/enquirer reaches the enquirer from
 * quoteid@anonymous.selnoria/publisher. Both keep their type and payload. (The tap has archived the
 * message as its sender sent it, on its way here.)
 */
public final class ImEnquiry extends DefaultModule implements Component, StanzaProcessor {
    private final State state;

    public ImEnquiry(State state) {
        this.state = state;
    }

    public String getName() {
        return "enquiry relay";
    }

    public String getVersion() {
        return "1";
    }

    public String getSubdomain() {
        return "anonymous";
    }

    public StanzaProcessor getStanzaProcessor() {
        return this;
    }

    public void processStanza(ServerRuntimeContext context, SessionContext session, Stanza stanza,
            SessionStateHolder holder) {
        String type = stanza.getAttributeValue("type");
        Entity from = stanza.getFrom(), to = stanza.getTo();
        if (!MessageStanza.isOfType(stanza) || from == null || to == null || !to.isNodeSet() || !to.isResourceSet()
                || !("quote".equals(type) || "quote_reply".equals(type)))
            return;
        String target;
        synchronized (state) {
            target = "quote".equals(type)
                    ? ImData.of(state).quoteOwner(to.getNode(), ImData.quotetype(ext(stanza)), to.getResource())
                    : to.getResource();
        }
        StanzaBuilder b = new StanzaBuilder("message", stanza.getNamespaceURI());
        b.addAttribute("from", new EntityImpl(to.getNode(), to.getDomain(), from.getNode()).getFullQualifiedName());
        b.addAttribute("to", target + "@" + Xmpp.DOMAIN);
        b.addAttribute("type", type);
        if (stanza.getAttributeValue("id") != null)
            b.addAttribute("id", stanza.getAttributeValue("id"));
        for (XMLElement e : stanza.getInnerElements())
            b.addPreparedElement(e);
        try {
            context.getStanzaRelay().relay(EntityImpl.parseUnchecked(target + "@" + Xmpp.DOMAIN), b.build(),
                    IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String ext(Stanza s) {
        for (XMLElement x : s.getInnerElements())
            if ("ext".equals(x.getName()))
                return new Renderer(x).getElementContent();
        return "";
    }

    public void processTLSEstablished(SessionContext session, SessionStateHolder holder) {
    }
}
