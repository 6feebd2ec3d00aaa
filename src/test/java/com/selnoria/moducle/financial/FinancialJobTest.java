/*
 * Drives the financial module end to end under Robolectric. Each test logs in, opens the financial
 * home from the home grid, taps through its pages and polls list adapters with Ui.idleUntil until
 * server replies arrive. Shared helpers find pager fragments by their switcher tag, unwrap header
 * adapters, and force pull-up paging through a private listener. The finance helper posts forms
 * straight to the server to seed or check state. StandIn.reset runs before each test, and the XMPP
 * singleton's connection is closed after each, so tests start from the same state.
 */
package com.selnoria.moducle.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.DMLoginActivity;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.activity.WelcomeActivity;
import com.selnoria.entity.GetNDType;
import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.moducle.financial.activity.DemandListActivity;
import com.selnoria.moducle.financial.activity.FinancialFilterActivtiy;
import com.selnoria.moducle.financial.activity.FinancialHomeActivity;
import com.selnoria.moducle.financial.activity.FinancialMatchActivity;
import com.selnoria.moducle.financial.activity.GuidePriceActivity;
import com.selnoria.moducle.financial.activity.UserDemandListActivity;
import com.selnoria.moducle.financial.activity.UserDetailActivity;
import com.selnoria.moducle.financial.entity.DemandEntity;
import com.selnoria.moducle.financial.entity.FilterEntity;
import com.selnoria.moducle.financial.entity.QuoteEntity;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.utils.MD5Util;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The financial module's jobs against the stand-in, as zhangwei (userid 10001). Seed: 26 finance
 * quotes (22 of them 收 交易性 covering 3 months, by lina and wangfang), zhangwei's demands 59001
 * (出 交易性 3个月, published) and 59002 (收 流动性 6个月, not subscribed).
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialJobTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test because later assertions depend on the seeded row counts, and the
        // demand and bargain tests add, resend and delete records.
        StandIn.reset();
    }

    @After
    public void tearDown() {
        // The connection comes from a static singleton, so it would carry one test's login into
        // the next if it were not closed here.
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Logs in and taps the home grid's built-in 理财 tile (type 8). */
    private static FinancialHomeActivity openHome() throws Exception {
        HomeMainActivity home = App.login("13800000001", "123456");
        NavigationActivity index = App.page(home, "index");
        GridView grid = (GridView) index.findViewById(R.id.my_girdview);
        // The grid is filled after login, so this waits up to 10 s for the adapter to exist and
        // hold more than one tile before scanning it.
        assertTrue("no tiles", Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000));
        // Every tile whose type id is 8 is clicked, but only at positions 0 to 6; a matching tile
        // further down is skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((GetNDType) grid.getAdapter().getItem(i)).getId() == 8 && i < 7)
                grid.performItemClick(null, i, i);
        return App.next(FinancialHomeActivity.class);
    }

    /** The view of the home's pager page i (0 input, 1 paste, 2 all quotes). */
    private static View page(FragmentActivity fin, int i) throws Exception {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so page i is found through the fragment manager without touching the adapter.
        String tag = "android:switcher:" + R.id.vpContent + ":" + i;
        // Both the fragment and its view must exist, because a fragment can be attached before its
        // view has been created.
        assertTrue("page " + i, Ui.idleUntil(() -> fin.getSupportFragmentManager().findFragmentByTag(tag) != null
                && fin.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 5000));
        return fin.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListAdapter rows(View screen, int listId) {
        ListAdapter a = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView().getAdapter();
        // Once headers or footers are added, the list's adapter is a HeaderViewListAdapter;
        // unwrapping it gives counts and items for data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static boolean loaded(View screen, int listId, int count) {
        ListAdapter a = rows(screen, listId);
        // Only an exact count passes, so a wait for 20 rows keeps polling while the list still
        // holds an older page of a different size.
        return a != null && a.getCount() == count;
    }

    /** Row i as its list draws it. */
    private static View row(View screen, int listId, int i) {
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(listId);
        // Passing no convertView makes a fresh row from the adapter's current data, which also
        // works for rows that are scrolled off screen.
        return rows(screen, listId).getView(i, null, list.getRefreshableView());
    }

    /** Robolectric can't drag a list past its end: hand the pull-up to the list's listener. */
    private static void pullUp(View screen, int listId) throws Exception {
        // Reads PullToRefreshBase's private mOnRefreshListener2 and calls its onPullUpToRefresh
        // directly, which is the same call a real drag past the end would make.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(listId);
        ((PullToRefreshBase.OnRefreshListener2<?>) f.get(list)).onPullUpToRefresh((PullToRefreshBase) list);
    }

    private static void touch(View v) {
        // A down and an up 50 ms apart at (5,5) make a tap for views that react to touch events
        // rather than to performClick, such as the hide-rate switch.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A form POST to the stand-in's finance root, answered as JSON text. */
    private static String finance(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form alternates names and values, and each value is URL-encoded as UTF-8. For example,
        // ("a","1","b","x y") gives a=1&b=x+y.
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/finance/" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the body written
        // below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failing server call
        // fails the test instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeTileOpensFinancialHomeWithThreeTabs() throws Exception {
        FinancialHomeActivity fin = openHome();
        ViewPager pager = (ViewPager) fin.findViewById(R.id.vpContent);
        // The pager has three pages: the input form, the paste page and all quotes.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("粘贴文本需求", text(decor(fin), R.id.tvTab1));
        // The filter bar is hidden while the first page shows.
        assertEquals(View.GONE, fin.findViewById(R.id.rlFilter).getVisibility());
        // tvTab2 moves the pager to index 2, the all-quotes page, and that page shows the filter
        // bar.
        fin.findViewById(R.id.tvTab2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, fin.findViewById(R.id.rlFilter).getVisibility());
    }

    @Test
    public void enteredDemandIsStoredAndMatched() throws Exception {
        FinancialHomeActivity fin = openHome();
        View form = page(fin, 0);
        // Guide prices load from the server, so the test waits for one known cell before it reads
        // the table's other values.
        assertTrue("guide prices", Ui.idleUntil(() -> "2.85".equals(text(form, R.id.tvOut0)), 10000));
        assertEquals("3.20", text(form, R.id.tvEnter3));
        assertEquals("指导价-范围(银行)", text(form, R.id.tvPriceTitle));
        View match = fin.findViewById(R.id.btnMatch);
        // Match is disabled until the form has a choice in it.
        assertFalse(match.isEnabled());
        form.findViewById(R.id.btnDirection1).performClick();
        form.findViewById(R.id.btnNature1).performClick();
        // Choosing this nature reveals the risk row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llRisk).getVisibility());
        form.findViewById(R.id.btnRisk2).performClick();
        // The first press is refused because no tenor has been entered yet.
        match.performClick();
        assertTrue(Ui.shows("请输入期限"));
        ((EditText) form.findViewById(R.id.etDeadline)).setText("3");
        form.findViewById(R.id.btnDeadline1).performClick();
        ((EditText) form.findViewById(R.id.etRate)).setText("101");
        match.performClick();
        assertTrue(Ui.shows("利率不能大于100%!"));
        ((EditText) form.findViewById(R.id.etRate)).setText("3.6");
        ((EditText) form.findViewById(R.id.etAmount)).setText("8000");
        form.findViewById(R.id.btnAttention1).performClick();
        form.findViewById(R.id.btnLetter0).performClick();
        // Uses a touch rather than performClick because the switch reacts to touch; turning it on
        // shows the rate as (隐藏) on the match screen.
        touch(form.findViewById(R.id.swHideRate));
        match.performClick();

        FinancialMatchActivity matches = App.next(FinancialMatchActivity.class);
        View m = decor(matches);
        // The summary's first line is direction, nature and risk, and it is filled only after the
        // match screen's reply arrives.
        assertTrue("summary", Ui.idleUntil(() -> text(m, R.id.tvMessage0).startsWith("收 流动性 R2"), 10000));
        assertEquals("3.60%", text(m, R.id.tvMessage1));
        assertEquals("(隐藏)", text(m, R.id.tvMessage2));
        assertTrue(text(m, R.id.tvMessage3).endsWith("3个月 8000万 非银 保本保息 "));
        // the one 出 流动性 quote whose tenor covers 3 months and whose risk includes R2
        assertTrue("matches", Ui.idleUntil(() -> loaded(m, R.id.matchListView, 1), 10000));
        assertEquals("王芳", ((QuoteEntity) rows(m, R.id.matchListView).getItem(0)).getUsername());
    }

    @Test
    public void pastedDemandIsReadByTheServer() throws Exception {
        FinancialHomeActivity fin = openHome();
        fin.findViewById(R.id.tvTab1).performClick();
        View paste = page(fin, 1);
        EditText text = (EditText) paste.findViewById(R.id.etPaste);
        // Pressing Match with an empty paste box is refused before any request is made.
        fin.findViewById(R.id.btnMatch).performClick();
        assertTrue(Ui.shows("请粘贴需求文本"));
        text.setText("随便问问");
        fin.findViewById(R.id.btnMatch).performClick();
        // Text without a direction or tenor is rejected by the server's reader, and this message
        // arrives asynchronously.
        assertTrue(Ui.idleUntil(() -> Ui.shows("未能识别需求，请写明方向（出/收）和期限"), 10000));
        // This text gives a direction, nature, tenor, rate and amount, so it is read as a demand.
        text.setText("出 交易性 3个月 3.5% 5000万");
        fin.findViewById(R.id.btnMatch).performClick();

        View m = decor(App.next(FinancialMatchActivity.class));
        assertTrue(Ui.idleUntil(() -> text(m, R.id.tvMessage0).startsWith("出 交易性"), 10000));
        assertTrue(text(m, R.id.tvMessage3).contains("3个月 5000万"));
        assertTrue("first page of the 22 matches", Ui.idleUntil(() -> loaded(m, R.id.matchListView, 20), 10000));
    }

    @Test
    public void allQuotesAreSortedFilteredAndOpenTheirOwner() throws Exception {
        FinancialHomeActivity fin = openHome();
        fin.findViewById(R.id.tvTab2).performClick();
        View list = page(fin, 2);
        // The first page holds 20 of the 26 seeded quotes.
        assertTrue(Ui.idleUntil(() -> loaded(list, R.id.offerListView, 20), 10000));
        // Pulling up loads the remaining 6 quotes, giving 26 rows.
        pullUp(list, R.id.offerListView);
        assertTrue("second page", Ui.idleUntil(() -> loaded(list, R.id.offerListView, 26), 10000));
        // Sorting reloads from page one, so the count falls back to 20 and the top row must carry
        // the highest rate.
        list.findViewById(R.id.rlRate).performClick();
        assertTrue("rate descending", Ui.idleUntil(() -> loaded(list, R.id.offerListView, 20)
                && "4.60".equals(((QuoteEntity) rows(list, R.id.offerListView).getItem(0)).getRate()), 10000));

        fin.findViewById(R.id.rlFilter).performClick();
        FinancialFilterActivtiy filter = App.next(FinancialFilterActivtiy.class);
        GridView sides = (GridView) filter.findViewById(R.id.gvSide);
        assertTrue("filter groups", Ui.idleUntil(() -> sides.getAdapter() != null, 10000));
        // Clicks the button inside a fresh view of grid position 2, which is the 出 side choice.
        sides.getAdapter().getView(2, null, sides).findViewById(R.id.btnFilter).performClick(); // 出
        ((EditText) filter.findViewById(R.id.etRateInput0)).setText("4"); // a minimum only
        filter.findViewById(R.id.btnConfirm).performClick();
        // Confirm finishes the filter, but Robolectric delivers no result by itself. receiveResult
        // hands the filter's result intent back to the home, paired with the intent the home
        // started for a result.
        assertTrue(filter.isFinishing());
        shadowOf(fin).receiveResult(shadowOf(fin).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(filter).getResultIntent());
        // Only one quote is on the 出 side with a rate of at least 4.
        assertTrue("filtered", Ui.idleUntil(() -> loaded(list, R.id.offerListView, 1), 10000));
        assertEquals("58024", ((QuoteEntity) rows(list, R.id.offerListView).getItem(0)).getId());

        fin.findViewById(R.id.rlFilter).performClick();
        FinancialFilterActivtiy again = App.next(FinancialFilterActivtiy.class);
        GridView kept = (GridView) again.findViewById(R.id.gvSide);
        // Reopening the filter shows the earlier choices, so the side stays selected, and the
        // typed 4 comes back formatted as 4.0.
        assertTrue("kept choice", ((FilterEntity) kept.getAdapter().getItem(2)).isSelect());
        assertEquals("4.0", text(decor(again), R.id.etRateInput0));
        again.finish();

        // The row's content area opens its owner's detail screen, while its rate area opens the
        // bargain dialog.
        row(list, R.id.offerListView, 0).findViewById(R.id.layScrollContent).performClick();
        UserDetailActivity owner = App.next(UserDetailActivity.class);
        assertTrue(Ui.idleUntil(() -> "王芳".equals(text(decor(owner), R.id.tvUserName)), 10000));
        row(list, R.id.offerListView, 0).findViewById(R.id.rlRate).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.etBargain));
    }

    @Test
    public void matchesOfADemandArePagedAndSortedByEachColumn() throws Exception {
        FinancialHomeActivity fin = openHome();
        // rlMore opens the logged-in user's demand list, which holds the two seeded demands.
        fin.findViewById(R.id.rlMore).performClick();
        View demands = decor(App.next(DemandListActivity.class));
        assertTrue(Ui.idleUntil(() -> loaded(demands, R.id.demandListView, 2), 10000));
        row(demands, R.id.demandListView, 0).performClick(); // 59001, the newest
        FinancialMatchActivity matches = App.next(FinancialMatchActivity.class);
        View m = decor(matches);
        assertTrue(Ui.idleUntil(() -> text(m, R.id.tvMessage0).startsWith("出 交易性"), 10000));
        // The first page holds 20 of the 22 matches, and the pull-up adds the other 2.
        assertTrue(Ui.idleUntil(() -> loaded(m, R.id.matchListView, 20), 10000));
        pullUp(m, R.id.matchListView);
        assertTrue("second page", Ui.idleUntil(() -> loaded(m, R.id.matchListView, 22), 10000));

        // Each header is clicked three times. Clicks 0 and 1 expect the first row listed in
        // firsts, and the third click drops sorting, which puts the newest quote first again.
        int[] headers = { R.id.rlAmount, R.id.rlRate, R.id.rlPublish };
        String[][] firsts = { { "3亿", "800万" }, { "3.90", "2.80" }, { "2025-03-17 14:27:00", "2025-03-10 09:00:00" } };
        for (int c = 0; c < headers.length; c++)
            for (int click = 0; click < 3; click++) {
                // The wait below requires a different object at row 0 than before the click, so it
                // does not pass on the list left by the previous click.
                Object before = rows(m, R.id.matchListView).getItem(0);
                m.findViewById(headers[c]).performClick();
                String first = click == 2 ? "2025-03-17 14:27:00" : firsts[c][click]; // none: newest first
                assertTrue("column " + c + " click " + click, Ui.idleUntil(() -> {
                    if (!loaded(m, R.id.matchListView, 20) || rows(m, R.id.matchListView).getItem(0) == before)
                        return false; // this click's own reply, not the list the last one left
                    QuoteEntity q = (QuoteEntity) rows(m, R.id.matchListView).getItem(0);
                    // Any one field may match, because the expected value is an amount, a rate or
                    // a send time depending on the column.
                    return first.equals(q.getAmount()) || first.equals(q.getRate()) || first.equals(q.getSendtime());
                }, 10000));
            }

        // the unread dot follows the unread broadcasts, not every new chat message
        matches.sendBroadcast(new Intent("ChatNewMsg"));
        // The condition never holds, so this only runs the looper for 100 ms to let the broadcast
        // reach its receiver.
        Ui.idleUntil(() -> false, 100);
        // A plain new-message broadcast leaves the dot hidden.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.ivMessage).getVisibility());
        matches.sendBroadcast(new Intent("ChatNewMsgRed"));
        Ui.idleUntil(() -> false, 100);
        // The red broadcast shows the dot, and the cancel broadcast below hides it again.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ivMessage).getVisibility());
        matches.sendBroadcast(new Intent("ChatNewMsgCancelRed"));
        Ui.idleUntil(() -> false, 100);
        assertEquals(View.INVISIBLE, m.findViewById(R.id.ivMessage).getVisibility());
    }

    /** Confirms the dialog a row's edit button opens. */
    private static void confirm(View demands, int i, int button) {
        row(demands, R.id.demandListView, i).findViewById(button).performClick();
        // getLatestDialog returns the newest dialog shown, so this confirms the dialog opened by
        // the click above.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void myDemandsArePagedSubscribedSentAgainAndDeleted() throws Exception {
        // Posts twenty one-line demands directly to the server. Together with the two seeded
        // demands that makes 22, enough for a second page.
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 20; i++)
            lines.append("出 交易性 ").append(i).append("天\n");
        finance("addDemandText", "userid", "10001", "postfrom", "7", "quotesendflag", "0", "hiddenrateflag", "0",
                "content", lines.toString());
        FinancialHomeActivity fin = openHome();
        fin.findViewById(R.id.rlMore).performClick();
        DemandListActivity list = App.next(DemandListActivity.class);
        View d = decor(list);
        // The newest 20 demands fill page one, and the pull-up brings the seeded two in at rows 20
        // and 21.
        assertTrue(Ui.idleUntil(() -> loaded(d, R.id.demandListView, 20), 10000));
        pullUp(d, R.id.demandListView);
        assertTrue("second page", Ui.idleUntil(() -> loaded(d, R.id.demandListView, 22), 10000));

        // Edit mode reveals each row's edit controls.
        list.findViewById(R.id.tvRight).performClick(); // 编辑
        assertEquals(View.VISIBLE, row(d, R.id.demandListView, 21).findViewById(R.id.layEdit).getVisibility());
        // Row 21 is the oldest demand, the seeded one that is not subscribed, so its button reads
        // 订阅.
        assertEquals("订阅", text(row(d, R.id.demandListView, 21), R.id.btnOrder)); // 59002
        confirm(d, 21, R.id.btnOrder);
        // After subscribing, the list reloads to its first page of 20 rows.
        assertTrue(Ui.idleUntil(() -> Ui.shows("订阅成功") && loaded(d, R.id.demandListView, 20), 10000));
        // The server's own record of the demand is checked, not only the toast.
        assertTrue(finance("getDemandById", "demandid", "59002").contains("\"subscribestatus\":\"1\""));

        // Loads page two again so that row 20, the other seeded demand, can be reached.
        pullUp(d, R.id.demandListView);
        assertTrue(Ui.idleUntil(() -> loaded(d, R.id.demandListView, 22), 10000));
        confirm(d, 20, R.id.btnRefresh); // 59001: sent again, it becomes the newest
        assertTrue(Ui.idleUntil(() -> Ui.shows("刷新成功") && loaded(d, R.id.demandListView, 20)
                && "59001".equals(((DemandEntity) rows(d, R.id.demandListView).getItem(0)).getDemandid()), 10000));

        // After the resend, row 0 is demand 59001; the server is then asked for it and answers
        // that it does not exist.
        confirm(d, 0, R.id.btnDelete);
        assertTrue(Ui.idleUntil(() -> Ui.shows("删除成功") && loaded(d, R.id.demandListView, 19), 10000));
        assertTrue(finance("getDemandById", "demandid", "59001").contains("需求不存在"));
    }

    @Test
    public void quoteOwnerShowsContactsChatAndMoreQuotes() throws Exception {
        FinancialHomeActivity fin = openHome();
        fin.findViewById(R.id.tvTab2).performClick();
        View list = page(fin, 2);
        assertTrue(Ui.idleUntil(() -> loaded(list, R.id.offerListView, 20), 10000));
        // Scans the first page for the first row owned by 李娜.
        int lina = 0;
        while (!"李娜".equals(((QuoteEntity) rows(list, R.id.offerListView).getItem(lina)).getUsername()))
            lina++;
        row(list, R.id.offerListView, lina).findViewById(R.id.layScrollContent).performClick();
        UserDetailActivity owner = App.next(UserDetailActivity.class);
        View o = decor(owner);
        assertTrue(Ui.idleUntil(() -> "380002002".equals(text(o, R.id.tvQQText)), 10000));
        assertEquals("南川证券", text(o, R.id.tvUserCompany));
        assertEquals("13800000002", text(o, R.id.tvMobileText));

        // Chat needs the IM signature, so the test waits for TApplication.siganature to be
        // non-empty before tapping the chat entry.
        assertTrue("IM token", Ui.idleUntil(() -> !TApplication.siganature.isEmpty(), 10000));
        owner.findViewById(R.id.rlIDM).performClick();
        PrivateChatActivity chat = App.next(PrivateChatActivity.class);
        assertEquals("lina", chat.getIntent().getStringExtra("chatName"));
        // Quote type 8, the same type as the financial tile, is passed on to the chat.
        assertEquals(8, chat.getIntent().getIntExtra("quotetype", 0));

        owner.findViewById(R.id.tvMoreOffer).performClick();
        View more = decor(App.next(UserDemandListActivity.class));
        assertEquals("李娜的报价", text(more, R.id.tvTitle));
        // The owner's own list shows their 12 quotes, newest 出 流动性 first.
        assertTrue(Ui.idleUntil(() -> loaded(more, R.id.demandListView, 12), 10000));
        assertTrue(text(row(more, R.id.demandListView, 0), R.id.tvTitle).startsWith("出 流动性"));
    }

    /** Index of the quote with this id among the list's rows. */
    private static int indexOf(View screen, int listId, String id) {
        // Throws AssertionError when the id is not among the loaded rows, so the id must be on a
        // page that has already loaded.
        ListAdapter a = rows(screen, listId);
        for (int i = 0; i < a.getCount(); i++)
            if (id.equals(((QuoteEntity) a.getItem(i)).getId()))
                return i;
        throw new AssertionError("no quote " + id);
    }

    @Test
    public void bargainIsStoredAndReachesTheQuoteOwner() throws Exception {
        // lina, the owner of quote 58023 (出 流动性 1个月 3.90%), is online on her own client
        XMPPConnection lina = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "selnoria"));
        lina.connect();
        // Logs in with the MD5 of the plain password.
        lina.login("lina", MD5Util.getMD5("123456"));
        // The collector is created before the bargain is sent, so a message that arrives early is
        // still queued for nextResult.
        PacketCollector inbox = lina.createPacketCollector(new PacketTypeFilter(Message.class));
        try {
            FinancialHomeActivity fin = openHome();
            fin.findViewById(R.id.tvTab2).performClick();
            View list = page(fin, 2);
            assertTrue(Ui.idleUntil(() -> loaded(list, R.id.offerListView, 20), 10000));
            // Quote 58025 belongs to the logged-in user, so bargaining on it is refused.
            row(list, R.id.offerListView, indexOf(list, R.id.offerListView, "58025")).findViewById(R.id.rlRate).performClick();
            assertTrue(Ui.shows("抱歉，不能和自己议价"));

            row(list, R.id.offerListView, indexOf(list, R.id.offerListView, "58023")).findViewById(R.id.rlRate).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText rate = (EditText) dialog.findViewById(R.id.etBargain);
            assertEquals("3.90", rate.getText().toString());
            // Two raises and one cut move the rate one 0.01 step: 3.90 becomes 3.92, then 3.91.
            dialog.findViewById(R.id.tvAdd).performClick();
            dialog.findViewById(R.id.tvAdd).performClick();
            dialog.findViewById(R.id.tvMinus).performClick();
            assertEquals("3.91", rate.getText().toString());
            // Sending the bargain needs the IM signature, so the test waits for it first.
            assertTrue("XMPP login", Ui.idleUntil(() -> !TApplication.siganature.isEmpty(), 10000));
            dialog.findViewById(R.id.btnBargain).performClick();
            assertTrue(Ui.idleUntil(() -> Ui.shows("议价发送成功"), 10000));
            // The regex requires bargainflag 1 inside the same JSON object as id 58023, because
            // [^}]* cannot cross that object's closing brace.
            assertTrue(finance("getQuoteByUserid", "fromuserid", "10001", "userid", "10002")
                    .matches(".*\\{\"id\":\"58023\"[^}]*\"bargainflag\":\"1\".*"));

            // nextResult waits up to 10 s and returns null on timeout, which the next assertion
            // reports.
            Message got = (Message) inbox.nextResult(10000);
            assertNotNull("nothing relayed to lina", got);
            assertEquals("58023@anonymous.selnoria/zhangwei", got.getFrom());
            assertTrue(got.getBody(), got.getBody().endsWith("议价：3.91%"));
        } finally {
            // Disconnects the second client even when an assertion fails.
            lina.disconnect();
        }
    }

    @Test
    public void guidePricePageLoadsAndItsBridgeAnswers() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup(); // the launcher fetches the page addresses
        // Waits up to 20 s for the login screen, which appears once the launcher has fetched the
        // page addresses.
        App.next(DMLoginActivity.class, 20000);
        FinancialHomeActivity fin = openHome();
        page(fin, 0).findViewById(R.id.tvDemandMore).performClick();
        GuidePriceActivity guide = App.next(GuidePriceActivity.class);
        WebView wv = (WebView) guide.findViewById(R.id.wvGuidePrice);
        // The guide screen's WebView loads the guide page address, and the server answers that
        // address with status 200.
        assertEquals("http://127.0.0.1:18080/web/ana_licai", shadowOf(wv).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(TApplication.URL_ANA_LICAI).openConnection()).getResponseCode());

        // Robolectric runs no page: start it as the WebView would and call the bridge as its script does
        shadowOf(wv).getWebViewClient().onPageStarted(wv, TApplication.URL_ANA_LICAI, null);
        // The bridge object registered under "android" is the activity itself, so its methods can
        // be called as the page's script would call them.
        GuidePriceActivity bridge = (GuidePriceActivity) shadowOf(wv).getJavascriptInterface("android");
        // The fetched page text is searched below for the picture its share call uses.
        String page = StandIn.page(TApplication.URL_ANA_LICAI, bridge);
        // getaccount answers by loading a javascript: URL that calls the named callback with the
        // logged-in user name.
        bridge.getaccount("showAccount");
        Ui.idleUntil(() -> false, 100);
        assertEquals("javascript:showAccount('zhangwei')", shadowOf(wv).getLastLoadedUrl());
        // The page shares to WeChat with a picture of the stand-in (location.origin + path)
        Matcher image = Pattern.compile("android\\.share\\(.*\"(/web/img/[\\w.]+)\"").matcher(page);
        assertTrue("the page shares no picture", image.find());
        // SENT is cleared so only this share is counted.
        WXAPIFactory.SENT.clear();
        bridge.share(0, "理财指导价", TApplication.URL_ANA_LICAI, "http://127.0.0.1:18080" + image.group(1), "本周理财指导价");
        assertTrue("nothing sent to WeChat", Ui.idleUntil(() -> !WXAPIFactory.SENT.isEmpty(), 10000));
        assertEquals("理财指导价", WXAPIFactory.SENT.get(0).message.title);
        assertTrue("IM token", Ui.idleUntil(() -> !TApplication.siganature.isEmpty(), 10000));
        // The bridge opens a private chat with the part of the address before @ as the chat name.
        bridge.chat("lina@selnoria");
        PrivateChatActivity chat = App.next(PrivateChatActivity.class);
        assertEquals("lina", chat.getIntent().getStringExtra("chatName"));
    }
}
