package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.GetNDType;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.testing.App;
import com.selnoria.testing.Ui;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The seven market families for the parameterized market job tests: each is the same four screens
 * with its own classes, type code, home tile and view ids. Steps the tests share sit below.
 */
final class MarketFamily {
    final String name;
    /**
     * type is the code sent as the my-quotes container's "type" extra; quotetype must match the
     * details intent's extra; timeHeader is the id of the list's sort-by-time header.
     */
    final int type, quotetype, timeHeader;
    /** The home tile's name (financing's tile opens the financial home, not this list). */
    final String tile;
    /** A word some of its quotes carry, and one of its hot words. */
    final String keyword, hotWord;
    /** A check grid of its filter and custom-tag screens, and an option there that its quotes' messages name. */
    final int filterGrid;
    final String option;
    /**
     * The list screen, its filter screen, its custom-tag option screen and its my-quotes page.
     */
    final Class<? extends Activity> list, screening, scrCustom, manage;

    private MarketFamily(String name, int type, String tile, String keyword, String hotWord, int filterGrid, String option,
            int quotetype, int timeHeader, Class<? extends Activity> list,
            Class<? extends Activity> screening, Class<? extends Activity> scrCustom, Class<? extends Activity> manage) {
        this.name = name;
        this.type = type;
        this.tile = tile;
        this.keyword = keyword;
        this.hotWord = hotWord;
        this.filterGrid = filterGrid;
        this.option = option;
        this.quotetype = quotetype;
        this.timeHeader = timeHeader;
        this.list = list;
        this.screening = screening;
        this.scrCustom = scrCustom;
        this.manage = manage;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * One parameter per row, as the parameterized runner takes it. type 8 marks financing, and
     * type 16 is the id of the 一级 home tile.
     */
    static List<Object[]> all() {
        return Arrays.asList(new Object[][] {
                { new MarketFamily("online", 1, "线上资金", "隔夜", "质押式", R.id.gv_model, "质押式",
                        QuoteType.ONLINE, R.id.rl_rcv_dt, OnlineActivity.class,
                        OnlineScreeningActivity.class, OnlineScrCustomActivity.class, OnlineManageActivity.class) },
                { new MarketFamily("offline", 2, "线下资金", "美元", "协议存款", R.id.gv_cur, "美元",
                        QuoteType.OFFLINE, R.id.rl_time, OfflineActivity.class,
                        OfflineScreeningActivity.class, OfflineScrCustomActivity.class, OfflineManageActivity.class) },
                { new MarketFamily("pager", 3, "票据", "商票", "国股", R.id.gv_catalog, "商票",
                        QuoteType.PAPER, R.id.rl_time, PagerActivity.class,
                        PagerScreeningActivity.class, PagerScrCustomActivity.class, PagerManageActivity.class) },
                { new MarketFamily("nonassets", 4, "非标资产", "资管计划", "信托受益权", R.id.gv_product, "资管计划",
                        QuoteType.FBZC, R.id.rl_time, NonAssetsActivity.class,
                        NonAssetsScreeningActivity.class, NonAssetsScrCustomActivity.class, NonAssetsManageActivity.class) },
                { new MarketFamily("financing", 8, "理财", "非保本", "出函", R.id.gv_baobenxingzhi, "非保本",
                        QuoteType.FINANCIAL, R.id.rl_rcv_dt, FinancingActivity.class,
                        FinancingScreeningActivity.class, FinancingScrCustomActivity.class, FinancingManageActivity.class) },
                { new MarketFamily("bond", 9, "现券买卖", "国开", "城投", R.id.gv_spe, "国开",
                        QuoteType.CRASH_SELL, R.id.rl_time, BondActivity.class,
                        BondScreeningActivity.class, BondScrCustomActivity.class, BondManageActivity.class) },
                { new MarketFamily("bond2", 16, "一级发行", "民企", "SCP", R.id.gv_faxingren, "民企",
                        QuoteType.YJFX, R.id.rl_time1, Bond2Activity.class,
                        Bond2ScreeningActivity.class, Bond2ScrCustomActivity.class, Bond2ManageActivity.class) } });
    }

    /** The home screen's tag grid, once loaded. */
    static AdapterView<?> homeGrid(HomeMainActivity home) throws Exception {
        NavigationActivity nav = App.page(home, "index");
        AdapterView<?> grid = (AdapterView<?>) nav.findViewById(R.id.my_girdview);
        // More than one cell, because the last cell is the add tile.
        assertTrue("home tags not loaded",
                Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000));
        return grid;
    }

