// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

/**
 * The market screens under URLRoot_DM: the quote lists of the seven markets, the user's own
 * quotes (manage) and the main search (all on getNormalizeData, told apart by the field
 * prefixes), hot words, filter groups, provinces, deal / cancel, the custom tags posted as JSON,
 * and the bond quote id mapping under BASE_SERVER.
 */
public class MarketApi extends Api {
    static final int PAGE = 15;

    public MarketApi(State state) {
        super(state);
        state.tagCount = t -> MarketData.of(state).count(t);
    }

    @Override
    public void routes(Http http) {
        http.route("/dm/quoteDataHandler/getNormalizeData/", this::normalizeData);
        http.route("/dm/helpHandler/getHotWords/", this::hotWords);
        http.route("/dm/metaDataHandler/getNDFilters/", this::filters);
        http.route("/dm/helpHandler/getArea/", this::provinces);
        http.route("/dm/helpHandler/getNormalizeDataHelp/", this::areasAndInstitutions);
        http.route("/dm/quoteSendToMqHandler/updateQuoteStatus", this::updateStatus);
        http.route("/dm/userNDTypeHandler/addUserNDType.do", this::addUserTag);
        http.route("/quote/bond-web/api/bond/quotes/quote/quoteMappingId", this::mappingId);
    }

    /** The market whose prefix the sent fields carry, or null (the main search sends none). */
    private static MarketData.Market market(Http.Request r) {
        for (MarketData.Market m : MarketData.MARKETS)
            for (String key : r.params.keySet())
                for (String p : m.prefixes())
                    if (key.startsWith(p + "."))
                        return m;
        return null;
    }

