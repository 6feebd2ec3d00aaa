// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The financial module's calls under URLRoot_FINANCE (FinanceServiceClient, Gson: keys are the
 * entities' field names): demands entered or pasted as text, a user's demands (delete, send again,
 * subscribe), quotes matched to a demand or narrowed by the filter screen's conditions, paged and
 * sorted, a quote owner's details and quotes, bargains, the filter groups and guide prices.
 */
public class FinanceApi extends Api {
    /** The app's sort columns (CommonConstants.ORDERSTRING) and the quote fields they sort by. */
    private static final List<String> ORDERS = List.of("side", "subtype", "tenor_low", "rate", "amount", "riskrating",
            "letterguarantee", "investside", "send_time");
    /**
     * Kept index for index with ORDERS, so both lists must keep the same length and order: the
     * orderby "tenor_low" is found at index 2 and sorts by the quote field "tenorlow", and
     * "send_time" sorts by "sendtime".
     */
    private static final List<String> FIELDS = List.of("side", "subtype", "tenorlow", "rate", "amount", "riskrating",
            "letterguarantee", "investside", "sendtime");
    /** onlinestatus as the rows read it (0 online, 1 offline, 2 away) by ImData.online (0, 1, 3). */
    private static final String[] ONLINE = { "0", "1", "", "2" };
    /**
     * TENOR reads a count and its unit ("6个月", "90天", "1年"). RATE reads a percentage or a range
     * ending in %, such as "3.5-4%" or "3.5~4%". AMOUNT reads a number with 亿, 万 or 元. RISK reads
     * each risk level from R1 to R5.
     */
    private static final Pattern TENOR = Pattern.compile("(\\d+)\\s*(天|个月|月|年)"),
            RATE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(?:[-~]\\s*(\\d+(?:\\.\\d+)?))?\\s*%"),
            AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(亿|万|元)"), RISK = Pattern.compile("R([1-5])");

    /**
     * Wraps the static ImData.quote lookup, so the enquiry relay can also find the finance
     * module's quotes.
     */
    public FinanceApi(State state) {
        super(state);
        // the enquiry relay finds the bargained quote's owner among these quotes too
        ImData.Quotes others = ImData.quote;
        // The earlier lookup is tried first. Its result stands when it found a quote or when type
        // is positive and not 8. Otherwise, for type 0, 8 or below 0, the quote is looked up by id
        // among the finance quotes.
        ImData.quote = (s, id, type) -> {
            ObjectNode q = others.find(s, id, type);
            return q != null || type > 0 && type != 8 ? q : s.part(FinanceData.class, FinanceData::new).quote(id);
        };
    }

    @Override
    public void routes(Http http) {
        http.route("/finance/addDemand", this::addDemand);
        http.route("/finance/addDemandText", this::addDemandText);
        http.route("/finance/getDemands", this::demands);
        http.route("/finance/getDemandById", this::demandById);
        http.route("/finance/deleteDemand", this::deleteDemand);
        http.route("/finance/refreshDemand", this::refreshDemand);
        http.route("/finance/subscribeDemand", this::subscribeDemand);
        http.route("/finance/getQuotebyFilter", this::quotesByFilter);
        http.route("/finance/getQuoteByUserid", this::quotesOfUser);
        http.route("/finance/getUserinfoById", this::userInfo);
        http.route("/finance/sendBargainPrice", this::bargain);
        http.route("/finance/getQuoteFilters", this::filters);
        http.route("/finance/guidepricefinancingoforuser", this::guidePrices);
    }

    /**
     * The module's demands, quotes, bargains, profiles and seed data come from the shared State
     * through state.part, with FinanceData::new as the maker.
     */
    private FinanceData data() {
        return state.part(FinanceData.class, FinanceData::new);
    }

