/*
 * Runs the login screen directly, without the launcher, against StandIn. It checks a successful
 * login, a wrong password, and empty-field refusals. Each test fills in both fields and clicks
 * login through submit. The test then polls for the resulting activity start, the on-screen
 * message, or the static state on TApplication.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selnoria.service.TApplication;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen against the stand-in (seed user 13800000001 / 123456, userid 10001). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private DMLoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // The activity is built directly, so no welcome screen or update check runs first.
        login = Robolectric.buildActivity(DMLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
    }

    private void submit(String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordOpensHomeWithServerAccountAndImToken() throws Exception {
        submit("13800000001", "123456");
        // Login completes asynchronously, so the test waits up to 30000 for the next activity to
        // be queued.
        assertTrue("home not opened", Ui.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 30000));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10001, TApplication.userid);
        assertEquals("zhangwei", TApplication.DMACCT);
        // The IM token arrives after home has opened, so it gets its own wait.
        assertTrue("no IM token", Ui.idleUntil(() -> !TApplication.siganature.isEmpty(), 10000));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        submit("13800000001", "000000");
        assertTrue("server message not shown", Ui.idleUntil(() -> Ui.shows("密码错误"), 20000));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeTheLoginPost() throws Exception {
        submit("13800000001", "");
        assertTrue("empty password not refused", Ui.idleUntil(() -> Ui.shows("请输入完整的账号密码"), 20000));
        // An empty account gets a different message than an empty password.
        submit("", "123456");
        assertTrue("empty account not refused", Ui.idleUntil(() -> Ui.shows("该手机号未注册"), 20000));
        // None of these refused submissions may start an activity.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
