// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BASE_SERVER (/quote/): publishing quotes (the nodes of a quote form, or free text read line by
 * line) as the user's live quotes of their markets (MarketData rows), the bond-code search (seed
 * section quote.bonds), and the matching: a new quote meets the open quotes of its market on the
 * other side from other users, and both owners are told over XMPP (msg/msgtype match,
 * msg/matchjson {source, match[]}). The owner confirms a match of a quote (matchedstatus 1: the
 * quote is done) or refuses it (2); either takes the quote out of matching.
 */
public class QuoteApi extends Api {
    private static final String SEND = "/quote/dm-service/gateway/quoteSendToMqHandler/";
    private static final String DATA = "/quote/im-service/imapi/quoteDataHandler/";
    /** The markets a quote can be published in (QuoteType: online, offline, bill, assets, bond). */
    private static final Set<String> TYPES = Set.of("1", "2", "3", "4", "9");
    private static final Pattern TENOR = Pattern.compile("(\\d+)\\s*(天|个月|月|年|D|M|Y)", Pattern.CASE_INSENSITIVE);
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
            if (!"1".equals(n.path("side").asText()) && !"2".equals(n.path("side").asText()))
                return fail("请选择方向");
        }
        ObjectNode res = ok();
        ArrayNode ids = res.putArray("datas");
        for (JsonNode n : req.path("datas")) {
            ObjectNode row = row(u, n);
            ids.add(publish(row.put("message", n.hasNonNull("message") ? n.path("message").asText().trim() : text(n, row))));
        }
        return res;
    }

    /**
     * Free text {type, dmacct, rawcontent, postuser, postfrom}: each line that names a side (出/收,
     * 卖/买) is one quote of the sent market, with the tenor, rate and amount read from it; the line
     * is its message.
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
        for (String line : req.path("rawcontent").asText().split("\\r?\\n")) {
            ObjectNode n = read(type, line.trim());
            if (n != null)
                read.add(row(u, n).put("message", line.trim()));
        }
        if (read.isEmpty())
            return fail("未识别到报价，请写明方向（出/收）");
        ObjectNode res = ok();
        ArrayNode ids = res.putArray("data");
        read.forEach(row -> ids.add(publish(row)));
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
            n.put("tenor", m.group(1) + (unit.matches("个月|月|M") ? "个月" : unit.matches("年|Y") ? "年" : "天"));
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

    /** The labels of the flags set to 1 among the keys, joined by "/". */
    private static String labels(JsonNode n, String[] keys, String[] labels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++)
            if ("1".equals(n.path(keys[i]).asText()))
                sb.append(sb.length() > 0 ? "/" : "").append(labels[i]);
        return sb.toString();
    }

    private static void number(ObjectNode row, JsonNode n, String from, String to) {
        if (n.path(from).asDouble() > 0)
            row.put(to, n.path(from).asDouble());
    }

    /**
     * A quote form's node (the codes of the app's QuoteConstants) as a row of its market, in the
     * fields MarketData's rows carry, the options by the labels the form shows.
     */
    private static ObjectNode row(State.User u, JsonNode n) {
        int type = n.path("type").asInt();
        ObjectNode row = State.JSON.createObjectNode().put("type", type).put("dmacct", u.dmacct)
                .put("side", n.path("side").asInt());
        if (n.has("tenor"))
            row.put("tenor", n.path("tenor").asText());
        else if (n.path("tenor_low").asInt() > 0)
            row.put("tenor", n.path("tenor_low").asInt() + "天");
        number(row, n, "rate", "rate");
        number(row, n, "amount", "amount");
        switch (type) {
        case 1:
            row.put("subType", labels(n, new String[] { "collateral_rate", "collateral_credit", "collateral_clear_cn",
                    "collateral_clear_sh", "collateral_clear_cd", "collateral_cp" },
                    new String[] { "押利率", "押信用", "押中债", "押上清", "押存单", "拆借" }));
            String ratetype = n.path("ratetype").asText();
            if (List.of("1", "2", "3").contains(ratetype))
                row.put("rate_temp", new String[] { "", "减点", "加点", "加权" }[Integer.parseInt(ratetype)]
                        + (n.path("ratebp").asInt() > 0 ? " " + n.path("ratebp").asText() + "BP" : ""));
            break;
        case 2:
            row.put("subType", Map.of("3", "银行同存", "4", "非银同存", "5", "协议存款").getOrDefault(n.path("sub_type").asText(), ""));
            for (String c : new String[] { "rmb", "usd", "eur", "hkd" })
                if ("1".equals(n.path(c).asText()))
                    row.put(c, 1);
            break;
        case 3:
            row.put("dir", labels(n, new String[] { "paper_dir_sellout", "paper_dir_buyout", "paper_dir_repo" },
                    new String[] { "卖断", "买断", "回购" }));
            row.put("catalog", labels(n, new String[] { "paper_catalog_bank", "paper_catalog_merchant" }, new String[] { "银票", "商票" }));
            row.put("form", labels(n, new String[] { "paper_form_paper", "paper_form_electric" }, new String[] { "纸票", "电票" }));
            row.put("accpeting_bak", labels(n, new String[] { "paper_accepting_bank", "paper_accepting_merchant",
                    "paper_accepting_rural" }, new String[] { "国股", "城商", "三农" }));
            if (n.path("paper_expire").asInt() > 0)
                row.put("paper_expire", n.path("paper_expire").asInt());
            break;
        case 4:
            row.put("product", Map.of("4", "福费延", "5", "收益权", "7", "国内信用证", "10", "结构化业务", "11", "质押业务",
                    "12", "资管计划", "14", "兜底业务", "15", "信托计划").getOrDefault(n.path("product").asText(), ""));
            break;
        case 9:
            row.put("bond_code", n.path("bond_code").asText()).put("bond_name", n.path("bond_name").asText())
                    .put("anonymous", 0);
            if (n.path("bond_range_low").asDouble() > 0)
                row.put("bond_range", n.path("bond_range_low").asText());
            break;
        }
        if (!n.path("remark").asText().isEmpty())
            row.put("remark", n.path("remark").asText());
        return row;
    }

    /** The quote's text as the market lists show it. */
    private static String text(JsonNode n, ObjectNode row) {
        StringBuilder sb = new StringBuilder(row.path("side").asInt() == 2 ? "出" : "收");
        for (String f : new String[] { "bond_code", "bond_name", "tenor", "subType", "dir", "catalog", "form",
                "accpeting_bak", "product" })
            if (!row.path(f).asText().isEmpty())
                sb.append(' ').append(row.path(f).asText());
        if (row.has("rate"))
            sb.append(String.format(" %.2f%%", row.path("rate").asDouble()));
        else if (row.has("rate_temp"))
            sb.append(' ').append(row.path("rate_temp").asText());
        if (row.has("amount"))
            sb.append(' ').append(n.path("amount").asText()).append('万');
        if (row.has("bond_range"))
            sb.append(' ').append(row.path("bond_range").asText()).append('%');
        if (row.has("remark"))
            sb.append(' ').append(row.path("remark").asText());
        return sb.toString();
    }

    /** Files the row as the owner's live quote of its market, then matches it. Returns its id. */
    private String publish(ObjectNode row) {
        ObjectNode q = MarketData.of(state).add(row);
        match(q);
        return q.path("id").asText();
    }

    /** A quote that can still be matched: live, and no match confirmed or refused for it. */
    private static boolean open(ObjectNode q) {
        return q.path("status").asInt() == 1 && !q.has("matchedstatus");
    }

    private void match(ObjectNode q) {
        List<ObjectNode> others = new ArrayList<>();
        for (ObjectNode o : state.quotes)
            if (o != q && open(o) && o.path("type").asInt() == q.path("type").asInt()
                    && o.path("side").asInt() + q.path("side").asInt() == 3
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

    /** A quote as ParseHelper reads it. */
    private static ObjectNode item(ObjectNode q) {
        return State.JSON.createObjectNode().put("id", q.path("id").asText())
                .put("Vinst_short", q.path("vinst_short").asText()).put("Vname", q.path("vname").asText())
                .put("rcv_dt", q.path("rcv_dt").asText()).put("rawcontent", q.path("message").asText())
                .put("type", q.path("type").asText()).put("side", q.path("side").asText())
                .put("Vuser_name", q.path("dmacct").asText()).put("anonymous", q.path("anonymous").asInt());
    }

    private ObjectNode quote(String dmacct, String id) {
        ObjectNode q = MarketData.of(state).quote(id);
        return q != null && q.path("dmacct").asText().equals(dmacct) ? q : null;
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