    /** DemandModel: userid, quotesendflag, hiddenrateflag and one or more demands in datas. */
    private Object addDemand(Http.Request r) throws Exception {
        // The body is Gson JSON, with the user identified by the numeric userid, not the account.
        JsonNode body = r.json();
        State.User u = data().userById(body.path("userid").asText());
        if (u == null)
            return fail("用户不存在");
        if (body.path("datas").size() == 0)
            return fail("需求内容为空");
        // Every demand is checked before any is stored, so one bad entry stores none of the batch.
        // The negated test on tenorlow also refuses a tenor that num cannot read as a number.
        for (JsonNode d : body.path("datas")) {
            if (!d.path("side").asText().matches("[12]") || !d.path("subtype").asText().matches("[12]"))
                return fail("请选择方向和性质");
            if (!(FinanceData.num(d, "tenorlow") > 0))
                return fail("请输入期限");
            if (FinanceData.num(d, "rate") > 100)
                return fail("利率不能大于100%!");
        }
        ObjectNode res = ok();
        // The new demand ids go under "data", in the order of datas.
        ArrayNode ids = res.putArray("data");
        for (JsonNode d : body.path("datas"))
            ids.add(newDemand(u, (ObjectNode) d, body.path("quotesendflag").asText(), body.path("hiddenrateflag").asText()));
        return res;
    }

    /** A pasted text: each line that names a direction (出/收) and a tenor becomes a demand. */
    private Object addDemandText(Http.Request r) {
        State.User u = data().userById(r.param("userid"));
        if (u == null)
            return fail("用户不存在");
        if (r.param("content").isBlank())
            return fail("需求内容为空");
        List<ObjectNode> read = new ArrayList<>();
        // \R splits on any line break. A line without a direction or a tenor is dropped without an
        // error, and the call fails only when no line can be read.
        for (String line : r.param("content").split("\\R")) {
            ObjectNode d = parse(line);
            if (d != null)
                read.add(d);
        }
        if (read.isEmpty())
            return fail("未能识别需求，请写明方向（出/收）和期限");
        ObjectNode res = ok();
        ArrayNode ids = res.putArray("data");
        for (ObjectNode d : read)
            ids.add(newDemand(u, d, r.param("quotesendflag"), r.param("hiddenrateflag")));
        return res;
    }

    private static ObjectNode parse(String line) {
        // The index of each direction word decides the side when a line names both.
        int out = line.indexOf('出'), in = line.indexOf('收');
        Matcher tenor = TENOR.matcher(line);
        if (out < 0 && in < 0 || !tenor.find())
            return null;
        ObjectNode d = State.JSON.createObjectNode();
        // The side is "2" (出) when there is no 收, or when 出 comes before 收. For example, "出6个月"
        // gives 2, and "收3个月 出让" gives 1, because 收 comes first.
        d.put("side", in < 0 || out >= 0 && out < in ? "2" : "1");
        d.put("subtype", line.contains("流动性") ? "2" : "1");
        // Only the first tenor is read, and it is turned into days: 年 counts 365, 天 counts 1, and
        // 月 or 个月 counts 30. So "6个月" gives 180, and that value is stored as both tenorlow and
        // tenorhigh.
        long days = Long.parseLong(tenor.group(1)) * switch (tenor.group(2)) {
        case "年" -> 365;
        case "天" -> 1;
        default -> 30;
        };
        d.put("tenorlow", days + "").put("tenorhigh", days + "");
        Matcher rate = RATE.matcher(line);
        // A single rate fills both ends: "4%" gives rate 4 and ratehigh 4, while "3.5~4%" gives
        // 3.5 and 4.
        if (rate.find())
            d.put("rate", rate.group(1)).put("ratehigh", rate.group(2) != null ? rate.group(2) : rate.group(1));
        Matcher amount = AMOUNT.matcher(line);
        // The amount is stored in yuan and truncated to a whole number: "1.5亿" gives 150000000,
        // and "5000万" gives 50000000.
        if (amount.find())
            d.put("amount", (long) (Double.parseDouble(amount.group(1))
                    * ("亿".equals(amount.group(2)) ? 100000000 : "万".equals(amount.group(2)) ? 10000 : 1)) + "");
        int risk = 0;
        // Each Rn sets bit n-1, so "R2 R3" gives 2|4 = 6. A line with no risk level stores "".
        for (Matcher m = RISK.matcher(line); m.find();)
            risk |= 1 << (m.group(1).charAt(0) - '1');
        d.put("riskrating", risk > 0 ? risk + "" : "");
        // The credit enhancement is also a bit set: 银行承兑 is 1, 保本保息 is 2 and 开证 is 4. So "银行承兑 开证"
        // gives 5.
        int letter = (line.contains("银行承兑") ? 1 : 0) | (line.contains("保本保息") ? 2 : 0) | (line.contains("开证") ? 4 : 0);
        d.put("letterguarantee", letter > 0 ? letter + "" : "");
        // 银行承兑 is removed first so that it does not count as a bank investor. 非银 is tested before
        // 银行 because "非银行" contains both words.
        String rest = line.replace("银行承兑", "");
        d.put("investside", rest.contains("非银") ? "1" : rest.contains("银行") ? "0" : "");
        return d;
    }