    /**
     * A list page: a market's live quotes passing the sent filters, the user tag's (usertypeid of
     * dmacct) and the keyword; with "release", the owner's quotes in every status (manage); with no
     * prefix, live quotes of every market with the keyword, an anonymous publisher's name and
     * institution sent as "***". datas: list, time (s), lastPage (past the end).
     */
    private Object normalizeData(Http.Request r) {
        MarketData data = MarketData.of(state);
        MarketData.Market m = market(r);
        boolean manage = r.has("release");
        Map<String, String> tagged = Map.of();
        if (m != null && !manage && r.has("usertypeid") && !r.param("dmacct").isEmpty()) {
            State.Tag tag = data.userTag(r.param("usertypeid"), r.param("dmacct"));
            if (tag == null || tag.type != m.type())
                return fail("自定义标签不存在");
            tagged = data.tagFilters(tag);
        }
        Map<String, String> tags = tagged;
        String keyword = r.param("keyword").trim();
        List<ObjectNode> rows = data.select(q -> (manage || q.path("status").asInt() == 1)
                && (m == null || MarketData.passes(m, q, r.params) && MarketData.passes(m, q, tags))
                && MarketData.hasKeyword(q, keyword), MarketData.order(m, r.param("orders")));
        int page = Math.max(1, parse(r.param("page"), 1)), size = Math.max(1, parse(r.param("pagesize"), PAGE));
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), from + size);
        ObjectNode res = ok(), datas = res.putObject("datas");
        ArrayNode list = datas.putArray("list");
        for (ObjectNode q : rows.subList(from, to))
            list.add(m == null && !manage && q.path("anonymous").asInt() == 1
                    ? q.deepCopy().put("vname", "***").put("vinst_short", "***") : q);
        datas.put("time", System.currentTimeMillis() / 1000).put("lastPage", from >= to);
        return res;
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Object hotWords(Http.Request r) {
        JsonNode words = state.seed.path("hotwords").path(r.param("type"));
        if (words.isMissingNode())
            return fail("无此类型");
        ObjectNode res = ok();
        ArrayNode list = res.putArray("datas");
        words.forEach(w -> list.addObject().put("name", w.asText()));
        return res;
    }

    /** The filter groups of a market; with the user's tag (usertypeid), ticked as the tag ticks them. */
    private Object filters(Http.Request r) {
        MarketData data = MarketData.of(state);
        MarketData.Market m = MarketData.market(parse(r.param("type"), 0));
        if (m == null)
            return fail("无此类型");
        List<String> checked = null;
        for (State.Tag t : state.tags)
            if (t.dmacct != null && t.type == m.type() && String.valueOf(t.id).equals(r.param("usertypeid")))
                checked = MarketData.tagOptions(t);
        ObjectNode res = ok();
        res.set("datas", data.filterGroups(m, checked));
        return res;
    }

    private Object provinces(Http.Request r) {
        ObjectNode res = ok();
        res.putArray("datas").addAll((ArrayNode) state.seed.path("provinces"));
        return res;
    }

    /** Areas (the provinces) and institution types (the vinstType options). */
    private Object areasAndInstitutions(Http.Request r) {
        ObjectNode res = ok(), datas = res.putObject("datas");
        ArrayNode areas = datas.putArray("areaTypeList"), orgs = datas.putArray("orgaTypeList");
        state.seed.path("provinces").forEach(p -> areas.addObject().put("areaValue", p.path("id").asText())
                .put("areaName", p.path("name").asText()));
        state.seed.path("ndfilters").path("shared").path("vinstType").forEach(o -> {
            if (!o.get(1).asText().isEmpty())
                orgs.addObject().put("orgaValue", o.get(1).asText()).put("orgaName", o.get(0).asText());
        });
        return res;
    }

    /** The owner marks a live quote done (action 1) or cancelled (action 2). */
    private Object updateStatus(Http.Request r) {
        ObjectNode q = MarketData.of(state).quote(r.param("datas"));
        if (q == null)
            return fail("报价不存在");
        if (!q.path("dmacct").asText().equals(r.param("dmacct")))
            return fail("只能处理自己的报价");
        if (q.path("status").asInt() != 1)
            return fail("该报价已处理");
        String action = r.param("action");
        if (!action.equals("1") && !action.equals("2"))
            return fail("未知的操作");
        q.put("status", action.equals("1") ? 2 : 3);
        return ok();
    }

    /**
     * The custom tag a ScrCustom screen posts (JSON: dmacct, name, tradetype, filters): it becomes
     * (or refills) the user's tag of that name. The app reads only the HTTP status.
     */
    private Object addUserTag(Http.Request r) throws Exception {
        JsonNode body = r.json();
        String acct = body.path("dmacct").asText(), name = body.path("name").asText().trim();
        int type = parse(body.path("tradetype").asText(), 0);
        String refusal = state.users.get(acct) == null ? "用户不存在" : name.isEmpty() ? "自定义名不可为空"
                : MarketData.market(type) == null ? "无此类型"
                : body.path("filters").size() == 0 ? "筛选项不可为空" : null;
        if (refusal != null)
            return new Http.Reply(400, "application/json;charset=UTF-8", State.JSON.writeValueAsBytes(fail(refusal)));
        int at = -1;
        for (int i = 0; i < state.tags.size(); i++)
            if (acct.equals(state.tags.get(i).dmacct) && name.equals(state.tags.get(i).name))
                at = i;
        int id = at < 0 ? (int) state.nextId() : state.tags.get(at).id;
        State.Tag tag = new State.Tag(id, type, name, acct, body);
        if (at < 0)
            state.tags.add(tag);
        else
            state.tags.set(at, tag);
        return ok().put("id", String.valueOf(id));
    }

    /** The bond quote's id in the quote service: the same store, so the same id, if it is a bond quote. */
    private Object mappingId(Http.Request r) {
        ObjectNode q = MarketData.of(state).quote(r.param("oldQuoteId"));
        if (q == null || q.path("type").asInt() != 9)
            return fail("报价不存在");
        ObjectNode res = ok();
        res.put("data", parse(q.path("id").asText(), 0));
        return res;
    }
}
