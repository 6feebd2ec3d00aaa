package com.selnoria.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NavigationActivity;
import com.selnoria.activity.R;
import com.selnoria.testing.App;
import com.selnoria.testing.Peer;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;
import com.selnoria.xmpp.MyXmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The IM jobs of issue 11 against the stand-in; seed friends: see stubs/server/seed.json. */
@RunWith(RobolectricTestRunner.class)
public class ImJobTest {
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @After
    public void tearDown() {
        MyXmppConnection.getInstance().closeConnection();
        peers.forEach(Peer::close);
    }

    private Peer peer(String dmacct, String password) throws Exception {
        Peer p = Peer.login(dmacct, password);
        peers.add(p);
        return p;
    }

    /** Home screen -> message icon -> MainMessageActivity. */
    private MainMessageActivity messages(HomeMainActivity home) throws Exception {
        NavigationActivity index = App.page(home, "index");
        index.findViewById(R.id.rlMessage).performClick();
        return App.next(MainMessageActivity.class);
    }

    /** The text of a view under each row's id, in list order (the adapter's views, headers skipped). */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            TextView t = a.getView(i, null, list).findViewById(id);
            if (t != null)
                texts.add(t.getText().toString());
        }
        return texts;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    @Test
    public void conversationsNewestFirstWithUnreadCountsUpdateDeleteAndOpenSystemMessages() throws Exception {
        peer("wangfang", "654321").text("zhangwei", "下午有空吗");
        Thread.sleep(300);
        peer("lina", "123456").text("zhangwei", "你好");
        MainMessageActivity main = messages(App.login("13800000001", "123456"));
        ListView list = main.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 3, 10000));
        assertEquals(List.of("系统消息", "李娜 南川证券", "王芳 西岭农商行"), rows(list, R.id.tv_title));
        assertEquals(List.of("1", "1", "1"), rows(list, R.id.iv_count));
        assertEquals("你好", rows(list, R.id.tv_msg).get(1));

        peers.get(0).text("zhangwei", "在吗");
        assertTrue("new message not listed", Ui.idleUntil(() -> rows(list, R.id.tv_msg).contains("在吗"), 10000));
        assertEquals("王芳 西岭农商行", rows(list, R.id.tv_title).get(1));
        assertEquals("2", rows(list, R.id.iv_count).get(1));

        find(list.getAdapter().getView(2, null, list), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("not deleted", Ui.idleUntil(() -> rows(list, R.id.tv_title).size() == 2, 10000));
        assertEquals(List.of("系统消息", "李娜 南川证券"), rows(list, R.id.tv_title));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Activity system = App.next(SystemMessageActivity.class);
        ListView sys = system.findViewById(R.id.listView);
        assertTrue(Ui.idleUntil(() -> rows(sys, R.id.tv_msg).size() == 1, 10000));
        assertEquals("欢迎使用即时通讯，您可以在这里与同业好友交流报价。", rows(sys, R.id.tv_msg).get(0));
    }
}
