// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The IM core under URLRoot_IM (/im/): friends by label with the blocked group, the session list
 * with unread counts, one-to-one and enquiry histories, the unread flag, system messages, image
 * upload (served back under /im/img/), contact details, blocking, label rename/removal, the
 * anonymity record of enquiries; and the enquiry relay on anonymous.selnoria (ImEnquiry) and one
 * XMPP session per account (ImLogins).
 */
public class ImApi extends Api {
    private static final int THUMB = 200;

    public ImApi(State state, Xmpp xmpp) {
        super(state);
        ImData.xmpp = xmpp;
        xmpp.server.addModule(new ImEnquiry(state));
        xmpp.server.addModule(Xmpp.module(new ImLogins()));
    }

    @Override
    public void routes(Http http) {
        http.route("/im/userSearchHandler/getGroupsAndUsers/", asUser(this::groupsAndUsers));
        http.route("/im/sessionhistoryHandler/getSessionhistoryList/", asUser(this::sessions));
        http.route("/im/sessionhistoryHandler/delSessionhistory/", checked(this::delSession));
        http.route("/im/sessionhistoryHandler/getUnReadSessionhistoryFlag/", this::unreadFlag);
        http.route("/im/messageHandler/getHistoryMessage/", asUser(this::history));
        http.route("/im/messageHandler/getEnquiryHistoryMessage/", asUser(this::enquiryHistory));
        http.route("/im/systemMsgHandler/getSystemMsgHistory/", asUser(this::systemHistory));
        http.route("/im/systemMsgHandler/clearSystemMsgHistory/", asUser(this::clearSystem));
        http.route("/im/ossHandler/uploadImg/", checked(this::upload));
        http.prefix("/im/img/", this::image);
        http.route("/im/contactHandler/getContactDetails/", asUser(this::details));
        http.route("/im/contactHandler/addBlanklist/", asUser(this::block));
        http.route("/im/contactHandler/delBlanklist/", checked(this::unblock));
        http.route("/im/contactgroupHandler/updateGroup/", checked(this::renameLabel));
        http.route("/im/contactgroupHandler/removeGroup/", checked(this::removeLabel));
        http.route("/im/quoteAnonymousHandler/getQuoteAnonymousHistory/", asUser(this::anonymity));
        http.route("/im/quoteAnonymousHandler/saveQuoteAnonymousHistory/", checked(this::reveal));
    }

    private Object groupsAndUsers(Http.Request r, String u) {
        ImData im = im();
        ObjectNode res = ok();
        ArrayNode datas = res.putArray("datas");
        for (ImData.Label l : im.labelsOf(u)) {
            ArrayNode contacts = State.JSON.createArrayNode();
            int online = 0;
            for (ImData.Contact c : im.contacts(u).values())
                if (c.groupid == l.id) {
                    ObjectNode j = contacts.addObject().setAll(im.contactJson(u, c.dmacct));
                    online += j.path("onlinestate").asInt() == 0 ? 1 : 0;
                }
            datas.addObject().put("sysgrpid", l.sysgrpid).put("id", l.id).put("groupname", l.name)
                    .put("contactcount", contacts.size()).put("onlinecount", online).set("contacts", contacts);
        }
        return res;
    }

    /** Every conversation (pagesize 0: all); the list now counts as seen for the unread flag. */
    private Object sessions(Http.Request r, String u) {
        List<ObjectNode> rows = im().sessions(u, "1".equals(r.param("sysmsg")));
        int from = Math.max(0, parse(r.param("pageindex"))), size = parse(r.param("pagesize"));
        rows = rows.subList(Math.min(from, rows.size()), size <= 0 ? rows.size() : Math.min(rows.size(), from + size));
        im().markSeen(u);
        ObjectNode res = ok();
        res.putArray("datas").addAll(rows);
        return res;
    }

    /** to = id#chat | id#groupchat | id#enquiry (with quoteid, quotetype) | id#broadcast. */
    private Object delSession(Http.Request r) {
        String u = user(r, "from"), to = r.param("to");
        int hash = to.lastIndexOf('#');
        if (u == null || hash <= 0)
            return fail("参数错误");
        String id = to.substring(0, hash), type = to.substring(hash + 1);
        String key = switch (type) {
            case "chat" -> ImData.chatKey(id);
            case "groupchat" -> ImData.troopKey(id);
            case "enquiry" -> ImData.enquiryKey(id, r.param("quoteid"), parse(r.param("quotetype")));
            default -> to;
        };
        im().hide(u, key);
        return ok();
    }

    private Object unreadFlag(Http.Request r) {
        String u = user(r, "dmacct");
        return u == null ? fail("用户不存在") : ok().put("datas", im().unreadFlag(u));
    }

    private Object history(Http.Request r, String u) {
        String other = r.param("contactdmacct");
        ImData im = im();
        im.markRead(u, ImData.chatKey(other));
        ObjectNode res = ok();
        res.set("datas", im.page(im.chat(u, other), parse(r.param("pageindex")), parse(r.param("pagesize"))));
        return res;
    }

    private Object enquiryHistory(Http.Request r, String u) {
        String other = r.param("contactdmacct"), quoteid = r.param("quoteid");
        int type = parse(r.param("quotetype"));
        ImData im = im();
        im.markRead(u, ImData.enquiryKey(other, quoteid, type));
        ObjectNode res = ok();
        res.set("datas", im.page(im.enquiryMessages(u, other, quoteid, type), parse(r.param("pageindex")),
                parse(r.param("pagesize"))));
        return res;
    }