    /**
     * A field that is absent from d is stored as "", because a missing Jackson node reads as an
     * empty text.
     */
    private String newDemand(State.User u, ObjectNode d, String quotesendflag, String hiddenrateflag) {
        ObjectNode demand = State.JSON.createObjectNode();
        String id = state.nextId() + "";
        demand.put("demandid", id).put("dmacct", u.dmacct);
        for (String f : new String[] { "side", "subtype", "riskrating", "letterguarantee", "investside", "tenorlow",
                "tenorhigh", "rate", "ratehigh", "amount" })
            demand.put(f, d.path(f).asText());
        // sent comes from data().sent() and breaks ties between demands with the same sendtime
        // when demands() sorts them. Every new demand starts subscribed (subscribestatus 1).
        demand.put("sendtime", FinanceData.now()).put("sent", data().sent())
                .put("quotesendflag", "1".equals(quotesendflag) ? "1" : "0")
                .put("hiddenrateflag", "1".equals(hiddenrateflag) ? "1" : "0").put("subscribestatus", "1");
        data().demands.add(demand);
        if ("1".equals(demand.path("quotesendflag").asText()))
            publish(demand);
        return id;
    }

    /** A published demand stands as its owner's quote (renewed when the demand is sent again). */
    private void publish(ObjectNode demand) {
        // When a quote already carries this demand id, it is reused and keeps its own id and any
        // bargains on it. Otherwise a new quote is made with a fresh id from state.nextId.
        ObjectNode q = null;
        for (ObjectNode x : data().quotes)
            if (x.path("demandid").asText().equals(demand.path("demandid").asText()))
                q = x;
        if (q == null) {
            q = State.JSON.createObjectNode().put("id", state.nextId() + "").put("source", "").put("istop", "0");
            data().quotes.add(q);
        }
        for (String f : new String[] { "demandid", "dmacct", "side", "subtype", "riskrating", "letterguarantee",
                "investside", "tenorlow", "tenorhigh", "rate", "ratehigh", "amount", "sendtime", "hiddenrateflag" })
            q.put(f, demand.path(f).asText());
        // status "1" marks a live quote. Every quote list and quote lookup here skips any other
        // status.
        q.put("status", "1").put("message", summary(demand));
    }

    /**
     * The summary always starts with side, nature and tenor. The optional fields follow only when
     * they are set. The rate comes last, with a %, unless hiddenrateflag is "1".
     */
    private static String summary(JsonNode n) {
        StringBuilder s = new StringBuilder(FinanceData.text(n, "side")).append(' ')
                .append(FinanceData.text(n, "subtype")).append(' ').append(FinanceData.tenor(n));
        for (String f : new String[] { "amount", "riskrating", "letterguarantee", "investside" })
            if (!n.path(f).asText().isEmpty())
                s.append(' ').append(FinanceData.text(n, f));
        if (!n.path("rate").asText().isEmpty() && !"1".equals(n.path("hiddenrateflag").asText()))
            s.append(' ').append(n.path("rate").asText()).append('%');
        return s.toString();
    }

