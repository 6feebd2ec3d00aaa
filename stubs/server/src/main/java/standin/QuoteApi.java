package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BASE_SERVER (/quote/): publishing quotes (the nodes of a quote form, or free text read line by
 * line) into the markets' quotes, the bond-code search (seed section quote.bonds), and the matching:
 * a new quote meets the live quotes of its market on the other side from other users, and both
 * owners are told over XMPP (msg/msgtype match, msg/matchjson {source, match[]}). The owner of a
 * quote confirms (matchedstatus 1: the quote is done) or refuses (2) a match; either takes the
 * quote out of matching.
 */
public class QuoteApi extends Api {
    private static final String SEND = "/quote/dm-service/gateway/quoteSendToMqHandler/";
    private static final String DATA = "/quote/im-service/imapi/quoteDataHandler/";
    /** The markets a quote can be published in (QuoteType: online, offline, bill, assets, bond). */
    private static final Set<String> TYPES = Set.of("1", "2", "3", "4", "9");
    private static final Pattern TENOR = Pattern.compile("(\\d+)\\s*(天|月|年|D|M|Y)", Pattern.CASE_INSENSITIVE);
    private static final Pattern RATE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*%");
    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(亿|万|E|W)", Pattern.CASE_INSENSITIVE);
    private final Xmpp xmpp;

    public QuoteApi(State state, Xmpp xmpp) {
        super(state);
        this.xmpp = xmpp;
    }

    @Override
    public void routes(Http http) {
        http.route(SEND + "sendQuote", this::sendQuote);
        http.route(SEND + "sendQuoteForAppWx", this::sendText);
        http.route("/quote/dm-service/gateway/version2Handler/getBondInfoListByCode", this::bonds);
        http.route(DATA + "getQuoteStatus", this::quoteStatus);
        http.route(DATA + "updateQuoteMatchedStatus", this::matchedStatus);
    }

    /** A form's quotes: {dmacct, postuser, postfrom, datas:[Node]} -> datas: the new quote ids. */
    private Object sendQuote(Http.Request r) throws Exception {
        JsonNode req = r.json();
        State.User u = state.users.get(req.path("dmacct").asText());
        if (u == null)
            return fail("用户不存在");
        if (req.path("datas").size() == 0)
            return fail("报价内容为空");
        for (JsonNode n : req.path("datas")) {
            if (!TYPES.contains(n.path("type").asText()))
                return fail("未知的报价类型");
            if (!isSide(n.path("side").asText()))
                return fail("请选择方向");
        }
        ObjectNode res = ok();
        ArrayNode ids = res.putArray("datas");
        for (JsonNode n : req.path("datas"))
            ids.add(publish(u, (ObjectNode) n, text(n)));
        return res;
    }

    /**
     * Free text {type, dmacct, rawcontent, postuser, postfrom}: each line that names a side (出/收,
     * 卖/买) is one quote of the sent market, with the tenor, rate and amount read from it.
     */
    private Object sendText(Http.Request r) throws Exception {
        JsonNode req = r.json();
        State.User u = state.users.get(req.path("dmacct").asText());
        if (u == null)
            return fail("用户不存在");
        String type = req.path("type").asText();
        if (!TYPES.contains(type))
            return fail("未知的报价类型");
        List<ObjectNode> read = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (String line : req.path("rawcontent").asText().split("\\r?\\n")) {
            ObjectNode n = read(type, line.trim());
            if (n != null) {
                read.add(n);
                lines.add(line.trim());
            }
        }
        if (read.isEmpty())
            return fail("未识别到报价，请写明方向（出/收）");
        ObjectNode res = ok();
        ArrayNode ids = res.putArray("data");
        for (int i = 0; i < read.size(); i++)
            ids.add(publish(u, read.get(i), lines.get(i)));
        return res;
    }

    /** One line of free text as a node of the market, or null if it names no side. */
    private static ObjectNode read(String type, String line) {
        int out = indexOf(line, "出", "卖"), in = indexOf(line, "收", "买");
        if (out < 0 && in < 0)
            return null;
        ObjectNode n = State.JSON.createObjectNode().put("type", type)
                .put("side", in < 0 || (out >= 0 && out < in) ? "2" : "1");
        Matcher m = TENOR.matcher(line);
        if (m.find()) {
            String unit = m.group(2).toUpperCase();
            int days = Integer.parseInt(m.group(1)) * (unit.equals("月") || unit.equals("M") ? 30
                    : unit.equals("年") || unit.equals("Y") ? 365 : 1);
            n.put("tenor_low", String.valueOf(days)).put("tenor_high", String.valueOf(days));
        }
        if ((m = RATE.matcher(line)).find())
            n.put("rate", m.group(1));
        if ((m = AMOUNT.matcher(line)).find()) {
            double v = Double.parseDouble(m.group(1));
            n.put("amount", String.valueOf((long) (m.group(2).matches("亿|[Ee]") ? v * 10000 : v)));
        }
        return n;
    }

    private static int indexOf(String s, String a, String b) {
        int i = s.indexOf(a), j = s.indexOf(b);
        return i < 0 ? j : j < 0 ? i : Math.min(i, j);
    }

