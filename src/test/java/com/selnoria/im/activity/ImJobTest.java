/*
 * End-to-end IM tests under Robolectric. Each test resets StandIn, logs the app in with App.login
 * and opens Peer clients as other accounts to send and await XMPP messages. The app itself is
 * driven through its views: clicks, synthesized touches, and adapter rows read back with rows(),
 * labels() and find(). Navigation helpers chain screens by clicking and taking the started
 * activity from App.next. Asynchronous effects are awaited with Ui.idleUntil or Peer.await, mostly
 * with 10-second limits. Peers from peer() and the app's shared XMPP connection are closed after
 * every test.
 */
package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.DMLoginActivity;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.OnlineActivity;
import com.selnoria.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.customview.RefreshTime;
import com.selnoria.entity.GetNDType;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The IM jobs of issue 11 against the stand-in; seed friends: see stubs/server/seed.json. */
@RunWith(RobolectricTestRunner.class)
public class ImJobTest {
    /**
     * Peers opened by peer(), in opening order; a test may reach an earlier one by index (get(0)),
     * and tearDown closes each.
     */
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        // The app's connection is closed first, then each peer in the order it was opened.
        MyXmppConnection.getInstance().closeConnection();
        peers.forEach(Peer::close);
    }

    /**
     * Goes through this helper so the peer is registered for closing even when the test fails.
     */
    private Peer peer(String dmacct, String password) throws Exception {
        Peer p = Peer.login(dmacct, password);
        peers.add(p);
        return p;
    }

    /** Home screen -> message icon -> MainMessageActivity. */
    private MainMessageActivity messages(HomeMainActivity home) throws Exception {
        // The message icon belongs to the index page's NavigationActivity, not to HomeMainActivity
        // itself.
        NavigationActivity index = App.page(home, "index");
        index.findViewById(R.id.rlMessage).performClick();
        return App.next(MainMessageActivity.class);
    }

    /** The text of a view under each row's id, in list order (the adapter's views, headers skipped). */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // With no adapter yet the result is empty, so idleUntil can poll this before the list is
        // populated.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row is built fresh with a null convertView, so the texts follow the adapter's
            // current data rather than the views on screen.
            TextView t = a.getView(i, null, list).findViewById(id);
            if (t != null)
                texts.add(t.getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text, or
     * null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    @Test
    public void conversationsNewestFirstWithUnreadCountsUpdateDeleteAndOpenSystemMessages() throws Exception {
        // The first peer's message goes 300 ms before the second's, so their send times differ and
        // the newest-first order is fixed.
        peer("wangfang", "654321").text("zhangwei", "下午有空吗");
        Thread.sleep(300);
        peer("lina", "123456").text("zhangwei", "你好");
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        ListView list = main.findViewById(R.id.listView);
        // Three rows: the system messages row plus one conversation per sender, each with one
        // unread message.
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 3, 10000));
        // The system row stays on top; below it the later sender comes before the earlier one.
        assertEquals(List.of("系统消息", "李娜 南川证券", "王芳 西岭农商行"), rows(list, R.id.tv_title));
        assertEquals(List.of("1", "1", "1"), rows(list, R.id.iv_count));
        assertEquals("你好", rows(list, R.id.tv_msg).get(1));

        // peers.get(0) is the earlier sender; its new message moves its conversation to the second
        // row and raises its unread count to 2.
        peers.get(0).text("zhangwei", "在吗");
        assertTrue("new message not listed", Ui.idleUntil(() -> rows(list, R.id.tv_msg).contains("在吗"), 10000));
        assertEquals("王芳 西岭农商行", rows(list, R.id.tv_title).get(1));
        assertEquals("2", rows(list, R.id.iv_count).get(1));

        // Adapter position 2 is the second row because position 0 is a header; that row's delete
        // button is found by its text, and the dialog's OK confirms.
        find(list.getAdapter().getView(2, null, list), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("not deleted", Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 2, 10000));
        assertEquals(List.of("系统消息", "李娜 南川证券"), rows(list, R.id.tv_title));

        // Adapter position 1 is the system row, the first entry of rows().
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Activity system = App.next(SystemMessageActivity.class);
        ListView sys = system.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(sys, R.id.tv_msg).size() == 1, 10000));
        assertEquals("欢迎使用即时通讯，您可以在这里与同业好友交流报价。", rows(sys, R.id.tv_msg).get(0));
    }

    /** A finger put down at (x, y) on the view and moved by (dx, dy) in even steps, then lifted. */
    private static void drag(View v, float x, float y, float dx, float dy, int steps) {
        // All events share the down time t, each move is 1 ms later, and positions are
        // interpolated linearly: with steps 20 and dx of minus half a width, each move shifts a
        // fortieth of the width.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        // The up event lands exactly on the end point, one millisecond after the last move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps + 1, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A slow pull (a pixel a move) refreshes the conversations; a row swiped open shows closed once reused for another row. */
    @Test
    public void slowPullRefreshesConversationsAndAnOpenRowReusedElsewhereIsClosed() throws Exception {
        peer("lina", "123456").text("zhangwei", "你好");
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        ListView list = main.findViewById(R.id.listView);
        // Waits for both the data (two rows) and the layout (four child views) so that getChildAt
        // below finds the conversation row.
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 2 && list.getChildCount() == 4, 10000));

        View row = list.getChildAt(2);
        // Starts 10 px inside the row's right edge at its vertical middle and drags left by half
        // its width, which must scroll the row open.
        drag(list, row.getWidth() - 10, row.getTop() + row.getHeight() / 2f, -row.getWidth() / 2f, 0, 20);
        assertTrue("menu not opened", row.getScrollX() > 0);
        // Handing the open row back as convertView for position 1 (the system row) must reuse the
        // same view with its scroll reset to 0.
        assertSame(row, list.getAdapter().getView(1, row, list));
        assertEquals(0, row.getScrollX());

        // Pulls down 200 px from near the top-left corner in 200 one-pixel moves, the slow pull
        // the test is named for.
        drag(list, 10, 1, 0, 200, 200);
        TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
        assertEquals(main.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
        // Runs the main looper two seconds ahead; after that a refresh time must be stored.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(RefreshTime.getRefreshTime(main).isEmpty());
    }

    /** Group header texts of the friends list: name, count and online count of each label. */
    private static List<String> labels(ExpandableListView list) {
        List<String> texts = new ArrayList<>();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int i = 0; i < a.getGroupCount(); i++) {
            View v = a.getGroupView(i, false, null, list);
            // Formats each group as "name count/online", e.g. a label of one online friend reads
            // "… 1/1".
            texts.add(((TextView) v.findViewById(R.id.tv_group_name)).getText() + " "
                    + ((TextView) v.findViewById(R.id.tv_number)).getText() + "/"
                    + ((TextView) v.findViewById(R.id.tv_online)).getText());
        }
        return texts;
    }

    /** Long press on the header of a label, then one button of the popup it opens. */
    private static void labelMenu(ExpandableListView list, int group, int button) {
        // The listener is called directly with getChildAt(group) as the header view, which matches
        // the group only while no group above it is expanded.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(group), group, 0);
        // The long press opens a popup window; its latest instance holds the button to click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void friendsByLabelWithOnlineStateRenameAndRemoveLabelUnblock() throws Exception {
        // Another account logged in as a peer makes that friend count as online.
        peer("zhangwei", "123456");
        MainMessageActivity main = messages(App.login("13800000002", "123456"));
        // btn_fir switches the message screen to its friends page.
        main.findViewById(R.id.btn_fir).performClick();
        ExpandableListView friends = main.findViewById(R.id.expandableListView1);
        ListView blocked = main.findViewById(R.id.pingbi_list);
        assertTrue(Ui.idleUntil(() -> labels(friends).size() == 2, 10000));
        // Two labels: the default one, empty, and a second holding one online friend.
        assertEquals(List.of("我的好友 0/0", "重要客户 1/1"), labels(friends));
        assertEquals("张总", ((TextView) friends.getExpandableListAdapter().getChildView(1, 0, true, null, friends)
                .findViewById(R.id.tv_child_name)).getText().toString());
        assertEquals(List.of("王芳"), rows(blocked, R.id.tv_name));

        labelMenu(friends, 1, R.id.btn_change_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("合作机构");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("not renamed", Ui.idleUntil(() -> labels(friends).contains("合作机构 1/1"), 10000));

        // Removing the label moves its friend into the default label, which then reads 1/1.
        labelMenu(friends, 1, R.id.btn_del);
        assertTrue("not removed", Ui.idleUntil(() -> labels(friends).equals(List.of("我的好友 1/1")), 10000));

        main.findViewById(R.id.ll_pingbi).performClick();
        // The listener is called with a null view, since only position 0 of the blocked list
        // matters here.
        blocked.getOnItemLongClickListener().onItemLongClick(blocked, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_for).performClick();
        assertTrue("not unblocked", Ui.idleUntil(() -> rows(blocked, R.id.tv_name).isEmpty(), 10000));
        // The unblocked friend joins the default label, making 2 members with still 1 online, as
        // no peer is logged in for that friend.
        assertEquals(List.of("我的好友 2/1"), labels(friends));
    }

    /** Messages friends -> the friend lina (label 同业伙伴) -> PrivateChatActivity. */
    private PrivateChatActivity chatWithLina(MainMessageActivity main) throws Exception {
        main.findViewById(R.id.btn_fir).performClick();
        ExpandableListView friends = main.findViewById(R.id.expandableListView1);
        assertTrue(Ui.idleUntil(() -> labels(friends).size() == 2, 10000));
        // Flat positions count group headers: with group 0 collapsed and group 1 expanded,
        // position 2 is the first friend of group 1.
        friends.expandGroup(1);
        friends.performItemClick(null, 2, 0);
        return App.next(PrivateChatActivity.class);
    }

    /**
     * Native graphics lets Bitmap.compress and BitmapFactory.decodeStream write and read real PNG
     * data in this test.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privateChatShowsHistorySendsTextEmojiAndImageNotEmptyShowsRepliesAndBlocks() throws Exception {
        Peer lina = peer("lina", "123456");
        lina.text("zhangwei", "早");
        // The 200 ms gap keeps the two messages in send order in the history.
        Thread.sleep(200);
        lina.text("zhangwei", "报价收到了吗");
        PrivateChatActivity chat = chatWithLina(messages(App.login("13800000001", "123456")));
        ListView history = chat.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(history, R.id.tv_text).equals(List.of("早", "报价收到了吗")), 10000));

        EditText body = chat.findViewById(R.id.et_private_chat_body);
        View send = chat.findViewById(R.id.btn_private_chat_send);
        body.setText("收到，谢谢");
        send.performClick();
        // The emotion grid appears only after btn_face is clicked; clicking its first item puts an
        // emoji into the body, which the peer receives as "[wx]".
        chat.findViewById(R.id.btn_face).performClick();
        assertTrue(Ui.idleUntil(() -> chat.findViewById(R.id.gv_emotions) != null, 5000));
        ((GridView) chat.findViewById(R.id.gv_emotions)).performItemClick(null, 0, 0);
        send.performClick();
        // A whitespace-only body sends nothing: the peer receives three messages, not four, and
        // the history gains no row.
        body.setText("  ");
        send.performClick();

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picker is answered with a 64x48 PNG registered under a content URI, so the app reads
        // these bytes when it opens that URI.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        chat.findViewById(R.id.btn_photo).performClick();
        // Answers the activity started for result by btn_photo with RESULT_OK and the picked URI.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Message image = lina.await(m -> m.toXML().contains("<imageurl>"), 10000);
        assertNotNull("image not received", image);
        // The image is fetched from the URL in the message; its decoded width must equal the
        // imagewidth tag, 64 here.
        HttpURLConnection served = (HttpURLConnection) new URL(Peer.tag(image, "imageurl")).openConnection();
        assertEquals(Integer.parseInt(Peer.tag(image, "imagewidth")),
                BitmapFactory.decodeStream(served.getInputStream()).getWidth());
        List<String> got = new ArrayList<>();
        lina.received().forEach(m -> got.add(m.getBody()));
        assertEquals(List.of("收到，谢谢", "[wx]", "[图片]"), got);

        lina.text("zhangwei", "好的");
        assertTrue("reply not shown", Ui.idleUntil(() -> rows(history, R.id.tv_text).contains("好的"), 10000));
        // The image row shows an empty tv_text; the reply arrives after it.
        assertEquals(List.of("早", "报价收到了吗", "收到，谢谢", "[wx]", "", "好的"), rows(history, R.id.tv_text));

        chat.findViewById(R.id.rl_data).performClick();
        // The data button opens a popup whose shield button blocks the contact; a toast confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_shield).performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("√ 屏蔽成功"), 10000));
        // Queries the server directly: the last group of the list must be system group 3 holding
        // the blocked contact.
        JSONArray groups = new JSONObject(StandIn.post("/im/userSearchHandler/getGroupsAndUsers/", "dmacct", "zhangwei"))
                .getJSONArray("datas");
        JSONObject blocked = groups.getJSONObject(groups.length() - 1);
        assertEquals(3, blocked.getInt("sysgrpid"));
        assertEquals("lina", blocked.getJSONArray("contacts").getJSONObject(0).getString("spellname"));

        // The server keeps a blocked sender's chats from the app; wangfang's, sent after, still arrives
        List<Message> delivered = new CopyOnWriteArrayList<>();
        // The listener sits on the app's own connection, so it sees every delivered Message
        // regardless of the UI; it fills a CopyOnWriteArrayList because smack calls it on its own
        // thread while the test reads the list.
        MyXmppConnection.getInstance().getConnection().addPacketListener(p -> delivered.add((Message) p),
                new PacketTypeFilter(Message.class));
        lina.text("zhangwei", "还在吗");
        peer("wangfang", "654321").text("zhangwei", "在吗");
        assertTrue(Ui.idleUntil(() -> delivered.stream().anyMatch(m -> "在吗".equals(m.getBody())), 10000));
        // After the later message arrives, the looper idles 300 ms more (the condition never
        // holds, the result is ignored) before checking that the blocked message did not arrive.
        Ui.idleUntil(() -> false, 300);
        assertTrue("a blocked sender's chat was delivered",
                delivered.stream().noneMatch(m -> "还在吗".equals(m.getBody())));
    }

    /** Home -> the 线上资金 tile -> OnlineActivity (leave it by its back button). */
    private OnlineActivity online(HomeMainActivity home) throws Exception {
        AdapterView<?> grid = ((Activity) App.page(home, "index")).findViewById(R.id.my_girdview);
        // Waits for more than one tile, then scans every tile except the last and clicks each
        // whose GetNDType name matches.
        assertTrue(Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++)
            if ("线上资金".equals(((GetNDType) grid.getAdapter().getItem(i)).getName()))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return App.next(OnlineActivity.class);
    }

    /** Home -> 线上资金 -> the row of quote id -> DataDetailsActivity. */
    private DataDetailsActivity quoteDetails(HomeMainActivity home, String id) throws Exception {
        OnlineActivity online = online(home);
        // PullToRefreshListView wraps the ListView that holds the rows; getRefreshableView returns
        // it.
        ListView rows = ((PullToRefreshListView) online.findViewById(R.id.scroll_list)).getRefreshableView();
        assertTrue(Ui.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2, 10000));
        try {
            // Header and footer views are skipped, so only quote rows are clicked.
            for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.mylll).performClick();
                // The started intent is only recorded, so each row's intent is read back and
                // compared by its id extra; the match is launched with buildActivity.
                Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (id.equals(details.getStringExtra("id")))
                    return Robolectric.buildActivity(DataDetailsActivity.class, details).setup().get();
            }
        } finally {
            // Runs on return as well as on failure, so OnlineActivity is always left by its back
            // button.
            online.findViewById(R.id.rl_back).performClick();
        }
        throw new AssertionError("quote " + id + " not listed");
    }

    @Test
    public void enquiryFromQuoteDetailsReachesItsOwnerAsQuoteAndTheReplyComesBack() throws Exception {
        Peer lina = peer("lina", "123456");
        DataDetailsActivity details = quoteDetails(App.login("13800000001", "123456"), "1002");
        details.findViewById(R.id.rl_chat).performClick();
        PrivateChatActivity chat = App.next(PrivateChatActivity.class);
        // Chat type 7 marks a chat opened from a quote's details to enquire with its owner.
        assertEquals(7, chat.getIntent().getIntExtra("chatType", 0));
        ((EditText) chat.findViewById(R.id.et_private_chat_body)).setText("请问7天还有额度吗");
        chat.findViewById(R.id.btn_private_chat_send).performClick();
        Message enquiry = lina.await(m -> "请问7天还有额度吗".equals(m.getBody()), 10000);
        assertNotNull("enquiry not relayed", enquiry);
        assertEquals(Message.Type.quote, enquiry.getType());
        // The enquiry is relayed as type quote from an address made of the quote id, an anonymous
        // domain and the enquirer as resource.
        assertEquals("1002@anonymous.selnoria/zhangwei", enquiry.getFrom());

        // The owner answers to that same address with type quote_reply, which must appear in the
        // enquirer's history.
        lina.send("1002@anonymous.selnoria/zhangwei", Message.Type.quote_reply, "还有5000万", 1);
        ListView history = chat.findViewById(R.id.listView);
        assertTrue("reply not shown", Ui.idleUntil(
                () -> rows(history, R.id.tv_text).equals(List.of("请问7天还有额度吗", "还有5000万")), 10000));
    }

    @Test
    public void enquiryAboutOwnQuoteIsListedAsEnquiryAndAnsweredAsReply() throws Exception {
        Peer wangfang = peer("wangfang", "654321");
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        ListView list = main.findViewById(R.id.listView);
        // Before the enquiry only the system row is listed.
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 1, 10000));
        // The peer enquires about quote 1001, owned by the logged-in account.
        wangfang.send("1001@anonymous.selnoria/zhangwei", Message.Type.quote, "隔夜5000万还在吗", 1);
        assertTrue("enquiry not listed", Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 2, 10000));
        assertEquals("询价：王芳 西岭农商行", rows(list, R.id.tv_title).get(1));

        // Adapter position 2 is the enquiry row (position 0 is a header, 1 the system row).
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        PrivateChatActivity chat = App.next(PrivateChatActivity.class);
        // Chat type 6 marks answering an enquiry on one's own quote; the reply goes out as
        // quote_reply.
        assertEquals(6, chat.getIntent().getIntExtra("chatType", 0));
        ListView history = chat.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(history, R.id.tv_text).equals(List.of("隔夜5000万还在吗")), 10000));
        ((EditText) chat.findViewById(R.id.et_private_chat_body)).setText("在的");
        chat.findViewById(R.id.btn_private_chat_send).performClick();
        Message reply = wangfang.await(m -> "在的".equals(m.getBody()), 10000);
        assertNotNull("reply not relayed", reply);
        assertEquals(Message.Type.quote_reply, reply.getType());
        assertEquals("1001@anonymous.selnoria/zhangwei", reply.getFrom());
    }

    @Test
    public void unreadDotOfHomeFollowsTheStandInsFlag() throws Exception {
        // The peer texts the account the app then logs in as, so an unread message waits before
        // login.
        peer("zhangwei", "123456").text("wangfang", "方便回个电话吗");
        HomeMainActivity home = App.login("13800000003", "654321");
        View homeDot = ((Activity) App.page(home, "index")).findViewById(R.id.ivMessage);
        assertTrue("home dot not shown", Ui.idleUntil(() -> homeDot.getVisibility() == View.VISIBLE, 10000));

        MainMessageActivity main = messages(home);
        ListView list = main.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 2, 10000));
        // Leaving the message screen must hide the dot as INVISIBLE, not GONE.
        main.findViewById(R.id.rlBack).performClick();
        assertTrue("home dot not cleared", Ui.idleUntil(() -> homeDot.getVisibility() == View.INVISIBLE, 10000));
    }

    @Test
    public void loginElsewhereTakesTheAppBackToLoginAsRelogin() throws Exception {
        App.login("13800000001", "123456");
        // A peer logging in with the same account pushes the app back to DMLoginActivity, awaited
        // for up to 10 seconds.
        peer("zhangwei", "123456");
        DMLoginActivity login = App.next(DMLoginActivity.class, 10000);
        // The login screen is started with isRelogin true and shows the kicked-offline toast.
        assertTrue(login.getIntent().getBooleanExtra("isRelogin", false));
        assertTrue(Ui.shows("您被踢下线了"));
    }
}
