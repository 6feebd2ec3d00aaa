package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.List;

/**
 * The advanced filter of a market list: its options come from the stand-in, a ticked option
 * reopens the list with only the quotes it names, and reset brings every quote back.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketFilterJobTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return MarketFamily.all();
    }

    private final MarketFamily f;
    /** The list screen shown last (left at the end, so its statics don't reach the next test). */
    private Activity list;

    public MarketFilterJobTest(MarketFamily f) {
        this.f = f;
    }

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MarketFamily.leave(list);
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Logs zhangwei in, opens this market's whole list and its filter screen. */
    private Activity openScreening() throws Exception {
        list = f.openList(App.login("13800000001", "123456"));
        MarketFamily.waitRows(list, 15);
        list.findViewById(R.id.tv_select).performClick();
        return App.next(f.screening);
    }

    @Test
    public void tickedOptionNarrowsListAndResetClearsIt() throws Exception {
        Activity screening = openScreening();
        MarketFamily.tick(screening, f.filterGrid, f.option);
        screening.findViewById(R.id.btn_ok).performClick();
        Activity filtered = list = App.next(f.list);
        assertTrue("rows not all of " + f.option, Ui.idleUntil(() -> {
            try {
                return MarketFamily.rows(filtered) < 15 && f.allRowsHold(filtered, f.option);
            } catch (InterruptedException e) {
                return false;
            }
        }, 10000));

        filtered.findViewById(R.id.tv_select).performClick();
        screening.findViewById(R.id.btn_reset).performClick();
        screening.findViewById(R.id.btn_ok).performClick();
        MarketFamily.waitRows(list = App.next(f.list), 15);
    }

    /** A lone lower bound (amount, or tenor where there is no amount) is a minimum: the upper box stays empty and quotes above it are listed. */
    @Test
    public void aLoneLowerBoundListsTheQuotesAboveIt() throws Exception {
        Activity screening = openScreening();
        MarketFamily.grid(screening, f.filterGrid);
        boolean amount = screening.findViewById(R.id.et_amount1) != null;
        TextView low = screening.findViewById(amount ? R.id.et_amount1 : R.id.et_date1);
        TextView high = screening.findViewById(amount ? R.id.et_amount2 : R.id.et_date2);
        if (low != null)
            low.setText("1");
        screening.findViewById(R.id.btn_ok).performClick();
        Activity filtered = list = App.next(f.list);
        assertTrue("no quotes listed", Ui.idleUntil(() -> MarketFamily.rows(filtered) > 0, 10000));
        if (low != null) {
            assertEquals("1", low.getText().toString());
            assertEquals("", high.getText().toString());
        }
    }

    /** Reset and OK before the filter groups have come: the screen stays up, and OK reopens the whole list. */
    @Test
    public void resetAndOkBeforeTheOptionsLoadReopenTheWholeList() throws Exception {
        Activity screening = openScreening();
        screening.findViewById(R.id.btn_reset).performClick();
        screening.findViewById(R.id.btn_ok).performClick();
        MarketFamily.waitRows(list = App.next(f.list), 15);
    }
}
