/*
 * Logs in as 13800000001 before each test, opens the "index" page of the home activity and waits
 * for the tag grid to fill. Helpers tap, long-press or add tiles by grid position. The tests check
 * the ad banner and the tile counts, which are fetched independently from HttpServiceClient. They
 * also check which screen and extras each tile opens, the refusals for new tag names, deletion of
 * user tags, and the delayed mobile-data warning.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selnoria.entity.GetNDType;
import com.selnoria.entity.GetNDTypeResult;
import com.selnoria.model.MyImgScroll;
import com.selnoria.moducle.financial.activity.FinancialHomeActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home tab (NavigationActivity) after zhangwei logs in: banner, tag grid, his own tags. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * Both fields are set in setUp, and every helper reads grid.
     */
    private NavigationActivity nav;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        HomeMainActivity home = App.login("13800000001", "123456");
        nav = App.page(home, "index");
        grid = (GridView) nav.findViewById(R.id.my_girdview);
        // Tiles load asynchronously, so the tests wait here until the grid has at least one child.
        assertTrue("no tags", Ui.idleUntil(() -> grid.getChildCount() > 0, 10000));
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
    }

    /** The texts of the shown tiles (name or badge), in order. */
    private List<String> tiles(int text) {
        // The text view is looked up by id inside each shown child, so only views the grid has
        // actually created are read.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(text)).getText().toString());
        return names;
    }

    private List<String> tiles() {
        return tiles(R.id.tv_menuname);
    }

    /** Types a name into the add tile's dialog and confirms it. */
    private void addTag(String name) {
        // The add tile is always the grid's last child; its index is passed as both the position
        // and the id.
        int add = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Confirm must stay disabled until a name is typed, which this asserts before the name is
        // entered.
        assertFalse("confirm clickable while empty", dlg.findViewById(R.id.btn_ok).isClickable());
        ((EditText) dlg.findViewById(R.id.et_content)).setText(name);
        dlg.findViewById(R.id.btn_ok).performClick();
    }

    private Intent tap(int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The started intent is read from the application, because the grid may start activities
        // from a context other than nav.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void longPress(int position) {
        // The long-click listener is called directly, with the same position-and-id convention as
        // a tap.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    @Test
    public void bannerShowsTheAdsAndOpensTheTappedOne() throws Exception {
        MyImgScroll banner = (MyImgScroll) nav.findViewById(R.id.myvp);
        assertEquals(2, banner.getAdapter().getCount());
        // The vb container holds one indicator per ad, so its child count must match the two
        // pages.
        assertEquals(2, ((ViewGroup) nav.findViewById(R.id.vb)).getChildCount());
        assertEquals(0, banner.getCurrentItem());
        banner.getChildAt(0).performClick();
        HomeAdWebViewActivity ad = App.next(HomeAdWebViewActivity.class);
        assertTrue("title under the status bar", Ui.titleBelowStatusBar(ad));
        assertEquals("http://127.0.0.1:18080/web/today", ad.getIntent().getStringExtra("clickURL"));
        assertEquals("http://127.0.0.1:18080/web/today", shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void tilesShowServerCountsAndOpenTheirMarkets() throws Exception {
        assertEquals(List.of("线上资金", "线下资金", "票据", "非标资产", "理财", "现券买卖", "一级发行", "我的线上", "我的理财", "添加"), tiles());
        List<String> counts = new ArrayList<>();
        // The counts are fetched again directly for zhangwei, so the tiles can be compared with
        // what the server returns.
        HttpServiceClient.getInstance().getNDType("zhangwei", new Callback<GetNDTypeResult>() {
            @Override
            public void success(GetNDTypeResult r, Response response) {
                for (GetNDType t : r.getDatas())
                    counts.add(String.valueOf(t.getStaticscnt()));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // Nine types are expected: the first nine tiles, which leaves out the add tile.
        assertTrue(Ui.idleUntil(() -> counts.size() == 9, 10000));
        // If every count were 0, the comparison below could pass without the counts ever being
        // filled in.
        assertTrue("no quotes counted", counts.stream().anyMatch(c -> !c.equals("0")));
        assertEquals(counts, tiles(R.id.tv_count).subList(0, 9));
        Class<?>[] screens = { OnlineActivity.class, OfflineActivity.class, PagerActivity.class, NonAssetsActivity.class,
                FinancialHomeActivity.class, BondActivity.class, Bond2Activity.class, OnlineActivity.class, FinancingActivity.class };
        Intent it = null;
        for (int i = 0; i < screens.length; i++) {
            it = tap(i);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            if (screens[i] != FinancialHomeActivity.class)
                assertEquals("isUser of tile " + i, i >= 7, it.getBooleanExtra("isUser", i < 7));
        }
        // it still holds the intent of the last tap, tile 8, so this checks that user tag's id.
        assertEquals("202", it.getStringExtra("user_ndtype_id"));
    }

    /** The whole new-tag flow, per market, is MarketCustomTagJobTest's; here its refusals. */
    @Test
    public void newTagNameMustBeShortNonBlankAndNew() throws Exception {
        // A name of only spaces counts as empty.
        addTag("  ");
        assertTrue(Ui.shows("自定义名不可为空"));
        // This name is eight characters long, which is over the six-character limit.
        addTag("我的线下资金市场");
        assertTrue(Ui.shows("自定义名长度不可超过6个字符"));
        addTag("票据");
        assertTrue("taken name not refused", Ui.idleUntil(() -> Ui.shows("该标签名已存在"), 10000));
        // The name of the user's own tag is refused just as a built-in name is.
        addTag("我的线上");
        assertTrue("own tag's name not refused", Ui.idleUntil(() -> Ui.shows("该标签名已存在"), 10000));
        // None of the refused names may open the category screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        addTag("我的票据");
        App.next(SelectCategoryActivity.class);
    }

    @Test
    public void longPressDeletesOnlyUserTags() throws Exception {
        // Tile 0 is a built-in tag, so a long press only shows a refusal.
        longPress(0);
        assertTrue(Ui.shows("初始标签禁止删除"));
        longPress(7);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("我的线上", ((TextView) dlg.findViewById(R.id.tv_type_name)).getText().toString());
        dlg.findViewById(R.id.btn_ok).performClick();
        // Deleting one of ten tiles leaves nine, which shows the grid was reloaded from the
        // server.
        assertTrue("tags not reloaded", Ui.idleUntil(() -> tiles().size() == 9, 10000));
        assertFalse("tag not removed", tiles().contains("我的线上"));
        assertFalse(dlg.isShowing());
    }

    /** A network change warns of mobile data two seconds later, without holding up the main thread meanwhile. */
    @Test
    public void networkChangeWarnsOfMobileDataTwoSecondsLater() throws Exception {
        // networkchange_times is a static counter on TApplication, so it is reset so that this
        // broadcast is handled from a known starting count.
        TApplication.networkchange_times = 0;
        ShadowToast.reset();
        nav.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running only the tasks that are due now must not show the toast, which shows that the
        // warning is posted with a delay.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Advancing the main looper's clock by two seconds makes the delayed toast due.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("亲，您当前处于移动网络!", ShadowToast.getTextOfLatestToast());
    }
}
