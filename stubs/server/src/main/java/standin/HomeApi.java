// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Start-up and home screen under URLRoot_DM: page addresses, update check, ads, the tag grid and its user tags. */
public class HomeApi extends Api {
    public HomeApi(State state) {
        super(state);
    }

    @Override
    public void routes(Http http) {
        http.route("/dm/sysConfigHandler/getConfig/", this::config);
        http.route("/dm/clientVersionHandler/upgradeCheck/", this::upgradeCheck);
        http.route("/dm/adInfoHandler/getAD/", this::ads);
        http.route("/dm/metaDataHandler/getNDType/", this::ndTypes);
        http.route("/dm/userNDTypeHandler/getUserNDTypeByNameExists/", this::tagNameFree);
        http.route("/dm/userNDTypeHandler/deleteUserNDType/", this::deleteTag);
        http.route("/point/", this::point);
    }

    /** The page records RecordUtil posts to URLRoot_POINT (dmacct, path, time), in the order they came. */
    static final class Points extends ArrayList<ObjectNode> {
        Points(State state) {
        }
    }

    private Object point(Http.Request r) {
        if (r.param("path") == null)
            return fail("缺少页面");
        state.part(Points.class, Points::new).add(State.JSON.createObjectNode().put("dmacct", r.param("dmacct"))
                .put("path", r.param("path")).put("time", r.param("time")));
        return ok();
    }

    /** A seeded address relative to the stand-in, made absolute as the client reached it. */
    static String absolute(Http.Request r, String url) {
        return url.startsWith("http") ? url : r.base() + "/" + url;
    }

    /** The entries of the asked section (the app asks "URL": one url_* per page), flat beside code. */
    private Object config(Http.Request r) {
        JsonNode section = state.seed.path("config").path(r.param("section"));
        if (!section.isObject())
            return fail("无此配置项");
        ObjectNode res = ok();
        for (Iterator<Map.Entry<String, JsonNode>> it = section.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            res.put(e.getKey(), absolute(r, e.getValue().asText()));
        }
        return res;
    }

    /** Compares the sent version with the newest one for the terminal type (header terminaltype). */
    private Object upgradeCheck(Http.Request r) {
        String terminal = r.header("terminaltype");
        JsonNode c = state.seed.path("clients").path(terminal == null ? "" : terminal);
        if (c.isMissingNode())
            return fail("未知的终端类型");
        double version;
        try {
            version = Double.parseDouble(r.param("version"));
        } catch (NumberFormatException e) {
            return fail("版本号有误");
        }
        boolean need = version < c.path("version").asDouble();
        return ok().put("needupgrade", need ? 1 : 0)
                .put("forceupdate", need && version < c.path("minversion").asDouble() ? 1 : 0)
                .put("upgradeurl", need ? absolute(r, c.path("upgradeurl").asText()) : "")
                .put("upgraderemark", need ? c.path("upgraderemark").asText() : "");
    }

    private Object ads(Http.Request r) {
        ObjectNode res = ok();
        ArrayNode list = res.putArray("ads");
        for (ObjectNode a : state.ads)
            if (a.path("page").asText().equals(r.param("page")) && a.path("block").asText().equals(r.param("block")))
                list.addObject().put("image", absolute(r, a.path("image").asText()))
                        .put("clickurl", absolute(r, a.path("clickurl").asText()));
        return res;
    }

    /** The built-in tags first, then the user's own (userdef 1), each with its badge count. */
    private Object ndTypes(Http.Request r) {
        String acct = r.param("dmacct");
        ObjectNode res = ok();
        ArrayNode list = res.putArray("datas");
        for (State.Tag t : state.tags)
            if (t.dmacct == null || t.dmacct.equals(acct))
                list.addObject().put("id", t.type).put("name", t.name).put("userdef", t.dmacct == null ? 0 : 1)
                        .put("user_ndtype_id", t.dmacct == null ? 0 : t.id)
                        .put("staticscnt", state.tagCount.applyAsInt(t));
        return res;
    }

    /** The first step of a new tag: its name must be new among the tags the user sees. */
    private Object tagNameFree(Http.Request r) {
        String name = r.param("name").trim(), acct = r.param("dmacct");
        if (name.isEmpty())
            return fail("自定义名不可为空");
        for (State.Tag t : state.tags)
            if ((t.dmacct == null || t.dmacct.equals(acct)) && t.name.equals(name))
                return fail("该标签名已存在");
        return ok();
    }

    private Object deleteTag(Http.Request r) {
        String id = r.param("usertypeid");
        return state.tags.removeIf(t -> t.dmacct != null && String.valueOf(t.id).equals(id)) ? ok()
                : fail("该标签不存在或不可删除");
    }
}
