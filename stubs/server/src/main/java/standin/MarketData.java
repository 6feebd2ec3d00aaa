// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The quotes of the seven markets (State.quotes) and the rules the market screens query them by.
 * Every quote: id (text), type, dmacct (owner), status (1 live, 2 done, 3 cancelled), source,
 * rcv_dt ("yyyy-MM-dd HH:mm:ss"), db_rcv_dt (ms), side (1 收/买入, 2 出/卖出), recommendlevel (1 精准),
 * message, vinstAddr / vinstType (the owner's province code and institution type), and from the
 * owner's card vname, vinst_short, phone, mobile, vqq, vuser_name = jid = dmacct, imflag.
 * Row fields per market (type):
 * 1 online: tenor ("7天"), rate, rate_temp, amount (万), subType (模式), counter (对手)
 * 2 offline: tenor, rate, rate_temp, amount, subType (品种), rmb / usd / eur / hkd (1 = that currency)
 * 3 paper: catalog, form, dir, paper_expire (1-12 months, 13 非足月, 14 足月, 15 足年), amount, accpeting_bak
 * 4 offother: product
 * 8 financing: sub_type (1 保本, 2 非保本), letterguarantee (1 出函, 2 无函), tenor, rate, rate_temp, amount
 * 9 bond: bond_name, bond_code, tenor ("2.5Y"), issuer_rating_temp, bond_rating_temp, rate (估值),
 *   bond_range (收益率/净价), amount, anonymous
 * 16 primarybond: bond_name, bondmarketib / sh / sz, bondissuer, bond_range (申购区间),
 *   bond_issuer_rating_agency, issuer_rating_temp, bond_rating_temp, amount, tenor_low, tenor_high (days),
 *   guaranteed, bookkeepingdate, closingdate ("yyyy-MM-dd")
 * Other areas store a quote with add(quote): type, dmacct and the market's fields.
 */
public final class MarketData {
    /** One market: its request prefixes (list first) and field -> rule (see matches()). */
    record Market(int type, List<String> prefixes, Map<String, String> rules) {
    }

    static final Map<String, String> COMMON = Map.of("type", "type", "dmacct", "dmacct", "source", "source",
            "side", "side", "rcv_dt", "@", "vinstAddr", "vinstAddr", "vinstType", "vinstType",
            "recommendlevel", ">recommendlevel", "expire.type", "type");
    static final List<Market> MARKETS = List.of(
            new Market(1, List.of("online"), Map.of("tenor", "tenor", "collateral", "subType", "counter", "counter",
                    "rate", "rate", "amount", "amount")),
            new Market(2, List.of("offline"), Map.of("tenor", "tenor", "sub_type", "subType", "currency", "?",
                    "rate", "rate", "amount", "amount")),
            new Market(3, List.of("paper", "pager"), Map.of("dir", "dir", "amount", "amount", "catalog", "catalog",
                    "form", "form", "accpeting_bank", "accpeting_bak", "expire", "paper_expire")),
            new Market(4, List.of("offother", "other"), Map.of("product", "~product")),
            new Market(8, List.of("financing"), Map.of("sub_type", "sub_type", "letterguarantee", "letterguarantee",
                    "tenor", "tenor", "rate", "rate", "amount", "amount")),
            new Market(9, List.of("bond"), Map.of("name", "~bond_name", "code", "~bond_code", "tenor", "tenor/365",
                    "issuer_rating", "issuer_rating_temp", "rating", "bond_rating_temp", "range", "bond_range",
                    "amount", "amount", "rate", "rate")),
            new Market(16, List.of("primarybond"), Map.ofEntries(Map.entry("market", "?bondmarket"),
                    Map.entry("name", "~bond_name"), Map.entry("bookkeepstatus", "bookkeepingdate"),
                    Map.entry("tenor", "tenor_low"), Map.entry("issuer_rating", "issuer_rating_temp"),
                    Map.entry("rating", "bond_rating_temp"), Map.entry("range", "bond_range"),
                    Map.entry("amount", "amount"), Map.entry("guaranteed", "guaranteed"),
                    Map.entry("closingdate", "%closingdate"), Map.entry("issuer", "bondissuer"))));
    /** The text fields a keyword is looked for in. */
    static final List<String> TEXT = List.of("message", "vname", "vinst_short", "bond_name", "bond_code", "product",
            "subType", "counter", "catalog", "form", "dir", "accpeting_bak");
    static final long DAY = 24 * 3600 * 1000L;
    private static final Pattern NUMBER = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*(天|D|个月|月|M|年|Y)?");

    private final State state;

    MarketData(State state) {
        this.state = state;
        long now = System.currentTimeMillis();
        for (ObjectNode q : state.quotes) {
            if (q.has("ago"))
                stamp(q, now - q.remove("ago").asLong() * 60000);
            String close = q.path("closingdate").asText();
            if (close.startsWith("+"))
                q.put("closingdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + Long.parseLong(close.substring(1)) * DAY)));
            fill(q);
        }
    }

    /** The market data of the state (its seeded quotes completed on first use after each reset). */
    public static MarketData of(State state) {
        return state.part(MarketData.class, MarketData::new);
    }

    /** Stores a new live quote of its owner (type, dmacct and the market's fields given), sent now. */
    public ObjectNode add(ObjectNode quote) {
        quote.put("id", String.valueOf(state.nextId())).put("status", 1);
        stamp(quote, System.currentTimeMillis());
        fill(quote);
        state.quotes.add(quote);
        return quote;
    }

    /** The quote with this id, or null. */
    public ObjectNode quote(String id) {
        for (ObjectNode q : state.quotes)
            if (q.path("id").asText().equals(id))
                return q;
        return null;
    }

    static Market market(int type) {
        for (Market m : MARKETS)
            if (m.type == type)
                return m;
        return null;
    }

    private static void stamp(ObjectNode q, long ms) {
        q.put("db_rcv_dt", ms).put("rcv_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)));
    }

    /** The owner's card and institution, and the defaults a row needs. */
    private void fill(ObjectNode q) {
        State.User u = state.users.get(q.path("dmacct").asText());
        JsonNode card = u == null ? State.JSON.createObjectNode() : u.vcard();
        JsonNode inst = state.seed.path("owners").path(q.path("dmacct").asText());
        putIfAbsent(q, "vname", card.path("name").asText());
        putIfAbsent(q, "vinst_short", card.path("companyshort").asText());
        putIfAbsent(q, "phone", card.path("phone_office").asText());
        putIfAbsent(q, "mobile", card.path("phone_mobile").asText());
        putIfAbsent(q, "vqq", "");
        putIfAbsent(q, "vuser_name", q.path("dmacct").asText());
        putIfAbsent(q, "jid", q.path("dmacct").asText());
        putIfAbsent(q, "message", "");
        putIfAbsent(q, "vinstAddr", inst.path("vinstAddr").asText());
        putIfAbsent(q, "vinstType", inst.path("vinstType").asText());
        if (!q.has("imflag"))
            q.put("imflag", u == null ? 0 : u.data.path("imflag").asInt(1));
        if (!q.has("source"))
            q.put("source", 1);
        if (!q.has("recommendlevel"))
            q.put("recommendlevel", 0);
        if (q.has("rate") && !q.has("rate_temp") && q.path("type").asInt() != 9)
            q.put("rate_temp", String.format("%.2f%%", q.path("rate").asDouble()));
    }

    private static void putIfAbsent(ObjectNode q, String key, String value) {
        if (!q.has(key))
            q.put(key, value);
    }

    /** A field's number: numbers as they are, text by its leading number (tenors in days: 天, 个月, 年). */
    static double num(JsonNode v) {
        if (v.isNumber())
            return v.asDouble();
        Matcher m = NUMBER.matcher(v.asText());
        if (!m.find())
            return Double.NaN;
        double d = Double.parseDouble(m.group(1));
        String unit = m.group(2) == null ? "" : m.group(2);
        return unit.equals("年") || unit.equals("Y") ? d * 365 : unit.equals("个月") || unit.equals("月") || unit.equals("M") ? d * 30 : d;
    }

    /**
     * The value a rule reads from a quote: "key" (or "key/365", a number divided), "~key" (text),
     * ">key", "%key" (days from now to that date), "@" (db_rcv_dt).
     */
    static JsonNode value(ObjectNode q, String rule) {
        if (rule.equals("@"))
            return q.path("db_rcv_dt");
        String key = rule.replaceFirst("^[~>%?]", "");
        int slash = key.indexOf('/');
        if (slash > 0)
            return State.JSON.getNodeFactory().numberNode(num(q.path(key.substring(0, slash))) / Double.parseDouble(key.substring(slash + 1)));
        if (rule.startsWith("%")) {
            try {
                long at = new SimpleDateFormat("yyyy-MM-dd").parse(q.path(key).asText()).getTime();
                return State.JSON.getNodeFactory().numberNode(Math.ceil((at - System.currentTimeMillis()) / (double) DAY));
            } catch (java.text.ParseException e) {
                return State.JSON.getNodeFactory().numberNode(Double.NaN);
            }
        }
        return q.path(key);
    }

    /**
     * Whether the quote passes a sent filter: a comma list of values, any of which may match; no
     * value (only "") means no filter. A value "lo:hi" is a range of the field's number ("lo:" has
     * no upper bound); "@" takes 1 (the last 24 hours) and 2 (older); "?key" takes names of flag
     * fields (key + value is 1); ">key" a minimum; "~key" a part of the text; otherwise the field
     * equals the value.
     */
    static boolean matches(ObjectNode q, String rule, String sent) {
        boolean any = false;
        for (String t : sent.split(",")) {
            t = t.trim();
            if (t.isEmpty())
                continue;
            any = true;
            if (accepts(q, rule, t))
                return true;
        }
        return !any;
    }

    private static boolean accepts(ObjectNode q, String rule, String t) {
        if (rule.equals("@")) {
            boolean recent = System.currentTimeMillis() - q.path("db_rcv_dt").asLong() < DAY;
            return t.equals("1") ? recent : !t.equals("2") || !recent;
        }
        if (rule.startsWith("?"))
            return q.path(rule.substring(1) + t).asInt() == 1;
        JsonNode v = value(q, rule);
        if (rule.startsWith(">"))
            return num(v) >= num(State.JSON.getNodeFactory().textNode(t));
        if (rule.startsWith("~"))
            return v.asText().contains(t);
        int colon = t.indexOf(':');
        if (colon >= 0) {
            double n = num(v);
            try {
                String hi = t.substring(colon + 1);
                return n >= Double.parseDouble(t.substring(0, colon)) && (hi.isEmpty() || n <= Double.parseDouble(hi));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return v.asText().equals(t) || v.isNumber() && t.matches("-?\\d+(\\.\\d+)?") && v.asDouble() == Double.parseDouble(t);
    }

    /** The rule of a market's field (common fields included), or null. */
    static String rule(Market m, String field) {
        String r = m.rules.get(field);
        return r != null ? r : COMMON.get(field);
    }

    /** Orders "field:1" (descending) or "field:0"; newest first otherwise and between equals. */
    static Comparator<ObjectNode> order(Market m, String orders) {
        Comparator<ObjectNode> newest = Comparator.comparingLong((ObjectNode q) -> q.path("db_rcv_dt").asLong()).reversed();
        int colon = orders.indexOf(':');
        String rule = colon < 0 || m == null ? null : rule(m, orders.substring(0, colon));
        if (rule == null)
            return newest;
        Comparator<ObjectNode> by = (a, b) -> {
            JsonNode x = value(a, rule), y = value(b, rule);
            double nx = num(x), ny = num(y);
            return Double.isNaN(nx) || Double.isNaN(ny) ? x.asText().compareTo(y.asText()) : Double.compare(nx, ny);
        };
        return (orders.endsWith(":1") ? by.reversed() : by).thenComparing(newest);
    }

    /** Whether any text field of the quote holds the keyword ("" holds for all). */
    static boolean hasKeyword(ObjectNode q, String keyword) {
        if (keyword.isEmpty())
            return true;
        for (String f : TEXT)
            if (q.path(f).asText().contains(keyword))
                return true;
        return false;
    }

    /** The quotes passing the test, in the given order. */
    List<ObjectNode> select(Predicate<ObjectNode> test, Comparator<ObjectNode> order) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode q : state.quotes)
            if (test.test(q))
                out.add(q);
        out.sort(order);
        return out;
    }

    /**
     * The filter groups of a market (seed "ndfilters"): each {id, var, ndFilterDetailList[{id,
     * filterid, filtername, filtervalue, checkstate, status, displayseq}]}; group id = type * 100 +
     * position, option id = group id * 100 + position. checked: option ids to tick (a group with
     * none of them ticks its first option, "全部"); null ticks nothing.
     */
    ArrayNode filterGroups(Market m, List<String> checked) {
        ArrayNode out = State.JSON.createArrayNode();
        JsonNode shared = state.seed.path("ndfilters").path("shared");
        int n = 0;
        for (JsonNode g : state.seed.path("ndfilters").path(String.valueOf(m.type))) {
            String name = g.isTextual() ? g.asText() : g.get(0).asText();
            JsonNode options = g.isTextual() ? shared.path(name) : g.get(1);
            int id = m.type * 100 + ++n;
            ObjectNode group = out.addObject().put("id", id).put("var", m.prefixes.get(0) + "." + name);
            ArrayNode details = group.putArray("ndFilterDetailList");
            boolean groupTicked = false;
            for (int j = 0; j < options.size(); j++)
                groupTicked |= checked != null && checked.contains(String.valueOf(id * 100 + j));
            for (int j = 0; j < options.size(); j++) {
                int oid = id * 100 + j;
                boolean tick = checked != null && (groupTicked ? checked.contains(String.valueOf(oid)) : j == 0);
                details.addObject().put("id", oid).put("filterid", id).put("filtername", options.get(j).get(0).asText())
                        .put("filtervalue", options.get(j).get(1).asText()).put("checkstate", tick ? 1 : 0)
                        .put("status", 1).put("displayseq", j);
            }
        }
        return out;
    }

    /** A user tag's filters as sent fields: var -> comma list of the ticked option values. */
    Map<String, String> tagFilters(State.Tag tag) {
        Map<String, String> out = new LinkedHashMap<>();
        Market m = market(tag.type);
        if (m == null)
            return out;
        Map<String, String> vars = new LinkedHashMap<>();
        for (JsonNode g : filterGroups(m, null))
            vars.put(g.path("id").asText(), g.path("var").asText());
        for (JsonNode f : tag.data.path("filters")) {
            String var = vars.get(f.path("filterid").asText());
            if (var == null)
                continue;
            List<String> values = new ArrayList<>();
            for (JsonNode o : f.path("options"))
                values.add(o.path("optionvalue").asText());
            out.merge(var, String.join(",", values), (a, b) -> a + "," + b);
        }
        return out;
    }

    /** The option ids a user tag ticks. */
    static List<String> tagOptions(State.Tag tag) {
        List<String> ids = new ArrayList<>();
        for (JsonNode f : tag.data.path("filters"))
            for (JsonNode o : f.path("options"))
                ids.add(o.path("optionid").asText());
        return ids;
    }

    /** Whether a quote passes every filter of the map (prefixed field -> sent value) for its market. */
    static boolean passes(Market m, ObjectNode q, Map<String, String> filters) {
        for (Map.Entry<String, String> e : filters.entrySet()) {
            String key = e.getKey();
            for (String p : m.prefixes)
                if (key.startsWith(p + ".")) {
                    String rule = rule(m, key.substring(p.length() + 1));
                    if (rule != null && !matches(q, rule, e.getValue()))
                        return false;
                }
        }
        return true;
    }

    /** The user tag with this id (as the app sends it) owned by dmacct, or null. */
    State.Tag userTag(String id, String dmacct) {
        for (State.Tag t : state.tags)
            if (t.dmacct != null && t.dmacct.equals(dmacct) && String.valueOf(t.id).equals(id))
                return t;
        return null;
    }

    /** The badge of a home tag: its market's live quotes (for a user's tag, those its filters pass). */
    int count(State.Tag t) {
        Market m = market(t.type);
        if (m == null)
            return 0;
        Map<String, String> f = t.dmacct == null ? Map.of() : tagFilters(t);
        return select(q -> q.path("type").asInt() == t.type && q.path("status").asInt() == 1 && passes(m, q, f),
                (a, b) -> 0).size();
    }
}
