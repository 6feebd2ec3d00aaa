/*
 * Robolectric tests of the friend features on the IM screens: adding, note, label moves, removal,
 * blocking, new labels, searches, forwarding and broadcasts. Each test logs in through the UI and
 * uses Peer logins of other accounts as XMPP clients that send, receive or answer. im and groupsOf
 * post forms to the local /im/ endpoints and read back label contents. The UI helpers rebuild each
 * list row from its adapter, offset taps past header rows and find views in the newest popup
 * window. pullUp calls a pull-to-refresh listener through reflection. Peers opened through peer()
 * are gathered in peers and closed in tearDown, after the shared connection.
 */
package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.ForwardingShieldActivity;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.im.model.SendMessageImage;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The friends jobs of issue 13 against the stand-in (seed: stubs/server/seed.json, friends section). */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    /**
     * Every Peer made through peer() is added here so tearDown can close it, including when an
     * assertion fails mid-test.
     */
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before each test's logins.
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        // Peers are closed after the app's connection, in the order they were opened.
        peers.forEach(Peer::close);
    }

    private Peer peer(String dmacct) throws Exception {
        // Most accounts use "123456"; callers pass another password where an account differs.
        return peer(dmacct, "123456");
    }

    private Peer peer(String dmacct, String password) throws Exception {
        Peer p = Peer.login(dmacct, password);
        // Recorded before it is returned, so tearDown closes it even if the caller fails.
        peers.add(p);
        return p;
    }

    /** An IM call to the stand-in as another user would make it (no token fields). */
    private static JsonNode im(String path, String... fields) throws Exception {
        // Posts to the same server and port as the app, without the login token fields the app
        // adds.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/im/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        // fields alternate name, value: even indexes are names, odd ones values. Only values are
        // URL-encoded, and "&" goes between pairs, so ("dmacct", "x") becomes "dmacct=x". An odd
        // count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2)
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes("UTF-8"));
        }
        // The body is read as a JSON tree; a non-2xx reply makes getInputStream throw, which fails
        // the test.
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** "label: name, ..." of each of the user's groups, as the stand-in lists them. */
    private static List<String> groupsOf(String dmacct) throws Exception {
        List<String> groups = new ArrayList<>();
        // path() returns a missing node when "datas" is absent, and iterating it gives no groups,
        // so the result is then an empty list.
        for (JsonNode g : im("userSearchHandler/getGroupsAndUsers/", "dmacct", dmacct).path("datas")) {
            List<String> names = new ArrayList<>();
            g.path("contacts").forEach(c -> names.add(c.path("spellname").asText()));
            // Contacts are joined by ", " after the label and ": ", so a label with two contacts
            // gives "label: x, y" and an empty one gives "label: ", as checked for removal.
            groups.add(g.path("groupname").asText() + ": " + String.join(", ", names));
        }
        return groups;
    }

    private MainMessageActivity messages(HomeMainActivity home) throws Exception {
        NavigationActivity index = App.page(home, "index");
        // The message screen is reached through the rlMessage entry on the embedded index page.
        index.findViewById(R.id.rlMessage).performClick();
        return App.next(MainMessageActivity.class);
    }

    /** The message screen's menu entry (add friend, create label). */
    private static void menu(MainMessageActivity main, int item) {
        main.findViewById(R.id.rl_more).performClick();
        // The popup is found through MainMessageActivity's static field, which is set by the
        // rl_more tap just before.
        MainMessageActivity.popupWindow.getContentView().findViewById(item).performClick();
    }

    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // An empty list is returned when the adapter is not set yet, so callers can keep polling.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row is built fresh with no convert view, so rows not laid out on screen are
            // read too. The adapter can include header rows; those lack the id and are skipped.
            TextView t = a.getView(i, null, list).findViewById(id);
            if (t != null)
                texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Taps the row-th data row (after the list's headers). */
    private static void click(ListView list, int row) {
        // row counts data rows only: with one header, row 0 is position 1.
        int position = row + list.getHeaderViewsCount();
        // The view for the click is built from the adapter at the same header-offset position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The names in the friend tab (FriendActivity), all labels. */
    private static List<String> friends(Activity main) {
        ExpandableListView lv = main.findViewById(R.id.expandableListView1);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        // Walks every label and every child, expanded or not, because the adapter is read
        // directly.
        for (int g = 0; a != null && g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                names.add(((TextView) a.getChildView(g, c, false, null, lv).findViewById(R.id.tv_child_name)).getText().toString());
        return names;
    }

    /** Taps a friend in the friend tab and opens the chat it starts. */
    private static PrivateChatActivity openChat(Activity main, String name) throws Exception {
        ExpandableListView lv = main.findViewById(R.id.expandableListView1);
        // Waits up to 10 s for the friend to be listed before scanning.
        assertTrue(Ui.idleUntil(() -> friends(main).contains(name), 10000));
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (name.equals(((TextView) a.getChildView(g, c, false, null, lv).findViewById(R.id.tv_child_name)).getText().toString())) {
                    // The group is expanded before getFlatListPosition, since a collapsed group's
                    // children have no flat position. Every child that matches the name is
                    // clicked.
                    lv.expandGroup(g);
                    lv.performItemClick(lv, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
        return App.next(PrivateChatActivity.class);
    }

    /** A shown view with this id in the newest window that has one (a popup over its screen). */
    private static View shown(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Root names are walked from the end so the newest window, such as a popup over its
        // screen, is checked first.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = wm.getRootView(names[i]).findViewById(id);
            // The view must be both present and shown; hidden copies in older windows are passed
            // over.
            if (v != null && v.isShown())
                return v;
        }
        // Fails the test when no window shows the id.
        throw new AssertionError("not shown: " + id);
    }

    private static Dialog dialog() {
        // The newest dialog Robolectric has seen; callers use it right after the tap that opens
        // one.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A pull-up on a pull-to-refresh list: Robolectric has no drag, so the listener the screen set
     * is called as the library calls it on release, with the footer side pulled.
     */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView list) throws Exception {
        // Private fields of the pull-to-refresh library, read through reflection.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        mode.setAccessible(true);
        listener.setAccessible(true);
        // The current mode is set to PULL_FROM_END first, so the listener sees the footer side as
        // the side that was pulled.
        mode.set(list, PullToRefreshBase.Mode.PULL_FROM_END);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
    }

    /**
     * Used for single fields, with callers polling on it when the text arrives later.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Reads through the decor view, so the same lookup serves activities and rows.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void addFriendRequestAcceptedShowsTheNewFriendOnBothLists() throws Exception {
        XMPPConnection qinlan = peer("qinlan").connection;
        // Manual mode keeps the other client from answering subscription requests by itself, so
        // the test sends the answer.
        qinlan.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
        List<Presence> asked = new CopyOnWriteArrayList<>();
        // Every incoming Presence is kept in a copy-on-write list, since it is added on the XMPP
        // thread and read by the polling thread.
        qinlan.addPacketListener(p -> asked.add((Presence) p), new PacketTypeFilter(Presence.class));
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        menu(main, R.id.btn_addfriend);
        AddFriendActivity add = App.next(AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("银行");
        ListView list = ((PullToRefreshListView) add.findViewById(R.id.listView1)).getRefreshableView();
        // The keyword "银行" gives exactly 11 rows, and the logged-in user must not be among them.
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_child_name).size() == 11, 10000));
        assertFalse("self listed", rows(list, R.id.tv_child_name).contains("张伟"));
        // The index within the names serves as the data row passed to click().
        click(list, rows(list, R.id.tv_child_name).indexOf("秦岚"));

        SeePersonalDataActivity card = App.next(SeePersonalDataActivity.class);
        // The card is filled from the server, so the company is waited for before the add button
        // is used.
        assertTrue(Ui.idleUntil(() -> "北港银行".equals(text(card, R.id.tv_company)), 10000));
        card.findViewById(R.id.btn_addfriend).performClick();
        // The add button must send a subscribe presence, seen by the other client within 10 s.
        assertTrue("no request", Ui.idleUntil(() -> asked.stream().anyMatch(p -> p.getType() == Presence.Type.subscribe), 10000));
        Presence yes = new Presence(Presence.Type.subscribed);
        // Addressed to the logged-in account's JID on the selnoria domain, accepting its request.
        yes.setTo("zhangwei@selnoria");
        qinlan.sendPacket(yes);

        // Both sides are checked: the app's friend tab and the server's default label of the other
        // account.
        assertTrue("not on my list", Ui.idleUntil(() -> friends(main).contains("秦岚"), 15000));
        assertTrue(groupsOf("qinlan").contains("我的好友: zhangwei"));
    }

    @Test
    public void friendCardSetsNicknameMovesToLabelAndRemovesTheFriend() throws Exception {
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        PrivateChatActivity chat = openChat(main, "王芳");
        // rl_data opens a popup window, so shown() finds rl_see in it rather than in the activity.
        chat.findViewById(R.id.rl_data).performClick();
        shown(R.id.rl_see).performClick();
        SeePersonalDataActivity card = App.next(SeePersonalDataActivity.class);
        // The card shows the friend's current label once loaded from the server.
        assertTrue(Ui.idleUntil(() -> "我的好友".equals(text(card, R.id.tv_groupname)), 10000));

        card.findViewById(R.id.ll_note).performClick();
        ((EditText) dialog().findViewById(R.id.et_note)).setText("芳姐");
        // The note is entered in a dialog; tv_note on the card must show it after saving.
        dialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Ui.idleUntil(() -> "芳姐".equals(text(card, R.id.tv_note)), 10000));

        card.findViewById(R.id.rl_group).performClick();
        MoveFriendActivity move = App.next(MoveFriendActivity.class);
        ListView labels = move.findViewById(R.id.lv_single_list);
        // The label list must show the two labels in this order before the second, at data row 1,
        // is chosen.
        assertTrue(Ui.idleUntil(() -> rows(labels, R.id.textView2).equals(List.of("我的好友", "同业伙伴")), 10000));
        click(labels, 1);
        move.findViewById(R.id.tv_ok).performClick();
        assertTrue(Ui.idleUntil(move::isFinishing, 10000));
        // The card does not refresh when MoveFriendActivity finishes in this run, so its onResume
        // is called directly to reload the label.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(card);
        assertTrue(Ui.idleUntil(() -> "同业伙伴".equals(text(card, R.id.tv_groupname)), 10000));
        // The server must list the moved friend under the new label after an existing member.
        assertTrue(groupsOf("zhangwei").contains("同业伙伴: lina, wangfang"));

        card.findViewById(R.id.btn_delfriend).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Ui.idleUntil(card::isFinishing, 10000));
        // Removal takes the friend out of the label on this side.
        assertTrue(groupsOf("zhangwei").contains("同业伙伴: lina"));
        // The other account's two labels are left empty.
        assertEquals(List.of("我的好友: ", "屏蔽人: "), groupsOf("wangfang"));
    }

    @Test
    public void chatMenuBlocksTheFriend() throws Exception {
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        PrivateChatActivity chat = openChat(main, "李娜");
        chat.findViewById(R.id.rl_data).performClick();
        // btn_shield is in the popup opened by rl_data, found through shown().
        shown(R.id.btn_shield).performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("√ 屏蔽成功"), 10000));
        // The blocked label lists the newly blocked friend after one already blocked.
        assertTrue(groupsOf("zhangwei").contains("屏蔽人: lina, yangfan"));
    }

    @Test
    public void newLabelRefusesEmptyAndEmojiNamesThenTakesTheChosenUnlabelledFriends() throws Exception {
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        menu(main, R.id.btn_creat_lebel);
        CreatLebelActivity create = App.next(CreatLebelActivity.class);
        EditText name = create.findViewById(R.id.et_group_name);
        // An empty name is refused with its toast.
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(Ui.shows("组名不能为空"));
        // A name ending in a surrogate pair, a character outside the Basic Multilingual Plane, is
        // refused as an emoji.
        name.setText("客户\uD83D\uDE00");
        create.findViewById(R.id.btn_next).performClick();
        assertTrue(Ui.shows("组名不能是表情符"));
        // The refusal also empties the field, and no next screen is started.
        assertEquals("", name.getText().toString());
        assertNull(shadowOf(create).peekNextStartedActivity());

        name.setText("重点客户");
        create.findViewById(R.id.btn_next).performClick();
        MoveingToThisLebel moving = App.next(MoveingToThisLebel.class);
        ListView all = moving.findViewById(R.id.myfriendlist), found = moving.findViewById(R.id.search_my_friend);
        // Only friends with no label besides the default are offered, here one.
        assertTrue(Ui.idleUntil(() -> rows(all, R.id.tv_name).equals(List.of("王芳")), 10000));
        ((EditText) moving.findViewById(R.id.et_search)).setText("王");
        assertTrue(Ui.idleUntil(() -> rows(found, R.id.tv_name).equals(List.of("王芳")), 10000));
        // Not asserted: it only waits for a laid-out child, since the click below uses
        // getChildAt(0).
        Ui.idleUntil(() -> found.getChildCount() == 1, 2000);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // tv_count shows how many friends are chosen.
        assertTrue(Ui.idleUntil(() -> "1".equals(text(moving, R.id.tv_count)), 2000));
        moving.findViewById(R.id.rl_send).performClick();
        // Sending finishes the screen; the server then lists the friend under the new label.
        assertTrue(Ui.idleUntil(moving::isFinishing, 10000));
        assertTrue(groupsOf("zhangwei").contains("重点客户: wangfang"));
    }

    /**
     * Only the reply to the latest keyword is listed; unchecking there a friend chosen in the full
     * list takes it out, and the full list shows it unchecked.
     */
    @Test
    public void searchListsTheLatestKeywordAndUncheckingThereUnchecksTheFullList() throws Exception {
        App.login("13800000001", "123456");
        // The label id is passed as the "id" extra, as the screen reads it when built directly.
        Intent intent = new Intent().putExtra("id", 401);
        MoveingToThisLebel moving = Robolectric.buildActivity(MoveingToThisLebel.class, intent).setup().get();
        ListView all = moving.findViewById(R.id.myfriendlist), found = moving.findViewById(R.id.search_my_friend),
                chosen = moving.findViewById(R.id.selectlist);
        // Waits for both the adapter row and a laid-out child, because the click uses the child
        // view.
        assertTrue(Ui.idleUntil(() -> rows(all, R.id.tv_name).equals(List.of("王芳")) && all.getChildCount() == 1, 10000));
        all.performItemClick(all.getChildAt(0), 0, 0);
        // Choosing in the full list adds one entry to the chosen list at once.
        assertEquals(1, chosen.getAdapter().getCount());
        EditText search = moving.findViewById(R.id.et_search);
        // Two keywords are set at once, so two searches run; only the second keyword's reply may
        // be listed.
        search.setText("王");
        search.setText("王芳");
        assertTrue(Ui.idleUntil(() -> found.getChildCount() == 1, 10000));
        // The assertion holds only if the list never grows past one row during a further second.
        assertFalse("an older keyword's reply listed", Ui.idleUntil(() -> rows(found, R.id.tv_name).size() > 1, 1000));
        found.performItemClick(found.getChildAt(0), 0, 0);
        // Unchecking in the search list removes the friend from the chosen list.
        assertEquals(0, chosen.getAdapter().getCount());
        search.setText("");
        // After the search is cleared, a freshly built first row of the full list must be
        // unchecked.
        assertFalse(((CheckBox) all.getAdapter().getView(0, null, all).findViewById(R.id.listcb)).isChecked());
    }

    @Test
    public void contactSearchShowsFourSectionsPagesMoreAndOpensRows() throws Exception {
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        main.findViewById(R.id.rl_search).performClick();
        FriendMainSearchActivity search = App.next(FriendMainSearchActivity.class);
        EditText input = search.findViewById(R.id.et_content);
        ListView myfriends = search.findViewById(R.id.myfriend_listview), mytroops = search.findViewById(R.id.listViewForScrollView2),
                allusers = search.findViewById(R.id.listViewForScrollView3), alltroops = search.findViewById(R.id.listViewForScrollView4);

        input.setText("李");
        // Each keyword fills the four lists: own friends, own groups, all users and all groups.
        assertTrue(Ui.idleUntil(() -> rows(myfriends, R.id.tv_name).equals(List.of("李娜")), 10000));
        click(myfriends, 0);
        // A friend row opens a private chat with the account passed as the "chatName" extra.
        assertEquals("lina", App.next(PrivateChatActivity.class).getIntent().getStringExtra("chatName"));

        input.setText("交流");
        // Both group lists are waited for together, since their replies can arrive in any order.
        assertTrue(Ui.idleUntil(() -> rows(mytroops, R.id.tv_name).equals(List.of("债券交流群", "资金交流群"))
                && rows(alltroops, R.id.tv_name).equals(List.of("票据交流群")), 10000));
        click(mytroops, 1);
        assertEquals("资金交流群", App.next(GroupChatActivity.class).getIntent().getStringExtra("name"));
        click(alltroops, 0);
        GroupDetailsActivity details = App.next(GroupDetailsActivity.class);
        assertEquals("billclub", details.getIntent().getStringExtra("roomjid"));
        // A group the user is not in opens its details with "type" 1, not a chat.
        assertEquals(1, details.getIntent().getIntExtra("type", 0));

        input.setText("银行");
        // Three rows for "银行" in the all-users list; the last one is the "more" entry, tapped
        // through its own view.
        assertTrue(Ui.idleUntil(() -> rows(allusers, R.id.tv_name).size() == 3, 10000));
        ListAdapter a = allusers.getAdapter();
        a.getView(a.getCount() - 1, null, allusers).performClick();
        AllFriendMoreActivity more = App.next(AllFriendMoreActivity.class);
        PullToRefreshListView pages = more.findViewById(R.id.scroll_list);
        // The first page lists ten users, and a pull from the end loads an eleventh.
        assertTrue(Ui.idleUntil(() -> rows(pages.getRefreshableView(), R.id.tv_name).size() == 10, 10000));
        pullUp(pages);
        assertTrue(Ui.idleUntil(() -> rows(pages.getRefreshableView(), R.id.tv_name).size() == 11, 10000));
    }

    @Test
    public void longPressedTextIsForwardedToASearchedFriend() throws Exception {
        // The message is sent before the login, so the chat history must contain it when opened.
        peer("lina").text("zhangwei", "明天见");
        Peer wangfang = peer("wangfang", "654321");
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        PrivateChatActivity chat = openChat(main, "李娜");
        ListView history = chat.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(history, R.id.tv_text).contains("明天见"), 10000));
        // The row index is offset by the header count, and the long press goes to its text view,
        // which opens the forward dialog.
        history.getAdapter().getView(history.getHeaderViewsCount() + rows(history, R.id.tv_text).indexOf("明天见"), null, history)
                .findViewById(R.id.tv_text).performLongClick();
        dialog().findViewById(R.id.btn_for).performClick();
        ForwardingActivity forward = App.next(ForwardingActivity.class);
        ((EditText) forward.findViewById(R.id.et_body)).setText("王");
        ListView found = forward.findViewById(R.id.search_list);
        // Searching in the forward screen lists matching friends by tv_group_name.
        assertTrue(Ui.idleUntil(() -> rows(found, R.id.tv_group_name).equals(List.of("王芳")), 10000));
        click(found, 0);
        dialog().findViewById(R.id.btn_ok).performClick();
        // The peer must receive the same body, sent from the logged-in account.
        assertNotNull(wangfang.await(m -> "明天见".equals(m.getBody()) && m.getFrom().startsWith("zhangwei@"), 10000));
    }

    @Test
    public void longPressedImageIsForwardedWithItsSizesToABlockedContactAfterAConfirm() throws Exception {
        XMPPConnection lina = peer("lina").connection;
        Peer yangfan = peer("yangfan");
        // Builds an image message by hand, with the sizes the forward must keep.
        Message image = new Message("zhangwei@selnoria", Message.Type.chat);
        SendMessageImage payload = new SendMessageImage();
        payload.setMsgtype("image");
        // The image id is the message's own packet id.
        payload.setImageid(image.getPacketID());
        payload.setImagesize("");
        payload.setImageurl("http://127.0.0.1:18080/im/img/1.jpg");
        payload.setThumburl("http://127.0.0.1:18080/im/img/1_thumb.jpg");
        payload.setImagewidth("640");
        payload.setImageheight("480");
        payload.setThumbwidth("200");
        payload.setThumbheight("150");
        image.setBody("[图片]");
        image.addExtension(payload);
        // Sent before the app logs in, so it is in the chat history on opening.
        lina.sendPacket(image);

        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        PrivateChatActivity chat = openChat(main, "李娜");
        ListView history = chat.findViewById(R.id.listView);
        // The first data row is the image, and its photo view is long-pressed.
        int first = history.getHeaderViewsCount();
        assertTrue(Ui.idleUntil(() -> history.getAdapter().getCount() > first, 10000));
        history.getAdapter().getView(first, null, history).findViewById(R.id.iv_photo).performLongClick();
        dialog().findViewById(R.id.btn_for).performClick();
        // rl_pingbi opens the list of blocked contacts as forwarding targets.
        App.next(ForwardingActivity.class).findViewById(R.id.rl_pingbi).performClick();
        ForwardingShieldActivity shield = App.next(ForwardingShieldActivity.class);
        ListView blocked = shield.findViewById(R.id.pingbi_list);
        assertTrue(Ui.idleUntil(() -> rows(blocked, R.id.tv_group_name).equals(List.of("杨帆")), 10000));
        click(blocked, 0);
        // A blocked contact needs a confirm dialog before sending.
        dialog().findViewById(R.id.btn_ok).performClick();
        Message sent = yangfan.await(m -> m.getFrom().startsWith("zhangwei@"), 10000);
        assertNotNull(sent);
        // The size elements are checked in the XML form of the received message, so each must
        // survive the forward with its value.
        String xml = sent.toXML();
        for (String size : new String[] { "<imagewidth>640</imagewidth>", "<imageheight>480</imageheight>",
                "<thumbwidth>200</thumbwidth>", "<thumbheight>150</thumbheight>" })
            assertTrue(xml, xml.contains(size));
    }

    @Test
    public void broadcastWithEmojiReachesEachChosenFriendWithinTheQuota() throws Exception {
        List<Peer> to = List.of(peer("lina"), peer("wangfang", "654321"));
        App.login("13800000001", "123456");
        SendBroadActivity broad = Robolectric.buildActivity(SendBroadActivity.class).setup().get();
        ListView friends = broad.findViewById(R.id.lv);
        // Waits for both friends and a remaining broadcast count of 1.
        assertTrue(Ui.idleUntil(() -> rows(friends, R.id.tv_name).equals(List.of("李娜", "王芳"))
                && "群发次数：1".equals(text(broad, R.id.tv_tip)), 10000));
        click(friends, 0);
        click(friends, 1);
        // tv_count shows the two chosen friends.
        assertEquals("2", text(broad, R.id.tv_count));

        broad.findViewById(R.id.btn_face).performClick();
        // The emoji grid exists only after btn_face is tapped.
        assertTrue(Ui.idleUntil(() -> broad.findViewById(R.id.gv_emotions) != null, 5000));
        GridView emotions = broad.findViewById(R.id.gv_emotions);
        // Tapping the first emoji puts a bracketed word tag in the input, matched by the pattern
        // below.
        emotions.performItemClick(emotions.getAdapter().getView(0, null, emotions), 0, 0);
        String tag = SendBroadActivity.etBody.getText().toString();
        assertTrue(tag, tag.matches("\\[\\w+\\]"));
        // etBody is a static field of SendBroadActivity, so the text is appended through it.
        SendBroadActivity.etBody.append("周五报价");
        broad.findViewById(R.id.btn_send).performClick();
        for (Peer p : to)
            assertNotNull(p.dmacct, p.await(m -> m.getType() == Message.Type.multi_send && (tag + "周五报价").equals(m.getBody()), 10000));
        // One send uses up the count, leaving 0.
        assertTrue(Ui.idleUntil(() -> "群发次数：0".equals(text(broad, R.id.tv_tip)), 10000));

        SendBroadActivity.etBody.setText("再发一次");
        broad.findViewById(R.id.btn_send).performClick();
        // With no count left, the send is refused with a toast.
        assertTrue(Ui.idleUntil(() -> Ui.shows("群发次数已用完"), 10000));
        // The first peer receives nothing within a second.
        assertNull(to.get(0).await(m -> "再发一次".equals(m.getBody()), 1000));
    }
}
