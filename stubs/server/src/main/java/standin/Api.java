// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Base of the endpoint classes: each area's class registers its paths in routes() and answers
 * from the shared State, in the envelope the app reads (code "0" = ok, message otherwise).
 */
public abstract class Api {
    protected final State state;

    protected Api(State state) {
        this.state = state;
    }

    public abstract void routes(Http http);

    public static ObjectNode ok() {
        return State.JSON.createObjectNode().put("code", "0").put("message", "成功");
    }

    public static ObjectNode fail(String message) {
        return fail("1", message);
    }

    public static ObjectNode fail(String code, String message) {
        return State.JSON.createObjectNode().put("code", code).put("message", message);
    }

    /** The IM part of the state (friends, labels, archive). */
    protected ImData im() {
        return ImData.of(state);
    }

    /** The user that the call's field names, or null if there is none such. */
    protected String user(Http.Request r, String field) {
        return state.users.containsKey(r.param(field)) ? r.param(field) : null;
    }

    /**
     * The token check of the IM calls: a call that carries signature, random and timestamp must
     * carry values the dm:general IQ gave its user (header "user", else field dmacct). Returns the
     * refusal to send, or null when the call may go on.
     */
    private ObjectNode imRefusal(Http.Request r) {
        if (!r.has("signature") && !r.has("random") && !r.has("timestamp"))
            return null;
        String user = r.header("user");
        if (user == null || user.isEmpty())
            user = r.param("dmacct");
        return state.imTokenValid(user, r.param("signature"), r.param("random"), r.param("timestamp")) ? null
                : fail("2", "签名校验失败，请重新登录");
    }

    /** An IM call's handler, given the user that its field dmacct names. */
    protected interface UserHandler {
        Object handle(Http.Request r, String u) throws Exception;
    }

    /** h behind the token check of the IM calls. */
    protected Http.Handler checked(Http.Handler h) {
        return r -> {
            ObjectNode ref = imRefusal(r);
            return ref != null ? ref : h.handle(r);
        };
    }

    /** h behind the token check, for a call whose field dmacct must name a user ("用户不存在" else). */
    protected Http.Handler asUser(UserHandler h) {
        return checked(r -> {
            String u = user(r, "dmacct");
            return u == null ? fail("用户不存在") : h.handle(r, u);
        });
    }
}
