/*
 * Drives the quote module under Robolectric from the home tab's quote popup. Each test logs in,
 * opens a quote form, fills it in and releases it, then checks where the quote appears: its market
 * list, the manage page, the code picker's history or the match panel. Results are read by
 * building row views from list adapters and comparing their texts, with Ui.idleUntil polling until
 * server replies arrive. One test logs a peer in on its own connection to see that a match reaches
 * the other side, and tearDown closes both that peer and the app's connection.
 */
package com.selnoria.moducle.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.MainDataManageActivity;
import com.selnoria.activity.NonAssetsActivity;
import com.selnoria.activity.OfflineActivity;
import com.selnoria.activity.R;
import com.selnoria.entity.GetNDType;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.moducle.machined.entity.MatchItem;
import com.selnoria.moducle.quote.activity.QuoteCodeActivity;
import com.selnoria.moducle.quote.activity.QuoteHomeActivity;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The quote module's jobs, from the home screen's quote popup (zhangwei, against the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobTest {
    /**
     * Set by openForm and read by openMarket, so openMarket works only after openForm has run.
     */
    private HomeMainActivity home;
    /**
     * Set only by the match test; it stays null elsewhere, which is why tearDown checks it.
     */
    private Peer lina;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        if (lina != null)
            lina.close();
    }

    /** Logs zhangwei in and opens the quote form of one item of the home quote popup. */
    private QuoteHomeActivity openForm(int item) throws Exception {
        home = App.login("13800000001", "123456");
        home.findViewById(R.id.rlTabThree).performClick();
        // The latest popup window is the one the tab click just opened, and item picks one of its
        // entries.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
                .performClick();
        return App.next(QuoteHomeActivity.class);
    }

    private static void release(QuoteHomeActivity form, String toast) throws Exception {
        form.findViewById(R.id.btnRelease).performClick();
        // Every release waits up to 20 s for the named toast, which is either a refusal message or
        // the success message.
        assertTrue(toast, Ui.idleUntil(() -> Ui.shows(toast), 20000));
    }

    /** A market's list from its home tile. */
    private <T extends Activity> T openMarket(String tile, Class<T> list) throws Exception {
        AdapterView<?> grid = App.page(home, "index").findViewById(R.id.my_girdview);
        assertTrue(Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (tile.equals(((GetNDType) grid.getAdapter().getItem(i)).getName())) {
                // Passes a freshly built tile view so the click handler receives a real view
                // rather than null.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return App.next(list);
            }
        // Failing here means the tile name was not among the grid's items.
        throw new AssertionError("no tile " + tile);
    }

    /** Whether a row of the list screen shows all these texts under these view ids. */
    private static boolean hasRow(Activity a, int[] ids, String... texts) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.scroll_list)).getRefreshableView();
        if (lv.getAdapter() == null)
            return false;
        // Checks only data rows, skipping header and footer positions; the labelled continue moves
        // to the next row at the first mismatch. ids and texts pair by index, so texts needs at
        // least as many entries as ids.
        rows: for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            for (int k = 0; k < ids.length; k++)
                if (!texts[k].equals(((TextView) row.findViewById(ids[k])).getText().toString()))
                    continue rows;
            return true;
        }
        return false;
    }

    @Test
    public void formQuoteIsFiledInItsMarketListAndTheManagePage() throws Exception {
        QuoteHomeActivity form = openForm(R.id.rlAssets);
        form.findViewById(R.id.btnDirection1).performClick();
        form.findViewById(R.id.btnMode7).performClick();
        ((EditText) form.findViewById(R.id.etRemark)).setText("期限1年");
        // Releases a 收 trust-plan quote whose remark is 期限1年.
        release(form, "发布成功 !");

        int[] cols = { R.id.tv_name, R.id.tv_side, R.id.tv_sub_type };
        Activity list = openMarket("非标资产", NonAssetsActivity.class);
        // The row must match on name, side and sub type together.
        assertTrue("not in the assets list", Ui.idleUntil(() -> hasRow(list, cols, "张伟", "信托计划", "收 信托计划 期限1年"), 10000));

        // Type 4 opens the manage screen, and its "other" page lists the user's own quotes.
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), MainDataManageActivity.class).putExtra("type", 4);
        Activity mine = App.page(Robolectric.buildActivity(MainDataManageActivity.class, manage).setup().get(), "other");
        assertTrue("not on the manage page", Ui.idleUntil(
                () -> hasRow(mine, new int[] { R.id.tv_side, R.id.tv_sub_type }, "信托计划", "收 信托计划 期限1年"), 10000));
    }

    @Test
    public void billPreviewShowsAnAmountInWanWithItsUnit() throws Exception {
        QuoteHomeActivity form = openForm(R.id.rlBill);
        ((EditText) form.findViewById(R.id.etAmount)).setText("500");
        ((EditText) form.findViewById(R.id.etRemark)).setText("急");
        // The amount is shown in 万 units, with the remark appended after it.
        assertTrue(((TextView) form.findViewById(R.id.tvPreview)).getText().toString().endsWith("500万 急"));
    }

    @Test
    public void formRefusesAnEmptyRequiredFieldWithItsMessage() throws Exception {
        // Required fields are refused one at a time in this order: tenor, amount, then rate. Each
        // release is made after filling the field the previous one asked for.
        QuoteHomeActivity form = openForm(R.id.rlOnline);
        release(form, "请输入期限");
        ((EditText) form.findViewById(R.id.etDeadline)).setText("7");
        release(form, "请输入金额");
        form.findViewById(R.id.btnRate3).performClick();
        ((EditText) form.findViewById(R.id.etAmount)).setText("5000");
        release(form, "请输入利率");
    }

    @Test
    public void freeTextFilesEachQuoteItReadsUnderTheMarket() throws Exception {
        QuoteHomeActivity form = openForm(R.id.rlOffline);
        form.findViewById(R.id.tvTab1).performClick();
        release(form, "请输入报价内容!");
        ((EditText) form.findViewById(R.id.etQuote)).setText("出 3个月 2.85% 2亿\n收 7天 3000万");
        release(form, "发布成功 !");

        int[] cols = { R.id.tv_name, R.id.tv_date, R.id.tv_money };
        Activity list = openMarket("线下资金", OfflineActivity.class);
        // Amounts are shown with two decimals in the larger unit: 2亿 shows as 2.00亿元 and 3000万 as
        // 3000.00万元.
        assertTrue("first line not filed", Ui.idleUntil(() -> hasRow(list, cols, "张伟", "3个月", "2.00亿元"), 10000));
        assertTrue("second line not filed", hasRow(list, cols, "张伟", "7天", "3000.00万元"));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at (1,1) make a tap, because the code field opens the picker on touch.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Hands the picker's answer back to the form, as Android does when the picker finishes. */
    private static void answer(QuoteHomeActivity form, QuoteCodeActivity picker) {
        ShadowActivity p = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker must already be finishing; its result code and intent are then handed to the
        // form against the picker's own intent.
        shadowOf(form).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
    }

    @Test
    public void bondCodePickerSearchesFillsTheFormAndKeepsTheLastTenPicks() throws Exception {
        // Seeds the history preference with nine codes, 900001 to 900009, so that one new pick
        // makes ten.
        StringBuilder nine = new StringBuilder("{\"codename\":{");
        for (int i = 1; i <= 9; i++)
            nine.append(i > 1 ? "," : "").append("\"90000").append(i).append("\":\"旧券").append(i).append("\"");
        RuntimeEnvironment.getApplication().getSharedPreferences("userloction", 0).edit()
                .putString("history", nine + "}}").commit();
        QuoteHomeActivity form = openForm(R.id.rlBond);

        tap(form.findViewById(R.id.etCode));
        QuoteCodeActivity picker = App.next(QuoteCodeActivity.class);
        EditText search = picker.findViewById(R.id.etCodeSearch);
        ListView found = picker.findViewById(R.id.codeListView);
        search.setText("19");
        // Searching "19" matches 8 codes.
        assertTrue(Ui.idleUntil(() -> found.getAdapter().getCount() == 8, 10000));
        search.setText("1902");
        // Also waits for two child views so that getChildAt(1) below exists.
        assertTrue(Ui.idleUntil(() -> found.getAdapter().getCount() == 2 && found.getChildCount() == 2, 10000));
        found.performItemClick(found.getChildAt(1), 1, 1);
        answer(form, picker);
        assertEquals("190210", ((EditText) form.findViewById(R.id.etCode)).getText().toString());
        assertEquals("19国开10", ((EditText) form.findViewById(R.id.etSimple)).getText().toString());

        tap(form.findViewById(R.id.etCode));
        picker = App.next(QuoteCodeActivity.class);
        ViewGroup history = picker.findViewById(R.id.layCodeHistory);
        // The history now holds ten entries: the nine seeded codes plus the new pick.
        assertEquals(10, history.getChildCount());
        boolean shown = false;
        for (int i = 0; i < history.getChildCount(); i++)
            shown |= "190210".equals(((TextView) history.getChildAt(i)).getText().toString());
        assertTrue("pick not in the history", shown);
        // Going back cancels the picker, and the form still shows the code picked earlier.
        picker.onBackPressed();
        answer(form, picker);
        assertEquals("cancel kept the code", "190210", ((EditText) form.findViewById(R.id.etCode)).getText().toString());
    }

    @Test
    public void oppositeQuotesOfOneMarketAreMatchedAndShownOnTheQuoteScreen() throws Exception {
        // The peer logs in before the release so that it is online when the match is sent out.
        lina = Peer.login("lina", "123456");
        QuoteHomeActivity form = openForm(R.id.rlOnline);
        ((EditText) form.findViewById(R.id.etDeadline)).setText("7");
        ((EditText) form.findViewById(R.id.etAmount)).setText("5000");
        release(form, "发布成功 !");

        View panel = form.findViewById(R.id.layMachined);
        assertTrue("match not shown", Ui.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 20000));
        ListView rows = form.findViewById(R.id.lvMatchMsg);
        // Row 0 is the user's own quote, so more than one child means at least one match is shown.
        assertTrue(Ui.idleUntil(() -> rows.getChildCount() > 1, 5000));
        assertEquals("我的报价", ((TextView) rows.getChildAt(0).findViewById(R.id.tvQuoteInstit)).getText().toString());
        assertEquals("出 7天 押利率 加权 5000万", ((TextView) rows.getChildAt(0).findViewById(R.id.tvQuoteContent)).getText().toString());
        int linas = -1;
        // Starts at 1 to skip the user's own row; every other row must be a type-1 match from the
        // other side, posted by another user.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            MatchItem m = (MatchItem) rows.getAdapter().getItem(i);
            assertEquals("1", m.getType());
            assertTrue("not the other side: " + m.getMessage(), m.getMessage().startsWith("收"));
            assertTrue(!"zhangwei".equals(m.getVuser_name()));
            if ("lina".equals(m.getVuser_name()))
                linas = i;
        }
        assertTrue("no quote of lina matched", linas > 0);
        // Waits up to 10 s for a match message whose XML names the releasing user.
        Message told = lina.await(m -> m.toXML().contains("<msgtype>match</msgtype>")
                && m.toXML().contains("\"Vuser_name\":\"zhangwei\""), 10000);
        assertNotNull("lina not told of the match", told);

        // Clicking the peer's match row opens a private chat with chatType 7.
        rows.getAdapter().getView(linas, null, rows).performClick();
        Intent chat = App.next(PrivateChatActivity.class).getIntent();
        assertEquals("lina", chat.getStringExtra("chatName"));
        assertEquals(7, chat.getIntExtra("chatType", 0));

        // The OK button closes the match panel.
        form.findViewById(R.id.btnMachinedOk).performClick();
        assertTrue("panel not closed", Ui.idleUntil(() -> panel.getVisibility() == View.GONE, 10000));
    }
}
