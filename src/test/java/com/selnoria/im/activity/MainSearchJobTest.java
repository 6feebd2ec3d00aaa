/*
 * Tests the quote search reached from the home screen: the hot keyword grid, typed searches, the
 * order and age labels of the results, the details screen, and the chat it leads to. The results
 * activity keeps its results in static lists, bondsList and bondList, that outlive a test, so
 * setUp clears them before logging in and opening the search screen. rows waits for bondsList to
 * fill, open taps a result and returns the details screen, and chat checks only the intent for
 * PrivateChatActivity, without running the chat.
 */
package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.entity.Bond;
import com.selnoria.entity.Bonds;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's quote search and the quote details it leads to (user zhangwei). */
@RunWith(RobolectricTestRunner.class)
public class MainSearchJobTest {
    /**
     * The search screen opened in setUp that each test starts from.
     */
    private MainSearchActivity search;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        MainSearchResultActivity.bondsList.clear(); // static: what another test's search left
        MainSearchResultActivity.bondList.clear();
        HomeMainActivity home = App.login("13800000001", "123456");
        NavigationActivity nav = App.page(home, "index");
        nav.findViewById(R.id.rl_search).performClick();
        search = App.next(MainSearchActivity.class);
    }

    @After
    public void tearDown() {
        // The app's XMPP connection is shared across tests, so it is closed after each one.
        MyXmppConnection.getInstance().closeConnection();
    }

    /** Searches a typed keyword (the keyboard's go key). */
    private static void go(EditText box, String keyword) throws Exception {
        box.setText(keyword);
        // The editor action runs the search the way the keyboard's go key would.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private static ListView rows(MainSearchResultActivity results) throws Exception {
        // The results sit in a pull-to-refresh wrapper, so clicks go to its inner ListView.
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.list)).getRefreshableView();
        // Results count as arrived once the static bondsList is non-empty.
        assertTrue("no results", Ui.idleUntil(() -> !MainSearchResultActivity.bondsList.isEmpty(), 10000));
        return list;
    }

    /** Taps result row i (the list's header is position 0) and opens the details screen. */
    private static DataDetailsActivity open(MainSearchResultActivity results, int i) throws Exception {
        // Position i + 1 skips the header at position 0.
        rows(results).performItemClick(null, i + 1, 0);
        return App.next(DataDetailsActivity.class);
    }

    /** Taps chat and returns the chat screen's intent (the chat itself is the IM area's). */
    private static Intent chat(DataDetailsActivity details) throws Exception {
        // The chat button needs the IM token set in the static field, so the test waits until it
        // is non-empty.
        assertTrue("no IM token", Ui.idleUntil(() -> !TApplication.siganature.isEmpty(), 10000));
        details.findViewById(R.id.rl_chat).performClick();
        Intent[] next = new Intent[1];
        // The loop polls the application shadow until the next activity start appears, then checks
        // that it targets the private chat screen.
        assertTrue("chat not opened", Ui.idleUntil(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(PrivateChatActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void keywordListsLiveQuotesNewestFirstWithFreshAgesAndRowOpensDetails() throws Exception {
        GridView hot = search.findViewById(R.id.grid_hot_text);
        // The hot keyword grid loads its three entries asynchronously.
        assertTrue(Ui.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3, 10000));
        assertTrue(Ui.shows("隔夜") && Ui.shows("质押式") && Ui.shows("买断式"));
        // a search of an hour ago in this process, whose time must not date the new rows
        MainSearchResultActivity.bondList.add(new ObjectMapper().readValue(
                "{\"time\":" + (System.currentTimeMillis() / 1000 - 3600) + ",\"list\":[]}", Bond.class));

        go((EditText) search.findViewById(R.id.et_search), "收");
        MainSearchResultActivity results = App.next(MainSearchResultActivity.class);
        rows(results);
        // The search must return 15 quotes, each containing the keyword, with rcv_dt never
        // increasing from one row to the next.
        assertEquals(15, MainSearchResultActivity.bondsList.size());
        long last = Long.MAX_VALUE;
        for (Bonds b : MainSearchResultActivity.bondsList) {
            assertTrue(b.getMessage(), b.getMessage().contains("收"));
            assertTrue("not newest first", b.getRcv_dt() <= last);
            last = b.getRcv_dt();
        }
        // Ages of four or five minutes show that the rows were timed against this search, not the
        // hour-old entry.
        assertTrue("row ages dated by the older search",
                Ui.idleUntil(() -> Ui.shows("4分钟前") || Ui.shows("5分钟前"), 5000));

        // The first row's text is read before opening it, so the test can check that the details
        // screen shows the same text.
        String message = MainSearchResultActivity.bondsList.get(0).getMessage();
        open(results, 0);
        assertTrue(Ui.shows(message));
    }

    @Test
    public void detailsShowTheContactAndChatOpensTheEnquiry() throws Exception {
        GridView hot = search.findViewById(R.id.grid_hot_text);
        assertTrue(Ui.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3, 10000));
        // Position 2 is the third hot keyword.
        hot.performItemClick(null, 2, 2); // 买断式
        MainSearchResultActivity results = App.next(MainSearchResultActivity.class);
        rows(results);
        DataDetailsActivity details = open(results, 0);
        assertTrue(Ui.shows("李娜 南川证券") && Ui.shows("出 7天 买断式 2.85% 20000万"));
        assertTrue(Ui.shows("010-60000002") && Ui.shows("13800000002"));

        Intent chat = chat(details);
        // For this named quote, the enquiry chat gets chatType 7, the quote's ID and the
        // publisher's account, with an enquiry nickname.
        assertEquals(7, chat.getIntExtra("chatType", -1));
        assertEquals("1002", chat.getStringExtra("quoteid"));
        assertEquals("lina", chat.getStringExtra("chatName"));
        assertEquals("询价：李娜 南川证券", chat.getStringExtra("nickName"));
    }

    @Test
    public void anonymousQuoteHidesItsPublisherAndOwnQuoteHasNoChat() throws Exception {
        go((EditText) search.findViewById(R.id.et_search), "17沪发债");
        MainSearchResultActivity results = App.next(MainSearchResultActivity.class);
        rows(results);
        assertTrue(Ui.shows("匿名"));
        // The anonymous quote is result 1. Its publisher and phone are masked on the details
        // screen.
        DataDetailsActivity details = open(results, 1);
        assertTrue(Ui.shows("**匿名**") && Ui.shows("******"));
        Intent chat = chat(details);
        // The anonymous quote opens its chat with chatType 5 and the masked nickname, not the
        // publisher's name.
        assertEquals(5, chat.getIntExtra("chatType", -1));
        assertEquals("**匿名**", chat.getStringExtra("nickName"));
        assertEquals("9012", chat.getStringExtra("quoteid"));

        // The results screen has its own search box. The test waits until the refilled list starts
        // with a quote published by the app user.
        go((EditText) results.findViewById(R.id.et_search), "16国开05");
        assertTrue(Ui.idleUntil(() -> !MainSearchResultActivity.bondsList.isEmpty()
                && "zhangwei".equals(MainSearchResultActivity.bondsList.get(0).getVuser_name()), 10000));
        // The app user's own quote shows no chat row.
        assertEquals(View.GONE, open(results, 0).findViewById(R.id.rl_chat).getVisibility());
    }
}