    /** The quote's text as the market lists show it, from the form's fields. */
    private static String text(JsonNode n) {
        if (n.hasNonNull("message"))
            return n.path("message").asText().trim();
        boolean bond = "9".equals(n.path("type").asText());
        StringBuilder sb = new StringBuilder("2".equals(n.path("side").asText()) ? (bond ? "卖" : "出") : (bond ? "买" : "收"));
        if (bond)
            sb.append(' ').append(n.path("bond_code").asText()).append(' ').append(n.path("bond_name").asText());
        if (n.path("tenor_low").asInt() > 0)
            sb.append(' ').append(n.path("tenor_low").asText()).append('天');
        if (n.path("rate").asDouble() > 0)
            sb.append(' ').append(n.path("rate").asText()).append('%');
        if (n.path("ratebp").asInt() > 0)
            sb.append(" +").append(n.path("ratebp").asText()).append("BP");
        if (n.path("amount").asDouble() > 0)
            sb.append(' ').append(n.path("amount").asText()).append('万');
        if (n.path("bond_range_low").asDouble() > 0)
            sb.append(' ').append(n.path("bond_range_low").asText()).append('%');
        if (!n.path("remark").asText().isEmpty())
            sb.append(' ').append(n.path("remark").asText());
        return sb.toString();
    }

    /** Files the quote under its market, as the user's live quote, then matches it. Returns its id. */
    private String publish(State.User u, ObjectNode node, String text) {
        ObjectNode q = node.deepCopy();
        q.put("id", String.valueOf(state.nextId())).put("dmacct", u.dmacct).put("status", 1)
                .put("rawcontent", text).put("rcv_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state.quotes.add(q);
        match(q);
        return q.path("id").asText();
    }

    private static boolean isSide(String side) {
        return "1".equals(side) || "2".equals(side);
    }

    /** A quote that can still be matched: live, and no match confirmed or refused for it. */
    private static boolean open(ObjectNode q) {
        return q.path("status").asInt() == 1 && isSide(q.path("side").asText()) && !q.has("matchedstatus");
    }

    private void match(ObjectNode q) {
        if (!open(q))
            return;
        List<ObjectNode> others = new ArrayList<>();
        for (ObjectNode o : state.quotes)
            if (o != q && open(o) && o.path("type").asText().equals(q.path("type").asText())
                    && !o.path("side").asText().equals(q.path("side").asText())
                    && !o.path("dmacct").asText().equals(q.path("dmacct").asText()))
                others.add(o);
        if (others.isEmpty())
            return;
        tell(q, others);
        for (ObjectNode o : others)
            tell(o, List.of(q));
    }

    /** The message to the owner of source: its quote and the quotes it met. */
    private void tell(ObjectNode source, List<ObjectNode> matched) {
        ObjectNode json = State.JSON.createObjectNode();
        json.set("source", item(source));
        ArrayNode list = json.putArray("match");
        matched.forEach(o -> list.add(item(o)));
        ServerRuntimeContext ctx = xmpp.server.getServerRuntimeContext();
        Entity to = EntityImpl.parseUnchecked(source.path("dmacct").asText() + "@" + Xmpp.DOMAIN);
        StanzaBuilder b = StanzaBuilder.createMessageStanza(ctx.getServerEnitity(), to, MessageStanzaType.NORMAL, null,
                "您的报价撮合到" + matched.size() + "条报价").startInnerElement("msg", "jabber:client")
                .startInnerElement("msgtype", "jabber:client").addText("match").endInnerElement()
                .startInnerElement("matchjson", "jabber:client").addText(json.toString()).endInnerElement()
                .endInnerElement();
        try {
            ctx.getStanzaRelay().relay(to, b.build(), IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (DeliveryException e) {
            e.printStackTrace();
        }
    }

    /** A quote as ParseHelper reads it, with its owner's name and institution. */
    private ObjectNode item(ObjectNode q) {
        State.User owner = state.users.get(q.path("dmacct").asText());
        JsonNode vcard = owner == null ? State.JSON.createObjectNode() : owner.vcard();
        return State.JSON.createObjectNode().put("id", q.path("id").asText())
                .put("Vinst_short", vcard.path("companyshort").asText()).put("Vname", vcard.path("name").asText())
                .put("rcv_dt", q.path("rcv_dt").asText()).put("rawcontent", q.path("rawcontent").asText())
                .put("type", q.path("type").asText()).put("side", q.path("side").asText())
                .put("Vuser_name", q.path("dmacct").asText()).put("anonymous", 0);
    }

    private ObjectNode quote(String dmacct, String id) {
        for (ObjectNode q : state.quotes)
            if (q.path("id").asText().equals(id) && q.path("dmacct").asText().equals(dmacct))
                return q;
        return null;
    }

    /** Bonds whose code starts with the typed text. */
    private Object bonds(Http.Request r) {
        String code = r.param("code").trim();
        if (code.isEmpty())
            return fail("请输入代码");
        ObjectNode res = ok();
        ArrayNode list = res.putArray("datas");
        for (JsonNode b : state.seed.path("quote").path("bonds"))
            if (b.path("code").asText().startsWith(code) && list.size() < 20)
                list.addObject().put("code", b.path("code").asText()).put("name", b.path("name").asText());
        return res;
    }

    /** datas "1" while the owner's quote is live (a match row may be chatted about), else "0". */
    private Object quoteStatus(Http.Request r) {
        ObjectNode q = quote(r.param("dmacct"), r.param("quoteid"));
        return ok().put("datas", q != null && q.path("status").asInt() == 1 ? "1" : "0");
    }

    /** The owner's answer to a match of its quote: 1 confirmed (the quote is done), 2 refused. */
    private Object matchedStatus(Http.Request r) {
        ObjectNode q = quote(r.param("dmacct"), r.param("quoteid"));
        if (q == null)
            return fail("报价不存在");
        String status = r.param("matchedstatus");
        if (!"1".equals(status) && !"2".equals(status))
            return fail("撮合状态有误");
        q.put("matchedstatus", status);
        if ("1".equals(status))
            q.put("status", 2);
        ObjectNode res = ok();
        res.putArray("datas").add(q.path("id").asText());
        return res;
    }
}
