package com.selnoria.moducle.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.entity.GetNDType;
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

/** The financial module's jobs against the stand-in, as zhangwei (userid 10001). */
@RunWith(RobolectricTestRunner.class)
public class FinancialJobTest {
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Logs in and taps the home grid's 理财 tile (type 8). */
    private FinancialHomeActivity openHome() throws Exception {
        HomeMainActivity home = App.login("13800000001", "123456");
        NavigationActivity index = App.page(home, "index");
        GridView grid = (GridView) index.findViewById(R.id.my_girdview);
        assertTrue("no tiles", Ui.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((GetNDType) grid.getAdapter().getItem(i)).getId() == 8)
                grid.performItemClick(null, i, i);
        return App.next(FinancialHomeActivity.class);
    }

    @Test
    public void homeTileOpensFinancialHomeWithThreeTabs() throws Exception {
        FinancialHomeActivity fin = openHome();
        ViewPager pager = (ViewPager) fin.findViewById(R.id.vpContent);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("全部报价", ((TextView) fin.findViewById(R.id.tvTab2)).getText().toString());
        fin.findViewById(R.id.tvTab2).performClick();
        Ui.idleUntil(() -> false, 300);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, fin.findViewById(R.id.rlFilter).getVisibility());
    }
}
