// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * The financial (理财) module's part of the State, from seed.json's "finance" section: the
 * quotes with their owners (dmacct), each user's demands, the bargains sent, the guide prices per
 * institution type (the owners' vinstType of seed's "owners"), the quote filter groups and the
 * owners' asset scale and QQ. Quote and demand fields hold codes as the app sends them: side 1 收 / 2 出,
 * subtype 1 交易性 / 2 流动性, riskrating and letterguarantee bit masks, investside 0-2, tenors in
 * days, amounts in yuan; text() renders them as the lists show them.
 */
public final class FinanceData {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SIDE = { "", "收", "出" }, SUBTYPE = { "", "交易性", "流动性" },
            INVESTSIDE = { "银行", "非银", "其他" };
    private static final int[] LETTER_BITS = { 1, 2, 4 };
    private static final String[] LETTER = { "银行承兑", "保本保息", "开证" };

    private final State state;
    /** Live and withdrawn quotes (status 1 live); a published demand has one, with its demandid. */
    public final List<ObjectNode> quotes = new ArrayList<>();
    public final List<ObjectNode> demands = new ArrayList<>();
    public final List<ObjectNode> bargains = new ArrayList<>();
    final JsonNode seed;

    FinanceData(State state) {
        this.state = state;
        seed = state.seed.path("finance");
        seed.path("quotes").forEach(q -> quotes.add((ObjectNode) q));
        seed.path("demands").forEach(d -> demands.add((ObjectNode) d));
    }

    private long sends;

    /** The order in which demands were sent (or sent again): it breaks ties of sendtime's seconds. */
    long sent() {
        return ++sends;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public State.User userById(String userid) {
        for (State.User u : state.users.values())
            if (String.valueOf(u.userid).equals(userid))
                return u;
        return null;
    }

    /** The owner's province (vinstAddr), institution type (vinstType), assetscale or qqnum, "" if none. */
    String profile(String dmacct, String key) {
        JsonNode owner = key.startsWith("vinst") ? state.seed.path("owners") : seed.path("profiles");
        return owner.path(dmacct).path(key).asText();
    }

    public ObjectNode quote(String id) {
        for (ObjectNode q : quotes)
            if (q.path("id").asText().equals(id))
                return q;
        return null;
    }

    public ObjectNode demand(String id) {
        for (ObjectNode d : demands)
            if (d.path("demandid").asText().equals(id))
                return d;
        return null;
    }

    static double num(JsonNode n, String field) {
        String s = n.path(field).asText();
        try {
            return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static long bits(JsonNode n, String field) {
        double v = num(n, field);
        return Double.isNaN(v) ? 0 : (long) v;
    }

    /** Text of a coded field as the lists show it ("" when not given). */
    static String text(JsonNode n, String field) {
        String v = n.path(field).asText();
        if (v.isEmpty())
            return "";
        switch (field) {
        case "side":
            return SIDE[Integer.parseInt(v)];
        case "subtype":
            return SUBTYPE[Integer.parseInt(v)];
        case "investside":
            return INVESTSIDE[Integer.parseInt(v)];
        case "riskrating": {
            StringJoiner j = new StringJoiner("/");
            for (int i = 0; i < 5; i++)
                if ((bits(n, field) & 1 << i) != 0)
                    j.add("R" + (i + 1));
            return j.toString();
        }
        case "letterguarantee": {
            StringJoiner j = new StringJoiner("/");
            for (int i = 0; i < 3; i++)
                if ((bits(n, field) & LETTER_BITS[i]) != 0)
                    j.add(LETTER[i]);
            return j.toString();
        }
        case "amount": {
            long a = (long) num(n, field);
            return a % 100000000 == 0 ? a / 100000000 + "亿" : a % 10000 == 0 ? a / 10000 + "万" : a + "元";
        }
        default:
            return v;
        }
    }

    static String days(long d) {
        return d % 365 == 0 ? d / 365 + "年" : d % 30 == 0 ? d / 30 + "个月" : d + "天";
    }

    static String tenor(JsonNode n) {
        long low = (long) num(n, "tenorlow"), high = (long) num(n, "tenorhigh");
        return low == high ? days(low) : days(low) + "~" + days(high);
    }
}
