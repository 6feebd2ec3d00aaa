/*
 * Robolectric tests that log in, reach the quote send screen from the home grid, send typed quote
 * lines and check where they lead. openSendScreen, send, opened and page run in that order in each
 * test. An accepted line turns the send button unclickable and, two seconds later on the main
 * looper, starts MainDataManageActivity. That container embeds the manage page matching the market
 * word in the line. A rejected line shows a toast and starts no screen, and the container's popup
 * switches among seven embedded pages.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoria.entity.GetNDType;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Sending a raw quote line and the my-quotes container it opens (user zhangwei). */
@RunWith(RobolectricTestRunner.class)
public class SendQuoteJobTest {
    /**
     * Set anew in setUp for each test, from the login's result, and used as the start of
     * navigation.
     */
    private HomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the login so that each test's login and the rows it later reads
        // start from the state reset leaves.
        StandIn.reset();
        home = App.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // getInstance returns one shared object, so the connection opened by the login is closed
        // here rather than left to the next test.
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Home tile 一级 -> Bond2Activity -> its send button -> SendDataActivity. */
    private SendDataActivity openSendScreen() throws Exception {
        NavigationActivity nav = App.page(home, "index");
        AdapterView<?> grid = nav.findViewById(R.id.my_girdview);
        // Waits up to 20 s for more than seven tiles, so the adapter has been filled before the
        // scan below reads its items.
        assertTrue("no tiles", Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 7, 20000));
        // Scans the tiles from index 0 for the GetNDType whose id is 16; the index found is passed
        // as both position and row id to the click.
        int tile = 0;
        while (((GetNDType) grid.getAdapter().getItem(tile)).getId() != 16)
            tile++;
        grid.performItemClick(null, tile, tile);
        // App.next picks up each screen started by a click: first the Bond2Activity opened by the
        // tile, then the SendDataActivity opened by its send button.
        App.next(Bond2Activity.class).findViewById(R.id.btn_send_data).performClick();
        return App.next(SendDataActivity.class);
    }

    /** Pastes the text into a send screen and taps send. */
    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        // Text is set before the click because the click is what reads the field; each call
        // replaces whatever an earlier send left in it.
        screen.findViewById(R.id.rl_send).performClick();
    }

    /** The container a send opens: not at once, which would hold up the main thread, but two seconds after the send is accepted. */
    private static MainDataManageActivity opened(Activity screen) throws Exception {
        // Acceptance is seen only as rl_send turning unclickable, waited for up to 20 s.
        assertTrue("send not accepted", Ui.idleUntil(() -> !screen.findViewById(R.id.rl_send).isClickable(), 20000));
        // Nothing may be started yet; a started activity here means the container opened without
        // the delay.
        assertNull("opened at once", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Advances the main looper's clock by two seconds so the delayed start runs and can be
        // picked up by App.next.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return App.next(MainDataManageActivity.class);
    }

    /** The container's label and the page it embeds under this id, once that page lists rows showing this text. */
    private static Activity page(MainDataManageActivity box, String label, String id, String shown) throws Exception {
        // The container's tv_select label must name the market before its embedded page is looked
        // up.
        assertEquals(label, ((TextView) box.findViewById(R.id.tv_select)).getText().toString());
        Activity page = App.page(box, id);
        assertNotNull("no page " + id, page);
        // The page's decor view must be the first child of the container's content frame, which
        // shows it is embedded in the container rather than shown as a separate screen.
        assertSame(page.getWindow().getDecorView(), ((FrameLayout) box.findViewById(R.id.content)).getChildAt(0));
        // Waits up to 15 s, because the page's rows can arrive after it is embedded.
        assertTrue(shown + " not listed", Ui.idleUntil(() -> Ui.holds(page.getWindow().getDecorView(), shown), 15000));
        return page;
    }

    @Test
    public void rawQuoteIsStoredAsItsMarketAndListedOnThatManagePage() throws Exception {
        SendDataActivity screen = openSendScreen();
        // Spaces only: refused with the empty-input toast, and no activity is started.
        send(screen, "   ");
        assertTrue(Ui.idleUntil(() -> Ui.shows("输入内容不能为空"), 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The market word in this line picks the yiji page; its bond name is listed cut to seven
        // characters followed by "...", which is why "21国开0..." is expected.
        send(screen, "21国开07 一级 发行 央企 申购区间2.80-3.30 5亿");
        MainDataManageActivity box = opened(screen);
        Activity page = page(box, "一级", "yiji", "21国开0...");
        assertTrue(page instanceof Bond2ManageActivity);
        assertTrue(Ui.holds(page.getWindow().getDecorView(), "2.80-3.30"));
    }

    /** MainSendDataActivity: nothing in the app starts it (see README), so it is opened directly. */
    @Test
    public void mainSendScreenShowsTheRefusalOfAnUnknownLineThenSendsAndClears() throws Exception {
        // Built and set up directly, with no navigation, so no login-driven screen precedes it.
        MainSendDataActivity screen = Robolectric.buildActivity(MainSendDataActivity.class).setup().get();
        send(screen, "明天有空吗");
        // A line with no market word is refused with a toast that lists the seven accepted
        // markets; the wait allows up to 10 s.
        assertTrue(Ui.idleUntil(() -> Ui.shows("无法识别报价类型，请写明市场（线上、线下、票据、非标、理财、现券、一级）"), 10000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        send(screen, "线上 出 7天 买断式 3.33% 2亿");
        MainDataManageActivity box = opened(screen);
        // After an accepted send the input field is emptied, unlike the send screen used in the
        // other tests.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
        Activity page = page(box, "线上", "online", "3.33%");
        assertTrue(page instanceof OnlineManageActivity);
        // The amount typed as "2亿" is listed as "2.0亿元".
        assertTrue(Ui.holds(page.getWindow().getDecorView(), "2.0亿元"));
    }

    @Test
    public void containerPopupSwitchesBetweenTheSevenManagePages() throws Exception {
        SendDataActivity screen = openSendScreen();
        send(screen, "收 理财 非保本 无函 90天 4.17% 3000万");
        MainDataManageActivity box = opened(screen);
        // The first send lands on the fin page; the loop below then visits every page and ends
        // back on fin.
        assertTrue(page(box, "理财", "fin", "4.17%") instanceof FinancingManageActivity);

        // Each row holds the popup button id, the container label, the page id, the expected page
        // class and a text that must appear on that page. The texts other than "4.17%" are not
        // sent in this test, so those rows must already be listed for the user.
        Object[][] pages = { { R.id.btn_online, "线上", "online", OnlineManageActivity.class, "3.40%" },
                { R.id.btn_offline, "线下", "offline", OfflineManageActivity.class, "1.80%" },
                { R.id.btn_pager, "票据", "pager", PagerManageActivity.class, "外资" },
                { R.id.btn_other, "非标", "other", NonAssetsManageActivity.class, "委托贷款" },
                { R.id.btn_bond, "现券", "bond", BondManageActivity.class, "16国开0..." },
                { R.id.btn_yiji, "一级", "yiji", Bond2ManageActivity.class, "20华能S..." },
                { R.id.btn_fin, "理财", "fin", FinancingManageActivity.class, "4.17%" } };
        for (Object[] p : pages) {
            // Tapping rl_select opens the popup, which is kept in the static popupWindow field
            // while shown.
            box.findViewById(R.id.rl_select).performClick();
            assertNotNull("popup not shown", MainDataManageActivity.popupWindow);
            MainDataManageActivity.popupWindow.getContentView().findViewById((Integer) p[0]).performClick();
            // Choosing a button dismisses the popup and sets the static field back to null, so the
            // next pass opens a new one.
            assertNull(MainDataManageActivity.popupWindow);
            // page() checks the label, the embedding and the listed text before the class is
            // compared.
            assertEquals(p[3], page(box, (String) p[1], (String) p[2], (String) p[4]).getClass());
        }
    }
}