    /** Taps the home tile of this market (a user's tag when userTag is given) and opens the list it starts. */
    Activity openFromHome(HomeMainActivity home, String userTag) throws Exception {
        AdapterView<?> grid = homeGrid(home);
        // Stops before the last cell, the add tile.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            GetNDType t = (GetNDType) grid.getAdapter().getItem(i);
            // With no userTag, only a built-in tile (userdef 0) with this market's name matches,
            // so a user's tag of the same name is never taken.
            if (userTag == null ? t.getUserdef() == 0 && t.getName().equals(tile) : t.getName().equals(userTag)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return App.next(list);
            }
        }
        throw new AssertionError("no home tile " + (userTag == null ? tile : userTag));
    }

    /** The list screen as the user reaches it (financing's list through the user's seeded tag 我的理财). */
    Activity openList(HomeMainActivity home) throws Exception {
        // Financing's own tile leads elsewhere, so its list is reached through the seeded tag.
        return openFromHome(home, type == 8 ? "我的理财" : null);
    }

    /** Leaves a list screen by its back button, which clears the keyword, filters and screen flags it set. */
    static void leave(Activity list) {
        // The field is still null when a test fails before a list is shown.
        if (list != null)
            list.findViewById(R.id.rl_back).performClick();
    }

    static PullToRefreshListView pullList(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.scroll_list);
    }

    /** The rows the list screen's adapter holds. */
    static int rows(Activity a) {
        ListView lv = pullList(a).getRefreshableView();
        // The pull-to-refresh list wraps the adapter with its header and footer rows. For example,
        // an adapter count of 17 with one header and one footer gives 15 rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Waits until the list holds n rows. */
    static void waitRows(Activity a, int n) throws Exception {
        assertTrue("expected " + n + " rows, have " + rows(a), Ui.idleUntil(() -> rows(a) == n, 10000));
    }

    /** Row i's view as the list's adapter makes it. */
    static View row(Activity a, int i) {
        ListView lv = pullList(a).getRefreshableView();
        // Offsets by the header rows, so i = 0 is the first data row.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** The text of a row's column. */
    static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    /**
     * A pull gesture on the list as the library sees it: from the start (reload) or from the end
     * (next page). The host can't drag, so the mode and refresh state are set as a drag sets them.
     */
    static void pull(Activity a, boolean fromEnd) throws Exception {
        PullToRefreshListView list = pullList(a);
        // These are private fields of the library, read by name, so a rename in the library breaks
        // this.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        // The mode is set first, as a drag would set it, so the refresh runs as a pull from the
        // chosen end.
        mode.set(list, fromEnd ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        // Puts the view into its refreshing state (false: without the scroll) before the listener
        // is called directly.
        list.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
    }

    /** A view with this id in any shown window (popups included), the latest window first. */
    static View shown(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Newer windows come later in the names, so the loop walks backwards to reach popups
        // before the activity beneath them.
        List<String> names = new ArrayList<>(Arrays.asList(wm.getViewRootNames()));
        for (int i = names.size() - 1; i >= 0; i--) {
            View root = wm.getRootView(names.get(i));
            View v = root == null ? null : root.findViewById(id);
            // isShown skips views of dismissed or hidden windows that are still attached.
            if (v != null && v.isShown())
                return v;
        }
        // Null when no shown window has the id; the manage test relies on this to check that no
        // popup opened.
        return null;
    }

    /** A check grid of the screen, once its options came. */
    static AdapterView<?> grid(Activity a, int gridId) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        assertTrue("grid not filled", Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
        return grid;
    }

    /** Ticks the option with this text in a check grid of the screen (as a tap on that cell does). */
    static void tick(Activity a, int gridId, String option) throws Exception {
        AdapterView<?> grid = grid(a, gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are made fresh from the adapter and matched on their exact text.
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if (((TextView) cell.findViewById(R.id.item_tv)).getText().toString().equals(option)) {
                // Runs the grid's item listener as a tap on the cell would.
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Taps row i of a list screen and returns the quote details screen it starts (as an intent). */
    Intent openRow(Activity list, int i) throws InterruptedException {
        // mylll is the part of the row that takes the tap.
        row(list, i).findViewById(R.id.mylll).performClick();
        // A one-slot array, because the lambda can only write through an effectively final holder.
        Intent[] next = new Intent[1];
        assertTrue("no details opened", Ui.idleUntil(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(DataDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(quotetype, next[0].getIntExtra("quotetype", 0));
        return next[0];
    }

    /** Whether every row of the list screen (all pages loaded so far) is a quote whose message holds the word. */
    boolean allRowsHold(Activity list, String word) throws InterruptedException {
        // Opens every row's details in turn. rows is read again each round, because the list may
        // still be filling.
        for (int i = 0; i < rows(list); i++)
            if (!openRow(list, i).getStringExtra("message").contains(word))
                return false;
        // An empty list holds no quotes, so it never counts as narrowed.
        return rows(list) > 0;
    }
}
