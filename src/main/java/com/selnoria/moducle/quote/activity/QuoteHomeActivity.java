/*
 * Hosts the quote-publishing screen, a two-tab ViewPager. Page 0 is a single-quote fragment chosen
 * by the "QuoteType" extra, and page 1 is a multi-quote fragment told the matching numeric quote
 * type. On each page change, onPageSelected slides a cursor image, recolours the tabs and asks the
 * page's fragment to refresh. A broadcast receiver toggles the new-message indicator. For match
 * messages it also parses the XML into match items and shows a panel, and that panel's confirm and
 * reject buttons send the answer for the first item to the server.
 */
package com.selnoria.moducle.quote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.base.BasicFragment;
import com.selnoria.base.BasicFragmentActivity;
import com.selnoria.data.QuoteType;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.machined.adapter.MachinedSmallAdapter;
import com.selnoria.moducle.machined.entity.MatchItem;
import com.selnoria.moducle.machined.helper.ParseHelper;
import com.selnoria.moducle.quote.fragment.QuoteAssetsFragment;
import com.selnoria.moducle.quote.fragment.QuoteBillFragment;
import com.selnoria.moducle.quote.fragment.QuoteBondFragment;
import com.selnoria.moducle.quote.fragment.QuoteMultiFragment;
import com.selnoria.moducle.quote.fragment.QuoteOfflineFragment;
import com.selnoria.moducle.quote.fragment.QuoteOnlineFragment;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuoteHomeActivity extends BasicFragmentActivity {
    @InjectView(R.id.ivCursor)
    ImageView ivCursor;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.ivMessage)
    ImageView ivMessage;
    @InjectView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @InjectView(R.id.rlBack)
    RelativeLayout rlBack;
    @InjectView(R.id.rlMore)
    RelativeLayout rlMore;
    @InjectViews({R.id.tvTab0, R.id.tvTab1})
    TextView[] tabText;
    @InjectView(R.id.vpContent)
    ViewPager vpContent;

    /**
     * This is the page the cursor currently sits under. onPageSelected animates from here and then
     * updates it.
     */
    private int currIndex = 0;
    private int bmpW;
    private int offset = 0;
    private static final int pageSize = 2;// tab数量

    private int textSelect;
    private int textNormal;

    private int backSelect;
    private int backNormal;

    /**
     * Index i is the label of tab i and of pager page i.
     */
    private String[] titles = new String[]{"单条报价", "多条报价"};
    /** 聊天和代表额消息接收广播 **/
    private NewMsgReceiver newMsgReceiver;
    private String quoteType = "";
    /** 撮合消息：第 0 行是我的报价，其后是撮合到的报价 **/
    private List<MatchItem> matchItems;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_quote_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The receiver listens for the two chat indicator actions and is unregistered in
        // onDestroy.
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ChatNewMsgRed");
        intentFilter.addAction("ChatNewMsgCancelRed");
        registerReceiver(newMsgReceiver, intentFilter);

        quoteType = getIntent().getExtras().getString("QuoteType");
        initHeader();
        Tool.getUnReadSessionhistoryFlag(activity);
        initTabTitle();
        // This must run before initViewPager, because MyOnPageChangeListener reads offset and bmpW
        // when it is constructed.
        initImageView();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        if (newMsgReceiver != null) {
            unregisterReceiver(newMsgReceiver);
        }
        super.onDestroy();
    }

    private void initHeader() {
        rlBack.setOnClickListener(this);
        rlMore.setVisibility(View.INVISIBLE);
        rlMessage.setOnClickListener(this);
        findViewById(R.id.btnMachinedOk).setOnClickListener(this);
        findViewById(R.id.btnMachinedNo).setOnClickListener(this);
        tvTitle.setText("发布报价");
    }

    private void initTabTitle() {
        textSelect = getResources().getColor(R.color.tab_text_pressed);
        textNormal = getResources().getColor(R.color.tab_text_normal);

        backSelect = getResources().getColor(R.color.tab_back_pressed);
        backNormal = getResources().getColor(R.color.tab_back_normal);
        // The first tab is highlighted to match the setCurrentItem(0) in initViewPager.
        tabTextChoose(0);
        for (int i = 0; i < pageSize; i++) {
            tabText[i].setText(titles[i]);
            tabText[i].setOnClickListener(this);
        }
    }

    private void tabTextChoose(int index) {
        // Every tab is reset to the normal colours first, so exactly one tab ends up highlighted.
        for (int i = 0; i < pageSize; i++) {
            tabText[i].setTextColor(textNormal);
            tabText[i].setBackgroundColor(backNormal);
        }
        tabText[index].setTextColor(textSelect);
        tabText[index].setBackgroundColor(backSelect);
    }

    private void initImageView() {
        /**组件宽度 */
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_selected_bg).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // This is half the space left in one tab after the cursor width. For example, with a
        // screen width of 1080 and a cursor width of 200: 1080/2 = 540, 540 - 200 = 340, and 340/2
        // = 170, which centres the cursor under the first tab.
        offset = (screenW / pageSize - bmpW) / pageSize;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivCursor.setImageMatrix(matrix);
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // When the extra matches none of the five names, the type stays 1 and only the multi-quote
        // fragment is added.
        int quote_type = 1;
        if ("online".equals(quoteType)) {
            quote_type = QuoteType.ONLINE;
            fragments.add(QuoteOnlineFragment.getInstance());
        } else if ("offline".equals(quoteType)) {
            quote_type = QuoteType.OFFLINE;
            fragments.add(QuoteOfflineFragment.getInstance());
        } else if ("bill".equals(quoteType)) {
            quote_type = QuoteType.PAPER;
            fragments.add(QuoteBillFragment.getInstance());
        } else if ("assets".equals(quoteType)) {
            quote_type = QuoteType.FBZC;
            fragments.add(QuoteAssetsFragment.getInstance());
        } else if ("bond".equals(quoteType)) {
            quote_type = QuoteType.CRASH_SELL;
            fragments.add(QuoteBondFragment.getInstance());
        }
        // The multi-quote fragment is always added last, so it becomes page 1 after a single-quote
        // fragment, or page 0 when none was added.
        QuoteMultiFragment qmf = QuoteMultiFragment.getInstance();
        qmf.setQuotetype(quote_type + "");
        fragments.add(qmf);
        vpContent.setAdapter(new MainFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));
        vpContent.setOnPageChangeListener(new MyOnPageChangeListener());
        vpContent.setCurrentItem(0);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The step between cursor positions of adjacent tabs is one tab width. With offset 170 and
         * bmpW 200 it is 2*170 + 200 = 540, which is screenW/2.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // The animation moves from the old tab's position to the new one, for example from 0
            // to 540 when going from page 0 to page 1. setFillAfter keeps the cursor at the end
            // point once the animation is over.
            Animation animation = new TranslateAnimation(one * currIndex,
                    one * index, 0, 0);

            currIndex = index;

            animation.setFillAfter(true);
            animation.setDuration(300);
            ivCursor.startAnimation(animation);

            tabTextChoose(index);
            changeFragment(index);
        }

    }

    private void changeFragment(int pos) {
        // The fragment is looked up by the "android:switcher:<pager id>:<position>" tag, the form
        // the support FragmentPagerAdapter gives its pages. If no fragment with that tag exists,
        // nothing is refreshed.
        BasicFragment fragment = (BasicFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + pos);
        if (fragment != null) {
            fragment.updateView();
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.rlMessage:
                Tool.startMainMessageActivity(this);
                break;
            // A tab tap only moves the pager, and the page listener then updates the cursor, the
            // colours and the fragment.
            case R.id.tvTab0:
                vpContent.setCurrentItem(0);
                break;
            case R.id.tvTab1:
                vpContent.setCurrentItem(1);
                break;
            case R.id.btnMachinedOk:
                // The status is sent as a string, "1" for confirm and "2" for reject.
                answerMatch("1");
                break;
            case R.id.btnMachinedNo:
                answerMatch("2");
                break;
        }
    }

    private void showMatch(String xml) {
        // The XML string is turned into UTF-8 bytes for the parser, and the match JSON from the
        // parsed message becomes the list of items.
        matchItems = ParseHelper.getMatchItem(ParseHelper.getMatchMsg(
                new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")))).getMatchJson());
        // The panel is only shown when there is at least one item. An empty result leaves the
        // panel as it was.
        if (!matchItems.isEmpty()) {
            ((ListView) findViewById(R.id.lvMatchMsg)).setAdapter(new MachinedSmallAdapter(this, matchItems));
            findViewById(R.id.layMachined).setVisibility(View.VISIBLE);
        }
    }

    /** 确认（1）或拒绝（2）我的报价的这次撮合 **/
    private void answerMatch(String matchedstatus) {
        // Only row 0, the user's own quote, is sent, with its id and type, the account and the
        // chosen status.
        MatchItem mine = matchItems.get(0);
        QuoteServiceClient.getInstance().updateQuoteMatchedStatus(TApplication.DMACCT, mine.getId(), mine.getType(),
                matchedstatus, new Callback<CommonResults<List<String>>>() {
            @Override
            public void success(CommonResults<List<String>> result, Response response) {
                // Success hides the match panel. A non-"0" code shows the server message and
                // leaves the panel open.
                if ("0".equals(result.getCode())) {
                    findViewById(R.id.layMachined).setVisibility(View.GONE);
                } else {
                    ToastUtils.showShortToast(activity, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tool.httpfailure(activity, error);
            }
        });
    }

    /**
     * 处理消息通知
     **/
    private class NewMsgReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {
            // Every action other than "ChatNewMsgCancelRed" shows the indicator.
            int visible = View.VISIBLE;
            if (intent.getAction().equals("ChatNewMsgCancelRed")) {
                visible = View.INVISIBLE;
            }
            ivMessage.setVisibility(visible);
            String xml = intent.getStringExtra("xml");
            // The match check is a plain substring test on the raw XML, and it runs for either
            // action.
            if (xml != null && xml.contains("<msgtype>match</msgtype>")) {
                showMatch(xml);
            }
        }

    }

}
