// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * The one in-memory state behind the stand-in's HTTP APIs and its XMPP server, filled from seed.json.
 * Every HTTP call and XMPP handler works on it while holding its monitor (synchronized (state)).
 * reset() reloads the seed; live sessions (login tokens, XMPP tokens) outlive it, as the XMPP
 * connections do. An area that needs state of its own keeps it in a part (see part()), built from
 * its own section of the seed, so it can grow without changing this class.
 */
public final class State {
    public static final ObjectMapper JSON = new ObjectMapper();

    public static final class User {
        public final String dmacct, mobile;
        public final int userid;
        /** MD5 hex of the password: what the app sends, and the XMPP password. */
        public String pwd;
        /** The user's whole seed entry (vcard, imflag, and whatever later areas add). */
        public final ObjectNode data;

        User(ObjectNode d) {
            data = d;
            dmacct = d.path("dmacct").asText();
            mobile = d.path("mobile").asText();
            userid = d.path("userid").asInt();
            pwd = md5(d.path("password").asText());
        }

        public JsonNode vcard() {
            return data.path("vcard");
        }
    }

    /** A home-screen tag: built-in (dmacct null, id = market type) or a user's own. */
    public static final class Tag {
        public final int id, type;
        public final String name, dmacct;
        /** For a user tag: the JSON the app posts to addUserNDType.do (name, tradetype, filters). */
        public final JsonNode data;

        public Tag(int id, int type, String name, String dmacct, JsonNode data) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.dmacct = dmacct;
            this.data = data;
        }
    }

    /** One message as a client sent it (archived by the XMPP tap, once per send). */
    public static final class Msg {
        public final long id, time;
        /** from: full JID of the sender; to: the address it was sent to. */
        public final String from, to, type, body;
        /** Inner XML of the message's msg and ext elements ("" if absent), and the whole stanza. */
        public final String msg, ext, xml;

        public Msg(long id, long time, String from, String to, String type, String body, String msg, String ext,
                String xml) {
            this.id = id;
            this.time = time;
            this.from = from;
            this.to = to;
            this.type = type;
            this.body = body;
            this.msg = msg;
            this.ext = ext;
            this.xml = xml;
        }
    }

    public record ImToken(String signature, String rand, String timestamp) {
    }

    private final Path seedFile;
    /** The whole seed file, for parts that read their own section. */
    public JsonNode seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<ObjectNode> ads = new ArrayList<>();
    /** Built-in tags first (in seed order), then users' tags. */
    public final List<Tag> tags = new ArrayList<>();
    /** Quotes of every market, each with at least type (1,2,3,4,8,9,16), status (1 live) and dmacct. */
    public final List<ObjectNode> quotes = new ArrayList<>();
    public final List<Msg> archive = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private long nextId;

    public final Map<String, String> loginTokens = new HashMap<>();
    public final Map<String, List<ImToken>> imTokens = new HashMap<>();

    /**
     * A tag's badge count (getNDType's staticscnt): its market's live quotes. An area that filters
     * quotes by a user tag's options may replace it; reset() keeps it.
     */
    public ToIntFunction<Tag> tagCount = t -> (int) quotes.stream()
            .filter(q -> q.path("type").asInt() == t.type && q.path("status").asInt() == 1).count();

    public State(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
    }

    public synchronized void reset() throws IOException {
        seed = JSON.readTree(seedFile.toFile());
        users.clear();
        ads.clear();
        tags.clear();
        quotes.clear();
        archive.clear();
        parts.clear();
        nextId = 100000;
        for (JsonNode u : seed.path("users"))
            users.put(u.path("dmacct").asText(), new User((ObjectNode) u));
        seed.path("ads").forEach(a -> ads.add((ObjectNode) a));
        for (JsonNode t : seed.path("ndtypes"))
            tags.add(new Tag(t.path("id").asInt(), t.path("id").asInt(), t.path("name").asText(), null, t));
        for (JsonNode t : seed.path("usertags"))
            tags.add(new Tag(t.path("id").asInt(), t.path("tradetype").asInt(), t.path("name").asText(),
                    t.path("dmacct").asText(), t));
        seed.path("quotes").forEach(q -> quotes.add((ObjectNode) q));
    }

    /** A new id, above every seeded one. */
    public synchronized long nextId() {
        return ++nextId;
    }

    /** The part of the given type, made from the current seed on first use after each reset. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type, Function<State, T> make) {
        return (T) parts.computeIfAbsent(type, k -> make.apply(this));
    }

    /** The user with this account or, failing that, this mobile number. */
    public User user(String acctOrMobile) {
        User u = users.get(acctOrMobile);
        if (u == null)
            for (User x : users.values())
                if (x.mobile.equals(acctOrMobile))
                    return x;
        return u;
    }

    public boolean imTokenValid(String dmacct, String signature, String rand, String timestamp) {
        return imTokens.getOrDefault(dmacct, List.of()).contains(new ImToken(signature, rand, timestamp));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
