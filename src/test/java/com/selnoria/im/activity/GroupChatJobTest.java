/*
 * Drives the group chat screen end to end under Robolectric, with two accounts in one group room.
 * The second account is logged in over Smack through Peer and joins the room before each test. The
 * app's own account is logged in through App and walked to the room's chat screen. say posts text
 * from the peer in the app's message format and blocks until the room echoes it, so the history
 * exists before the app opens the chat. fromApp drains the peer's room queue while the app's main
 * looper runs, and returns the first message sent under the app user's nickname. tearDown closes
 * both the app's shared XMPP connection and the peer's.
 */
package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.im.model.SendMessageImage;
import com.selnoria.im.model.SendMessageText;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Chat in bondclub (债券交流群): zhangwei in the app, lina in the room over Smack. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
    /**
     * The peer account. setUp creates a fresh one for each test and tearDown closes it.
     */
    private Peer lina;
    /**
     * The room as the peer joined it. Both say and fromApp read its incoming message queue, so
     * they share what has already been consumed.
     */
    private MultiUserChat room;

    @Before
    public void setUp() throws Exception {
        // Resetting the seed data first keeps room history and group changes from an earlier test
        // out of this one.
        StandIn.reset();
        lina = Peer.login("lina", "123456");
        room = new MultiUserChat(lina.connection, "bondclub@conference.selnoria");
        // With zero history stanzas, the join brings no old room messages into the peer's queue,
        // so nextMessage and pollMessage see only messages sent after it.
        DiscussionHistory none = new DiscussionHistory();
        none.setMaxStanzas(0);
        room.join("lina", null, none, 10000);
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        lina.close();
    }

    /** lina says this in the room, as the app writes a text message, and waits for the room to echo it. */
    private void say(String text) throws Exception {
        // createMessage addresses the message to the room. Its packet ID is copied into the
        // extension's msgid so that both carry the same ID.
        Message m = room.createMessage();
        SendMessageText ext = new SendMessageText();
        ext.setMsgtype("text");
        ext.setText(text);
        ext.setMsgid(m.getPacketID());
        m.setBody(text);
        m.addExtension(ext);
        room.sendMessage(m);
        // Earlier room messages are skipped until one with exactly this body comes back. A null
        // from nextMessage means 10 s passed with nothing, and the assertion in the loop body then
        // fails with the text named.
        for (Message echo; (echo = room.nextMessage(10000)) == null || !text.equals(echo.getBody());)
            assertTrue("no echo of " + text, echo != null);
    }

    /** The next room message lina gets from zhangwei (the app's main looper runs meanwhile). */
    private Message fromApp() throws InterruptedException {
        // A one-element array lets the polling lambda hand the found message back to the caller.
        Message[] got = new Message[1];
        assertTrue("no message from the app reached lina", Ui.idleUntil(() -> {
            // pollMessage does not block. Each check drains everything queued, so messages from
            // other senders are dropped for good. The assignment inside the return is non-null,
            // which ends the wait with the match stored.
            for (Message m; (m = room.pollMessage()) != null;)
                if (m.getFrom().endsWith("/zhangwei"))
                    return (got[0] = m) != null;
            return false;
        }, 10000));
        return got[0];
    }

    private GroupChatActivity openChat() throws Exception {
        // This logs the app user in and goes from the index page through the message icon and the
        // contacts tab to the group list.
        NavigationActivity index = App.page(App.login("13800000001", "123456"), "index");
        index.findViewById(R.id.rlMessage).performClick();
        MainMessageActivity main = App.next(MainMessageActivity.class);
        main.findViewById(R.id.btn_fir).performClick();
        main.findViewById(R.id.ll_qun).performClick();
        ListView groups = main.findViewById(R.id.team_list);
        // The group list is filled asynchronously, so the test waits for a non-empty adapter
        // before it scans the rows.
        assertTrue(Ui.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0, 10000));
        // Each row is built from the adapter and compared by its group name. If no row matches,
        // App.next finds no chat screen to return.
        for (int i = 0; i < groups.getAdapter().getCount(); i++)
            if ("债券交流群".equals(text(groups.getAdapter().getView(i, null, groups), R.id.tv_group_name)))
                groups.performItemClick(null, i, i);
        return App.next(GroupChatActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Adapter rows(GroupChatActivity chat) {
        // The chat list wraps its adapter with header views, so rows are counted and built through
        // the wrapped adapter. This keeps position 0 as the first message, not a header.
        return ((HeaderViewListAdapter) ((ListView) chat.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    private static View row(GroupChatActivity chat, int position) {
        // Each call builds a new row view from the adapter's current data instead of reading a
        // view already on screen.
        return rows(chat).getView(position, null, chat.findViewById(R.id.listView));
    }

    /** Scrolls to the top (the newest page shows at the bottom) and pulls the list down. */
    private static void pullDown(ListView list) throws InterruptedException {
        // The list is moved to its first row, which is the oldest loaded message, so the drag
        // below starts at the top edge where the pull-down loads an older page.
        list.setSelection(0);
        Ui.idleUntil(() -> list.getFirstVisiblePosition() == 0, 2000);
        // This is a synthetic drag: down at y 10, move to y 2000, then up at y 2000, far enough to
        // pass a pull threshold.
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyPagesOfTwentyThenTextEmojiAndImageReachTheMembers() throws Exception {
        // 25 messages overflow one 20-message page. The first page then holds messages 6 to 25,
        // and one pull adds 1 to 5.
        for (int i = 1; i <= 25; i++)
            say("第" + i + "条");
        GroupChatActivity chat = openChat();
        assertTrue("first page", Ui.idleUntil(() -> rows(chat).getCount() == 20, 10000));
        assertEquals("第6条", text(row(chat, 0), R.id.tv_text));
        assertEquals("第25条", text(row(chat, 19), R.id.tv_text));
        pullDown(chat.findViewById(R.id.listView));
        // The older page goes in front, so after the pull row 0 is message 1 and the count is 20 +
        // 5 = 25.
        assertTrue("older page", Ui.idleUntil(() -> rows(chat).getCount() == 25, 10000));
        assertEquals("第1条", text(row(chat, 0), R.id.tv_text));

        // When a new member message arrives, the count drops back to 20 with the new text at row
        // 19. The list reloads the newest page instead of appending to the 25 rows.
        say("新来的消息");
        assertTrue("a member's message shows", Ui.idleUntil(
                () -> rows(chat).getCount() == 20 && "新来的消息".equals(text(row(chat, 19), R.id.tv_text)), 15000));

        EditText body = chat.findViewById(R.id.et_private_chat_body);
        body.setText("大家好");
        chat.findViewById(R.id.btn_private_chat_send).performClick();
        assertEquals("大家好", fromApp().getBody());

        // This opens the emoji panel. The loop then taps the first emoji on each of the five pager
        // pages.
        chat.findViewById(R.id.btn_face).performClick();
        ViewPager faces = chat.findViewById(R.id.vp_main_fragment_viewpager);
        for (int page = 0; page < 5; page++) {
            faces.setCurrentItem(page);
            // An idle call with a predicate that is already true and zero timeout gives the main
            // looper a pass after the page change, before the page fragment's view is read.
            Ui.idleUntil(() -> true, 0);
            View face = ((MainFragmentPagerAdapter) faces.getAdapter()).getItem(page).getView();
            ((GridView) face.findViewById(R.id.gv_emotions)).performItemClick(null, 0, 0);
        }
        chat.findViewById(R.id.btn_private_chat_send).performClick();
        String sent = fromApp().getBody();
        // The five taps must yield a body made of a literal "[wx]" followed by exactly four
        // bracketed word tokens.
        assertTrue(sent, sent.matches("\\[wx\\](\\[\\w+\\]){4}"));

        // The shadow content resolver serves this content URI from an 80x60 PNG built in memory.
        // NATIVE graphics mode makes the bitmap really encode and decode at those dimensions.
        Uri picked = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        chat.findViewById(R.id.btn_photo).performClick();
        // This answers the picker intent that the photo button started, with RESULT_OK and the
        // registered URI, as if the user had chosen that picture.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Message image = fromApp();
        assertEquals("[图片]", image.getBody());
        // The body is only a placeholder. The image itself travels as an imageurl extension
        // element that points at the upload path.
        assertTrue(image.toXML(), image.toXML().contains("<imageurl>http://127.0.0.1:18080/im/img/"));
        // The sender's own new row shows the picture at its source size, 80x60.
        assertTrue("the sender's image row", imageShown(chat, rows(chat).getCount() - 1, 80, 60));

        // lina sends the picture back: the list reloads from the history, both image rows drawn
        Message back = room.createMessage();
        // The reply reuses the image and thumbnail URLs read from the app's message, so the app
        // downloads the same uploaded files.
        SendMessageImage ext = new SendMessageImage();
        ext.setMsgtype("image");
        ext.setImageurl(Peer.tag(image, "imageurl"));
        ext.setThumburl(Peer.tag(image, "thumburl"));
        back.setBody("[图片]");
        back.addExtension(ext);
        room.sendMessage(back);
        // The reload counts as done when the list is back at 20 rows and the last row has a
        // nickname view, which is taken as the mark of another member's row.
        assertTrue("history not reloaded", Ui.idleUntil(() -> rows(chat).getCount() == 20
                && row(chat, 19).findViewById(R.id.tv_nickname) != null, 15000));
        // After the reload, both rows show the thumbnail at the size the app reported in its own
        // message, not the 80x60 source. That includes the sender's own row, now rebuilt from the
        // history.
        int width = Integer.parseInt(Peer.tag(image, "thumbwidth"));
        int height = Integer.parseInt(Peer.tag(image, "thumbheight"));
        assertTrue("a member's image row", imageShown(chat, 19, width, height));
        assertTrue("own image row from the history", imageShown(chat, 18, width, height));
    }

    /** Whether the row's picture gets an image of this size in place of its layout's 48x48 placeholder. */
    private static boolean imageShown(GroupChatActivity chat, int position, int width, int height)
            throws InterruptedException {
        // The drawable is read again on every check. The result is true once it is a
        // BitmapDrawable whose bitmap has exactly the given width and height, or false after 10 s.
        ImageView iv = row(chat, position).findViewById(R.id.iv_photo);
        return Ui.idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == width
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getHeight() == height, 10000);
    }

    @Test
    public void longPressCopiesAndForwardsToAGroup() throws Exception {
        say("本周资金面偏紧");
        GroupChatActivity chat = openChat();
        // The room holds only the one message said above, so the list must settle at exactly one
        // row.
        assertTrue(Ui.idleUntil(() -> rows(chat).getCount() == 1, 10000));

        row(chat, 0).findViewById(R.id.tv_text).performLongClick();
        // A long press on the text opens a dialog. The copy button there must put the exact text
        // on the system clipboard.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_copy).performClick();
        assertTrue(Ui.shows("√ 复制成功"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("本周资金面偏紧", clip.getText().toString());

        row(chat, 0).findViewById(R.id.tv_text).performLongClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_for).performClick();
        // Choosing forward finishes the chat screen before the forward screen is opened.
        assertTrue(chat.isFinishing());
        ForwardingActivity forward = App.next(ForwardingActivity.class);
        forward.findViewById(R.id.rl_group).performClick();
        ForwardingGroupActivity pick = App.next(ForwardingGroupActivity.class);
        ListView groups = pick.findViewById(R.id.team_list);
        assertTrue(Ui.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0, 10000));
        // The first group in the picker is chosen. Its confirm dialog must name the group, and OK
        // sends the text into that room, where the peer receives it from the app user.
        groups.performItemClick(null, 0, 0);
        assertEquals("债券交流群", ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_name))
                .getText().toString());
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();
        assertEquals("本周资金面偏紧", fromApp().getBody());
    }
}
