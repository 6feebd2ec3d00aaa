/*
 * Shows a paged, sortable and searchable list of non-standard asset entries fetched through
 * HttpServiceClient, with a horizontally scrolling column area kept in step across the header and
 * every row. The filters, sort order and search keyword live in static TApplication fields that
 * geneItems sends with each request. The sort buttons, the search popup, the delete button and
 * pull-to-refresh all work the same way: they change those fields or the page counter start, then
 * call geneItems again. Results land in the static lists nonAssetsList and nonAssetList, which
 * GetDataAdapter reads directly when it draws rows.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.entity.NonAsset;
import com.selnoria.entity.NonAssetResult;
import com.selnoria.entity.NonAssets;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.NonAssetsCHScrollView;
import com.selnoria.model.NonAssetsGHScrollView;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NonAssetsActivity extends BaseActivity {
    /**
     * Flat list of rows from every loaded page. It is cleared when page 1 arrives and by
     * clearList, appended to by geneItems, and read by index in GetDataAdapter and goIntoPirvate.
     */
    public static List<NonAssets> nonAssetsList = new ArrayList<NonAssets>();
    /**
     * One page wrapper per successful non-empty page. getView reads only element 0, for its
     * reference time.
     */
    public static List<NonAsset> nonAssetList = new ArrayList<NonAsset>();
    /**
     * Static so that onKeyDown and onPause can close the search popup. Null means no popup is
     * open, and every close path sets it back to null so the search button's next tap builds a new
     * one.
     */
    public static PopupWindow popupWindow = null;

    private TextView search;
    private ImageView iv_select;
    private ImageView ivMessage;
    private RelativeLayout rlMessage;

    private RelativeLayout select;
    private PullToRefreshListView list;
    private ImageView jiaodao;
    /**
     * Overwritten in onCreate from the "jiaodao" preference; when it is false, setupView hides the
     * jiaodao image.
     */
    private Boolean jiaodaob = true;
    private RelativeLayout back;
    /**
     * Sort direction toggles. Each tap on rl_time or rl_side flips its flag and sends the opposite
     * order. The two flags are independent, although both sorts write the same Nonorders field.
     */
    private boolean timeState = false;
    private boolean sideState = false;
    /**
     * Set by the pull-to-refresh listener to tell GetDataTask whether to reload page 1 or fetch
     * the next page; the task clears each flag after using it.
     */
    private boolean fromTop = false;
    private boolean fromEnd = false;
    /**
     * Set only when the starting intent has isUser true; otherwise it stays null.
     */
    private String user_ndtype_id;
    private TextView tv_time,tv_side;
    /**
     * Holds the header scroller first, then one scroller per inflated row. onScrollChanged moves
     * every entry except mTouchView to the same offset.
     */
    private List<NonAssetsCHScrollView> mHScrollViews = new ArrayList<NonAssetsCHScrollView>();
    /**
     * Left out of the sync loop in onScrollChanged, so the view that produced a scroll is not
     * scrolled again onto itself.
     */
    public HorizontalScrollView mTouchView;
    public HorizontalScrollView gTouchView;
    private GetDataAdapter listViewAdapter;
    private NewMsgReceiver newMsgReceiver;
    private RelativeLayout rl_time,rl_side,del;
    /**
     * 1-based page number sent to the server. Page 1 means a fresh list, and the success callback
     * clears the static lists only in that case.
     */
    int start = 1;
    int length = 15;
    private Button goSend;
    private boolean isUser;
    private List<NonAssetsGHScrollView> gHScrollViews = new ArrayList<NonAssetsGHScrollView>();
    private TextView searchTitle;
    private String username;
    private List<String> name;

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        if (newMsgReceiver != null) {
            unregisterReceiver(newMsgReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_assets);
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter filter = new IntentFilter();
        // NewMsgReceiver shows or hides the message badge depending on which of these two actions
        // arrives.
        filter.addAction("ChatNewMsgRed");
        filter.addAction("ChatNewMsgCancelRed");
        registerReceiver(newMsgReceiver, filter);
        setImmerseLayout(findViewById(R.id.rlrl));
        HelpUtils.loading(this);
        SharedPreferences mySharedPreferences = getSharedPreferences("jiaodao",
                Activity.MODE_PRIVATE);
        jiaodaob = mySharedPreferences.getBoolean("jiaodao", true);
        Intent in = getIntent();
        isUser = in.getBooleanExtra("isUser",false);
        // Decides whether the query is scoped to the current user. When isUser is false, username
        // is empty and user_ndtype_id stays null.
        if(!isUser){
            username = "";
        }else{
            user_ndtype_id = in.getStringExtra("user_ndtype_id");
            username = TApplication.UserName;
        }
        // getHot is asynchronous, so the hot words may not be loaded yet when the popup first
        // opens. setupView must run before addListener and geneItems, because both use the views
        // and listViewAdapter it creates.
        getHot();
        setupView();
        Tool.getUnReadSessionhistoryFlag(this);
        addListener();
        geneItems();
    }

    private void getHot() {
        // TApplication.nonHotwordsList is replaced only when the code is "0". A failure or any
        // other code leaves the previous words in place for nonHotWordsAdapter.
        HttpServiceClient.getInstance().getHotwords(4, new Callback<HotwordsResult>() {
            @Override
            public void success(HotwordsResult result,Response response) {
                String code = result.getCode();
                if("0".equals(code)){
                    TApplication.nonHotwordsList.clear();
                    for(int i = 0 ; i < result.getDatas().size() ; i ++){
                        Hotwords nonHotwords = result.getDatas().get(i);
                        TApplication.nonHotwordsList.add(nonHotwords);
                    }
                }else{
                    return;
                }
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * An open search popup is closed first. Only when none is showing does the key clear the
     * filters, finish this screen and the screening screen, and reset the shared flags and
     * keyword. The method returns false in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }else{
                setTAisNull();
                finish();
                if (NonAssetsScreeningActivity.activity != null) {
                    NonAssetsScreeningActivity.activity.finish();
                }
                TApplication.NON_ASSETS_STATE = true;
                TApplication.NON_RED_STATE = false;
                TApplication.keyword = "";
            }
        }
        return false;
    }

    /**
     * Requests page start, of size length, with the current filter, keyword and order fields from
     * TApplication. Retrofit delivers the result through the callback, so the call returns before
     * any data arrives.
     */
    private void geneItems() {
        HttpServiceClient.getInstance().getNonAssData(username, user_ndtype_id, start, length, 4, "1", TApplication.Nonproduct, "1,2,4",
                TApplication.Nonrcv_dt, TApplication.Nonarea, TApplication.Nonins, TApplication.Nonside,TApplication.keyword,TApplication.Nonorders,
                new Callback<NonAssetResult>() {

            @Override
            public void success(NonAssetResult result, Response response) {
                // Runs before the code check, so a page-1 error or empty result leaves the list
                // empty instead of showing rows from the previous query.
                if (start == 1) {
                    nonAssetsList.clear();
                    nonAssetList.clear();
                }
                String code = result.getCode();
                if ("0".equals(code)) {
                    // An empty page appends nothing and shows the end-of-data toast. For example,
                    // with 30 rows loaded, a pull-up requests page 3; if it comes back empty, the
                    // list stays at 30 rows.
                    if (result.getDatas() == null || result.getDatas().getList().size() == 0) {
                        HelpUtils.closeLoading();
                        listViewAdapter.notifyDataSetChanged();
                        Toast.makeText(NonAssetsActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The whole page wrapper is kept for its time field, and its rows are
                    // flattened onto the end of nonAssetsList.
                    NonAsset nonAsset = result.getDatas();
                    nonAssetList.add(nonAsset);
                    for (int i = 0; i < nonAsset.getList().size(); i++) {
                        NonAssets nonAssets = nonAsset.getList().get(i);
                        nonAssetsList.add(nonAssets);
                    }
                } else {
                    // Any code other than "0" shows the server's message. Lists already cleared
                    // for page 1 stay empty.
                    Toast.makeText(NonAssetsActivity.this, result.getMessage(), 10000).show();
                    listViewAdapter.notifyDataSetChanged();
                    HelpUtils.closeLoading();
                    return;
                }
                listViewAdapter.notifyDataSetChanged();
                HelpUtils.closeLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                HelpUtils.closeLoading();
                // Steps the counter back so the next pull retries the same page. For example, a
                // pull-up that moved start from 2 to 3 and then failed puts it back to 2; page 1
                // is never lowered.
                if (start > 1) {
                    start--;
                }
                Tool.httpfailure(NonAssetsActivity.this, error);
            }
        });
    }

    protected void onPause() {
        // Closes the popup whenever the screen pauses, so the static reference never points at a
        // popup from a screen that is no longer visible.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onPause();
    }

    /**
     * Restores the filter defaults; Nonrcv_dt returns to "1", not to empty. The keyword is not
     * touched here, so both exit paths clear it separately.
     */
    protected void setTAisNull() {
        TApplication.Nonproduct = "";
        TApplication.Nonrcv_dt = "1";
        TApplication.Nonarea = "";
        TApplication.Nonins = "";
        TApplication.Nonorders = "";
        TApplication.Nonside = "";
    }

    /**
     * Empties only nonAssetsList; the page wrappers in nonAssetList stay until page 1 next
     * succeeds.
     */
    public void clearList() {
        nonAssetsList.clear();
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the counter and page size back to page 1 of 15, so the following geneItems replaces the
     * list instead of appending to it.
     */
    public void reset() {
        clearList();
        start = 1;
        length = 15;
    }

    private void addListener() {
        // Hides the jiaodao image and stores false, so setupView keeps it hidden on later
        // launches.
        jiaodao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jiaodao.setVisibility(View.GONE);
                SharedPreferences mySharedPreferences = getSharedPreferences(
                        "jiaodao", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("jiaodao", false);
                editor.commit();
            }
        });

        goSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteHelper.toQuoteHomeActivity(NonAssetsActivity.this,"assets");
            }
        });

        // The first tap sends "side:1" and labels ↓, the next sends "side:0" and labels ↑.
        // Nonorders must be set before geneItems, because the request reads it at call time. This
        // also replaces any time order.
        rl_side.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtils.loading(NonAssetsActivity.this);
                if (!sideState) {
                    reset();
                    TApplication.Nonorders = "side:1";
                    sideState = true;
                    geneItems();
                    tv_side.setText("资产方向 ↓");
                } else {
                    reset();
                    TApplication.Nonorders = "side:0";
                    sideState = false;
                    geneItems();
                    tv_side.setText("资产方向 ↑");
                }
            }

        });

        // Same toggle as rl_side, writing "rcv_dt:1" or "rcv_dt:0" into Nonorders. Because both
        // buttons share that field, only the latest tapped sort is sent.
        rl_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtils.loading(NonAssetsActivity.this);
                if (!timeState) {
                    reset();
                    TApplication.Nonorders = "rcv_dt:1";
                    timeState = true;
                    geneItems();
                    tv_time.setText("发布时间 ↓");
                } else {
                    reset();
                    TApplication.Nonorders = "rcv_dt:0";
                    timeState = false;
                    geneItems();
                    tv_time.setText("发布时间 ↑");
                }
            }

        });

        // Clears only the keyword, not the filters, then reloads from page 1 and puts the search
        // title back to its default text.
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearList();
                start = 1;
                TApplication.keyword = "";
                geneItems();
                searchTitle.setText("搜索");
            }
        });

        // While NON_ASSETS_STATE is true, opens the screening screen with isUser and the user type
        // id (string concatenation turns a null id into "null"), finishes this screen and sets the
        // flag false. When the flag is false, it only finishes this screen.
        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TApplication.NON_ASSETS_STATE) {
                    Intent intent = new Intent(NonAssetsActivity.this,NonAssetsScreeningActivity.class);
                    intent.putExtra("isUser",isUser);
                    intent.putExtra("usertypeid",user_ndtype_id+"");
                    startActivity(intent);
                    finish();
                    TApplication.NON_ASSETS_STATE = false;
                } else {
                    finish();
                }
            }
        });

        // The first tap builds a full-screen popup and shows it at the top. A tap while the popup
        // exists dismisses it instead. The popup's views and listeners are then wired from
        // contentView, and the surrounding catch ends the handler silently on any exception.
        search.setOnClickListener(new OnClickListener() {

            private Button btnPopSearch;
            private EditText et_context;

            @Override
            public void onClick(View v) {
                try {
                    View contentView = null;
                    if (popupWindow == null) {
                        contentView = View.inflate(NonAssetsActivity.this,
                                R.layout.search_pop_item, null);
                        // -1 is MATCH_PARENT for both width and height. setFocusable lets the
                        // popup's EditText receive key input.
                        popupWindow = new PopupWindow(contentView, -1, -1);
                        popupWindow.setFocusable(true);
                        RelativeLayout pop_layout = (RelativeLayout) contentView.findViewById(R.id.layout);
                        pop_layout.startAnimation(AnimationUtils.loadAnimation(NonAssetsActivity.this, R.anim.push_bottom_in));
                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
                    } else if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    btnPopSearch = (Button) contentView.findViewById(R.id.btn_pop_search);
                    et_context = (EditText) contentView.findViewById(R.id.et_context);
                    final GridView gv = (GridView) contentView.findViewById(R.id.grid_hot_text);
                    gv.setAdapter(new nonHotWordsAdapter(NonAssetsActivity.this));
                    // Asks for the soft keyboard on et_context after 998 ms. The request runs on
                    // the Timer's own thread, after the popup has been placed on screen.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) et_context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(et_context, 0);
                        }
                    }, 998);
                    // Overwrites the back field with the popup's rl_back. The activity's own back
                    // button keeps the listener set further down in addListener, which ran before
                    // any tap could happen.
                    back = (RelativeLayout) contentView.findViewById(R.id.rl_back);
                    gv.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Takes the hot word at the tapped position, closes the popup, shows
                            // the word as the title and reloads from page 1. Setting start to 1
                            // makes the success callback clear the old rows.
                            TApplication.keyword = TApplication.nonHotwordsList.get(position).getName();
                            if (popupWindow != null
                                    && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            searchTitle.setText(TApplication.keyword);
                            start = 1;
                            geneItems();
                        }
                    });
                    back.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null
                                    && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    });
                    btnPopSearch.setOnClickListener(new OnClickListener() {
                        private String contentStr;

                        @Override
                        public void onClick(View v) {
                            // The list is cleared before the input is checked. Input "  bond " is
                            // trimmed to "bond", which becomes the keyword and title, and page 1
                            // is fetched. Input made only of spaces leaves an empty list and
                            // fetches nothing.
                            clearList();
                            contentStr = et_context.getText().toString().trim();
                            if (!"".equals(contentStr)) {
                                TApplication.keyword = contentStr;
                                if (popupWindow != null
                                        && popupWindow.isShowing()) {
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

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit steps as the back key, without the popup check.
                setTAisNull();
                finish();
                if (NonAssetsScreeningActivity.activity != null) {
                    NonAssetsScreeningActivity.activity.finish();
                }
                TApplication.NON_ASSETS_STATE = true;
                TApplication.NON_RED_STATE = false;
                TApplication.keyword = "";
            }

        });

        // With Mode.BOTH, a visible header means the user pulled down and page 1 is reloaded;
        // otherwise the user pulled up and the next page is loaded. The flags carry that choice
        // into GetDataTask.
        list.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                HelpUtils.closeLoading();
                if (refreshView.isHeaderShown()) {
                    fromTop = true;
                    new GetDataTask().execute();
                } else {
                    fromEnd = true;
                    new GetDataTask().execute();
                }
            }

        });

        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header row shifts positions by one
                goIntoPirvate(position - 1);
            }

        });
    }

    /**
     * Binds the screen's views, picks the filter icon from NON_RED_STATE and the search title from
     * the current keyword. It registers the header scroller before creating the adapter, so rows
     * can copy its offset.
     */
    private void setupView() {
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        ((TextView)findViewById(R.id.tv_bra_title)).setText("非标");
        rlMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.startMainMessageActivity(NonAssetsActivity.this);
            }
        });
        jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
        if (!jiaodaob) {
            jiaodao.setVisibility(View.GONE);
        }

        tv_side = (TextView) findViewById(R.id.tv_side);
        rl_side = (RelativeLayout) findViewById(R.id.rl_side);

        goSend = (Button) findViewById(R.id.btn_send_data);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        // The selected filter icon shows while NON_RED_STATE is true; the back handlers reset that
        // flag to false.
        if (TApplication.NON_RED_STATE) {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
        } else {
            iv_select
                    .setBackgroundResource(R.drawable.gaojishaixuan_nol);
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        del = (RelativeLayout) findViewById(R.id.rl_del);
        searchTitle = (TextView) findViewById(R.id.tv_search);
        if("".equals(TApplication.keyword)){
            searchTitle.setText("搜索");
        }else{
            searchTitle.setText(TApplication.keyword);
        }
        select = (RelativeLayout) findViewById(R.id.tv_select);
        search = (TextView) findViewById(R.id.tv_search);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        NonAssetsCHScrollView headerScroll = (NonAssetsCHScrollView) findViewById(R.id.item_scroll_title);
        mHScrollViews.add(headerScroll);
        list = (PullToRefreshListView) findViewById(R.id.scroll_list);
        // Mode.BOTH enables both pull-down refresh and pull-up load-more.
        list.setMode(Mode.BOTH);
        listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
        list.setAdapter(listViewAdapter);
    }

    /**
     * A newly inflated row scroller takes the offset of the last registered scroller, so its
     * columns line up with rows already on screen. For example, if the previous scroller sits at
     * 240 px, scrollTo(240, 0) is posted to the list so it runs after the row is attached. An
     * offset of 0 skips the post.
     */
    public void addHViews(final NonAssetsCHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            NonAssetsCHScrollView scrollView = mHScrollViews.get(size - 1);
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
     * Same sync pattern as onScrollChanged, over gHScrollViews and skipping gTouchView. With an
     * empty list, nothing moves.
     */
    public void onGcrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (NonAssetsGHScrollView scrollView : gHScrollViews) {
            if (gTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Copies one scroller's offset to every other registered scroller with a smooth scroll,
     * keeping the header and row columns aligned while the user drags one of them.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (NonAssetsCHScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Marks row i as selected, redraws so the highlight appears, then opens DataDetailsActivity
     * with that row's fields. i must be a valid index into nonAssetsList: the list click passes
     * position - 1, while the row's own click passes position unchanged. "jid" and "vuser_name"
     * both carry getVuser_name.
     */
    public void goIntoPirvate(int i) {
        listViewAdapter.SelectedPosition(i);
        listViewAdapter.notifyDataSetChanged();
        Intent intent = new Intent(NonAssetsActivity.this,DataDetailsActivity.class);
        intent.putExtra("vinst", nonAssetsList.get(i).getVinst());
        intent.putExtra("name", nonAssetsList.get(i).getVname());
        intent.putExtra("qq", nonAssetsList.get(i).getVqq());
        intent.putExtra("message", nonAssetsList.get(i).getMessage());
        intent.putExtra("tel", nonAssetsList.get(i).getPhone());
        intent.putExtra("ptel", nonAssetsList.get(i).getMobile());
        intent.putExtra("time", nonAssetsList.get(i).getDt());
        intent.putExtra("status", nonAssetsList.get(i).getStatus());
        intent.putExtra("jid", nonAssetsList.get(i).getVuser_name());
        intent.putExtra("id", nonAssetsList.get(i).getId());
        intent.putExtra("imflag", nonAssetsList.get(i).getImflag());
        intent.putExtra("vuser_name", nonAssetsList.get(i).getVuser_name());
        intent.putExtra("quotetype", QuoteType.FBZC);
        startActivity(intent);
    }

    public class GetDataAdapter extends BaseAdapter {
        /**
         * -1 means no row is highlighted; goIntoPirvate sets it.
         */
        int SelectedPosition = -1;
        private ImageView logo;
        private Context context;
        private LayoutInflater inflater;
        private List<NonAssetsCHScrollView> mHScrollViews;
        private PullToRefreshListView mListView;
        private TextView tvModle;

        public GetDataAdapter(Context context,
                List<NonAssetsCHScrollView> mHScrollViews,
                PullToRefreshListView mListView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mHScrollViews = mHScrollViews;
            this.mListView = mListView;
        }

        public void SelectedPosition(int SelectedPosition) {
            this.SelectedPosition = SelectedPosition;
        }

        @Override
        public int getCount() {
            return nonAssetsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // Only newly inflated rows register their scroller through addHViews; recycled rows
            // were registered when first inflated. Focus is given to lll so the row takes taps on
            // that layout.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.nonassets_item,null);
                NonAssetsCHScrollView scrollView1 = (NonAssetsCHScrollView) convertView.findViewById(R.id.item_scroll);
                addHViews(scrollView1);
                holder = new ViewHolder();
                holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.product = (TextView) convertView.findViewById(R.id.tv_side);
                holder.message = (TextView) convertView.findViewById(R.id.tv_sub_type);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.side = (ImageView) convertView.findViewById(R.id.tv_side1);
                holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(nonAssetsList.get(position).getVname());
            holder.jigou.setText(nonAssetsList.get(position).getVinst());

            // Side 1 shows the in icon and side 2 the out icon. Any other value sets nothing, so a
            // recycled row keeps its previous icon.
            if (1 == nonAssetsList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_in);
            } else if (2 == nonAssetsList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_out);

            }

            // Messages under 13 characters show in full. Longer ones keep 12 characters plus
            // "...", so a 20-character message displays as 15 characters.
            int length = nonAssetsList.get(position).getMessage().length();
            if (length < 13) {
                holder.message.setText(nonAssetsList.get(position).getMessage());
            } else {
                String substring = nonAssetsList.get(position).getMessage().substring(0, 12);
                substring += "...";
                holder.message.setText(substring);
            }
            holder.product.setText(nonAssetsList.get(position).getProduct());
            // Row ages are measured against the time field of the first page in nonAssetList,
            // multiplied by 1000 to turn seconds into milliseconds; page 1 clears nonAssetList, so
            // after a reload the new first page sets the reference time.
            String time = HelpUtils.getGapCount(nonAssetsList.get(position).getRcv_dt(),nonAssetList.get(0).getTime()* 1000L, false);
            holder.time.setText(time);

            // A new listener on each bind captures the current position, so recycled rows open the
            // right entry.
            holder.lll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIntoPirvate(position);
                }
            });

            // The highlight has to be set on every bind, because recycled views keep whichever
            // background they were last given.
            if (position == SelectedPosition) {
                convertView.setBackgroundResource(R.color.test);
            } else {
                convertView.setBackgroundResource(R.color.touming);
            }

            return convertView;
        }

        public class ViewHolder {
            TextView name;
            TextView message;
            TextView product;
            TextView time;
            TextView jigou;
            ImageView side;
            LinearLayout lll;

        }

    }

    /**
     * Runs the refresh or load-more chosen by the pull listener, then sleeps 1000 ms before
     * onPostExecute ends the refresh indicator. geneItems only starts the request, so the rows
     * arrive through its callback, not through this task's result.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NonAssets>> {
        @Override
        protected List<NonAssets> doInBackground(Void... params) {
            try {
                // fromTop is checked before fromEnd, and each is reset after use, so one pull
                // triggers one request.
                if (fromTop) {
                    start = 1;
                    geneItems();
                    fromTop = false;
                }
                if (fromEnd) {
                    // Moves to the next page before requesting it; for example, start 2 becomes 3.
                    // The failure callback undoes this.
                    start++;
                    geneItems();
                    fromEnd = false;
                }
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            return nonAssetsList;
        }

        @Override
        protected void onPostExecute(List<NonAssets> result) {
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    private class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int visibility = 0;
            // "ChatNewMsgCancelRed" hides the badge. Any other registered action, that is
            // "ChatNewMsgRed", leaves visibility at 0, which is View.VISIBLE.
            if (intent.getAction().equals("ChatNewMsgCancelRed")) {
                visibility = View.INVISIBLE;
            }
            ivMessage.setVisibility(visibility);
        }
    }

    /**
     * Used by nonHotWordsAdapter. GetDataAdapter declares its own inner ViewHolder, which shadows
     * this one inside that adapter.
     */
    class ViewHolder {
        TextView words;
    }

    /**
     * Feeds the hot-word grid in the search popup from TApplication.nonHotwordsList. Positions
     * match those used by the grid's click listener.
     */
    public class nonHotWordsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity context;

        public nonHotWordsAdapter(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return TApplication.nonHotwordsList.size();
        }

        @Override
        public Object getItem(int position) {
            return TApplication.nonHotwordsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView, so no view is reused.
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.hot_search, null);
            holder.words = (TextView) view.findViewById(R.id.tv_words);
            holder.words.setText(TApplication.nonHotwordsList.get(position).getName());
            return view;
        }
    }

}
