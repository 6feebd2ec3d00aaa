/*
 * Robolectric tests of the settings tab that the home screen embeds under the page id "set", and
 * of ways to leave the home screen. setUp logs in and taps the fifth tab before each test;
 * tearDown closes the shared XMPP connection. The tests cover password change, the help web pages,
 * the personal card and clearing chat history, as well as exit. logoutAnswer sends a second logout
 * with the token saved before leaving and returns the server's code. A code other than "0" shows
 * that the app's own logout already ended that session.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoria.entity.LogoutResult;
import com.selnoria.im.activity.PersonalDataActivity;
import com.selnoria.im.activity.SettingActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.utils.MD5Util;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The home screen's fifth tab (SettingActivity) and leaving the home screen (seed user lina). */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    /**
     * The home screen returned by the login; its content frame holds the embedded tab page.
     */
    private HomeMainActivity home;
    /**
     * The page that App.page finds under "set" after the fifth tab is tapped.
     */
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        home = App.login("13800000002", "123456");
        // The tab must be tapped before App.page is asked for "set".
        home.findViewById(R.id.rlTabFive).performClick();
        setting = App.page(home, "set");
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that already closed or dropped the connection.
        MyXmppConnection.getInstance().closeConnection();
    }

    /**
     * The stand-in's answer to a logout with this login token: "0" while the token is live. The
     * app's own logout (sent without a wait) is given a second to arrive first.
     */
    private static String logoutAnswer(String token) throws InterruptedException {
        // Fixed wait, so the app's own logout reaches the server before this second one.
        Thread.sleep(1000);
        // One-slot array so the anonymous callback can write the result; null means no answer has
        // arrived yet.
        String[] code = new String[1];
        // Same client the app uses; the answer comes back through the callback, not as a return
        // value.
        HttpServiceClient.getInstance().logOut(token, "123", "1", null, new Callback<LogoutResult>() {
            @Override
            public void success(LogoutResult r, Response response) {
                code[0] = r.getCode();
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure is recorded as a string, so the wait below still ends.
                code[0] = "failure";
            }
        });
        // Waits up to 10 s for either callback to fill the slot.
        assertTrue(Ui.idleUntil(() -> code[0] != null, 10000));
        return code[0];
    }

    @Test
    public void fifthTabShowsSettingsAndDoubleBackClosesImAndLogsOut() throws Exception {
        assertTrue(setting instanceof SettingActivity);
        // The settings page's decor view must be the first child of the home screen's content
        // view, so it is embedded rather than started.
        assertSame(setting.getWindow().getDecorView(), ((android.view.ViewGroup) home.findViewById(R.id.content)).getChildAt(0));
        // Read before leaving, because the token is needed afterwards to test the ended session.
        String token = TApplication.Token;
        // First back press: only the toast asking for a second press, and the IM connection stays
        // up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Ui.shows("再按一次退出"));
        assertTrue(MyXmppConnection.getInstance().getConnection().isConnected());
        // Second press: the home screen finishes and the shared connection is cleared to null.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertNull(MyXmppConnection.getInstance().getConnection());
        // finish() alone does not run onDestroy under Robolectric, so it is called directly before
        // the token is tried.
        new Instrumentation().callActivityOnDestroy(home);
        // A live token answers "0"; any other answer shows the session was already logged out.
        assertNotEquals("0", logoutAnswer(token));
    }

    @Test
    public void changePasswordLogsInWithTheNewOne() throws Exception {
        setting.findViewById(R.id.rl_update_pwd).performClick();
        UpdatePassWordActivity update = App.next(UpdatePassWordActivity.class);
        ((EditText) update.findViewById(R.id.et_pwd1)).setText("abc123");
        ((EditText) update.findViewById(R.id.et_pwd2)).setText("abc12");
        // The two entries differ, so the mismatch toast is shown and nothing is sent.
        update.findViewById(R.id.btn_ok).performClick();
        assertTrue(Ui.shows("两次输入的密码不一致"));
        ((EditText) update.findViewById(R.id.et_pwd2)).setText("abc123");
        update.findViewById(R.id.btn_ok).performClick();
        // Waits up to 10 s for the success toast, then the screen must be finishing.
        assertTrue("not changed", Ui.idleUntil(() -> Ui.shows("修改成功"), 10000));
        assertTrue(update.isFinishing());
        // The new password is kept in the "userloction" preferences as its MD5 hash, not as plain
        // text.
        assertEquals(MD5Util.getMD5("abc123"),
                update.getSharedPreferences("userloction", 0).getString("password", ""));
        // The running connection is closed before the second login so that login opens its own.
        MyXmppConnection.getInstance().closeConnection();
        // Logging in again with the new password is the final check of the change.
        App.login("13800000002", "abc123");
    }

    @Test
    public void helpOpensSkillsAndProblemPages() throws Exception {
        setting.findViewById(R.id.rl_dm_guide).performClick();
        DMGuideActivity guide = App.next(DMGuideActivity.class);
        guide.findViewById(R.id.rl_skills).performClick();
        WebDataActivity page = App.next(WebDataActivity.class);
        // Each help row opens WebDataActivity, and Robolectric's WebView shadow reports the last
        // URL loaded from the local server.
        assertEquals("http://127.0.0.1:18080/web/skills", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        guide.findViewById(R.id.rl_pre).performClick();
        page = App.next(WebDataActivity.class);
        assertEquals("http://127.0.0.1:18080/web/problem", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void personalDataShowsTheUsersCard() throws Exception {
        setting.findViewById(R.id.rl_personaldata).performClick();
        PersonalDataActivity card = App.next(PersonalDataActivity.class);
        // The account field shows the account prefixed with "DM:"; the other fields show the
        // seeded name, company and city.
        assertEquals("DM:lina", ((TextView) card.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("李娜", ((TextView) card.findViewById(R.id.et_username)).getText().toString());
        assertEquals("南川证券有限责任公司", ((TextView) card.findViewById(R.id.et_company)).getText().toString());
        assertEquals("北京", ((TextView) card.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void clearChatHistoryLeavesNothingUnread() throws Exception {
        // The unread dot on the index page is looked up before the message arrives, so the same
        // view is checked both before and after clearing.
        View dot = App.page(home, "index").findViewById(R.id.ivMessage);
        // A second account logs in as its own XMPP client; try-with-resources closes it once the
        // dot is shown.
        try (Peer zhangwei = Peer.login("zhangwei", "123456")) {
            zhangwei.text("lina", "明天的资金面怎么看？");
            assertTrue("message not signalled", Ui.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 10000));
        }
        setting.findViewById(R.id.rl_clearchatmsg).performClick();
        // Clearing asks for confirmation in a dialog, and btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("not cleared", Ui.idleUntil(() -> Ui.shows("清除成功"), 10000));
        // After the success toast the dot must turn invisible again within 10 s.
        assertTrue("still unread", Ui.idleUntil(() -> dot.getVisibility() != View.VISIBLE, 10000));
    }

    @Test
    public void exitLogsOutAndReturnsToLogin() throws Exception {
        String token = TApplication.Token;
        setting.findViewById(R.id.rl_exit).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Confirming exit must start the login screen and clear the shared connection.
        dlg.findViewById(R.id.btn_ok).performClick();
        App.next(DMLoginActivity.class);
        assertNull(MyXmppConnection.getInstance().getConnection());
        // The token saved before exit must no longer be live.
        assertNotEquals("0", logoutAnswer(token));
    }
}
