// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountCreationException;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.core.base.handler.MessageHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The XMPP side: an embedded Apache Vysper for the domain selnoria on 127.0.0.1, with the group
 * chat service conference.selnoria. Accounts are the State's users (password: MD5 hex of theirs);
 * the app's dm:general token IQ is answered here; every message a client sends is archived in the
 * State. More modules (group IQs, the enquiry relay) are added with server.addModule after start().
 */
public final class Xmpp {
    public static final String DOMAIN = "selnoria";
    private static final String KEY_PASS = "standin";
    private final State state;
    private final Path keystore;
    private final String secret = Long.toHexString(new SecureRandom().nextLong());
    public final Conference conference = new Conference("Conference");
    /** Vysper's storage (accounts, rosters): an area may put its own provider in with setEntries. */
    public final OpenStorageProviderRegistry providers = new OpenStorageProviderRegistry();
    public XMPPServer server;

    public Xmpp(State state, Path keystore) {
        this.state = state;
        this.keystore = keystore;
    }

    public void start(int port) throws Exception {
        // TLS 1.3 lets a client send its next stream header with its Finished; Vysper's MINA 2.0.2
        // SslFilter then keeps those bytes until more come (Smack's keep-alive, 30 s later): 1.2 only
        System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
        if (!Files.exists(keystore)) // Vysper requires TLS; Smack's defaults accept this certificate
            new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname",
                    "CN=" + DOMAIN, "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", KEY_PASS,
                    "-keypass", KEY_PASS).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start().waitFor();
        providers.add(new Accounts());
        providers.add(new MemoryRosterManager());
        server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(providers);
        server.setTLSCertificateInfo(keystore.toFile(), KEY_PASS);
        server.addEndpoint(new LoopbackEndpoint(port));
        server.start();
        server.addModule(new MUCModule("conference", conference));
        server.addModule(module(new NamespaceHandlerDictionary("dm:general", new TokenHandler()), new Tap()));
    }

    /** A module that only brings handler dictionaries. */
    public static Module module(HandlerDictionary... dictionaries) {
        return new DefaultModule() {
            public String getName() {
                return "stand-in";
            }

            public String getVersion() {
                return "1";
            }

            @Override
            protected void addHandlerDictionaries(List<HandlerDictionary> list) {
                list.addAll(List.of(dictionaries));
            }
        };
    }

    /** Vysper's own TCP endpoint binds every interface; this one binds the loopback only. */
    private static final class LoopbackEndpoint implements Endpoint {
        private final int port;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        LoopbackEndpoint(int port) {
            this.port = port;
        }

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(chain);
            // Vysper hands each stanza to a thread pool, so one session's stanzas can be answered out of
            // order (a stream header after the SASL success): they are processed here, in arrival order
            XmppIoHandlerAdapter adapter = new XmppIoHandlerAdapter() {
                private final ProtocolWorker worker = new ProtocolWorker();

                @Override
                public void messageReceived(IoSession io, Object message) throws Exception {
                    if (message instanceof Stanza stanza)
                        worker.processStanza(context, (SessionContext) io.getAttribute(ATTRIBUTE_VYSPER_SESSION), stanza,
                                (SessionStateHolder) io.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
                    else
                        super.messageReceived(io, message);
                }
            };
            adapter.setServerRuntimeContext(context);
            acceptor.setHandler(adapter);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    /** The State's users as Vysper accounts. */
    private final class Accounts implements UserAuthorization, AccountManagement {
        private State.User user(Entity jid) {
            return DOMAIN.equals(jid.getDomain()) ? state.users.get(jid.getNode()) : null;
        }

        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            synchronized (state) {
                State.User u = user(jid);
                return u != null && u.pwd.equals(password);
            }
        }

        public boolean verifyCredentials(String username, String password, Object credentials) {
            return verifyCredentials(EntityImpl.parseUnchecked(username), password, credentials);
        }

        public boolean verifyAccountExists(Entity jid) {
            synchronized (state) {
                return user(jid) != null;
            }
        }

        public void addUser(Entity jid, String password) throws AccountCreationException {
            throw new AccountCreationException("accounts come from the stand-in's users");
        }

        public void changePassword(Entity jid, String password) throws AccountCreationException {
            synchronized (state) {
                State.User u = user(jid);
                if (u == null)
                    throw new AccountCreationException("no such user " + jid);
                u.pwd = password;
            }
        }
    }

    /** dm:general, query type client_token: a new token (siganature, rand, timestamp) for the user. */
    private final class TokenHandler extends DefaultIQHandler {
        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, "dm:general");
        }

        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return verifyInnerElementWorker(stanza, "query");
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
            if (!"client_token".equals(stanza.getFirstInnerElement().getAttributeValue("type")))
                return ServerErrorResponses.getStanzaError(StanzaErrorCondition.BAD_REQUEST, stanza,
                        StanzaErrorType.MODIFY, "unknown query type", null, null);
            String acct = session.getInitiatingEntity().getNode();
            String rand = String.valueOf(100000 + new SecureRandom().nextInt(900000));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String signature = State.md5(acct + rand + timestamp + secret);
            synchronized (state) {
                state.imTokens.computeIfAbsent(acct, k -> new ArrayList<>())
                        .add(new State.ImToken(signature, rand, timestamp));
            }
            Entity to = stanza.getFrom() != null ? stanza.getFrom() : session.getInitiatingEntity();
            return StanzaBuilder.createIQStanza(context.getServerEnitity(), to, IQStanzaType.RESULT, stanza.getID())
                    .startInnerElement("query", "dm:general").startInnerElement("token", "dm:general")
                    .startInnerElement("siganature", "dm:general").addText(signature).endInnerElement()
                    .startInnerElement("rand", "dm:general").addText(rand).endInnerElement()
                    .startInnerElement("timestamp", "dm:general").addText(timestamp).endInnerElement()
                    .endInnerElement().endInnerElement().build();
        }
    }

    /**
     * Vysper's message handling, archiving each message as a client sends it (not per delivery); a
     * chat to a user who has blocked its sender is archived but not delivered.
     */
    private final class Tap implements HandlerDictionary {
        private final MessageHandler handler = new MessageHandler() {
            @Override
            protected Stanza executeCore(XMPPCoreStanza stanza, ServerRuntimeContext context, boolean outbound,
                    SessionContext session) {
                if (outbound && session != null && !"error".equals(stanza.getAttributeValue("type"))) {
                    archive(stanza, context, session);
                    if (blockedBy(stanza, session))
                        return null;
                }
                return super.executeCore(stanza, context, outbound, session);
            }
        };

        public void register(StanzaHandler h) {
        }

        public void seal() {
        }

        public StanzaHandler get(Stanza stanza) {
            return MessageStanza.isOfType(stanza) ? handler : null;
        }

        private void archive(XMPPCoreStanza s, ServerRuntimeContext context, SessionContext session) {
            Entity from = s.getFrom();
            if (from == null || !from.isResourceSet()) {
                String res = context.getResourceRegistry().getUniqueResourceForSession(session);
                from = res == null ? session.getInitiatingEntity() : new EntityImpl(session.getInitiatingEntity(), res);
            }
            String type = s.getAttributeValue("type");
            synchronized (state) {
                state.archive.add(new State.Msg(state.nextId(), System.currentTimeMillis(),
                        from.getFullQualifiedName(), s.getTo() == null ? "" : s.getTo().getFullQualifiedName(),
                        type == null ? "normal" : type, inner(s, "body"), inner(s, "msg"), inner(s, "ext"),
                        new Renderer(s).getComplete()));
            }
        }

        /** Whether s is a chat to a user who has blocked the session's user. */
        private boolean blockedBy(XMPPCoreStanza s, SessionContext session) {
            Entity to = s.getTo();
            if (!"chat".equals(s.getAttributeValue("type")) || to == null || !DOMAIN.equals(to.getDomain()))
                return false;
            synchronized (state) {
                return ImData.of(state).blocked(to.getNode(), session.getInitiatingEntity().getNode());
            }
        }

        private String inner(Stanza s, String name) {
            List<XMLElement> l = s.getInnerElementsNamed(name);
            return l == null || l.isEmpty() ? "" : new Renderer(l.get(0)).getElementContent();
        }
    }
}
