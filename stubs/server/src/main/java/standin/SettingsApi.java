// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The settings screen's two clearing calls under URLRoot_IM, over the message archive and the
 * conversation lists that ImData derives from it.
 */
public class SettingsApi extends Api {
    public SettingsApi(State state) {
        super(state);
    }

    @Override
    public void routes(Http http) {
        http.route("/im/sessionhistoryHandler/delSessionhistorylist/", asUser(this::clearList));
        http.route("/im/sessionhistoryHandler/clearAllSessionhistoryRecords/", asUser(this::clearRecords));
    }

    /** Empties the user's conversation list; a newer message brings its conversation back. */
    private Object clearList(Http.Request r, String u) {
        ImData im = im();
        for (ObjectNode row : im.sessions(u, false))
            im.hide(u, row.path("sessionid").asText());
        return ok();
    }

    /**
     * Deletes the user's one-to-one and enquiry messages from the archive (one archive serves
     * both sides, so the other side's copy goes too); group messages belong to their room.
     */
    private Object clearRecords(Http.Request r, String u) {
        ImData im = im();
        String mine = u + "@" + Xmpp.DOMAIN;
        state.archive.removeIf(m -> {
            ImData.Enquiry e = im.enquiry(m);
            if (e != null)
                return u.equals(e.owner()) || u.equals(e.enquirer());
            String to = m.to.replaceAll("/.*", ""), from = m.from.replaceAll("/.*", "");
            return "chat".equals(m.type) && to.endsWith("@" + Xmpp.DOMAIN) && (mine.equals(from) || mine.equals(to));
        });
        return ok();
    }
}
