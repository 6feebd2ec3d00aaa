package com.selnoria.moducle.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.R;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.moducle.quote.activity.QuoteCodeActivity;
import com.selnoria.moducle.quote.activity.QuoteHomeActivity;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.utils.MD5Util;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The quote module's jobs, from the home screen's quote popup (zhangwei, against the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobTest {
    private static final String QUOTE = "http://127.0.0.1:18080/quote";
    private XMPPConnection peer;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        if (peer != null)
            peer.disconnect();
    }

    /** Logs zhangwei in and opens the quote form of one item of the home quote popup. */
    private QuoteHomeActivity openForm(int item) throws Exception {
        HomeMainActivity home = App.login("13800000001", "123456");
        home.findViewById(R.id.rlTabThree).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
                .performClick();
        return App.next(QuoteHomeActivity.class);
    }

    /** A second user on the stand-in's XMPP (the stand-in now and then drops a new stream: tried again). */
    private static XMPPConnection login(String user, String password) throws Exception {
        for (int i = 1;; i++) {
            XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "selnoria"));
            try {
                c.connect();
                c.login(user, MD5Util.getMD5(password));
                return c;
            } catch (XMPPException e) {
                c.disconnect();
                if (i == 3)
                    throw e;
            }
        }
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(QUOTE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void oppositeQuotesOfOneMarketAreMatchedAndShownOnTheQuoteScreen() throws Exception {
        List<Message> linaGot = new CopyOnWriteArrayList<>();
        peer = login("lina", "123456");
        peer.addPacketListener(p -> linaGot.add((Message) p), new PacketTypeFilter(Message.class));
        post("/dm-service/gateway/quoteSendToMqHandler/sendQuote", "{\"dmacct\":\"lina\",\"postuser\":\"\",\"postfrom\":\"7\","
                + "\"datas\":[{\"type\":\"1\",\"side\":\"1\",\"tenor_low\":\"7\",\"tenor_high\":\"7\",\"amount\":\"3000\"}]}");

        QuoteHomeActivity form = openForm(R.id.rlOnline);
        ((EditText) form.findViewById(R.id.etDeadline)).setText("7");
        ((EditText) form.findViewById(R.id.etAmount)).setText("5000");
        form.findViewById(R.id.btnRelease).performClick();

        View panel = form.findViewById(R.id.layMachined);
        assertTrue("match not shown", Ui.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 20000));
        ListView rows = form.findViewById(R.id.lvMatchMsg);
        assertTrue(Ui.idleUntil(() -> rows.getChildCount() == 2, 5000));
        assertEquals("我的报价", ((TextView) rows.getChildAt(0).findViewById(R.id.tvQuoteInstit)).getText().toString());
        assertEquals("南川证券", ((TextView) rows.getChildAt(1).findViewById(R.id.tvQuoteInstit)).getText().toString());
        assertEquals("李娜", ((TextView) rows.getChildAt(1).findViewById(R.id.tvQuoteUser)).getText().toString());
        assertTrue("lina not told", Ui.idleUntil(() -> linaGot.stream().anyMatch(
                m -> m.toXML().contains("<msgtype>match</msgtype>") && m.toXML().contains("Vuser_name\":\"zhangwei")), 10000));

        rows.getChildAt(1).performClick();
        Intent chat = App.next(PrivateChatActivity.class).getIntent();
        assertEquals("lina", chat.getStringExtra("chatName"));
        assertEquals(7, chat.getIntExtra("chatType", 0));

        form.findViewById(R.id.btnMachinedOk).performClick();
        assertTrue("panel not closed", Ui.idleUntil(() -> panel.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void formQuoteIsRefusedUntilItsRequiredFieldsAreFilledThenPublished() throws Exception {
        QuoteHomeActivity form = openForm(R.id.rlOnline);
        View release = form.findViewById(R.id.btnRelease);
        release.performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("请输入期限"), 5000));
        ((EditText) form.findViewById(R.id.etDeadline)).setText("7");
        release.performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("请输入金额"), 5000));
        ((EditText) form.findViewById(R.id.etAmount)).setText("5000");
        release.performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("发布成功 !"), 20000));
    }

    @Test
    public void freeTextIsRefusedWhenEmptyAndOtherwisePublished() throws Exception {
        QuoteHomeActivity form = openForm(R.id.rlOffline);
        form.findViewById(R.id.tvTab1).performClick();
        View release = form.findViewById(R.id.btnRelease);
        release.performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("请输入报价内容!"), 5000));
        ((EditText) form.findViewById(R.id.etQuote)).setText("出 3个月 2.85% 2亿\n收 7天 3000万");
        release.performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("发布成功 !"), 20000));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens the bond-code picker from the form's code field and returns it with its intent. */
    private QuoteCodeActivity openPicker(QuoteHomeActivity form) throws Exception {
        tap(form.findViewById(R.id.etCode));
        return App.next(QuoteCodeActivity.class);
    }

    /** Hands the picker's answer back to the form, as Android does when the picker finishes. */
    private static void answer(QuoteHomeActivity form, QuoteCodeActivity picker) {
        ShadowActivity p = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
    }

    @Test
    public void bondCodePickerSearchesFillsTheFormAndKeepsTheLastTenPicks() throws Exception {
        StringBuilder nine = new StringBuilder("{\"codename\":{");
        for (int i = 1; i <= 9; i++)
            nine.append(i > 1 ? "," : "").append("\"90000").append(i).append("\":\"旧券").append(i).append("\"");
        RuntimeEnvironment.getApplication().getSharedPreferences("userloction", 0).edit()
                .putString("history", nine + "}}").commit();
        QuoteHomeActivity form = openForm(R.id.rlBond);

        QuoteCodeActivity picker = openPicker(form);
        EditText search = picker.findViewById(R.id.etCodeSearch);
        ListView found = picker.findViewById(R.id.codeListView);
        search.setText("19");
        assertTrue(Ui.idleUntil(() -> found.getAdapter().getCount() == 8, 10000));
        search.setText("1902");
        assertTrue(Ui.idleUntil(() -> found.getAdapter().getCount() == 2 && found.getChildCount() == 2, 10000));
        found.performItemClick(found.getChildAt(1), 1, 1);
        answer(form, picker);
        assertEquals("190210", ((EditText) form.findViewById(R.id.etCode)).getText().toString());
        assertEquals("19国开10", ((EditText) form.findViewById(R.id.etSimple)).getText().toString());

        picker = openPicker(form);
        ViewGroup history = picker.findViewById(R.id.layCodeHistory);
        assertEquals(10, history.getChildCount());
        boolean shown = false;
        for (int i = 0; i < history.getChildCount(); i++)
            shown |= "190210".equals(((TextView) history.getChildAt(i)).getText().toString());
        assertTrue("pick not in the history", shown);
        picker.onBackPressed();
        answer(form, picker);
        assertEquals("cancel kept the code", "190210", ((EditText) form.findViewById(R.id.etCode)).getText().toString());
    }
}
