/*
 * Shows a paged, sortable and searchable list of bond quotes, and opens a detail screen for a
 * tapped row. onCreate registers a receiver for the chat badge, reads the guide flag and the
 * isUser extra, fetches hot words, builds the views, attaches listeners, and requests page 1
 * through geneItems. geneItems sends the filters held in static TApplication fields plus start and
 * length; its callback fills the static bondsList and bondList, which GetDataAdapter renders. Sort
 * headers, the search popup, the keyword clear button and pull-to-refresh all change start or a
 * filter and then call geneItems again. Each row's horizontal scroll view is kept in mHScrollViews
 * so that one scroll can be mirrored to all the others.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.Bond;
import com.selnoria.entity.BondResult;
import com.selnoria.entity.Bonds;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.BondCHScrollView;
import com.selnoria.model.BondGHScrollView;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.NumberUtil;
import com.selnoria.utils.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen state is split between instance fields and static fields of this class and TApplication,
 * so filters, keyword and rows survive a finish and recreate until setTAisNull or an explicit
 * clear resets them.
 */
public class BondActivity extends BaseActivity {

    private RelativeLayout back, del;
    /**
     * Assigned outside this class; the two scroll callbacks skip the view equal to these, so the
     * view being dragged is not scrolled back by its own mirror.
     */
    public HorizontalScrollView gTouchView, mTouchView;
    private Button goSend;
    private RelativeLayout rl_amount, rl_rate, rl_tenor, rl_time, rl_range, rl_side, select;
    private TextView searchTitle, search;
    /**
     * Static and shared by every handler: null means no search popup is open, and every dismiss
     * path also sets it back to null so the search click can tell whether to open or close.
     */
    public static PopupWindow popupWindow = null;
    private boolean isUser;
    private ImageView ivMessage;
    private RelativeLayout rlMessage;


    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; newMsgReceiver is null only if
        // onCreate never reached its creation.
        if (newMsgReceiver != null)
            unregisterReceiver(newMsgReceiver);
        super.onDestroy();
    }

    /**
     * Static lists outlive the activity: bondsList is the flat row list the adapter reads, while
     * bondList keeps one Bond per received page and only its first entry is read, for the server
     * time.
     */
    public static List<Bonds> bondsList = new ArrayList<Bonds>();
    public static List<Bond> bondList = new ArrayList<Bond>();
    /**
     * One direction flag per sort header; false means the next click on that header requests ":1"
     * and shows a down arrow, true means ":0" and an up arrow.
     */
    private boolean amountState = false, rateState = false, tenorState = false, timeState = false, rangeState = false, sideState = false;
    private TextView tv_amount, tv_rate, tv_tenor, tv_time, tv_range, tv_side;
    private ImageView iv_select;
    private PullToRefreshListView list;
    private GetDataAdapter listViewAdapter;
    /**
     * Set by the pull-to-refresh listener and read then cleared by GetDataTask, which decides from
     * them whether to reload page 1 or load the next page.
     */
    private boolean fromTop = false, fromEnd = false;
    /**
     * start is the 1-based page number sent to the server and length the page size; reset restores
     * both to 1 and 15.
     */
    int start = 1, length = 15;
    /**
     * username is empty when the screen is not opened for a user, and user_ndtype_id then stays
     * null.
     */
    private String username, user_ndtype_id;
    private ImageView jiaodao;
    /**
     * Guide overlay flag, read from the "jiaodao" preference in onCreate; it becomes false for
     * good once the overlay is tapped.
     */
    private Boolean jiaodaob = true;
    private NewMsgReceiver newMsgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bond);
        // The receiver updates ivMessage, which is found in setupView, so a broadcast arriving
        // before setupView runs would meet a null view.
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ChatNewMsgRed");
        intentFilter.addAction("ChatNewMsgCancelRed");
        this.registerReceiver(newMsgReceiver, intentFilter);

        setImmerseLayout(findViewById(R.id.rlrl));

        // The loading indicator opened here is closed by the geneItems callback, on success and on
        // failure.
        HelpUtils.loading(this);
        SharedPreferences sp = getSharedPreferences("jiaodao", Context.MODE_PRIVATE);
        jiaodaob = sp.getBoolean("jiaodao", true);
        Intent getIntent = getIntent();
        // isUser decides whether requests are scoped to the logged-in user: false sends an empty
        // username, true sends TApplication.UserName and the type id from the intent.
        isUser = getIntent.getBooleanExtra("isUser", false);
        if (!isUser) {
            username = "";
        } else {
            user_ndtype_id = getIntent.getStringExtra("user_ndtype_id");
            username = TApplication.UserName;
        }
        // Order matters: setupView must run before addListener, which uses the views it finds, and
        // before geneItems, whose callback calls listViewAdapter.notifyDataSetChanged; getHot is
        // asynchronous and only fills the static list the popup grid reads later.
        getHot();
        setupView();
        Tool.getUnReadSessionhistoryFlag(this);
        addListener();
        geneItems();
    }

    /**
     * Requests hot words with category 9; on code "0" it replaces the contents of
     * TApplication.bondHotwordsList, and on any other code or failure the previous list is kept
     * unchanged.
     */
    private void getHot() {
        HttpServiceClient.getInstance().getHotwords(9, new Callback<HotwordsResult>() {
            @Override
            public void success(HotwordsResult t, Response response) {
                if ("0".equals(t.getCode())) {
                    TApplication.bondHotwordsList.clear();
                    for (int i = 0; i < t.getDatas().size(); i++) {
                        Hotwords hotwords = t.getDatas().get(i);
                        TApplication.bondHotwordsList.add(hotwords);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Back first closes an open search popup; only when none is open does it clear the filters,
     * finish this screen and the screening screen, and reset the shared flags and keyword. The
     * method returns false for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                setTAisNull();
                finish();
                if (BondScreeningActivity.activity != null)
                    BondScreeningActivity.activity.finish();
                TApplication.BOND_STATE = true;
                TApplication.BOND_RED_STATE = false;
                TApplication.keyword = "";

            }

            return false;
        }
        return false;
    }

    /**
     * Sends one page request with start, length and every filter from TApplication. The callback
     * replaces rows when start is 1 and appends otherwise; a non-empty page adds its Bond to
     * bondList and its rows to bondsList, and an empty page shows a toast that there is no more
     * data.
     */
    private void geneItems() {
        HttpServiceClient.getInstance().getBondData(username, user_ndtype_id, start, length, 9, "1", TApplication.Bondside,
                "1,2,4", TApplication.Bondname, TApplication.Bondcode, TApplication.Bondtenor, TApplication.Bondissuer_rating,
                TApplication.Bondrating, TApplication.Bondrate, TApplication.Bondamount, TApplication.Bondrcv_dt,
                TApplication.Bondrange, TApplication.Bondarea, TApplication.Bondins, TApplication.keyword, TApplication.Bondorders,
                new Callback<BondResult>() {
                    @Override
                    public void success(BondResult t, Response response) {
                        // Clearing happens in the response, not before the request, so the old
                        // rows stay on screen until the new first page arrives.
                        if (start == 1) {
                            bondsList.clear();
                            bondList.clear();
                            listViewAdapter.notifyDataSetChanged();
                        }
                        if ("0".equals(t.getCode())) {
                            // A null data object or a page with zero rows is treated the same way:
                            // nothing is appended and the toast is shown.
                            if (t.getDatas() != null && t.getDatas().getList().size() != 0) {

                                Bond bond = t.getDatas();
                                bondList.add(bond);

                                for (int i = 0; i < bond.getList().size(); i++) {
                                    Bonds bonds = bond.getList().get(i);
                                    bondsList.add(bonds);
                                }
                                listViewAdapter.notifyDataSetChanged();
                                HelpUtils.closeLoading();
                            } else {
                                HelpUtils.closeLoading();
                                listViewAdapter.notifyDataSetChanged();
                                Toast.makeText(BondActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // A non-zero code shows the server's message and leaves the lists as
                            // they were, apart from the start-1 clearing above.
                            Toast.makeText(BondActivity.this, t.getMessage(), 10000).show();
                            HelpUtils.closeLoading();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HelpUtils.closeLoading();
                        // Page 1 is never wound back below 1, so a failed refresh retries page 1.
                        if (start > 1) {
                            start--;
                        }
                        Tool.httpfailure(BondActivity.this, error);
                    }
                });
    }

    /**
     * Resets every bond filter to empty except the publish-date filter, which goes back to "1";
     * the keyword is not touched here, so each caller clears TApplication.keyword itself.
     */
    protected void setTAisNull() {
        TApplication.Bondside = "";// 方向
        TApplication.Bondname = "";
        TApplication.Bondcode = "";
        TApplication.Bondtenor = "";// 期限
        TApplication.Bondissuer_rating = "";// 公司评级
        TApplication.Bondrating = "";// 债券评级
        TApplication.Bondrate = "";
        TApplication.Bondamount = "";// amount
        TApplication.Bondrcv_dt = "1";// 发布日期
        TApplication.Bondrange = "";
        TApplication.Bondarea = "";// 地域
        TApplication.Bondins = "";
        TApplication.Bondorders = "";// 排序
    }

    /**
     * Closing the popup on pause keeps the static popupWindow from outliving this screen's window,
     * and nulling it lets the next search tap create a fresh one.
     */
    protected void onPause() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onPause();
    }

    /**
     * Empties only the visible rows; bondList and start are left alone, so callers that reload set
     * start to 1 themselves.
     */
    public void clearList() {
        bondsList.clear();
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Finds every view and builds the list adapter; it must run before addListener and geneItems,
     * which both use the fields set here.
     */
    private void setupView() {
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        TextView tv_bra_title = (TextView) findViewById(R.id.tv_bra_title);
        tv_bra_title.setText("现券");
        rlMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tool.startMainMessageActivity(BondActivity.this);
            }
        });
        jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
        if (!jiaodaob) {
            jiaodao.setVisibility(View.GONE);
        }
        goSend = (Button) findViewById(R.id.btn_send_data);

        iv_select = (ImageView) findViewById(R.id.iv_select);
        // The filter icon shows its selected state when the shared BOND_RED_STATE flag is set
        // elsewhere; back and the hardware back key reset it to false.
        if (TApplication.BOND_RED_STATE) {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
        } else {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
        }
        tv_side = (TextView) findViewById(R.id.tv_side);
        rl_side = (RelativeLayout) findViewById(R.id.rl_side);

        tv_range = (TextView) findViewById(R.id.tv_range);
        rl_range = (RelativeLayout) findViewById(R.id.rl_range);

        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);

        tv_tenor = (TextView) findViewById(R.id.tv_tenor);
        rl_tenor = (RelativeLayout) findViewById(R.id.rl_tenor);

        tv_rate = (TextView) findViewById(R.id.tv_rate);
        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);

        tv_amount = (TextView) findViewById(R.id.tv_amount);
        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);
        del = (RelativeLayout) findViewById(R.id.rl_del);

        searchTitle = (TextView) findViewById(R.id.tv_search);
        // The search label shows the keyword kept in TApplication, so a recreated screen still
        // shows the active search.
        if ("".equals(TApplication.keyword)) {
            searchTitle.setText("搜索");
        } else {
            searchTitle.setText(TApplication.keyword);
        }

        select = (RelativeLayout) findViewById(R.id.tv_select);
        search = (TextView) findViewById(R.id.tv_search);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        BondCHScrollView headerScroll = (BondCHScrollView) findViewById(R.id.item_scroll_title);
        // The header scroll view is registered first, before any row, so header and rows scroll
        // together through onScrollChanged.
        mHScrollViews.add(headerScroll);
        list = (PullToRefreshListView) findViewById(R.id.scroll_list);
        // BOTH enables pull-down and pull-up; the refresh listener tells them apart with
        // isHeaderShown.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the same mHScrollViews list object, not a copy, so registrations
        // made through addHViews are the ones onScrollChanged walks.
        listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
        list.setAdapter(listViewAdapter);
    }

    /**
     * Prepares a fresh first-page query: rows cleared, start back to 1 and length back to 15;
     * bondList is cleared later by the callback because start is 1.
     */
    public void reset() {
        bondsList.clear();
        listViewAdapter.notifyDataSetChanged();
        start = 1;
        length = 15;
    }

    private void addListener() {
        // Tapping the guide hides it and stores false under "jiaodao", so onCreate hides it on
        // every later launch.
        jiaodao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jiaodao.setVisibility(View.GONE);
                SharedPreferences mySharedPreferences = getSharedPreferences("jiaodao", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("jiaodao", false);
                // commit writes synchronously on the UI thread and returns whether the write
                // succeeded; the result is ignored.
                editor.commit();
            }
        });
        /** 一键发送按钮设置点击事件 **/
        goSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                QuoteHelper.toQuoteHomeActivity(BondActivity.this, "bond");
            }
        });

        // Every sort header follows one pattern: show loading, reset to page 1, write "field:1" or
        // "field:0" into the single Bondorders filter, flip its own flag and reload. Because
        // Bondorders holds one value, only the last clicked header sorts; the other headers keep
        // their flags and arrows. Example: first tap on the side header sends "side:1" and shows a
        // down arrow, the second sends "side:0" and an up arrow.
        rl_side.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!sideState) {
                    reset();
                    TApplication.Bondorders = "side:1";
                    sideState = true;
                    // geneItems only starts an asynchronous request, so the label below changes at
                    // once, before the reordered rows arrive.
                    geneItems();
                    tv_side.setText("方向 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "side:0";
                    sideState = false;
                    geneItems();
                    tv_side.setText("方向 ↑");
                }
            }
        });
        // This header writes the "rate" order key while the header below writes "range"; the keys
        // sent are exactly these strings.
        rl_range.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!rangeState) {
                    reset();
                    TApplication.Bondorders = "rate:1";
                    rangeState = true;
                    geneItems();
                    tv_range.setText("估值 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "rate:0";
                    rangeState = false;
                    geneItems();
                    tv_range.setText("估值 ↑");
                }
            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!timeState) {
                    reset();
                    TApplication.Bondorders = "rcv_dt:1";
                    timeState = true;
                    geneItems();
                    tv_time.setText("发布时间 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "rcv_dt:0";
                    timeState = false;
                    geneItems();
                    tv_time.setText("发布时间 ↑");
                }
            }
        });
        rl_tenor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!tenorState) {
                    reset();
                    TApplication.Bondorders = "tenor:1";
                    tenorState = true;
                    geneItems();
                    tv_tenor.setText("剩余期限 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "tenor:0";
                    tenorState = false;
                    geneItems();
                    tv_tenor.setText("剩余期限 ↑");
                }
            }
        });
        rl_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!rateState) {
                    reset();
                    TApplication.Bondorders = "range:1";
                    rateState = true;
                    geneItems();
                    tv_rate.setText("收益率/净价 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "range:0";
                    rateState = false;
                    geneItems();
                    tv_rate.setText("收益率/净价 ↑");
                }
            }
        });
        rl_amount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(BondActivity.this);
                if (!amountState) {
                    reset();
                    TApplication.Bondorders = "amount:1";
                    amountState = true;
                    geneItems();
                    tv_amount.setText("金额 ↓");
                } else {
                    reset();
                    TApplication.Bondorders = "amount:0";
                    amountState = false;
                    geneItems();
                    tv_amount.setText("金额 ↑");
                }
            }
        });
        // Clears the keyword and reloads page 1 with the other filters kept; the label goes back
        // to the placeholder text.
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearList();
                TApplication.keyword = "";
                start = 1;
                geneItems();
                searchTitle.setText("搜索");
            }
        });
        // When BOND_STATE is true, opens the screening screen with the isUser flag and type id,
        // finishes this one and sets BOND_STATE false; otherwise it only finishes this screen.
        // When user_ndtype_id is null the string concatenation sends the text "null".
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TApplication.BOND_STATE) {
                    Intent intent = new Intent(BondActivity.this, BondScreeningActivity.class);
                    intent.putExtra("isUser", isUser);
                    intent.putExtra("usertypeid", user_ndtype_id + "");
                    startActivity(intent);
                    finish();
                    TApplication.BOND_STATE = false;
                } else {
                    finish();
                }

            }
        });
        // The same label toggles the popup: with no popup it inflates, animates and shows a
        // full-screen one at the top; with one open it dismisses it and clears the static
        // reference.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    View view = null;
                    if (popupWindow == null) {
                        view = View.inflate(BondActivity.this, R.layout.search_pop_item, null);
                        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // A focusable popup takes key and touch input, so its EditText can receive
                        // typing and the keyboard.
                        popupWindow.setFocusable(true);
                        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.layout);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(BondActivity.this, R.anim.push_bottom_in));

                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    Button popSearch = (Button) view.findViewById(R.id.btn_pop_search);
                    final EditText content = (EditText) view.findViewById(R.id.et_context);
                    GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
                    // The grid reads TApplication.bondHotwordsList when it binds, so it shows
                    // whatever getHot has stored by the time the popup opens.
                    gv.setAdapter(new bondHotWordsAdapter(BondActivity.this));
                    // The keyboard request waits 998 ms, until after the popup has been shown; the
                    // TimerTask runs on the Timer's own thread, not the UI thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) content.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(content, 0);
                        }
                    }, 998);
                    // This reassigns the activity's back field to the popup's back view; the page
                    // back listener set at the end of addListener was attached before any tap, so
                    // it stays on the page button.
                    back = (RelativeLayout) view.findViewById(R.id.rl_back);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the same static list the grid adapter shows, so the
                            // tapped word becomes the keyword, the popup closes and page 1 is
                            // reloaded.
                            TApplication.keyword = TApplication.bondHotwordsList.get(position).getName();
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            searchTitle.setText(TApplication.keyword);
                            start = 1;
                            geneItems();
                        }
                    });

                    back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    });
                    // The rows are cleared before the text is checked, so an empty search leaves
                    // an empty list, keeps the popup open and sends no request.
                    popSearch.setOnClickListener(new View.OnClickListener() {
                        private String contentStr;

                        @Override
                        public void onClick(View arg0) {
                            clearList();
                            contentStr = content.getText().toString().trim();
                            // The text is trimmed first, so input of only spaces counts as empty.
                            if (!"".equals(contentStr)) {
                                TApplication.keyword = contentStr;
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                searchTitle.setText(TApplication.keyword);
                                start = 1;
                                geneItems();

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
        // Mirrors the non-popup branch of onKeyDown: clear filters, finish this screen and the
        // screening screen, reset BOND_STATE, BOND_RED_STATE and the keyword.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTAisNull();
                finish();
                if (BondScreeningActivity.activity != null)
                    BondScreeningActivity.activity.finish();
                TApplication.BOND_STATE = true;
                TApplication.BOND_RED_STATE = false;
                TApplication.keyword = "";

            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down marks a reload of page 1 and pull-up marks the next page; GetDataTask
                // acts on the flag and clears it.
                if (refreshView.isHeaderShown()) { // 顶部
                    fromTop = true;
                    new GetDataTask().execute();
                } else { // 底部
                    fromEnd = true;
                    new GetDataTask().execute();
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh list's header occupies position 0, so the clicked position is
                // shifted down by one to index bondsList.
                goIntoPirvate(position - 1);

            }
        });
    }

    /**
     * Calls geneItems from the background thread; that call only enqueues a Retrofit request,
     * whose callback runs on the main thread. The sleep then holds the task for one second, so
     * onRefreshComplete hides the indicator after about that long, whether or not the response has
     * arrived.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Bonds>> {
        @Override
        protected List<Bonds> doInBackground(Void... arg0) {

            try {
                if (fromTop) {

                    start = 1;
                    geneItems();
                    fromTop = false;
                }
                if (fromEnd) {

                    // Pull-up loads the next page. start is advanced before the request; a
                    // failed request winds it back, so the next pull-up retries the same page.
                    start = start + 1;
                    geneItems();
                    fromEnd = false;
                }
                // Keep the refresh indicator visible for a moment
                Thread.sleep(1000);
            } catch (Exception e) {
            }

            // The return value is passed to onPostExecute, which ignores it and only ends the
            // refresh animation.
            return bondsList;
        }

        @Override
        protected void onPostExecute(List<Bonds> result) {

            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Holds the header scroll view plus one scroll view per row view the adapter inflates;
     * recycled views are not registered twice, and nothing is ever removed from the list.
     */
    private List<BondCHScrollView> mHScrollViews = new ArrayList<BondCHScrollView>();
    private List<BondGHScrollView> gHScrollViews = new ArrayList<BondGHScrollView>();

    /**
     * Registers a new row's scroll view and lines it up with the most recently registered one.
     * Example: if that view sits at scrollX 240, the new view is scrolled to 240 in a Runnable
     * posted to the list, which runs after the current layout pass; at scrollX 0 nothing is
     * posted.
     */
    public void addHViews(final BondCHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            BondCHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            if (scrollX != 0) {
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    /**
     * Mirrors the given offset to every view in gHScrollViews except gTouchView, the same way
     * onScrollChanged does for the row list.
     */
    public void onGcrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        for (BondGHScrollView scrollView : gHScrollViews) {
            if (gTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Receives the new offset of one scrolled view and smooth-scrolls every other registered row
     * and the header to the same l and t; skipping mTouchView leaves the view being dragged under
     * the user's finger alone.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        for (BondCHScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Highlights row i, asks the quote service to map the row's id to a new id, and on code "0"
     * with non-null data opens DataDetailsActivity with that id and the row's contact and quote
     * fields. On failure, another code or null data nothing opens and the row stays highlighted.
     */
    public void goIntoPirvate(final int i) {
        listViewAdapter.SelectedPosition(i);
        listViewAdapter.notifyDataSetChanged();

        String old_id = bondsList.get(i).getId();
        QuoteServiceClient.getInstance().quoteMappingId(old_id, new Callback<CommonResult<Integer>>() {
            @Override
            public void failure(RetrofitError arg0) {}

            @Override
            public void success(CommonResult<Integer> result, Response arg1) {
                // The row is read again from bondsList at index i when the response arrives, not
                // captured when the tap happened.
                if (result != null && result.getCode().equals("0")) {
                    if (result.getData() != null) {
                        String new_id = String.valueOf(result.getData());

                        Intent intent = new Intent(BondActivity.this, DataDetailsActivity.class);
                        intent.putExtra("anonymous", bondsList.get(i).getAnonymous());
                        intent.putExtra("vinst", bondsList.get(i).getVinst());
                        intent.putExtra("name", bondsList.get(i).getVname());
                        intent.putExtra("qq", bondsList.get(i).getVqq());
                        intent.putExtra("message", bondsList.get(i).getMessage());
                        intent.putExtra("tel", bondsList.get(i).getPhone());
                        intent.putExtra("ptel", bondsList.get(i).getMobile());
                        intent.putExtra("time", bondsList.get(i).getDt());
                        intent.putExtra("status", bondsList.get(i).getStatus());
                        intent.putExtra("jid", bondsList.get(i).getVuser_name());
                        intent.putExtra("id", new_id);
                        intent.putExtra("vusername", bondsList.get(i).getVuser_name());
                        intent.putExtra("imflag", bondsList.get(i).getImflag());
                        intent.putExtra("vuser_name", bondsList.get(i).getVuser_name());
                        intent.putExtra("quotetype", QuoteType.CRASH_SELL);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Renders the static bondsList; getItem always returns null, so callers index bondsList
     * directly. SelectedPosition -1 means no highlighted row.
     */
    public class GetDataAdapter extends BaseAdapter {

        private Context context;
        private List<BondCHScrollView> mHScrollViews;
        private PullToRefreshListView mListView;
        private LayoutInflater inflater;
        private ImageView logo;
        int SelectedPosition = -1;

        public GetDataAdapter(Context context, List<BondCHScrollView> mHScrollViews, PullToRefreshListView mListView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mHScrollViews = mHScrollViews;
            this.mListView = mListView;
        }

        /**
         * Only stores the index; callers must call notifyDataSetChanged to repaint the highlight.
         */
        public void SelectedPosition(int position) {
            SelectedPosition = position;
        }

        public class ViewHolder {
            TextView jigou;
            TextView name;
            ImageView side;
            TextView amount;
            TextView code;
            TextView codename;
            TextView rate;
            TextView tenor;
            TextView isuserrating;
            TextView rating;
            TextView range;
            TextView time;
            private LinearLayout lll;
        }

        @Override
        public int getCount() {
            return bondsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private TextView tvModle;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a newly inflated row registers its scroll view, so recycled views are never
            // added twice to mHScrollViews.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.bond_item, null);
                BondCHScrollView scrollView1 = (BondCHScrollView) convertView.findViewById(R.id.item_scroll);
                addHViews(scrollView1);
                holder = new ViewHolder();
                holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.side = (ImageView) convertView.findViewById(R.id.tv_side);

                holder.codename = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.amount = (TextView) convertView.findViewById(R.id.tv_money);
                holder.code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
                holder.tenor = (TextView) convertView.findViewById(R.id.tv_date);
                holder.isuserrating = (TextView) convertView.findViewById(R.id.tv_isuser_rating);
                holder.rating = (TextView) convertView.findViewById(R.id.tv_rating);
                holder.range = (TextView) convertView.findViewById(R.id.tv_range);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
                // Making the row container focusable and requesting focus lets it take clicks
                // through the listener set below.
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // anonymous equal to 1 hides the poster: a fixed label replaces the name and "***" the
            // institution.
            if (1 == bondsList.get(position).getAnonymous()) {
                holder.name.setText("匿名");
                holder.jigou.setText("***");
            } else {
                holder.name.setText(bondsList.get(position).getVname());
                holder.jigou.setText(bondsList.get(position).getVinst());
            }
            // Side 1 and 2 each select a direction image; any other value sets no image.
            if (1 == bondsList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_in);
            } else if (2 == bondsList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_out);
            }
            // Names shorter than 6 characters are shown whole; longer ones keep the first 5 plus
            // "...". Example: "ABCDEF", 6 characters, becomes "ABCDE...".
            if ("".equals(bondsList.get(position).getBond_name())) {
                holder.codename.setText("--");
            } else if (bondsList.get(position).getBond_name().length() < 6) {
                holder.codename.setText(bondsList.get(position).getBond_name());
            } else {
                holder.codename.setText(bondsList.get(position).getBond_name().substring(0, 5) + "...");
            }
            // The amount is in units of 万元: 0 shows "--", 10000 or more is divided by 10000 and
            // shown as 亿元, smaller values stay in 万元, both rounded half-up to 2 places. Example:
            // 25000 becomes "2.50亿元", and 800 becomes "800.00万元".
            if (0 == bondsList.get(position).getAmount()) {
                holder.amount.setText("--");
            } else if ((bondsList.get(position).getAmount() / 10000.00) >= 1) {
                BigDecimal b = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getAmount()),
                        Double.valueOf(10000.00)).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.amount.setText(b + "亿元");
            } else {
                BigDecimal b = new BigDecimal(bondsList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.amount.setText(b + "万元");
            }
            // "".equals(null) is false, so a null code falls through to the second test and also
            // shows "--".
            if ("".equals(bondsList.get(position).getBond_code()) || bondsList.get(position).getBond_code() == null) {
                holder.code.setText("--");
            } else {
                holder.code.setText(bondsList.get(position).getBond_code());
            }
            // Tenor also treats the literal text "null" as empty.
            if ("".equals(bondsList.get(position).getTenor()) || bondsList.get(position).getTenor() == null
                    || "null".equals(bondsList.get(position).getTenor())) {
                holder.tenor.setText("--");
            } else {
                holder.tenor.setText(bondsList.get(position).getTenor());
            }
            if ("".equals(bondsList.get(position).getBond_issuer_rating())) {
                holder.isuserrating.setText("--");
            } else {
                holder.isuserrating.setText(bondsList.get(position).getBond_issuer_rating());
            }
            if ("".equals(bondsList.get(position).getBond_rating())) {
                holder.rating.setText("--");
            } else {
                holder.rating.setText(bondsList.get(position).getBond_rating());
            }
            // The rate value fills the view stored as range, shown with a percent sign, for
            // example 3.25 becomes "3.25%"; exactly 0.0 shows "--".
            if (0.0 == bondsList.get(position).getRate()) {
                holder.range.setText("--");
            } else {
                holder.range.setText(bondsList.get(position).getRate() + "%");
            }

            // The bond_range text fills the view stored as rate; "0.0000%" is treated like an
            // empty value.
            if ("0.0000%".equals(bondsList.get(position).getBond_range()) || "".equals(bondsList.get(position).getBond_range())
                    || bondsList.get(position).getBond_range() == null) {
                holder.rate.setText("--");
            } else {
                holder.rate.setText(bondsList.get(position).getBond_range());
            }
            // Every row is timed against the server time of the first page only, because only
            // bondList.get(0) is read; page 1 clears bondList, so a refresh takes the new time
            // and later pages keep it. The value is in seconds and is scaled to milliseconds, so
            // a time of 1,500,000,000 becomes 1,500,000,000,000 ms. If bondsList has rows while
            // bondList is empty, this throws.
            String time = HelpUtils.getGapCount(bondsList.get(position).getRcv_dt(), bondList.get(0).getTime() * 1000l, false);
            holder.time.setText(time);

            // 选中私信
            holder.lll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIntoPirvate(position);
                }
            });
            // Only the row at SelectedPosition gets the highlight colour; every other row,
            // recycled ones included, is reset to the other colour.
            if (position == SelectedPosition) {
                convertView.setBackgroundResource(R.color.test);
            } else {
                convertView.setBackgroundResource(R.color.touming);
            }
            return convertView;
        }

    }

    /**
     * visibility starts at 0, the value of View.VISIBLE, so any received action other than
     * "ChatNewMsgCancelRed" shows the message badge and that one hides it.
     */
    private class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int visibility = 0;

            if (intent.getAction().equals("ChatNewMsgCancelRed")) {
                visibility = View.INVISIBLE;
            }
            ivMessage.setVisibility(visibility);
        }
    }

    /**
     * Holder for the hot word grid cells; it is unrelated to the list adapter's nested ViewHolder.
     */
    class ViewHolder {
        TextView words;
    }

    /**
     * Reads TApplication.bondHotwordsList live on every call, so counts and words follow whatever
     * getHot last stored.
     */
    public class bondHotWordsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity context;

        public bondHotWordsAdapter(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return TApplication.bondHotwordsList.size();
        }

        @Override
        public Object getItem(int position) {
            return TApplication.bondHotwordsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // Every call inflates a new cell and ignores convertView, so grid cells are never
            // reused.
            convertView = inflater.inflate(R.layout.hot_search, null);
            holder.words = (TextView) convertView.findViewById(R.id.tv_words);
            holder.words.setText(TApplication.bondHotwordsList.get(position).getName());
            return convertView;
        }
    }
}
