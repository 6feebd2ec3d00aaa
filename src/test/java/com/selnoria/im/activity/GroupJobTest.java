/*
 * Tests group management against seeded groups: creating a group from the message menu, an owner's
 * edits and dissolution, a member leaving, invites checked against member limits, and joining
 * groups found by search. The app user logs in before each test. A second account over Smack is
 * started only by tests that need one, and linaAsks sends the app's own room IQ packets from it,
 * so server-side changes happen while the app's screens are open. Results are checked on screen
 * and through the server's group-info HTTP endpoint, reached by post and troop. The helpers chain:
 * messages opens the contacts tab, chat opens a named group, details opens its details screen, and
 * invite opens its invite list.
 */
package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.InvitedToGroupActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.im.model.DelGroupPacket;
import com.selnoria.im.model.InvitedGroupPacket;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Group chats against the stand-in's seed groups: bondclub (债券交流群, owner zhangwei, with lina),
 * fundclub (资金交流群, owner lina, with zhangwei), billclub (票据交流群, lina's, open),
 * wealthclub (理财俱乐部, lina's, joining needs her consent), smallclub (两人小组, zhangwei's, at most 2).
 * zhangwei's friends: 王芳 (default group), 李娜 (label 同业伙伴).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {
    /**
     * The logged-in home screen that messages() starts from.
     */
    private HomeMainActivity home;
    /** lina over Smack, where a job needs a second user. */
    private Peer lina;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        home = App.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        // Only some tests start the peer, so the field may still be null here.
        if (lina != null)
            lina.close();
    }

    private void lina() throws Exception {
        lina = Peer.login("lina", "123456");
    }

    /** lina's room IQ (the app's own packet), and the room's answer. */
    private IQ linaAsks(IQ iq, String room) {
        // Room IQs go to the room's conference address as SET. The collector is created before
        // sending, so a fast answer with the same packet ID is not missed.
        iq.setType(IQ.Type.SET);
        iq.setTo(room + "@conference.selnoria");
        PacketCollector answer = lina.connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        lina.connection.sendPacket(iq);
        IQ reply = (IQ) answer.nextResult(10000);
        // Cancelling removes the collector from the connection so it stops gathering packets after
        // the single answer.
        answer.cancel();
        return reply;
    }

    /** The invite screen of a group, from its details, with its friends loaded. */
    private InvitedToGroupActivity invite(GroupDetailsActivity details) throws Exception {
        details.findViewById(R.id.rl_invited).performClick();
        InvitedToGroupActivity invite = App.next(InvitedToGroupActivity.class);
        ExpandableListView list = invite.findViewById(R.id.expandableListView1);
        assertTrue("friends not listed", Ui.idleUntil(() -> list.getExpandableListAdapter() != null, 10000));
        return invite;
    }

    /** Ticks (or unticks) a friend of the invite list: label group, row. */
    private static String pick(InvitedToGroupActivity invite, int group, int child) throws InterruptedException {
        ExpandableListView list = invite.findViewById(R.id.expandableListView1);
        // The label group is expanded so its child row exists. The click uses the flat list
        // position derived from the packed child position, and clicking the same friend twice
        // unticks it.
        list.expandGroup(group);
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)),
                child);
        // One pass of the main looper lets the tick state settle before the row's name is read.
        Ui.idleUntil(() -> true, 0);
        // The name is returned so tests can check which friend the indices hit.
        return ((TextView) row.findViewById(R.id.tv_child_name)).getText().toString();
    }

    /** The message screen from the home screen's message icon, on its contacts tab. */
    private MainMessageActivity messages() throws Exception {
        NavigationActivity index = App.page(home, "index");
        index.findViewById(R.id.rlMessage).performClick();
        MainMessageActivity main = App.next(MainMessageActivity.class);
        main.findViewById(R.id.btn_fir).performClick();
        return main;
    }

    /** Opens the named group's chat from the contacts tab's group list. */
    private GroupChatActivity chat(String name) throws Exception {
        MainMessageActivity main = messages();
        main.findViewById(R.id.ll_qun).performClick();
        ListView groups = (ListView) main.findViewById(R.id.team_list);
        // Holds the matching row index, which the polling lambda writes.
        int[] at = { -1 };
        assertTrue("group " + name + " not listed", Ui.idleUntil(() -> {
            for (int i = 0; groups.getAdapter() != null && i < groups.getAdapter().getCount(); i++)
                if (groups.getAdapter().getView(i, null, groups).findViewById(R.id.tv_group_name) instanceof TextView t
                        && name.equals(t.getText().toString()))
                    return (at[0] = i) >= 0;
            return false;
        }, 10000));
        groups.performItemClick(null, at[0], at[0]);
        return App.next(GroupChatActivity.class);
    }

    /** The group's details, from its chat screen's title bar. */
    private GroupDetailsActivity details(String name) throws Exception {
        chat(name).findViewById(R.id.rl_data).performClick();
        GroupDetailsActivity details = App.next(GroupDetailsActivity.class);
        // The details load asynchronously. A title equal to the group name is the sign they have
        // arrived.
        assertTrue("details not loaded", Ui.idleUntil(() -> name.equals(text(details, R.id.tv_title)), 10000));
        return details;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The stand-in's answer to a form POST (fields: name, value, ...). */
    private static JsonNode post(String path, String... fields) throws Exception {
        // Fields come in name and value pairs, and only the values are URL-encoded. For example,
        // ("dmacct","a","roomjid","b") gives "dmacct=a&roomjid=b".
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The response body is parsed as a JSON tree with Jackson. An HTTP error status makes
        // getInputStream throw instead.
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** The stand-in's view of a group for an account (getTroopInfo); code "0" when it exists. */
    private static JsonNode troop(String room, String dmacct) throws Exception {
        return post("/im/troopHandler/getTroopInfo/", "dmacct", dmacct, "roomjid", room);
    }

    private static void confirm() {
        // Confirms by pressing OK in whichever dialog was shown last.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void createGroupFromMessageMenuRefusesBadNamesThenOwnsTheNewRoom() throws Exception {
        MainMessageActivity main = messages();
        main.findViewById(R.id.rl_more).performClick();
        MainMessageActivity.popupWindow.getContentView().findViewById(R.id.btn_creat_Group).performClick();
        CreatGroupActivity create = App.next(CreatGroupActivity.class);
        EditText name = create.findViewById(R.id.et_group_name);
        // The first tap has an empty name and must be refused.
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(Ui.shows("群名不能为空"));
        // The surrogate pair is an emoji character. A refused emoji name must also clear the
        // field.
        name.setText("债券\uD83D\uDE00群");
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(Ui.shows("群名不能是表情符"));
        assertEquals("", name.getText().toString());

        name.setText("同业存单群");
        ((ToggleButton) create.findViewById(R.id.tb)).setChecked(true);
        create.findViewById(R.id.btn_next).performClick();
        // The new room's JID is read right after the tap. The static field is then set to another
        // room, to show that the success and invite screens keep the created room instead of
        // rereading the shared field.
        String room = TApplication.ROOMJID;
        TApplication.ROOMJID = "bondclub"; // another room's presence, as XmppPresenceListener records it
        CreatGroupSuccessActivity success = App.next(CreatGroupSuccessActivity.class);
        assertEquals("同业存单群", text(success, R.id.tv_groupname));
        JsonNode troop = troop(room, "zhangwei").path("datas");
        assertEquals("同业存单群", troop.path("name").asText());
        assertEquals(1, troop.path("authtype").asInt());
        assertEquals(1, troop.path("isowner").asInt());
        // A new group has only its creator, who is marked as owner, so the member count is 1.
        assertEquals(1, troop.path("membernum").asInt());

        success.findViewById(R.id.btn_invited).performClick();
        InvitedToGroupActivity invite = App.next(InvitedToGroupActivity.class);
        assertEquals(room, invite.getIntent().getStringExtra("roomjid"));
    }

    @Test
    public void ownerRenamesSwitchesAuthSeesMembersAndDissolves() throws Exception {
        // The peer has to be online to receive the dissolve notice at the end.
        lina();
        GroupDetailsActivity details = details("债券交流群");
        assertTrue("title under the status bar", Ui.titleBelowStatusBar(details));
        // As owner, the app user gets no exit button, and the group shows its two members and open
        // joining.
        assertEquals(View.GONE, details.findViewById(R.id.btn_exit).getVisibility());
        assertEquals("2人", text(details, R.id.tv_count));
        assertEquals("不需要验证", text(details, R.id.tv_authtype));

        ((EditText) details.findViewById(R.id.et_name)).setText("债券投资交流群");
        ((ToggleButton) details.findViewById(R.id.tb_check)).setChecked(true);
        // One save sends both the new name and the switch to required verification. Both are
        // checked on screen and on the server.
        details.findViewById(R.id.tv_ok).performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("√ 更改成功"), 10000));
        assertEquals("债券投资交流群", text(details, R.id.tv_title));
        assertEquals("需要验证", text(details, R.id.tv_authtype));
        JsonNode troop = troop("bondclub", "zhangwei").path("datas");
        assertEquals("债券投资交流群", troop.path("name").asText());
        assertEquals(1, troop.path("authtype").asInt());

        details.findViewById(R.id.rl_see_group_persionals).performClick();
        GroupPersionalsActivity members = App.next(GroupPersionalsActivity.class);
        assertTrue(Ui.idleUntil(() -> text(members, R.id.tv_title).endsWith("(2)"), 10000));
        ListView list = members.findViewById(R.id.country_lvcountry);
        // The member list's first row is the other member.
        assertEquals("李娜", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText()
                .toString());

        // The chat instance is taken before dissolving, because dissolving must finish the chat
        // screen as well as the details screen.
        GroupChatActivity chat = GroupChatActivity.instance;
        details.findViewById(R.id.btn_jiesan).performClick();
        confirm();
        assertTrue(details.isFinishing());
        assertTrue(chat.isFinishing());
        assertTrue(Ui.shows("√ 解散成功"));
        // Once the group is gone, getTroopInfo no longer answers with code "0".
        assertFalse("0".equals(troop("bondclub", "zhangwei").path("code").asText()));
        assertNotNull("no dissolve notice for the member", lina.await(m -> m.toXML().contains("<destroy"), 10000));
    }

    @Test
    public void memberLeavesGroup() throws Exception {
        // As a plain member, the app user sees exit and no dissolve button.
        GroupDetailsActivity details = details("资金交流群");
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_jiesan).getVisibility());
        details.findViewById(R.id.btn_exit).performClick();
        confirm();
        assertTrue(Ui.shows("√ 退出成功"));
        assertTrue(details.isFinishing());
        // From the owner's side, the group is back to one member after the app user leaves.
        assertEquals(1, troop("fundclub", "lina").path("datas").path("membernum").asInt());
    }

    @Test
    public void memberIsToldWhenTheOwnerDissolvesTheGroupNotWhenAChatSaysDestroy() throws Exception {
        // The app user's chat is open before the peer joins and speaks, so the message arrives
        // live.
        ListView history = chat("资金交流群").findViewById(R.id.listView);
        lina();
        MultiUserChat room = new MultiUserChat(lina.connection, "fundclub@conference.selnoria");
        room.join("lina");
        // A chat text that merely contains "destroy" must reach the list without setting off the
        // dissolve notice.
        room.sendMessage("destroy 这批旧报价");
        assertTrue(Ui.idleUntil(() -> history.getAdapter().getCount() == 2, 10000));
        assertFalse(Ui.shows("群 资金交流群 已经被群主解散了"));

        // The real dissolve is the app's own DelGroupPacket IQ, sent by the owner. Only this shows
        // the notice.
        DelGroupPacket destroy = new DelGroupPacket();
        destroy.setRoomjid("fundclub@conference.selnoria");
        assertEquals(IQ.Type.RESULT, linaAsks(destroy, "fundclub").getType());
        assertTrue(Ui.idleUntil(() -> Ui.shows("群 资金交流群 已经被群主解散了"), 10000));
    }

    @Test
    public void inviteFriendsRefusedPastTheGroupLimitThenFillsIt() throws Exception {
        // This group allows at most 2 members. The owner takes one place, so one invite is left.
        GroupDetailsActivity details = details("两人小组");
        InvitedToGroupActivity invite = invite(details);
        assertEquals("王芳", pick(invite, 0, 0));
        assertEquals("李娜", pick(invite, 1, 0));
        invite.findViewById(R.id.rl_ok).performClick();
        // With two friends ticked, submitting is refused on the client with the one-place limit.
        assertTrue(Ui.shows("您最多还能邀请 1 位好友 !"));
        // Tapping the second friend again unticks it, leaving a single invite.
        pick(invite, 1, 0);
        invite.findViewById(R.id.rl_ok).performClick();
        assertTrue(Ui.shows("√ 邀请成功"));
        assertTrue("invite not answered", Ui.idleUntil(details::isFinishing, 10000));
        // The server now counts the owner plus the invited friend.
        assertEquals(2, troop("smallclub", "zhangwei").path("datas").path("membernum").asInt());
    }

    @Test
    public void inviteRefusedByTheServerWhenTheGroupFilledMeanwhile() throws Exception {
        GroupDetailsActivity details = details("资金交流群");
        InvitedToGroupActivity invite = invite(details);
        lina();
        // The peer invites another account through the app's invite IQ. The group fills on the
        // server after the app's invite screen has already loaded.
        InvitedGroupPacket byLina = new InvitedGroupPacket();
        byLina.setList(List.of("zhaolei@selnoria"));
        assertEquals(IQ.Type.RESULT, linaAsks(byLina, "fundclub").getType());
        assertEquals("王芳", pick(invite, 0, 0));
        invite.findViewById(R.id.rl_ok).performClick();
        // The server refuses the app's invite. The details screen stays open and the count stays
        // at 3.
        assertTrue(Ui.idleUntil(() -> Ui.shows("群人数已超上限，不能提交"), 10000));
        assertFalse(details.isFinishing());
        assertEquals(3, troop("fundclub", "zhangwei").path("datas").path("membernum").asInt());
    }

    /** A group found on the search screen, opened as a non-member (details with the join button). */
    private GroupDetailsActivity found(String text, String name) throws Exception {
        MainMessageActivity main = messages();
        main.findViewById(R.id.rl_search).performClick();
        FriendMainSearchActivity search = App.next(FriendMainSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_content)).setText(text);
        // The search must return exactly three groups before the test taps position 1 of that
        // list.
        ListView groups = search.findViewById(R.id.listViewForScrollView4);
        assertTrue(Ui.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3, 10000));
        groups.performItemClick(null, 1, 1);
        GroupDetailsActivity details = App.next(GroupDetailsActivity.class);
        assertTrue(Ui.idleUntil(() -> name.equals(text(details, R.id.tv_title)), 10000));
        // The join button is visible only to a non-member, which confirms the group was opened
        // from outside.
        assertEquals(View.VISIBLE, details.findViewById(R.id.enjoy).getVisibility());
        return details;
    }

    @Test
    public void nonMemberFoundBySearchJoinsAnOpenGroupOrAppliesToAnAuthGroup() throws Exception {
        // Joining an open group takes effect at once, so the server's count rises to 2.
        found("票据", "票据交流群").findViewById(R.id.enjoy).performClick();
        assertTrue(Ui.shows("√ 您已成功加入该群"));
        assertEquals(2, troop("billclub", "zhangwei").path("datas").path("membernum").asInt());

        found("理财", "理财俱乐部").findViewById(R.id.enjoy).performClick();
        assertTrue(Ui.shows("√ 申请成功"));
        assertEquals(2, troop("wealthclub", "zhangwei").path("datas").path("membernum").asInt());
        // Applying to a group that needs consent sends the owner a system message, which the test
        // reads as the newest entry in her history.
        assertEquals("张总 申请加入群 理财俱乐部", post("/im/systemMsgHandler/getSystemMsgHistory/", "dmacct", "lina")
                .path("datas").path(0).path("msgfiledata").asText());
    }
}
