package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnoria.model.MyImgScroll;
import com.selnoria.moducle.financial.activity.FinancialHomeActivity;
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

import java.util.ArrayList;
import java.util.List;

/** The home tab (NavigationActivity) after zhangwei logs in: banner, tag grid, his own tags. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private NavigationActivity nav;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        HomeMainActivity home = App.login("13800000001", "123456");
        nav = App.page(home, "index");
        grid = (GridView) nav.findViewById(R.id.my_girdview);
        assertTrue("no tags", Ui.idleUntil(() -> grid.getChildCount() > 0, 10000));
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
    }

    /** The names on the shown tiles, in order. */
    private List<String> tiles() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_menuname)).getText().toString());
        return names;
    }

    private Intent tap(int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void longPress(int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    @Test
    public void bannerShowsTheAdsAndOpensTheTappedOne() throws Exception {
        MyImgScroll banner = (MyImgScroll) nav.findViewById(R.id.myvp);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) nav.findViewById(R.id.vb)).getChildCount());
        assertEquals(0, banner.getCurrentItem());
        banner.getChildAt(0).performClick();
        HomeAdWebViewActivity ad = App.next(HomeAdWebViewActivity.class);
        assertEquals("http://127.0.0.1:18080/web/today", ad.getIntent().getStringExtra("clickURL"));
        assertEquals("http://127.0.0.1:18080/web/today", shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void tilesOpenTheirMarketsAndUserTagsCarryTheirId() throws Exception {
        assertEquals(List.of("线上资金", "线下资金", "票据", "非标资产", "理财", "现券买卖", "一级发行", "我的线上", "添加"), tiles());
        Class<?>[] screens = { OnlineActivity.class, OfflineActivity.class, PagerActivity.class, NonAssetsActivity.class,
                FinancialHomeActivity.class, BondActivity.class, Bond2Activity.class, OnlineActivity.class };
        Intent it = null;
        for (int i = 0; i < screens.length; i++) {
            it = tap(i);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            if (screens[i] != FinancialHomeActivity.class)
                assertEquals("isUser of tile " + i, i >= 7, it.getBooleanExtra("isUser", i < 7));
        }
        assertEquals("201", it.getStringExtra("user_ndtype_id"));
    }

    @Test
    public void longPressDeletesOnlyUserTags() throws Exception {
        longPress(0);
        assertTrue(Ui.shows("初始标签禁止删除"));
        longPress(7);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("我的线上", ((TextView) dlg.findViewById(R.id.tv_type_name)).getText().toString());
        dlg.findViewById(R.id.btn_ok).performClick();
        assertTrue("tag not removed", Ui.idleUntil(() -> !tiles().contains("我的线上"), 10000));
        assertEquals(8, tiles().size());
        assertFalse(dlg.isShowing());
    }
}