    /** The user's system messages, newest first; they now count as read. */
    private Object systemHistory(Http.Request r, String u) {
        ImData im = im();
        im.markRead(u, "#system");
        ObjectNode res = ok();
        ArrayNode datas = res.putArray("datas");
        for (int i = im.sysmsgs.size() - 1; i >= 0; i--) {
            ImData.SysMsg s = im.sysmsgs.get(i);
            if (s.dmacct().equals(u))
                datas.addObject().put("msgfiledata", s.text()).put("senderjid", "").put("sendtime", s.time());
        }
        return res;
    }

    private Object clearSystem(Http.Request r, String u) {
        im().sysmsgs.removeIf(s -> s.dmacct().equals(u));
        return ok();
    }

    /** Stores the picture (Base64) and a thumbnail of at most THUMB pixels a side; both served under /im/img/. */
    private Object upload(Http.Request r) throws Exception {
        if (user(r, "dmAccount") == null)
            return fail("用户不存在");
        byte[] src;
        BufferedImage img;
        try {
            src = Base64.getMimeDecoder().decode(r.param("imgBase64encode"));
            img = ImageIO.read(new ByteArrayInputStream(src));
        } catch (IllegalArgumentException e) {
            img = null;
            src = null;
        }
        if (img == null)
            return fail("图片格式不正确");
        double f = Math.min(1, (double) THUMB / Math.max(img.getWidth(), img.getHeight()));
        int tw = Math.max(1, (int) (img.getWidth() * f)), th = Math.max(1, (int) (img.getHeight() * f));
        BufferedImage thumb = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        thumb.getGraphics().drawImage(img.getScaledInstance(tw, th, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        long id = state.nextId();
        ImData im = im();
        im.images.put(id + ".jpg", src);
        im.images.put(id + "_thumb.jpg", out.toByteArray());
        String base = r.base() + "/im/img/" + id;
        ObjectNode res = ok();
        res.putObject("datas").put("srcUrl", base + ".jpg").put("thumbUrl", base + "_thumb.jpg")
                .put("srcWidth", String.valueOf(img.getWidth())).put("srcHeight", String.valueOf(img.getHeight()))
                .put("thumbWidth", String.valueOf(tw)).put("thumbHeight", String.valueOf(th));
        return res;
    }

    private Object image(Http.Request r) {
        byte[] b = im().images.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        return b == null ? new Http.Reply(404, "text/plain", new byte[0]) : new Http.Reply(200, "image/jpeg", b);
    }

    private Object details(Http.Request r, String u) {
        String other = user(r, "contactdmacct");
        if (other == null)
            return fail("用户不存在");
        ImData im = im();
        ObjectNode res = ok();
        res.putObject("datas").put("name", im.name(u, other)).put("onlinestate", im.online(other))
                .put("city", state.users.get(other).vcard().path("city").asText(""))
                .put("companyshort", im.company(other)).put("spellname", other)
                .put("isscreen", im.blocked(u, other) ? 1 : 0);
        return res;
    }

    private Object block(Http.Request r, String u) {
        String other = user(r, "contactdmacct");
        if (other == null)
            return fail("用户不存在");
        im().block(u, other);
        return ok();
    }

    private Object unblock(Http.Request r) {
        String u = user(r, "dmacct"), other = r.param("contactdmacct");
        if (u == null || !im().blocked(u, other))
            return fail("该用户不在屏蔽列表中");
        im().unblock(u, other);
        return ok();
    }

    /** One of the user's own labels (not the default or blocked group), or null. */
    private ImData.Label ownLabel(Http.Request r) {
        ImData.Label l = im().label(r.param("dmacct"), parse(r.param("groupid")));
        return l == null || l.sysgrpid != ImData.OWN ? null : l;
    }

    private Object renameLabel(Http.Request r) {
        ImData.Label l = ownLabel(r);
        String name = r.param("name").trim();
        if (l == null)
            return fail("该分组不能修改");
        if (name.isEmpty())
            return fail("分组名不可为空");
        l.name = name;
        return ok();
    }

    private Object removeLabel(Http.Request r) {
        ImData.Label l = ownLabel(r);
        if (l == null)
            return fail("该分组不能删除");
        im().removeLabel(l);
        return ok();
    }

    /** What DataDetailsActivity shows before an enquiry: the publisher's company, the quote, anonymity. */
    private Object anonymity(Http.Request r, String u) {
        String owner = ImData.node(r.param("show_dmacct")), quoteid = r.param("quoteid");
        int type = parse(r.param("quotetype"));
        ImData im = im();
        ObjectNode q = ImData.quote.find(state, quoteid, type);
        boolean anonymous = q != null && q.path("anonymous").asInt() == 1
                && !im.revealed.contains(quoteid + "#" + type + "#" + u);
        ObjectNode res = ok();
        res.putObject("datas").put("companyshort", im.company(owner))
                .put("message", q == null ? "" : q.path("message").asText("")).put("isscreen", im.blocked(u, owner) ? 1 : 0)
                .put("anonymous", anonymous ? 1 : 0).put("onlinestate", im.online(owner));
        return res;
    }

    private Object reveal(Http.Request r) {
        String key = r.param("quoteid") + "#" + parse(r.param("quotetype")) + "#" + r.param("enquiry_dmacct");
        if (!im().revealed.contains(key))
            im().revealed.add(key);
        return ok();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