    /**
     * Side, nature, risk, enhancement and investor are given as text, through FinanceData.text,
     * not as codes.
     */
    private ObjectNode demandRow(ObjectNode d) {
        ObjectNode row = State.JSON.createObjectNode().put("demandid", d.path("demandid").asText());
        for (String f : new String[] { "side", "subtype", "riskrating", "letterguarantee", "investside" })
            row.put(f, FinanceData.text(d, f));
        // The demand counts as bargained when any bargain, from any user, targets a quote
        // published from it.
        boolean bargained = false;
        for (ObjectNode q : data().quotes)
            if (q.path("demandid").asText().equals(d.path("demandid").asText()))
                for (ObjectNode b : data().bargains)
                    bargained |= b.path("quoteid").asText().equals(q.path("id").asText());
        return row.put("tenor", FinanceData.tenor(d)).put("amount", FinanceData.text(d, "amount"))
                .put("rate", d.path("rate").asText()).put("ratehigh", d.path("ratehigh").asText())
                .put("sendtime", d.path("sendtime").asText()).put("quotesendflag", d.path("quotesendflag").asText())
                .put("subscribestatus", d.path("subscribestatus").asText()).put("bargainflag", bargained ? "1" : "0")
                .put("hiddenrateflag", d.path("hiddenrateflag").asText())
                .put("openQuote", d.path("quotesendflag").asText()).put("negotiable", "");
    }

