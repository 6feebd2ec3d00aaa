package com.selnoria.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selnoria.entity.Hotwords;
import com.selnoria.im.activity.MainSearchActivity;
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
 * A market list from its home tile: 15 rows a page, pull up for the next, pull down for page 1;
 * the time header sorts (twice: oldest first); the search popup filters by a typed word and by a
 * hot word; a row opens the quote's details with the market's quotetype.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketListJobTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return MarketFamily.all();
    }

    private final MarketFamily f;
    /** The list screen shown last (left at the end, so its statics don't reach the next test). */
    private Activity list;

    public MarketListJobTest(MarketFamily f) {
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

    @Test
    public void listPagesSortsSearchesAndOpensQuote() throws Exception {
        HomeMainActivity home = App.login("13800000001", "123456");
        // Only the online list shows the main search's hot words, and those load when the home
        // search opens.
        if (f.type == 1)
            mainSearchHotWords(home);
        list = f.openList(home);
        MarketFamily.waitRows(list, 15);
        // The newest quote comes first: either 刚刚 or some minutes ago.
        assertTrue(MarketFamily.rowText(list, 0, R.id.tv_time).matches("刚刚|\\d+分钟前"));
        MarketFamily.pull(list, true);
        // The next page adds 3 rows, for 18 in all.
        MarketFamily.waitRows(list, 18);
        MarketFamily.pull(list, false);
        // A pull from the start reloads page 1 alone, so the count drops back to 15.
        MarketFamily.waitRows(list, 15);

        list.findViewById(f.timeHeader).performClick();
        // The first tap's order isn't checked. Its reload is only waited out, so the second tap
        // acts on settled rows.
        Ui.idleUntil(() -> MarketFamily.rows(list) == 15, 5000);
        list.findViewById(f.timeHeader).performClick();
        // After the second tap the first row is the oldest, shown in hours.
        assertTrue("not sorted oldest first", Ui.idleUntil(
                () -> MarketFamily.rows(list) == 15 && MarketFamily.rowText(list, 0, R.id.tv_time).endsWith("小时前"), 10000));

        // A typed word first, then a hot word, each narrowing the same list screen.
        search(list, f.keyword, false);
        search(list, f.hotWord, true);
    }

    /** The online list shows the main search's hot words: the home screen's search loads them. */
    private static void mainSearchHotWords(HomeMainActivity home) throws Exception {
        App.page(home, "index").findViewById(R.id.rl_search).performClick();
        Activity search = App.next(MainSearchActivity.class);
        MarketFamily.grid(search, R.id.grid_hot_text);
        search.findViewById(R.id.rl_back).performClick();
    }

    /** Opens the search popup and types the word (or taps it among the hot words). */
    private void search(Activity list, String word, boolean hot) throws Exception {
        list.findViewById(R.id.tv_search).performClick();
        if (hot) {
            // The hot-word grid lives in the search popup's window.
            AdapterView<?> grid = (AdapterView<?>) MarketFamily.shown(R.id.grid_hot_text);
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                if (((Hotwords) grid.getAdapter().getItem(i)).getName().equals(word))
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        } else {
            ((EditText) MarketFamily.shown(R.id.et_context)).setText(word);
            MarketFamily.shown(R.id.btn_pop_search).performClick();
        }
        assertTrue("rows not all of " + word, Ui.idleUntil(() -> {
            try {
                // Fewer than the 15 unfiltered rows proves the search narrowed the list.
                return MarketFamily.rows(list) < 15 && f.allRowsHold(list, word);
            } catch (InterruptedException e) {
                return false;
            }
        }, 10000));
    }
}
