package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selnoria.im.activity.MainMessageActivity;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A market list's message icon: its red dot follows the new-message broadcasts; a tap opens the messages. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketMessageJobTest {
    /** Every family but financing, whose list has no message icon. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        List<Object[]> out = new ArrayList<>();
        // Type 8 is financing, left out as the doc above says.
        for (Object[] f : MarketFamily.all())
            if (((MarketFamily) f[0]).type != 8)
                out.add(f);
        return out;
    }

    private final MarketFamily f;
    /** The list screen shown last (left at the end, so its statics don't reach the next test). */
    private Activity list;

    public MarketMessageJobTest(MarketFamily f) {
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
    public void redDotFollowsBroadcastsAndIconOpensMessages() throws Exception {
        list = f.openList(App.login("13800000001", "123456"));
        // Taken once. The same view is checked after every broadcast below.
        View dot = list.findViewById(R.id.ivMessage);
        // The user has unread sessions: the screen's own check shows the dot (waited for, so that
        // its late answer can't undo the broadcasts below).
        assertTrue(Ui.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));
        // Hides the dot as INVISIBLE, not GONE, and the wait checks that exact state.
        list.sendBroadcast(new Intent("ChatNewMsgCancelRed"));
        assertTrue(Ui.idleUntil(() -> dot.getVisibility() == View.INVISIBLE, 5000));
        // A new-message broadcast brings the dot back.
        list.sendBroadcast(new Intent("ChatNewMsgRed"));
        assertTrue(Ui.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));

        list.findViewById(R.id.rlMessage).performClick();
        // The click starts the messages screen at once, so no wait comes before reading the
        // intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMessageActivity.class.getName(), next.getComponent().getClassName());
    }
}
