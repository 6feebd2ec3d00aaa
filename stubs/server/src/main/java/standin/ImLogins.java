// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import org.apache.vysper.xmpp.modules.core.im.handler.PresenceHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.protocol.StreamErrorCondition;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

import java.util.List;

/**
 * One session per account, as the app's server keeps it: when a session says it is available, the
 * account's other sessions end with a conflict stream error ("logged in elsewhere"); then Vysper's
 * own presence handling goes on.
 */
final class ImLogins implements HandlerDictionary {
    private final PresenceHandler handler = new PresenceHandler() {
        @Override
        protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext context, boolean outbound,
                SessionContext session) {
            if (outbound && session != null && stanza.getTo() == null && stanza.getAttributeValue("type") == null) {
                List<SessionContext> sessions = context.getResourceRegistry()
                        .getSessions(session.getInitiatingEntity().getBareJID());
                for (SessionContext other : sessions == null ? List.<SessionContext>of() : sessions)
                    if (other != session) {
                        // no text element: Smack 3 takes the last child of stream:error as its code
                        other.getResponseWriter()
                                .write(ServerErrorResponses.getStreamError(StreamErrorCondition.CONFLICT, null, null, null));
                        // not on this thread, and a second later: MINA's TLS filter may still hold the error when
                        // the close comes, and drop it (the client then sees the stream end with no reason)
                        new Thread(() -> {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            other.endSession(SessionContext.SessionTerminationCause.STREAM_ERROR);
                        }).start();
                    }
            }
            return super.executeCore(stanza, context, outbound, session);
        }
    };

    public void register(StanzaHandler h) {
    }

    public void seal() {
    }

    public StanzaHandler get(Stanza stanza) {
        return PresenceStanza.isOfType(stanza) ? handler : null;
    }
}
