package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * My quotes of a market in the my-quotes screen: the user's own quotes with their status; a long
 * press on a live one marks it done or cancels it; a done one offers nothing.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketManageJobTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return MarketFamily.all();
    }

    private final MarketFamily f;

    public MarketManageJobTest(MarketFamily f) {
        this.f = f;
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Logs zhangwei in and opens his quotes of this market, once shown. */
    private Activity open() throws Exception {
        App.login("13800000001", "123456");
        // The container is built directly with this market's type code as its "type" extra.
        MainDataManageActivity container = Robolectric.buildActivity(MainDataManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainDataManageActivity.class).putExtra("type", f.type))
                .setup().get();
        // The container embeds its pages through the local activity manager, so the current page
        // must be this market's.
        Activity page = container.getLocalActivityManager().getCurrentActivity();
        assertEquals(f.manage, page.getClass());
        // 7 rows: the user's own quotes of this market in the seed data.
        MarketFamily.waitRows(page, 7);
        return page;
    }

    @Test
    public void ownQuotesWithStatusDoneAndCancel() throws Exception {
        Activity page = open();
        // Row 0 starts live (正常), so its long press offers the actions.
        assertEquals("正常", MarketFamily.rowText(page, 0, R.id.tv_state));

        act(page, 0, R.id.btn_ok);
        // The new status shows only once the list has reloaded, hence the waits.
        assertTrue(Ui.idleUntil(() -> "已成交".equals(MarketFamily.rowText(page, 0, R.id.tv_state)), 10000));
        act(page, 1, R.id.btn_del);
        assertTrue(Ui.idleUntil(() -> "已撤销".equals(MarketFamily.rowText(page, 1, R.id.tv_state)), 10000));
        MarketFamily.row(page, 0).findViewById(R.id.mylll).performLongClick();
        // With row 0 done, a long press brings up no cancel button in any window.
        assertNull("a done quote offers no action", MarketFamily.shown(R.id.btn_del));
    }

    /** A second action on a quote before the list has reloaded is refused, and the stand-in's reason shows. */
    @Test
    public void secondActionBeforeTheReloadShowsTheRefusal() throws Exception {
        Activity page = open();
        act(page, 0, R.id.btn_ok);
        act(page, 0, R.id.btn_del);
        assertTrue(Ui.idleUntil(() -> Ui.shows("该报价已处理"), 10000));
    }

    /** Long-presses a row and taps the popup's button (done: btn_ok, cancel: btn_del). */
    private static void act(Activity page, int row, int button) {
        MarketFamily.row(page, row).findViewById(R.id.mylll).performLongClick();
        // The action buttons live in the long-press popup's window.
        MarketFamily.shown(button).performClick();
    }
}
