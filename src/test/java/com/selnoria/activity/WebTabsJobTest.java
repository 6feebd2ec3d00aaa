/*
 * Drives the home screen's info and data tabs under Robolectric. Each test logs in, clicks a tab,
 * checks the URL its WebView loaded, and hands that page and its registered bridge object to
 * StandIn.page. It then calls bridge methods by reflection through js(), as a page script would.
 * Results are read from the last URL loaded into the WebView, the WXAPIFactory.SENT and
 * Tencent.SHARED lists, started-activity intents and shown toasts. StandIn.reset runs before each
 * login, and the shared XMPP connection is closed after each test.
 */
package com.selnoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoria.im.activity.PrivateChatActivity;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The info and data tabs: pages of the stand-in in a WebView, whose scripts (which can't run under
 * Robolectric) reach the app through the object registered as "android"; the test calls it by
 * name, as a page does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsJobTest {
    /**
     * Home activity returned by App.login in setUp; each test starts by clicking one of its tabs.
     */
    private HomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the login, so the login runs against the reset state.
        StandIn.reset();
        home = App.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // getInstance returns one shared connection object, so the connection the login opened is
        // closed here rather than left open for the next test.
        MyXmppConnection.getInstance().closeConnection();
    }

    private static WebView web(android.app.Activity page, int id) {
        return (WebView) page.findViewById(id);
    }

    /** A page's call: android.method(args...). */
    private static void js(WebView wv, String method, Object... args) throws Exception {
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface under
        // their names; "android" is the name the test calls through.
        Object bridge = shadowOf(wv).getJavascriptInterface("android");
        // Methods are matched by name and argument count only, and the first public method found
        // with that arity is invoked; a boxed number such as the share target is unboxed by invoke
        // when the parameter is primitive.
        for (Method m : bridge.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                return;
            }
        // No public method with that name and arity exists, so the test fails instead of silently
        // skipping the call.
        throw new AssertionError("the page's bridge has no " + method);
    }

    @Test
    public void infoTabAnswersTheAccountSharesAndOpensOutsideLinksInTheBrowser() throws Exception {
        home.findViewById(R.id.rlTabFour).performClick();
        // The info tab's WebView has id webview; the data tab's, in the other test, has id wv.
        WebView wv = web(App.page(home, "info"), R.id.webview);
        assertEquals("http://127.0.0.1:18080/web/information?dmacct=zhangwei", shadowOf(wv).getLastLoadedUrl());
        StandIn.page(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getJavascriptInterface("android"));
        // getaccount takes the name of a page callback and answers by loading a javascript: URL
        // that calls it with the account, which is checked next.
        js(wv, "getaccount", "showAccount");
        assertEquals("javascript:showAccount('zhangwei')", shadowOf(wv).getLastLoadedUrl());

        // Cleared first so that get(0) below is this share's request and idleUntil waits for a new
        // one.
        WXAPIFactory.SENT.clear();
        // First argument picks the target: 0 yields a WeChat session request, 2 (below) a QQ share
        // bundle; then title, link, image and description, as the assertions map them.
        js(wv, "share", 0, "今日资金面", "http://127.0.0.1:18080/web/today", "http://127.0.0.1:18080/web/img/ad1.png", "资金面平稳");
        assertTrue("nothing sent to WeChat", Ui.idleUntil(() -> !WXAPIFactory.SENT.isEmpty(), 10000));
        SendMessageToWX.Req req = WXAPIFactory.SENT.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日资金面", req.message.title);
        assertEquals("资金面平稳", req.message.description);
        assertEquals("http://127.0.0.1:18080/web/today", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        Tencent.SHARED.clear();
        js(wv, "share", 2, "今日资金面", "http://127.0.0.1:18080/web/today", "http://127.0.0.1:18080/web/img/ad1.png", "资金面平稳");
        assertTrue("nothing shared to QQ", Ui.idleUntil(() -> !Tencent.SHARED.isEmpty(), 10000));
        Bundle qq = Tencent.SHARED.get(0);
        assertEquals("今日资金面", qq.getString("title"));
        assertEquals("http://127.0.0.1:18080/web/today", qq.getString("targetUrl"));
        assertEquals("资金面平稳", qq.getString("summary"));

        // Both URLs return true, meaning the WebView never loads them by itself: the outside
        // address becomes an ACTION_VIEW intent for the browser, while the server's own link is
        // loaded into this same WebView.
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://example.org/news"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://127.0.0.1:18080/web/today"));
        assertEquals("http://127.0.0.1:18080/web/today", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void dataTabChatOpensPrivateChatWithTheContact() throws Exception {
        home.findViewById(R.id.rlTabTwo).performClick();
        WebView wv = web(App.page(home, "data"), R.id.wv);
        assertEquals("http://127.0.0.1:18080/web/ana?dmacct=zhangwei", shadowOf(wv).getLastLoadedUrl());
        StandIn.page(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getJavascriptInterface("android"));
        // Chatting with the logged-in account's own JID only shows a toast; the next chat call is
        // the one that must start an activity.
        js(wv, "chat", "zhangwei@selnoria");
        assertTrue(Ui.shows("不能与自己聊天！"));
        js(wv, "chat", "lina@selnoria");
        // A one-element array lets the lambda keep the intent it polls, because
        // getNextStartedActivity removes the intent it returns.
        Intent[] chat = new Intent[1];
        assertTrue("no chat opened", Ui.idleUntil(
                () -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(PrivateChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("lina", chat[0].getStringExtra("chatName"));
        // 0 is the chat type the data tab sends; the quote chats in ImJobTest arrive with 6 and 7.
        assertEquals(0, chat[0].getIntExtra("chatType", -1));
        assertEquals("李娜 南川证券北京", chat[0].getStringExtra("nickName"));
    }
}
