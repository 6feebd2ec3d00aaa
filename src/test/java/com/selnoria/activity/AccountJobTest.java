/*
 * Starts from the login screen and runs the forgot-password and register flows. The
 * forgot-password test reads the texted code back from StandIn. It first rejects a wrong code and
 * a mismatched password pair, then proves that the old password fails and the new one logs in. The
 * XMPP connection is a shared singleton, so each test closes it afterwards.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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

/** Forgot password and register, from the login screen the launcher leads to. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        // MyXmppConnection.getInstance() returns one shared connection, so a login in one test
        // would otherwise carry over into the next.
        MyXmppConnection.getInstance().closeConnection();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordSetsANewOneAfterTheTextedCode() throws Exception {
        App.start().findViewById(R.id.tv_forgetpassword).performClick();
        ForgetPassWordActivity forget = App.next(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, "13800000001");
        forget.findViewById(R.id.btn_next).performClick();
        ValidationMobilePhoneActivity check = App.next(ValidationMobilePhoneActivity.class);
        check.findViewById(R.id.btn_send).performClick();
        assertEquals("13800000001 您好!\n验证码已经发送到您的手机：13800000001",
                ((TextView) check.findViewById(R.id.tv_tip)).getText().toString());
        // A one-element array lets the polling lambda hand the code it read back out to the test.
        String[] code = new String[1];
        assertTrue("no code texted", Ui.idleUntil(() -> {
            try {
                return (code[0] = StandIn.smsCode("13800000001")) != null;
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // This always picks a code different from the real one: if the real code is 000000 it
        // types 000001, otherwise 000000.
        type(check, R.id.et_number, code[0].equals("000000") ? "000001" : "000000");
        check.findViewById(R.id.btn_next).performClick();
        assertTrue("wrong code not refused", Ui.idleUntil(() -> Ui.shows("验证码错误"), 10000));
        // A refused code must leave the user on this screen, with no next activity queued.
        assertNull(shadowOf(check).peekNextStartedActivity());
        type(check, R.id.et_number, code[0]);
        check.findViewById(R.id.btn_next).performClick();
        SetPassWordActivity set = App.next(SetPassWordActivity.class);

        type(set, R.id.et_pwd1, "abc123");
        // The two entries differ only in their last character, so only the equality check can
        // reject them.
        type(set, R.id.et_pwd2, "abc124");
        set.findViewById(R.id.btn_ok).performClick();
        assertTrue("different entries not refused", Ui.shows("请检查密码的完整性"));
        type(set, R.id.et_pwd2, "abc123");
        set.findViewById(R.id.btn_ok).performClick();
        assertTrue("not saved", Ui.idleUntil(() -> Ui.shows("密码修改成功"), 10000));

        // The old password 123456 must now be refused, and the new one must log in.
        DMLoginActivity login = App.start();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("old password still works", Ui.idleUntil(() -> Ui.shows("密码错误"), 20000));
        App.login("13800000001", "abc123");
    }

    @Test
    public void registerOpensTheRegistrationPageFromTheServer() throws Exception {
        App.start().findViewById(R.id.tv_reg).performClick();
        RegistActivity reg = App.next(RegistActivity.class);
        assertTrue("title under the status bar", Ui.titleBelowStatusBar(reg));
        // The registration address must be the one filled in at start, and it must be exactly the
        // page the WebView loaded.
        assertEquals("http://127.0.0.1:18080/web/regist", TApplication.URL_REGIST);
        assertEquals(TApplication.URL_REGIST, shadowOf((WebView) reg.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
