/*
 * Shows a paged, sortable list of quote records fetched with HttpServiceClient.getPagerData, with
 * filter and keyword values held as statics on TApplication. onCreate registers a message-badge
 * receiver, loads hot words, binds views, attaches listeners and requests page 1. geneItems then
 * appends each returned page to the static pagersList and pagerList, which GetDataAdapter renders.
 * Header taps set TApplication.Pagerorders and reload from page 1; pull-down reloads page 1 and
 * pull-up advances start by one. Each row's PagerCHScrollView is registered in mHScrollViews so
 * horizontal scrolling stays aligned with the header. A search popup and a hot-word grid set
 * TApplication.keyword, and leaving through back clears the filters.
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
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.entity.Pager;
import com.selnoria.entity.PagerResult;
import com.selnoria.entity.Pagers;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.PagerCHScrollView;
import com.selnoria.model.PagerGHScrollView;
import com.selnoria.moducle.quote.helper.QuoteHelper;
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

public class PagerActivity extends BaseActivity {
    private ImageView ivMessage;
    private RelativeLayout rlMessage;
    //新消息广播
    private NewMsgReceiver newMsgReceiver;
    private TextView tv_model;
    private TextView tv_zhonglei;
    private TextView tv_side;
    private TextView tv_time;
    private TextView tv_amount;
    private RelativeLayout rl_model;
    private RelativeLayout rl_zhonglei;
    private RelativeLayout rl_side;
    private RelativeLayout rl_time;
    private RelativeLayout rl_amount;
    private RelativeLayout back;
    private RelativeLayout del;
    public static PopupWindow popupWindow = null;
    private TextView searchTitle;
    private Button goSend;
    /**
     * Each of these five flags tracks the sort direction of its own header only. False means the
     * next tap sends "field:1" and shows a down arrow; true means it sends "field:0" and shows an
     * up arrow. Tapping one header does not reset the other flags.
     */
    private boolean amountState = false;
    private boolean timeState = false;
    private boolean sideState = false;
    private boolean zhongleiState = false;
    private boolean xingshiState = false;
    private RelativeLayout select;
    private TextView search;
    /**
     * Set by the pull-to-refresh listener and read and cleared by GetDataTask, which then picks
     * between reloading page 1 and loading the next page.
     */
    private boolean fromTop = false;
    private boolean fromEnd = false;

    private GetDataAdapter listViewAdapter;// 数据适配器

    /**
     * Holds the header scroll view, added first in setupView, plus the scroll view of every row
     * the adapter inflates. Recycled rows are not added again, so the size grows only with
     * inflated rows.
     */
    private List<PagerCHScrollView> mHScrollViews = new ArrayList<PagerCHScrollView>();
    /**
     * Read by onGcrollChanged.
     */
    private List<PagerGHScrollView> gHScrollViews = new ArrayList<PagerGHScrollView>();

    /**
     * Static and shared with GetDataAdapter: pagersList is the flat list of rows across all loaded
     * pages. pagerList keeps each page object, and the adapter reads the time of its first
     * element. geneItems clears both when a page-1 response arrives.
     */
    public static List<Pagers> pagersList = new ArrayList<Pagers>();
    public static List<Pager> pagerList = new ArrayList<Pager>();

    /**
     * start is the 1-based page number sent to the server and length is the page size; reset
     * restores both to 1 and 15.
     */
    int start = 1;
    int length = 15;

    public HorizontalScrollView mTouchView;
    public HorizontalScrollView gTouchView;
    private String username;// 用户名
    private PullToRefreshListView list;// 滚动列表
    private String user_ndtype_id;// 用户类型
    private List<String> name;
    /**
     * Taken from the launching intent; when false, username is sent as an empty string and
     * user_ndtype_id stays null.
     */
    private boolean isUser;// 判断是否为用户（身份为个人）；
    private ImageView jiaodao;
    /**
     * Read from the "jiaodao" preference before setupView, which hides the jiaodao image when this
     * is false.
     */
    private Boolean jiaodaob = true;
    private ImageView iv_select;

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreate created the receiver.
        if (newMsgReceiver != null) {
            unregisterReceiver(newMsgReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        // The receiver goes live here, before setupView assigns ivMessage, so it relies on no
        // broadcast arriving in between.
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ChatNewMsgRed");
        intentFilter.addAction("ChatNewMsgCancelRed");
        registerReceiver(newMsgReceiver, intentFilter);

        //设置沉浸式布局
        setImmerseLayout(findViewById(R.id.rlrl));

        // The loading indicator opened here is closed by the geneItems callbacks on success, empty
        // result, error code or failure.
        HelpUtils.loading(this);
        SharedPreferences sp = getSharedPreferences("jiaodao", MODE_PRIVATE);
        jiaodaob = sp.getBoolean("jiaodao", true);
        Intent intent = getIntent();
        isUser = intent.getBooleanExtra("isUser", false);// 判断身份信息（非游客）
        if (isUser == true) {
            user_ndtype_id = intent.getStringExtra("user_ndtype_id");
            username = TApplication.UserName;
        } else {
            username = "";
        }
        // The order matters: setupView must run before addListener and geneItems, because both use
        // the views and listViewAdapter that it creates. getHot only fills
        // TApplication.pagerHotwordsList for the search popup's grid.
        getHot();
        setupView();
        Tool.getUnReadSessionhistoryFlag(this);
        addListener();
        geneItems();
    }

    /**
     * Replaces the shared hot-word list only when the server returns code "0". Any other code or a
     * network failure leaves the previous list in place, which may be empty, and the grid then
     * shows nothing.
     */
    private void getHot() {
        HttpServiceClient.getInstance().getHotwords(3, new Callback<HotwordsResult>() {
            @Override
            public void success(HotwordsResult result, Response response) {
                if ("0".equals(result.getCode())) {
                    TApplication.pagerHotwordsList.clear();
                    for (int i = 0; i < result.getDatas().size(); i++) {
                        Hotwords hotwords = result.getDatas().get(i);
                        TApplication.pagerHotwordsList.add(hotwords);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * 返回键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press with the search popup open only closes it. Otherwise the page
        // resets every TApplication filter, the keyword and both state flags, and also finishes
        // PagerScreeningActivity if it is still alive. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                setTAisNull();
                finish();// 结束本Activity
                if (PagerScreeningActivity.activity != null) {
                    PagerScreeningActivity.activity.finish();
                }
                TApplication.PAGER_STATE = true;
                TApplication.PAGER_RED_STATE = false;
                TApplication.keyword = "";
            }
        }
        return false;
    }

    /**
     * 数据初始化
     */
    private void geneItems() {
        // Every filter argument is read from TApplication at call time, so sort taps, keyword
        // changes and the screening screen take effect on the next call. The Retrofit callback
        // runs later, so callers set start and Pagerorders before calling this.
        HttpServiceClient.getInstance().getPagerData(
                username, user_ndtype_id, start, length, 3, "1",// 获取列表数据
                TApplication.Pagerside,//方向
                "1,2,4",
                TApplication.Pagerrecommendlevel,//推荐等级
                TApplication.Pagerdir,
                TApplication.Pageramount,//金额
                TApplication.Pagercatalog,//种类
                TApplication.Pagerform,//形式
                TApplication.Pageraccpeting_bank,//承兑行
                TApplication.Pagertenor,//期限
                TApplication.Pagerrcv_dt,//时间
                TApplication.Pagerarea,//区域
                TApplication.Pagerins,//机构
                TApplication.keyword,//关键字
                TApplication.Pagerorders,//排序
                new Callback<PagerResult>() {

                    @Override
                    public void success(PagerResult result, Response response) {

                        // Page 1 replaces the data and later pages append. This is why reset and
                        // the refresh handlers set start to 1 before a new query.
                        if(start == 1){
                            pagersList.clear();
                            pagerList.clear();
                        }
                        if ("0".equals(result.getCode())) {
                            // An empty or missing page still refreshes the adapter, so a page-1
                            // query with no matches shows an empty list rather than the old rows.
                            if (result.getDatas() == null ||result.getDatas().getList().size() == 0) {
                                HelpUtils.closeLoading();
                                listViewAdapter.notifyDataSetChanged();
                                Toast.makeText(PagerActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
                            } else {
                                Pager pager = result.getDatas();
                                pagerList.add(pager);
                                for (int i = 0; i < pager.getList().size(); i++) {
                                    Pagers pagers = pager.getList().get(i);
                                    pagersList.add(pagers);
                                }
                                listViewAdapter.notifyDataSetChanged();
                                HelpUtils.closeLoading();
                            }
                        } else {
                            Toast.makeText(PagerActivity.this, result.getMessage(), 10000).show();
                            listViewAdapter.notifyDataSetChanged();
                            HelpUtils.closeLoading();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HelpUtils.closeLoading();
                        // Undoes the increment made for a pull-up load, so the next pull-up asks
                        // for the same page again. For example, start 3 becomes 2, and the next
                        // pull-up requests 3 again. Page 1 is never decremented.
                        if (start > 1) {
                            start--;
                        }
                        Tool.httpfailure(PagerActivity.this, error);
                    }
                });
    }

    /**
     * 重置TApplication中的筛选条件
     */
    protected void setTAisNull() {
        // Pagerrcv_dt returns to "1" rather than empty, and TApplication.keyword is not touched
        // here; the callers clear it themselves.
        TApplication.Pagerside = "";
        TApplication.Pagerdir = "";
        TApplication.Pageramount = "";
        TApplication.Pagercatalog = "";
        TApplication.Pagerform = "";
        TApplication.Pageraccpeting_bank = "";
        TApplication.Pagertenor = "";
        TApplication.Pagerrcv_dt = "1";
        TApplication.Pagerarea = "";
        TApplication.Pagerins = "";
        TApplication.Pagerrecommendlevel = "";
        TApplication.Pagerorders = "";
    }

    @Override
    protected void onPause() {
        // Nulling the static reference lets the next search tap build a fresh popup instead of
        // taking the dismiss branch.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onPause();
    }


    /**
     * 控件绑定
     */
    private void setupView() {
        //消息按钮
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);//消息按钮
        ivMessage = (ImageView) findViewById(R.id.ivMessage);//有新消息图片
        TextView tv_bra_title = (TextView) findViewById(R.id.tv_bra_title);
        tv_bra_title.setText("票据");
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.startMainMessageActivity(PagerActivity.this);
            }
        });

        jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
        if (jiaodaob == false) {
            jiaodao.setVisibility(View.GONE);
        }

        tv_model = (TextView) findViewById(R.id.tv_model);
        rl_model = (RelativeLayout) findViewById(R.id.rl_model);
        tv_zhonglei = (TextView) findViewById(R.id.tv_zhonglei);
        rl_zhonglei = (RelativeLayout) findViewById(R.id.rl_zhonglei);
        tv_side = (TextView) findViewById(R.id.tv_side);
        rl_side = (RelativeLayout) findViewById(R.id.rl_side);
        goSend = (Button) findViewById(R.id.btn_send_data);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        // The filter icon shows the selected drawable while TApplication.PAGER_RED_STATE is set;
        // leaving the page clears that state.
        if (TApplication.PAGER_RED_STATE) {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
        } else {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);
        del = (RelativeLayout) findViewById(R.id.rl_del);
        searchTitle = (TextView) findViewById(R.id.tv_search);
        // The search bar shows a keyword that is still set in TApplication when the activity is
        // recreated. searchTitle and search are the same tv_search view.
        if("".equals(TApplication.keyword)){
            searchTitle.setText("搜索");
        }else{
            searchTitle.setText(TApplication.keyword);
        }
        select = (RelativeLayout) findViewById(R.id.tv_select);
        search = (TextView) findViewById(R.id.tv_search);
        back = (RelativeLayout) findViewById(R.id.rl_back);

        // The header scroll view is registered before any row, so addHViews always finds at least
        // one view to copy its offset from.
        PagerCHScrollView headerScroll = (PagerCHScrollView) findViewById(R.id.item_scroll_title);// 自定义的水平滚动条
        mHScrollViews.add(headerScroll);
        list = (PullToRefreshListView) findViewById(R.id.scroll_list);// 垂直的滚动列表
        // BOTH allows pull-down and pull-up; onRefresh tells them apart by whether the header is
        // shown.
        list.setMode(PullToRefreshBase.Mode.BOTH);

        listViewAdapter = new GetDataAdapter(this, this.mHScrollViews, list);

        list.setAdapter(listViewAdapter);// 为listView设置适配器
    }

    /**
     * 清除当前list的数据
     */
    public void clearList() {
        // Only pagersList is cleared. pagerList stays until the next page-1 response, which is
        // safe because getView is not called while pagersList is empty.
        pagersList.clear();
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 恢复初始状态
     */
    public void reset() {
        clearList();
        start = 1;
        length = 15;
    }

    /**
     * 每项监听事件
     */
    private void addListener() {
        jiaodao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiaodao.setVisibility(View.GONE);
                // Persisting false means onCreate reads jiaodaob as false next time, and setupView
                // hides the image from the start.
                SharedPreferences mySharedPreferences = getSharedPreferences("jiaodao", MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();     // 实例化Editor对象
                editor.putBoolean("jiaodao", false);             // 存入boolean类型数据
                editor.commit();
            }
        });

        goSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteHelper.toQuoteHomeActivity(PagerActivity.this,"bill");
            }
        });

        rl_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpUtils.loading(PagerActivity.this);
                // Example: the first tap sends "form:1" and labels the header with a down arrow,
                // and the second tap sends "form:0" with an up arrow. reset runs before geneItems,
                // so the response always counts as page 1.
                if (!xingshiState) {
                    reset();
                    TApplication.Pagerorders = "form:" + "1";
                    xingshiState = true;
                    geneItems();
                    tv_model.setText("形式 ↓");
                } else {
                    reset();
                    TApplication.Pagerorders = "form:" + "0";
                    xingshiState = false;
                    geneItems();
                    tv_model.setText("形式 ↑");
                }

            }
        });

        rl_zhonglei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpUtils.loading(PagerActivity.this);
                if (!zhongleiState) {
                    reset();
                    TApplication.Pagerorders = "catalog:" + "1";
                    zhongleiState = true;
                    geneItems();
                    tv_zhonglei.setText("种类 ↓");
                } else {
                    reset();
                    TApplication.Pagerorders = "catalog:" + "0";
                    zhongleiState = false;
                    geneItems();
                    tv_zhonglei.setText("种类 ↑");
                }

            }
        });


        rl_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpUtils.loading(PagerActivity.this);
                if (!sideState) {
                    reset();
                    TApplication.Pagerorders = "side:" + "1";
                    sideState = true;
                    geneItems();
                    tv_side.setText("方向 ↓");
                } else {
                    reset();
                    TApplication.Pagerorders = "side:" + "0";
                    sideState = false;
                    geneItems();
                    tv_side.setText("方向 ↑");
                }

            }
        });


        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpUtils.loading(PagerActivity.this);
                if (!timeState) {
                    reset();
                    TApplication.Pagerorders = "rcv_dt:" + "1";
                    timeState = true;
                    geneItems();
                    tv_time.setText("发布时间 ↓");
                } else {
                    reset();
                    TApplication.Pagerorders = "rcv_dt:" + "0";
                    timeState = false;
                    geneItems();
                    tv_time.setText("发布时间 ↑");
                }
            }
        });

        rl_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpUtils.loading(PagerActivity.this);
                if (!amountState) {
                    reset();
                    TApplication.Pagerorders = "amount:" + "1";
                    amountState = true;
                    geneItems();
                    tv_amount.setText("金额 ↓");
                } else {
                    reset();
                    TApplication.Pagerorders = "amount:" + "0";
                    amountState = false;
                    geneItems();
                    tv_amount.setText("金额 ↑");
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除当前页面
                clearList();//删除后变成搜索
                // Clearing the keyword and requesting page 1 brings back the unfiltered list under
                // the current filters and sort.
                TApplication.keyword = "";
                start = 1;
                geneItems();
                searchTitle.setText("搜索");
            }
        });


        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PAGER_STATE true opens the screening screen, closes this one and sets the flag
                // to false. While the flag is false, this button only finishes the activity. The
                // back paths set the flag to true again.
                if (TApplication.PAGER_STATE) {
                    Intent intent = new Intent(PagerActivity.this, PagerScreeningActivity.class);
                    intent.putExtra("isUser", isUser);
                    intent.putExtra("usertypeid", user_ndtype_id + "");
                    PagerActivity.this.startActivity(intent);// 跳转到筛选界面
                    PagerActivity.this.finish();
                    TApplication.PAGER_STATE = false;
                } else {
                    PagerActivity.this.finish();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    //防止连续点击异常
                    View view = null;
                    // The first tap builds and shows the popup. A tap while it exists closes it,
                    // leaves view null and reaches the catch block through the lines below.
                    if (popupWindow == null) {
                        view = View.inflate(PagerActivity.this, R.layout.search_pop_item, null);
                        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        popupWindow.setFocusable(true);

                        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.layout);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(PagerActivity.this, R.anim.push_bottom_in));

                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
                    } else if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;

                    }

                    popSearch = (Button) view.findViewById(R.id.btn_pop_search);
                    content = (EditText) view.findViewById(R.id.et_context);
                    GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
                    gv.setAdapter(new pagerHotWordsAdapter(PagerActivity.this));
                    // The keyboard request runs on a Timer thread about a second after the popup
                    // is shown, targeting the popup's EditText.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) content.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(content, 0);
                        }
                    }, 998);
                    // This rebinds the activity-level back field to the popup's own back button.
                    // The activity's rl_back got its listener before any tap, so that listener is
                    // unaffected.
                    back = (RelativeLayout) view.findViewById(R.id.rl_back);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes TApplication.pagerHotwordsList directly, which
                            // matches the grid adapter's getCount over the same list.
                            TApplication.keyword = TApplication.pagerHotwordsList.get(position).getName();

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            searchTitle.setText(TApplication.keyword);
                            // start is set to 1 so the geneItems response replaces the current
                            // rows instead of appending to them.
                            start = 1;
                            geneItems();

                        }
                    });
                    popSearch.setOnClickListener(new View.OnClickListener() {
                        private String contentStr;

                        @Override
                        public void onClick(View v) {
                            clearList();
                            contentStr = content.getText().toString().trim();
                            // A blank or whitespace-only entry ends here without dismissing the
                            // popup or sending a request.
                            if ("".equals(contentStr)) {
                                return;
                            } else {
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
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    // 弹窗已显示时再次点击，view为空，忽略
                }
            }

            private Button popSearch;
            private EditText content;
        });
        // back still holds the activity's rl_back here. Its cleanup matches the back-key branch of
        // onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTAisNull();
                PagerActivity.this.finish();
                if (PagerScreeningActivity.activity != null) {
                    PagerScreeningActivity.activity.finish();
                }
                TApplication.PAGER_STATE = true;
                TApplication.PAGER_RED_STATE = false;
                TApplication.keyword = "";
            }
        });


        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner replaces the loading dialog, so any open dialog is closed
                // first.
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

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the refreshable list count its header row, hence the minus
                // one. The row click inside the adapter passes its position unchanged.
                goIntoPirvate(position - 1);
            }
        });

    }

    /**
     * Chooses page 1 or the next page from fromTop or fromEnd and calls geneItems. The request
     * itself completes through the Retrofit callback. The one-second sleep only keeps the pull
     * indicator visible before onPostExecute ends the refresh, and the returned list is not
     * otherwise used.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Pagers>> {

        @Override
        protected List<Pagers> doInBackground(Void... params) {
            try {

                if (fromTop) {
                    start = 1;
                    geneItems();
                    fromTop = false;
                }
                if (fromEnd) {
                    // A pull-up moves to the next page before the request; if the request fails,
                    // the failure callback steps back by one.
                    start = start + 1;
                    geneItems();
                    fromEnd = false;
                }

                // Simulates a background job.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            return pagersList;
        }

        @Override
        protected void onPostExecute(List<Pagers> result) {
            // Call onRefreshComplete when the list has been refreshed.
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * 新加入的水平滚动条与已有的滚动位置保持一致。
     *
     * @param hScrollView
     */
    public void addHViews(final PagerCHScrollView hScrollView) {
        // A row inflated while the header is scrolled starts at the scroll offset of the most
        // recently registered view. The scrollTo is posted to the list so it runs after the new
        // row is laid out, and an offset of 0 needs no call.
        if (!mHScrollViews.isEmpty()) {
            final int size = mHScrollViews.size();
            final PagerCHScrollView scrollView = mHScrollViews.get(size - 1);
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
     * 数据适配器
     */
    public class GetDataAdapter extends BaseAdapter {
        /**
         * Position of the last tapped row, highlighted in getView; -1 means none.
         */
        int SelectedPosition = -1;
        private Context context;
        private LayoutInflater inflater;
        private List<PagerCHScrollView> mHScrollViews;
        private PullToRefreshListView mListView;
        private TextView tvModle;
        private ImageView logo;

        public GetDataAdapter(Context context, List<PagerCHScrollView> hScrollViews, PullToRefreshListView listView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mHScrollViews = hScrollViews;
            mListView = listView;
        }

        @Override
        public int getCount() {

            // The row count follows the shared static pagersList, so notifyDataSetChanged is
            // enough after geneItems or clearList changes it.
            return pagersList.size();
        }

        public void SelectedPosition(int position) {
            SelectedPosition = position;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Standard view-holder reuse: only newly inflated rows look up their views and register
         * their scroll view with the activity. Recycled rows get their holder back from the tag
         * and are only rebound to the data at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.pager_item, null);
                PagerCHScrollView scrollView = (PagerCHScrollView) convertView.findViewById(R.id.item_scroll);

                addHViews(scrollView);

                holder = new ViewHolder();
                holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.side = (ImageView) convertView.findViewById(R.id.tv_side);
                holder.catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
                holder.form = (TextView) convertView.findViewById(R.id.tv_form);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.model = (TextView) convertView.findViewById(R.id.tv_model);
                holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.bank = (TextView) convertView.findViewById(R.id.tv_bank);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);

                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(pagersList.get(position).getVname());
            holder.jigou.setText(pagersList.get(position).getVinst());
            if (1 == pagersList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_in);
            } else if (2 == pagersList.get(position).getSide()) {
                holder.side.setBackgroundResource(R.drawable.iv_out);
            }

            // The empty-string check comes first but cannot throw, because "".equals(null) is
            // false, so a null value still reaches the null check and shows "--".
            if (!"".equals(pagersList.get(position).getCatalog())&&pagersList.get(position).getCatalog() != null) {
                holder.catalog.setText(pagersList.get(position).getCatalog());
            } else {
                holder.catalog.setText("--");
            }

            if (!"".equals(pagersList.get(position).getForm())&&pagersList.get(position).getForm() != null) {
                holder.form.setText(pagersList.get(position).getForm());
            } else {
                holder.form.setText("--");
            }

            // Tenor mapping: 0 shows "--", other values below 13 show that number of months with
            // 月到期, and 13, 14 and 15 each have their own label. Anything above 15 shows "--".
            if (pagersList.get(position).getTenor() == 0) {
                holder.date.setText("--");
            } else if (pagersList.get(position).getTenor() < 13) {
                holder.date.setText(pagersList.get(position).getTenor() + "月到期");
            } else if (13 == pagersList.get(position).getTenor()) {
                holder.date.setText("非足月");
            } else if (14 == pagersList.get(position).getTenor()) {
                holder.date.setText("足月");
            } else if (15 == pagersList.get(position).getTenor()) {
                holder.date.setText("足年");
            } else {
                holder.date.setText("--");
            }

            if (!"".equals(pagersList.get(position).getDir()) && pagersList.get(position).getDir() != null) {
                holder.model.setText(pagersList.get(position).getDir());
            } else {
                holder.model.setText("--");
            }

            if (pagersList.get(position).getAmount() == 0) {
                holder.money.setText("--");
            } else if (pagersList.get(position).getAmount() / 10000.00 >= 1) {
                BigDecimal bd = new BigDecimal(
                        NumberUtil.div(Double.valueOf(pagersList.get(position).getAmount()), Double.valueOf(10000.0))
                                .doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.money.setText(bd + "亿元");
            } else {
                BigDecimal bd = new BigDecimal(pagersList.get(position).getAmount()).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                holder.money.setText(bd + "万元");
            }

            if (!"".equals(pagersList.get(position).getAccpeting_bank())&&pagersList.get(position).getAccpeting_bank() != null) {
                holder.bank.setText(pagersList.get(position).getAccpeting_bank());
            } else {
                holder.bank.setText("--");
            }

            // Every row measures its gap against the time of the first loaded page. That value is
            // multiplied by 1000 in long arithmetic before being passed to HelpUtils.getGapCount.
            String time = HelpUtils.getGapCount(pagersList.get(position).getRcv_dt(),
                    pagerList.get(0).getTime() * 1000L, false);

            holder.time.setText(time);
            // Tapping a row's inner layout opens details with the adapter position unchanged,
            // unlike the list-level click, which subtracts the header row.
            holder.lll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIntoPirvate(position);
                }
            });

            // Because the highlight is set on every bind, recycled views do not keep a stale
            // selection colour.
            if (position == SelectedPosition) {
                convertView.setBackgroundResource(R.color.test);
            } else {
                convertView.setBackgroundResource(R.color.touming);

            }

            return convertView;
        }

        public class ViewHolder {
            TextView bank;
            TextView jigou;
            TextView name;
            ImageView side;
            TextView catalog;
            TextView form;
            TextView date;
            TextView model;
            TextView money;
            TextView time;
            LinearLayout lll;
        }

    }// 数据适配器结束

    /**
     * 在水平滚动事件中，增加对其它的监听，使所有水平滚动条滚动到一致。
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    public void onGcrollChanged(int l, int t, int oldl, int oldt) {
        // Mirrors onScrollChanged for gHScrollViews, skipping gTouchView instead of mTouchView.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        for (PagerGHScrollView scrollView : gHScrollViews) {
            // 防止重绘循环调用
            if (gTouchView != scrollView) {

                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Called with the new offset of one horizontal scroll view. It applies smoothScrollTo(l, t) to
     * every other registered header or row view, so all columns move together.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        for (PagerCHScrollView scrollView : mHScrollViews) {
            // 防止重绘循环调用
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Holder for pagerHotWordsAdapter; each cell holds a single text view.
     */
    class ViewHolder {
        TextView words;
    }

    /**
     * Backs the search popup's grid from TApplication.pagerHotwordsList, which getHot fills. It
     * inflates a new cell on every call and ignores convertView.
     */
    public class pagerHotWordsAdapter extends BaseAdapter {

        private Activity context;
        private LayoutInflater inflater = null;

        public pagerHotWordsAdapter(Activity context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return TApplication.pagerHotwordsList.size();
        }

        @Override
        public Object getItem(int position) {
            return TApplication.pagerHotwordsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.hot_search, null);
            holder.words = (TextView) view.findViewById(R.id.tv_words);
            holder.words.setText(TApplication.pagerHotwordsList.get(position).getName());
            return view;
        }
    }

    /**
     * 进入到机构详细准备
     *
     * @param position
     */
    public void goIntoPirvate(int position) {
        // Records and redraws the selection before leaving, so the tapped row stays highlighted on
        // return. The Pagers fields go to DataDetailsActivity as extras, with getVuser_name sent
        // under both "jid" and "vuser_name".
        listViewAdapter.SelectedPosition(position);
        listViewAdapter.notifyDataSetChanged();
        Intent intent = new Intent(PagerActivity.this, DataDetailsActivity.class);
        intent.putExtra("vinst", pagersList.get(position).getVinst());
        intent.putExtra("name", pagersList.get(position).getVname());
        intent.putExtra("qq", pagersList.get(position).getVqq());
        intent.putExtra("message", pagersList.get(position).getMessage());
        intent.putExtra("tel", pagersList.get(position).getPhone());
        intent.putExtra("ptel", pagersList.get(position).getMobile());
        intent.putExtra("time", pagersList.get(position).getDt());
        intent.putExtra("status", pagersList.get(position).getStatus());
        intent.putExtra("jid", pagersList.get(position).getVuser_name());//jid
        intent.putExtra("id", pagersList.get(position).getId());//报盘id
        intent.putExtra("imflag", pagersList.get(position).getImflag());
        intent.putExtra("vuser_name", pagersList.get(position).getVuser_name());
        intent.putExtra("quotetype", QuoteType.PAPER);
        startActivity(intent);
    }

    //            获取新消息广播
    private class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than "ChatNewMsgCancelRed" shows the badge; the filter lets only
            // "ChatNewMsgRed" through besides that one.
            int visibility = View.VISIBLE;
            String action = intent.getAction();
            if (action.equals("ChatNewMsgCancelRed")) {
                visibility = View.INVISIBLE;
            }
            ivMessage.setVisibility(visibility);
        }
    }
}
