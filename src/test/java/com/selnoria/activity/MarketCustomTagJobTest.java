package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selnoria.entity.GetNDType;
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
 * A custom tag from the home screen's add tile: named, its market picked, its options ticked
 * (none ticked is refused), posted; it shows on the home grid and opens its market's list
 * narrowed to what it ticked, also after the list's own filter was reset.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketCustomTagJobTest {
    /**
     * Each family's name becomes the test name through its toString.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return MarketFamily.all();
    }

    private final MarketFamily f;
    /** The list screen shown last (left at the end, so its statics don't reach the next test). */
    private Activity list;

    public MarketCustomTagJobTest(MarketFamily f) {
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

    /** From the home grid's add tile: names the tag, picks this market and opens its option screen. */
    private Activity openCustom(HomeMainActivity home, String name) throws Exception {
        AdapterView<?> grid = MarketFamily.homeGrid(home);
        // The add tile is always the grid's last cell.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        ((EditText) MarketFamily.shown(R.id.et_content)).setText(name);
        MarketFamily.shown(R.id.btn_ok).performClick();
        // SelectCategoryActivity is this market's picker: ticking the family's tile chooses the
        // market of the tag.
        Activity category = App.next(SelectCategoryActivity.class);
        MarketFamily.tick(category, R.id.gv_type, f.tile);
        category.findViewById(R.id.btn_next).performClick();
        return App.next(f.scrCustom);
    }

    @Test
    public void tagFromHomeOpensListNarrowedByIt() throws Exception {
        // For online this gives "我的质押", the first two characters of 质押式 after 我的.
        String name = "我的" + f.option.substring(0, 2);
        HomeMainActivity home = App.login("13800000001", "123456");
        AdapterView<?> grid = MarketFamily.homeGrid(home);
        Activity custom = openCustom(home, name);

        // The second tick undoes the first, so OK is tapped with nothing ticked.
        MarketFamily.tick(custom, f.filterGrid, f.option);
        MarketFamily.tick(custom, f.filterGrid, f.option);
        custom.findViewById(R.id.btn_ok).performClick();
        assertTrue(Ui.idleUntil(() -> Ui.shows("筛选项不可为空"), 5000));
        assertFalse(custom.isFinishing());

        // One tick now, so OK posts the tag and the screen finishes.
        MarketFamily.tick(custom, f.filterGrid, f.option);
        custom.findViewById(R.id.btn_ok).performClick();
        assertTrue("tag not posted", Ui.idleUntil(custom::isFinishing, 10000));
        // back on the home screen, its page starts again (the host doesn't return to it by itself)
        new Instrumentation().callActivityOnStart(App.page(home, "index"));
        // The grid reloads only after that start, so the wait polls until the new name is among
        // its cells.
        assertTrue("tag not on the home grid", Ui.idleUntil(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                if (name.equals(((GetNDType) grid.getAdapter().getItem(i)).getName()))
                    return true;
            return false;
        }, 10000));

        // Kept in the field so teardown leaves this screen even if an assertion below fails.
        list = f.openFromHome(home, name);
        narrowed(list);
        list.findViewById(R.id.tv_select).performClick();
        Activity screening = App.next(f.screening);
        // Waits for the options to load, so reset acts on a filled grid.
        MarketFamily.grid(screening, f.filterGrid);
        screening.findViewById(R.id.btn_reset).performClick();
        screening.findViewById(R.id.btn_ok).performClick();
        // OK opens a new list screen. The field follows it so teardown leaves the latest one, and
        // the tag's narrowing must still hold after the reset.
        narrowed(list = App.next(f.list));
    }

    /** Reset and OK before the options have come: the screen stays up, with nothing posted. */
    @Test
    public void resetAndOkBeforeTheOptionsLoadKeepTheScreen() throws Exception {
        // Reset and OK are tapped with no wait for the option grid.
        Activity custom = openCustom(App.login("13800000001", "123456"), "我的" + f.option.substring(0, 2));
        custom.findViewById(R.id.btn_reset).performClick();
        custom.findViewById(R.id.btn_ok).performClick();
        assertFalse(custom.isFinishing());
    }

    private void narrowed(Activity shown) throws Exception {
        assertTrue("rows not all of " + f.option, Ui.idleUntil(() -> {
            try {
                // Fewer than the 15 rows of an unfiltered first page shows the list was narrowed.
                // allRowsHold also refuses an empty list.
                return MarketFamily.rows(shown) < 15 && f.allRowsHold(shown, f.option);
            } catch (InterruptedException e) {
                // An interrupted check counts as not narrowed.
                return false;
            }
        }, 10000));
    }
}