    /** The user's demands, newest first, one page. */
    private Object demands(Http.Request r) {
        State.User u = data().userById(r.param("userid"));
        if (u == null)
            return fail("用户不存在");
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode d : data().demands)
            if (d.path("dmacct").asText().equals(u.dmacct))
                mine.add(d);
        // The sort compares sendtime as text, then the sent counter, then the numeric demand id,
        // all in reverse order.
        mine.sort(Comparator.comparing((ObjectNode d) -> d.path("sendtime").asText())
                .thenComparingLong(d -> d.path("sent").asLong()).thenComparingLong(d -> d.path("demandid").asLong())
                .reversed()); // within one second, the one sent last comes first
        ObjectNode res = ok();
        ArrayNode rows = res.putObject("data").putArray("rows");
        // Pages start at 1, and the defaults are page 1 of 20 rows.
        for (ObjectNode d : page(mine, true, intParam(r, "pageno", 1), intParam(r, "pagesize", 20)))
            rows.add(demandRow(d));
        return res;
    }

    /**
     * A missing or non-numeric parameter gives dflt instead of an error.
     */
    private static int intParam(Http.Request r, String name, int dflt) {
        try {
            return r.has(name) ? Integer.parseInt(r.param(name)) : dflt;
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static <T> List<T> page(List<T> all, boolean pageable, int pageno, int pagesize) {
        if (!pageable)
            return all;
        // from is clamped at 0, so a pageno of 0 or less shows the first page. For example, pageno
        // 3 with pagesize 20 over 45 items gives items 40 to 44, and pageno 4 gives an empty list.
        int from = Math.max(0, (pageno - 1) * pagesize);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pagesize));
    }

    private Object demandById(Http.Request r) {
        ObjectNode d = data().demand(r.param("demandid"));
        return d == null ? fail("需求不存在") : ok().set("data", demandRow(d));
    }

    /** Removes the demand and withdraws its published quote. */
    private Object deleteDemand(Http.Request r) {
        ObjectNode d = data().demand(r.param("demandid"));
        if (d == null)
            return fail("需求不存在");
        // The published quote is kept but set to status "0", so it drops out of every live list
        // while its bargains stay stored.
        data().demands.remove(d);
        for (ObjectNode q : data().quotes)
            if (q.path("demandid").asText().equals(d.path("demandid").asText()))
                q.put("status", "0");
        return ok();
    }

    /** Sends the demand again: it becomes the newest, and a published one is quoted afresh. */
    private Object refreshDemand(Http.Request r) {
        ObjectNode d = data().demand(r.param("demandid"));
        if (d == null)
            return fail("需求不存在");
        // New sendtime and sent values put the demand at the head of demands(). publish then
        // updates its quote in place.
        d.put("sendtime", FinanceData.now()).put("sent", data().sent());
        if ("1".equals(d.path("quotesendflag").asText()))
            publish(d);
        return ok().set("data", demandRow(d));
    }

    /** status is the demand's current one: 1 (subscribed) cancels, 2 subscribes. */
    private Object subscribeDemand(Http.Request r) {
        ObjectNode d = data().demand(r.param("demandid"));
        if (d == null)
            return fail("需求不存在");
        // The caller must send the status it last saw. A mismatch refuses the call, so two toggles
        // made in a row from stale screens cannot undo each other. The status "1" becomes "2", and
        // any other status becomes "1".
        String status = r.param("status");
        if (!status.equals(d.path("subscribestatus").asText()))
            return fail("订阅状态已变化，请刷新后重试");
        d.put("subscribestatus", "1".equals(status) ? "2" : "1");
        return ok();
    }

    /**
     * QuoteModel: the live quotes matching the demand (demandid; none: all quotes) and every
     * filter condition, sorted by the orders in turn, one page.
     */
    private Object quotesByFilter(Http.Request r) throws Exception {
        JsonNode body = r.json();
        ObjectNode demand = null;
        // An absent or null demandid means no demand, but a demandid that names no stored demand
        // fails the call.
        if (body.hasNonNull("demandid") && (demand = data().demand(body.path("demandid").asText())) == null)
            return fail("需求不存在");
        Comparator<ObjectNode> order = null;
        // Each order is an {orderby, value} pair, chained in the order given. An unknown column or
        // a direction other than ASC or DESC fails the whole call.
        for (JsonNode o : body.path("orders")) {
            int col = ORDERS.indexOf(o.path("orderby").asText());
            String dir = o.path("value").asText();
            if (col < 0 || !dir.equals("ASC") && !dir.equals("DESC"))
                return fail("排序条件有误");
            String f = FIELDS.get(col);
            // sendtime is compared as text. The other fields go through sortKey, so a value that
            // does not read as a number sorts lowest on ASC and last on DESC.
            Comparator<ObjectNode> c = f.equals("sendtime") ? Comparator.comparing(q -> q.path(f).asText())
                    : Comparator.comparingDouble(q -> sortKey(q, f));
            c = dir.equals("DESC") ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode q : data().quotes) {
            // With a demand, only quotes that match() it are candidates. Without one, every live
            // quote is a candidate.
            if (!"1".equals(q.path("status").asText()) || demand != null && !matches(demand, q))
                continue;
            boolean pass = true;
            // Any exception in any condition, such as a non-numeric value, a malformed "=" array
            // or an unknown option, turns the whole call into the filter-error answer.
            try {
                for (JsonNode f : body.path("filters"))
                    if (!(pass = passes(q, f)))
                        break;
            } catch (Exception e) {
                return fail("筛选条件有误");
            }
            if (pass)
                found.add(q);
        }
        if (order != null)
            found.sort(order);
        // The viewer is the demand owner's userid, so bargainflag shows only that user's bargains.
        // Without a demand, the viewer is null and every bargainflag is "0".
        String viewer = demand == null ? null : state.users.get(demand.path("dmacct").asText()).userid + "";
        ObjectNode res = ok();
        ArrayNode rows = res.putObject("data").putArray("rows");
        // When pageable is false or absent, every match is returned. pageno and pagesize default
        // to 1 and 20.
        for (ObjectNode q : page(found, body.path("pageable").asBoolean(), body.path("pageno").asInt(1),
                body.path("pagesize").asInt(20)))
            rows.add(quoteRow(q, viewer, false));
        return res;
    }

    private static double sortKey(ObjectNode q, String f) {
        double v = FinanceData.num(q, f);
        return Double.isNaN(v) ? Double.NEGATIVE_INFINITY : v;
    }

    /** A quote on the other side, of the same nature, whose tenor covers the demand's and whose
     *  risk, credit enhancement and investor agree with the demand's where it names them. */
    private static boolean matches(ObjectNode d, ObjectNode q) {
        // The quote must belong to another account, be on the opposite side and have the same
        // subtype.
        if (q.path("dmacct").asText().equals(d.path("dmacct").asText())
                || q.path("side").asText().equals(d.path("side").asText())
                || !q.path("subtype").asText().equals(d.path("subtype").asText()))
            return false;
        // The demand's tenorlow must lie inside the quote's range. A 90-day demand matches a quote
        // for 30 to 180 days, and a tenor that num cannot read never matches.
        double t = FinanceData.num(d, "tenorlow");
        if (!(FinanceData.num(q, "tenorlow") <= t && t <= FinanceData.num(q, "tenorhigh")))
            return false;
        // Each bit set is a constraint only when the demand sets it. A demand with risk 6 (R2, R3)
        // matches a quote with 4 (R3) but not one with 1 (R1).
        for (String f : new String[] { "riskrating", "letterguarantee" })
            if (FinanceData.bits(d, f) != 0 && (FinanceData.bits(d, f) & FinanceData.bits(q, f)) == 0)
                return false;
        // An investor side that is empty on either the demand or the quote matches anything.
        String inv = d.path("investside").asText(), qinv = q.path("investside").asText();
        return inv.isEmpty() || qinv.isEmpty() || inv.equals(qinv);
    }

    /** The quote's value range for a filter name: tenor and rate are ranges, rate_high and
     *  amount_high bound the same fields as rate and amount; owner fields come from the profile. */
    private double[] range(ObjectNode q, String name) {
        switch (name) {
        case "tenor":
            return new double[] { FinanceData.num(q, "tenorlow"), FinanceData.num(q, "tenorhigh") };
        case "rate":
        case "rate_high": {
            double low = FinanceData.num(q, "rate"), high = FinanceData.num(q, "ratehigh");
            // A rate without ratehigh is a single point [rate, rate]. rate and rate_high both give
            // this same range.
            return new double[] { low, Double.isNaN(high) ? low : high };
        }
        default: {
            String v = value(q, name);
            // Any other name is a point [x, x]. An empty value is NaN, which fails every
            // comparison. Text that is not a number throws, and the caller reports that as a
            // filter error.
            double x = v.isEmpty() ? Double.NaN : Double.parseDouble(v);
            return new double[] { x, x };
        }
        }
    }

    private String value(ObjectNode q, String name) {
        switch (name) {
        case "vinstAddr":
        case "vinstType":
        case "assetscale":
            // These three owner fields come from the quote owner's profile, not from the quote.
            return data().profile(q.path("dmacct").asText(), name);
        case "amount_high":
            return q.path("amount").asText();
        case "risk_rating":
            return q.path("riskrating").asText();
        default:
            return q.path(name).asText();
        }
    }

    /** One FilterModel condition {joinType, name, option, value}; all conditions must hold. */
    private boolean passes(ObjectNode q, JsonNode f) throws Exception {
        // Conditions use the fields name, option and value. The joinType field is not read, and
        // every condition must hold.
        String name = f.path("name").asText(), value = f.path("value").asText();
        switch (f.path("option").asText()) {
        // ">=" tests the top of the quote's range and "<=" tests the bottom. So a quote for 3 to
        // 5% passes rate >= 4 and also passes rate <= 3.5.
        case ">=":
            return range(q, name)[1] >= Double.parseDouble(value);
        case "<=":
            return range(q, name)[0] <= Double.parseDouble(value);
        // The "&" option tests shared bits. Stored value 6 passes filter 4, while an empty stored
        // value fails.
        case "&": {
            String v = value(q, name);
            return !v.isEmpty() && (Long.parseLong(v) & Long.parseLong(value)) != 0;
        }
        case "IN":
            // The value is a comma list. A token with ~ is a range that must overlap the quote's
            // range, such as "30~90". Any other token must equal the stored text exactly.
            for (String token : value.split(",")) {
                int tilde = token.indexOf('~');
                if (tilde < 0 ? token.equals(value(q, name))
                        : overlaps(range(q, name), token.substring(0, tilde), token.substring(tilde + 1)))
                    return true;
            }
            return false;
        case "=":
            // The value is a JSON array of spans whose keys derive from the name. For example, the
            // name tenor reads tenor_low and tenor_high. Any overlapping span passes.
            for (JsonNode span : State.JSON.readTree(value))
                if (overlaps(range(q, name), span.path(name + "_low").asText(), span.path(name + "_high").asText()))
                    return true;
            return false;
        default:
            // An unknown option throws, and quotesByFilter reports that as a filter error.
            throw new IllegalArgumentException(f.path("option").asText());
        }
    }

    /** Whether [r0, r1] meets [low, high]; an empty bound is open. */
    private static boolean overlaps(double[] r, String low, String high) {
        // The ranges meet when r0 <= high and r1 >= low. For example, [30, 180] meets "90"~"365".
        // A NaN end fails any bound that is set.
        return (high.isEmpty() || r[0] <= Double.parseDouble(high)) && (low.isEmpty() || r[1] >= Double.parseDouble(low));
    }

    /**
     * A quote as the lists read it: side as its code (1 收, 2 出) or, for a user's quote list, as
     * text; the rest as text. bargainflag tells whether the viewer has bargained on it.
     */
    private ObjectNode quoteRow(ObjectNode q, String viewer, boolean sideText) {
        String acct = q.path("dmacct").asText();
        // The owner's row in state.users supplies the name, company and phones shown in the row.
        State.User o = state.users.get(acct);
        JsonNode v = o.vcard();
        // hiddenrateflag blanks both rate and ratehigh in the row, and a bargain counts only when
        // the viewer's userid made it.
        boolean hidden = "1".equals(q.path("hiddenrateflag").asText()), bargained = false;
        for (ObjectNode b : data().bargains)
            bargained |= b.path("quoteid").asText().equals(q.path("id").asText())
                    && b.path("fromuser").asText().equals(viewer);
        ObjectNode row = State.JSON.createObjectNode().put("id", q.path("id").asText())
                .put("quoteid", q.path("id").asText()).put("userid", o.userid + "")
                .put("username", v.path("name").asText()).put("instshort", v.path("companyshort").asText())
                .put("phone", v.path("phone_office").asText()).put("mobile", v.path("phone_mobile").asText())
                .put("qqnum", data().profile(acct, "qqnum")).put("imflag", o.data.path("imflag").asText())
                .put("assetscale", data().profile(acct, "assetscale"))
                .put("side", sideText ? FinanceData.text(q, "side") : q.path("side").asText());
        for (String f : new String[] { "subtype", "amount", "investside", "letterguarantee", "riskrating" })
            row.put(f, FinanceData.text(q, f));
        // ONLINE maps ImData.online's 0, 1 and 3 to "0", "1" and "2". An index of 2 gives "".
        return row.put("tenor", FinanceData.tenor(q)).put("rate", hidden ? "" : q.path("rate").asText())
                .put("ratehigh", hidden ? "" : q.path("ratehigh").asText()).put("remark", q.path("remark").asText())
                .put("rawcontent", q.path("message").asText()).put("sendtime", q.path("sendtime").asText())
                .put("hiddenrateflag", hidden ? "1" : "0").put("onlinestatus", ONLINE[im().online(acct)])
                .put("source", q.path("source").asText()).put("istop", q.path("istop").asText())
                .put("negotiable", "").put("bargainflag", bargained ? "1" : "0");
    }

    /** One owner's live quotes, newest first, with the side as text. */
    private Object quotesOfUser(Http.Request r) {
        State.User u = data().userById(r.param("userid"));
        if (u == null)
            return fail("用户不存在");
        List<ObjectNode> theirs = new ArrayList<>();
        for (ObjectNode q : data().quotes)
            if (q.path("dmacct").asText().equals(u.dmacct) && "1".equals(q.path("status").asText()))
                theirs.add(q);
        // The quotes are sorted by sendtime text only, newest first, with no tiebreak.
        theirs.sort(Comparator.comparing((ObjectNode q) -> q.path("sendtime").asText()).reversed());
        ObjectNode res = ok();
        ArrayNode rows = res.putArray("data");
        for (ObjectNode q : theirs)
            rows.add(quoteRow(q, r.param("fromuserid"), true));
        return res;
    }

    private Object userInfo(Http.Request r) {
        State.User u = data().userById(r.param("userid"));
        if (u == null)
            return fail("用户不存在");
        JsonNode v = u.vcard();
        ObjectNode res = ok();
        res.putObject("data").put("username", v.path("name").asText()).put("instshort", v.path("companyshort").asText())
                .put("imnum", u.dmacct).put("qqnum", data().profile(u.dmacct, "qqnum"))
                .put("phone", v.path("phone_office").asText()).put("mobile", v.path("phone_mobile").asText());
        return res;
    }

    /**
     * BargainModel {quoteid, barginrate, fromuser, touser}: stored; answers the owner's account
     * (touserjid) and the enquiry text (msg) that the app then sends to the owner over XMPP.
     */
    private Object bargain(Http.Request r) throws Exception {
        JsonNode b = r.json();
        // The checks run in order: the quote is live, the sender exists, touser is the owner's
        // userid, the sender is not the owner, and the rate is in range.
        ObjectNode q = data().quote(b.path("quoteid").asText());
        if (q == null || !"1".equals(q.path("status").asText()))
            return fail("报价不存在或已撤销");
        State.User from = data().userById(b.path("fromuser").asText()), owner = state.users.get(q.path("dmacct").asText());
        if (from == null)
            return fail("用户不存在");
        if (!b.path("touser").asText().equals(owner.userid + ""))
            return fail("报价人不符");
        // Both Users come from the same user store, so the test compares the objects themselves.
        if (from == owner)
            return fail("抱歉，不能和自己议价");
        double rate = FinanceData.num(b, "barginrate");
        // The negated test also refuses a rate that cannot be read, so the accepted range is
        // greater than 0 and at most 100.
        if (!(rate > 0 && rate <= 100))
            return fail("议价利率有误");
        // The rate is stored and quoted with two decimals, so 3.456 becomes "3.46".
        String text = String.format("%.2f", rate);
        data().bargains.add(State.JSON.createObjectNode().put("id", state.nextId() + "").put("quoteid", q.path("id").asText())
                .put("fromuser", from.userid + "").put("touser", owner.userid + "").put("barginrate", text)
                .put("time", FinanceData.now()));
        ObjectNode res = ok();
        res.putObject("data").put("fromuserjid", from.dmacct).put("touserjid", owner.dmacct)
                .put("msg", "对您的理财报价（" + q.path("message").asText() + "）议价：" + text + "%");
        return res;
    }

    private Object filters(Http.Request r) {
        // Only type 8 has filter groups. The seed's filters are returned as they stand.
        if (!"8".equals(r.param("type")))
            return fail("暂无该类型的筛选条件");
        return ok().set("data", data().seed.path("filters"));
    }

    /** The guide prices of the user's institution type: category 4 (出) and 5 (收). */
    private Object guidePrices(Http.Request r) {
        if (state.users.get(r.param("dmacct")) == null)
            return fail("用户不存在");
        // The guide table is chosen by the institution type in the user's profile. A type with no
        // table gives the "暂无指导价" refusal.
        String type = data().profile(r.param("dmacct"), "vinstType");
        JsonNode table = data().seed.path("guideprices").path(type);
        if (table.isMissingNode())
            return fail("暂无指导价");
        ObjectNode res = ok();
        ArrayNode rows = res.putArray("datas");
        // Category 4 reads the table's out array and category 5 reads its in array. Entries 0 to 3
        // are the 1, 3, 6 and 12 month prices, and a missing entry gives "".
        for (String[] c : new String[][] { { "4", "out" }, { "5", "in" } }) {
            JsonNode p = table.path(c[1]);
            rows.addObject().put("category_id", c[0]).put("comtypename", table.path("comtypename").asText())
                    .put("one_m", p.path(0).asText()).put("three_m", p.path(1).asText())
                    .put("six_m", p.path(2).asText()).put("twelve_m", p.path(3).asText());
        }
        return res;
    }
}
