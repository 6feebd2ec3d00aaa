package com.selnoria.activity;

import android.app.ActionBar;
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
import com.selnoria.entity.Bond2;
import com.selnoria.entity.BondResult2;
import com.selnoria.entity.Bonds2;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.im.activity.DataDetailsActivity;
import com.selnoria.model.Bond2CHScrollView;
import com.selnoria.model.Bond2GHScrollView;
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

public class Bond2Activity extends BaseActivity {
    private RelativeLayout back;
    public static List<Bonds2> bondsList = new ArrayList<Bonds2>();
    public static List<Bond2> bondList = new ArrayList<Bond2>();
    private PullToRefreshListView list;
    private GetDataAdapter listViewAdapter;
    private TextView search,searchTitle;
    private RelativeLayout select;
    public static PopupWindow popupWindow = null;
    public HorizontalScrollView mTouchView;
    public HorizontalScrollView gTouchView;
    private List<Bond2CHScrollView> mHScrollViews = new ArrayList<Bond2CHScrollView>();
    private List<Bond2GHScrollView> gHScrollViews = new ArrayList<Bond2GHScrollView>();
    private ImageView jiaodao;
    private RelativeLayout del;
    
    private boolean isUser;
    private String user_ndtype_id;
    private String username;
    private RelativeLayout rl_jiebiao,rl_range,rl_time,rl_rate,rl_tenor;
    private TextView tv_range,tv_time,tv_rate,tv_tenor,tv_jiebiao;
    private Button goSend;
    private ImageView iv_select;
    private boolean amountState = false;
    private boolean rateState = false;
    private boolean tenorState = false;
    private boolean timeState = false;
    private boolean rangeState = false;
    private boolean jiebiaoState = false;
    private Boolean jiaodaob = true;
    private RelativeLayout rlMessage;
    private ImageView ivMessage;
    private NewMsgReceiver newMsgReceiver;
    private boolean fromTop = false,fromEnd = false;
    int start = 1;
    int length = 15;

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is unregistered here so it does not leak after the
        // screen is gone.
        if (newMsgReceiver != null) {
            unregisterReceiver(newMsgReceiver);
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond2);
        // 注册未读系统消息回调广播
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ChatNewMsgRed");
        intentFilter.addAction("ChatNewMsgCancelRed");
        registerReceiver(newMsgReceiver, intentFilter);
        this.setImmerseLayout(this.findViewById(R.id.rlrl));
        HelpUtils.loading(this);
        // The guide overlay is shown until it is tapped once; the tap stores false under
        // "jiaodao".
        SharedPreferences preference = getSharedPreferences("jiaodao", Context.MODE_PRIVATE);
        jiaodaob = preference.getBoolean("jiaodao", true);
        Intent intent = getIntent();
        isUser = intent.getBooleanExtra("isUser", false);
        
        // Guest users query with an empty user name.
        if (!isUser) {
            username = "";
        } else {
            user_ndtype_id = intent.getStringExtra("user_ndtype_id");
            username = TApplication.UserName;
        }
        getHot();
        setupView();
        Tool.getUnReadSessionhistoryFlag(this);
        addListener();
        geneItems();
    }
    
    /**
     * Loads hot search words into the shared list used by the popup grid. Only a "0" code replaces
     * the old words; a failure keeps them.
     */
    private void getHot() {
        HttpServiceClient.getInstance().getHotwords(16, new Callback<HotwordsResult>(){
            @Override
            public void success(HotwordsResult res, Response arg1) {
                if ("0".equals(res.getCode())) {
                    TApplication.bondHotwords2List.clear();
                    for (int i=0; i<res.getDatas().size(); i++) {
                        Hotwords hotwords = res.getDatas().get(i);
                        TApplication.bondHotwords2List.add(hotwords);
                    }
                }
               
            }
            @Override
            public void failure(RetrofitError arg0) {
            }
        });
        
    }

    /**
     * Back first closes an open search popup. Otherwise it leaves the screen along with any
     * screening screen, clears filters and keyword, and resets the shared state so the next visit
     * starts unfiltered. The same cleanup runs on the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) { 
            case KeyEvent.KEYCODE_BACK:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow=null;
                }else{
                    setTAisNull();
                    finish();
                    if (Bond2ScreeningActivity.activity != null) {
                        Bond2ScreeningActivity.activity.finish();
                    }
                    TApplication.BOND2_STATE = true;
                    TApplication.BOND2_RED_STATE = false;
                    TApplication.keyword = "";
                }
            break;
        }
        // false is returned, so the system still handles the key after this method.
        return false;
    }

    /**
     * Requests one page of primary-issue bonds with the filters, keyword and sort order kept in
     * TApplication. Page 1 replaces the list; later pages are appended. The loading dialog is
     * closed on every path, including failure.
     */
    private void geneItems() {
        HttpServiceClient.getInstance().getBond2Data(username,user_ndtype_id, start, length,16,"1",TApplication.Bond2area,TApplication.Bond2ins,TApplication.Bond2side,
        		                                     TApplication.Bond2name,TApplication.Bond2code,TApplication.Bond2tenor,TApplication.Bond2issuer_rating,
                                                     TApplication.Bond2rating,TApplication.Bond2rate,TApplication.Bond2amount,TApplication.Bond2rcv_dt,
                                                     TApplication.Bond2range,TApplication.Bond2jiebiao,"1,2,4",TApplication.Bond2jfaxingren,
                                                     TApplication.keyword,TApplication.Bond2orders ,
                                                     new Callback<BondResult2>() {
            @Override
            public void success(BondResult2 res, Response arg1) {
                // The old rows are cleared only when the response arrives, not when the request is
                // sent, so the list never shows empty while a reload is still on its way.
                if (start == 1) {
                	bondsList.clear();
                	bondList.clear();
                	listViewAdapter.notifyDataSetChanged();
				}
               if ("0".equals(res.getCode())) {
                   // An empty page keeps the rows already shown and only tells the user that there
                   // is no more data.
                   if (res.getDatas() == null || res.getDatas().getList().size() == 0) {
					HelpUtils.closeLoading();
					listViewAdapter.notifyDataSetChanged();
                       Toast.makeText(Bond2Activity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
				} else {
					Bond2 bond = res.getDatas();
					// Each page's container is kept in bondList; getView reads the server time
					// from its first entry.
					bondList.add(bond);
                       for (int i=0; i<bond.getList().size(); i++) {
                    	   Bonds2 bonds = bond.getList().get(i);
                    	   bondsList.add(bonds);
                       }
                       listViewAdapter.notifyDataSetChanged();
                       HelpUtils.closeLoading();
				}
               } else {
                   Toast.makeText(Bond2Activity.this, res.getMessage(), 10000).show();
                   HelpUtils.closeLoading();
               }
            }
            @Override
            public void failure(RetrofitError arg0) {
            	HelpUtils.closeLoading();
            	if (start > 1) {
            		start--;
            	}
            	Tool.httpfailure(Bond2Activity.this, arg0);
            }
        });
    }
    
    /**
     * Resets every filter to its default when the screen is left; rcv_dt goes back to "1" rather
     * than to empty.
     */
    protected void setTAisNull() {
        TApplication.Bond2side = "";
        TApplication.Bond2name = "";
        TApplication.Bond2code = "";
        TApplication.Bond2tenor = "";
        TApplication.Bond2issuer_rating = "";
        TApplication.Bond2rating = "";
        TApplication.Bond2rate = "";
        TApplication.Bond2amount = "";
        TApplication.Bond2rcv_dt = "1";
        TApplication.Bond2range = "";
        TApplication.Bond2area = "";
        TApplication.Bond2ins = "";
        TApplication.Bond2orders = "";
        TApplication.Bond2jiebiao = "";
        TApplication.Bond2jfaxingren = "";
    }

    /**
     * The popup is static, so it is dismissed and dropped when leaving the screen, which keeps a
     * stale window from being reused.
     */
    @Override
    protected void onPause() {
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
        super.onPause();
    }

    public void clearList() {
        bondsList.clear();
        listViewAdapter.notifyDataSetChanged();
    }

    private void setupView() {
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
        ivMessage = (ImageView) findViewById(R.id.ivMessage);
        TextView title = (TextView) findViewById(R.id.tv_bra_title);
        title.setText("一级");
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入主消息界面
                Tool.startMainMessageActivity(Bond2Activity.this);
            }
        });
        jiaodao = (ImageView) findViewById(R.id.iv_jiaodao);
        if (!jiaodaob) {
            jiaodao.setVisibility(View.GONE);
        }
        goSend = (Button) findViewById(R.id.btn_send_data);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        if (TApplication.BOND2_RED_STATE == true) {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_sel);
        } else {
            iv_select.setBackgroundResource(R.drawable.gaojishaixuan_nol);
        }
        rl_jiebiao = (RelativeLayout) findViewById(R.id.rl_jiebiao);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_jiebiao = (TextView) findViewById(R.id.tv_jiebiao);
        rl_range = (RelativeLayout) findViewById(R.id.rl_range);
        tv_time = (TextView) findViewById(R.id.tv_time1);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time1);
        tv_tenor = (TextView) findViewById(R.id.tv_tenor);
        rl_tenor = (RelativeLayout) findViewById(R.id.rl_tenor);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
        del = (RelativeLayout) findViewById(R.id.rl_del);
        searchTitle = (TextView) findViewById(R.id.tv_search);
        if ("".equals(TApplication.keyword)) {
            searchTitle.setText("搜索");
        } else {
            searchTitle.setText(TApplication.keyword);
        }
        select = (RelativeLayout) findViewById(R.id.tv_select);
        search = (TextView) findViewById(R.id.tv_search);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        Bond2CHScrollView headerScroll = (Bond2CHScrollView) findViewById(R.id.item_scroll_title);
        mHScrollViews.add(headerScroll);
        list = (PullToRefreshListView) findViewById(R.id.scroll_list);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        listViewAdapter = new GetDataAdapter(this, mHScrollViews, list);
        list.setAdapter(listViewAdapter);
    }

    /**
     * Prepares a fresh sorted load: clears the rows and returns to page 1 with the default page
     * size. Callers must set Bond2orders before calling geneItems.
     */
    public void reset() {
        bondsList.clear();
        listViewAdapter.notifyDataSetChanged();
        start = 1;
        length = 15;
    }

    private void addListener() {
        jiaodao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                jiaodao.setVisibility(View.GONE);
                SharedPreferences preferences = getSharedPreferences("jiaodao", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("jiaodao", false);
                editor.commit();
            }
        });
        goSend.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HelpUtils.skipActivityNoFinsh(Bond2Activity.this, SendDataActivity.class);
            }
        });
        rl_jiebiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpUtils.loading(Bond2Activity.this);
                
                // Each sort header flips between descending (":1", arrow ↓) and ascending (":0",
                // arrow ↑) on every tap. Only one order is sent at a time, and the state flags of
                // the other headers are left as they are.
                if (jiebiaoState == false) {
                    reset();
                    TApplication.Bond2orders = "closingdate:1";
                    jiebiaoState = true;
                    geneItems();
                    tv_jiebiao.setText("截标日期 ↓");
                } else {
                    reset();
                    TApplication.Bond2orders = "closingdate:0";
                    jiebiaoState = false;
                    geneItems();
                    tv_jiebiao.setText("截标日期 ↑");
                }
                
            }
        });
        rl_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtils.loading(Bond2Activity.this);
                
                if (rangeState == false) {
                    reset();
                    TApplication.Bond2orders = "amount:1";
                    rangeState = true;
                    geneItems();
                    tv_range.setText("发行规模 ↓");
                } else {
                    reset();
                    TApplication.Bond2orders = "amount:0";
                    rangeState = false;
                    geneItems();
                    tv_range.setText("发行规模 ↑");
                }
            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HelpUtils.loading(Bond2Activity.this);
                
                if (timeState == false) {
                    reset();
                    TApplication.Bond2orders = "rcv_dt:1";
                    timeState = true;
                    geneItems();
                    tv_time.setText("发布时间 ↓");
                } else {
                    reset();
                    TApplication.Bond2orders = "rcv_dt:0";
                    timeState = false;
                    geneItems();
                    tv_time.setText("发布时间 ↑");
                }
            }
        });
        rl_rate.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HelpUtils.loading(Bond2Activity.this);
                
                if (rateState == false) {
                    reset();
                    TApplication.Bond2orders = "tenor:1";
                    rateState = true;
                    geneItems();
                    tv_rate.setText("发行期限 ↓");
                } else {
                    reset();
                    TApplication.Bond2orders = "tenor:0";
                    rateState = false;
                    geneItems();
                    tv_rate.setText("发行期限 ↑");
                }
            }
        });
        tv_tenor.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                HelpUtils.loading(Bond2Activity.this);
                
                if (tenorState == false) {
                    reset();
                    TApplication.Bond2orders = "range:1";
                    tenorState = true;
                    geneItems();
                    tv_tenor.setText("申购区间 ↓");
                } else {
                    reset();
                    TApplication.Bond2orders = "range:0";
                    tenorState = false;
                    geneItems();
                    tv_tenor.setText("申购区间 ↑");
                }
            }
        });
        // Clearing the search drops the keyword and reloads from page 1.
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
        // BOND2_STATE decides whether to open the screening screen or simply close this one. It is
        // cleared on opening and set true again on exit, so only one round trip happens per visit.
        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(TApplication.BOND2_STATE){
                    Intent intent = new Intent(Bond2Activity.this,Bond2ScreeningActivity.class);
                    intent.putExtra("isUser", isUser);
                    intent.putExtra("usertypeid", user_ndtype_id+"");
                    startActivity(intent);
                    finish();
                    TApplication.BOND2_STATE = false;
                } else {
                    finish();
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            private EditText content;
            private Button popSearch;
            @Override
            public void onClick(View v) {
                try {
                    View view = null;
                    // The first tap builds and shows the popup; a tap while it exists dismisses
                    // it. In that case view stays null, the lookups below throw, and the empty
                    // catch swallows the error.
                    if (popupWindow == null) {
                        view = View.inflate(Bond2Activity.this,
                                R.layout.search_pop_item, null);
                        popupWindow = new PopupWindow(view,
                                ActionBar.LayoutParams.FILL_PARENT,
                                ActionBar.LayoutParams.FILL_PARENT);
                        // 设置 PopupWindow 能够获取焦点
                        popupWindow.setFocusable(true);
                        RelativeLayout ll_popup = (RelativeLayout) view
                                .findViewById(R.id.layout);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                Bond2Activity.this, R.anim.push_bottom_in));
                        // 为了避免菜单栏被键盘挡住，弹出键盘时调整窗口大小
                        popupWindow
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // 这里使用showAtLocation 因为它会把里面的东西当作一个整体来思考，只考虑整体离屏幕四边的距离
                        popupWindow.showAtLocation(search, Gravity.TOP, 0, 0);
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    popSearch = (Button) view.findViewById(R.id.btn_pop_search);
                    content = (EditText) view.findViewById(R.id.et_context);
                    
                    GridView gv = (GridView) view.findViewById(R.id.grid_hot_text);
                    gv.setAdapter(new bondHotWordsAdapter(Bond2Activity.this));
                    
                    // The keyboard is raised after a delay, once the popup and its slide-in
                    // animation have appeared, since a focus request on a view that is not shown
                    // yet has no effect.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) content
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);    
                            inputManager.showSoftInput(content, 0);
                        }
                    }, 998);

                    // back is reassigned to the popup's own back button, so the field no longer
                    // points at the screen's back button once a popup has been built.
                    back = (RelativeLayout) view.findViewById(R.id.rl_back);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // A hot word becomes the keyword at once and reloads from page 1.
                            TApplication.keyword = TApplication.bondHotwords2List.get(position).getName();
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

                    popSearch.setOnClickListener(new View.OnClickListener() {
                        private String contentStr;

                        @Override
                        public void onClick(View v) {
                            // The list is cleared before the input is checked, so a blank search
                            // leaves the list empty with no request sent.
                            clearList();
                            contentStr = content.getText().toString().trim();
                            if(!"".equals(contentStr)){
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTAisNull();
                finish();
                if (Bond2ScreeningActivity.activity != null) {
                    Bond2ScreeningActivity.activity.finish();
                }
                TApplication.BOND2_STATE = true;
                TApplication.BOND2_RED_STATE = false;
                TApplication.keyword = "";
            }
        });
        // The list works in both directions: the header reloads and the footer loads more.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // One is subtracted because the pull-to-refresh list counts its header row as
                // position 0.
                goIntoPirvate(position-1);
            }
        });
    }

    /**
     * Pull-to-refresh task: pulling from the top reloads page 1, pulling from the bottom asks for
     * the next page. geneItems only queues an asynchronous request, so the one-second sleep keeps
     * the refresh indicator visible; onRefreshComplete does not wait for the data.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Bonds2>> {
        @Override
        protected List<Bonds2> doInBackground(Void... params) {
           try {
            // The flags are cleared after each use so the next pull starts from a clean state.
            if (fromTop) {
                start = 1;
                geneItems();
                fromTop = false;
            }
            if (fromEnd) {
                // Page numbers start at 1, and each page holds length rows, 15 by default.
                start++;
                geneItems();
                fromEnd = false;
            }
            Thread.sleep(1000);
           } catch (Exception e) {}
            return bondsList;
        }
        @Override
        protected void onPostExecute(List<Bonds2> result) {
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
    
    /**
     * Every new row scroller takes the current horizontal offset of the last registered scroller,
     * so recycled rows line up with the header. The scroll is posted to the list because a freshly
     * inflated view has not been laid out yet.
     */
    public void addHViews(final Bond2CHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            Bond2CHScrollView scrollView = mHScrollViews.get(size - 1);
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

    public class GetDataAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private PullToRefreshListView mListView;
        private List<Bond2CHScrollView> mHScrollViews;

        public class ViewHolder {
            TextView jigou;
            TextView code;
            TextView tenor;
            TextView range;
            TextView rate;
            TextView time;
            TextView name;
            TextView codename;
            LinearLayout lll;
            TextView amount;
            TextView isuserrating;
            TextView rating;
            TextView danbao;
            TextView boji;
            TextView pingjijigou;
            TextView jiebiao;
        }

        public GetDataAdapter(Context context,
                List<Bond2CHScrollView> mHScrollViews,
                PullToRefreshListView mListView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mHScrollViews = mHScrollViews;
            this.mListView = mListView;
        }
        /**
         * Index of the highlighted row; -1 means none.
         */
        int SelectedPosition = -1;  
        public void SelectedPosition(int SelectedPosition){  
            this.SelectedPosition=SelectedPosition;  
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String shichang = "";
            // Only newly inflated rows register their scroller, so each recycled view is added
            // once.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.bond_item2, null);
                addHViews((Bond2CHScrollView) convertView.findViewById(R.id.item_scroll));
                holder = new ViewHolder();
                holder.jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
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
                holder.danbao = (TextView) convertView.findViewById(R.id.tv_danbao);
                holder.boji = (TextView) convertView.findViewById(R.id.tv_bojiriqi);
                holder.pingjijigou = (TextView) convertView.findViewById(R.id.tv_pingjijigou);
                holder.jiebiao = (TextView) convertView.findViewById(R.id.tv_jiebiaoriqi);
                // The row container takes focus so that taps reach its own click listener.
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.name.setText(bondsList.get(position).getVname());
            
            holder.jigou.setText(bondsList.get(position).getVinst());
            
            // Bond names of six or more characters are cut to the first five plus "...", so a row
            // keeps its width.
            if ("".equals(bondsList.get(position).getBond_name())) {
                holder.codename.setText("--");
            } else if (bondsList.get(position).getBond_name().length() < 6) {
                holder.codename.setText(bondsList.get(position).getBond_name());
            } else {
                holder.codename.setText(bondsList.get(position).getBond_name().substring(0, 5) + "...");
            }
            
            // Market flags are joined in the fixed order IB, SH, SZ, for example IB and SZ set
            // gives "IB,SZ"; when all three are zero the code column shows "--".
            if ((bondsList.get(position).getBondmarketib() == 0) && (bondsList.get(position).getBondmarketsh() == 0)
                    && (bondsList.get(position).getBondmarketsz() == 0)) {
                shichang = "--";
            } else {
                if (1 == bondsList.get(position).getBondmarketib()) {
                    shichang = "IB";
                }
                if (1 == bondsList.get(position).getBondmarketsh()) {
                    if ("".equals(shichang)) {
                        shichang = "SH";
                    } else {
                        shichang += ",SH";
                    }
                }
                if (1 == bondsList.get(position).getBondmarketsz()) {
                    if ("".equals(shichang)) {
                        shichang = "SZ";
                    } else {
                        shichang += ",SZ";
                    }
                }
            }
            holder.code.setText(shichang);
            // Issuer type code: 0 shows "--", 1 to 3 show the labels; other values keep the text
            // from a recycled row.
            if (bondsList.get(position).getBondissuer() == 0) {
                holder.amount.setText("--");
            } 
            if (1 == bondsList.get(position).getBondissuer()) {
                holder.amount.setText("央企");
            }
            if (2 == bondsList.get(position).getBondissuer()) {
                holder.amount.setText("国企");
            }
            if (3 == bondsList.get(position).getBondissuer()) {
                holder.amount.setText("民企");
            }
            if ("".equals(bondsList.get(position).getBond_range())) {
                holder.tenor.setText("--");
            } else {
                holder.tenor.setText(bondsList.get(position).getBond_range());
            }
            if ("".equals(bondsList.get(position).getBond_issuer_rating_agency())) {
                holder.pingjijigou.setText("--");
            } else {
                holder.pingjijigou.setText(bondsList.get(position).getBond_issuer_rating_agency());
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
            // Amount is in units of 万元; 10000 and above is shown in 亿元, for example 25000 becomes
            // 2.50亿元, and smaller values keep 万元 with two decimals.
            if (bondsList.get(position).getAmount()==0) {
                holder.range.setText("--");
            } else if (bondsList.get(position).getAmount()/ 10000.0 >= 1.0) {
                BigDecimal bd = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getAmount()), 
                        10000d).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.range.setText(bd + "亿元");
            } else {
                BigDecimal bd = new BigDecimal(bondsList.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.range.setText(bd + "万元");
            }
            // A zero low and zero high tenor means no tenor and shows "--"; any other pair falls
            // into one of the three cases below.
            if ((bondsList.get(position).getTenor_low()==0)&&(bondsList.get(position).getTenor_high()==0)) {
                holder.rate.setText("--");
            } else {
                if (bondsList.get(position).getTenor_low() == bondsList.get(position).getTenor_high()) {
                    if (bondsList.get(position).getTenor_low()<365) {
                        holder.rate.setText(bondsList.get(position).getTenor_low()+"天");
                    } else {
                        // Tenors of a year or more are shown in years with two decimals, then
                        // trailing zeros and a bare point are removed: 730 days gives 2.00, then
                        // "2"; 548 days gives 1.50, then "1.5".
                        String s = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getTenor_low()),
                                365d).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
                        if (s.indexOf(".") > 0) {
                            s = s.replaceAll("0+?$", "");
                            s = s.replaceAll("[.]$", "");
                        }
                        holder.rate.setText(s+"年");
                    }
                }
                // When the low tenor exceeds the high one, only the low value is shown, formatted
                // like a single tenor.
                if (bondsList.get(position).getTenor_low() > bondsList.get(position).getTenor_high()) {
                    if (bondsList.get(position).getTenor_low()<365) {
                        holder.rate.setText(bondsList.get(position).getTenor_low()+"天");
                    } else {
                        String s = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getTenor_low()), 
                                365d).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
                        if (s.indexOf(".") > 0) {
                            s = s.replaceAll("0+?$", "");
                            s = s.replaceAll("[.]$", "");
                        }
                        holder.rate.setText(s+"年");
                    }
                }
                // A low/high range is shown as "low-high", each end written in days below 365 and
                // in years from 365 up, for example 180 and 1095 give "180天-3年".
                if (bondsList.get(position).getTenor_low() < bondsList.get(position).getTenor_high()) {
                    String low = "";
                    String high = "";
                    if (bondsList.get(position).getTenor_low() < 365) {
                        BigDecimal bd = new BigDecimal(Double.valueOf(bondsList.get(position).getTenor_low()));
                        low = bd + "天";
                    } else {
                        String s = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getTenor_low()), 
                                365d).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
                        if (s.indexOf(".") > 0) {
                            s = s.replaceAll("0+?$", "");
                            s = s.replaceAll("[.]$", "");
                        }
                        low = s + "年";
                    }
                    if (bondsList.get(position).getTenor_high() < 365) {
                        BigDecimal bd = new BigDecimal(Double.valueOf(bondsList.get(position).getTenor_high()));
                        high = bd + "天";
                    } else {
                        String s = new BigDecimal(NumberUtil.div(Double.valueOf(bondsList.get(position).getTenor_high()),
                                365d).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
                        if (s.indexOf(".") > 0) {
                            s = s.replaceAll("0+?$", "");
                            s = s.replaceAll("[.]$", "");
                        }
                        high = s + "年";
                    }
                    holder.rate.setText(low + "-" + high);
                }
            }
                
                // Guarantee code: 0 is unknown, 1 is without guarantee, 2 is with guarantee.
                if (bondsList.get(position).getGuaranteed() == 0) {
                    holder.danbao.setText("--");
                } else if(1 == bondsList.get(position).getGuaranteed()) {
                    holder.danbao.setText("无担保");
                } else if (2 == bondsList.get(position).getGuaranteed()) {
                    holder.danbao.setText("有担保");
                }
                
                
                // Values above 20000000 are read as a yyyyMMdd date, for example 20160315 shows as
                // 2016/03/15; the small codes 1 to 4 are periods in weeks or months, and 0 means
                // none.
                if (bondsList.get(position).getBookkeepingdate() > 20000000) {
                    String date = String.valueOf(bondsList.get(position).getBookkeepingdate());
                    String y = date.substring(0, 4);
                    String m = date.substring(4, 6);
                    String s = date.substring(6, date.length());
                    holder.boji.setText(y+"/"+m+"/"+s);
                } else if (bondsList.get(position).getBookkeepingdate() == 0) {
                    holder.boji.setText("--");
                } else if (1 == bondsList.get(position).getBookkeepingdate()) {
                    holder.boji.setText("1周");
                } else if (2 == bondsList.get(position).getBookkeepingdate()) {
                    holder.boji.setText("2周");
                } else if (3 == bondsList.get(position).getBookkeepingdate()) {
                    holder.boji.setText("3周");
                } else if (4 == bondsList.get(position).getBookkeepingdate()) {
                    holder.boji.setText("一月以上");
                }
                
                if (bondsList.get(position).getClosingdate() == null) {
                    holder.jiebiao.setText("--");
                } else {
                    holder.jiebiao.setText(bondsList.get(position).getClosingdate()+"");
                }
                
                String time = HelpUtils.getGapCount(bondsList.get(position).getRcv_dt(),
        				bondList.get(0).getTime()*1000L, false);
                holder.time.setText(time);
                
                holder.lll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goIntoPirvate(position);
                    }
                });
                if (position == SelectedPosition) {
                    convertView.setBackgroundResource(R.color.test);
                } else {
                    convertView.setBackgroundResource(R.color.touming);
                }
                return convertView;
            }
    }
    
    /**
     * Marks the row as selected and opens its details. i must be a valid index into bondsList.
     */
    public void goIntoPirvate(int i) {
        listViewAdapter.SelectedPosition(i);
        listViewAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this,DataDetailsActivity.class);
        intent.putExtra("vinst", bondsList.get(i).getVinst());
        intent.putExtra("name", bondsList.get(i).getVname());
        intent.putExtra("qq", bondsList.get(i).getVqq());
        intent.putExtra("message", bondsList.get(i).getMessage());
        intent.putExtra("tel", bondsList.get(i).getPhone());
        intent.putExtra("ptel", bondsList.get(i).getMobile());
        intent.putExtra("time", bondsList.get(i).getDt());
        intent.putExtra("status", bondsList.get(i).getStatus());
        intent.putExtra("jid", bondsList.get(i).getVuser_name());
        intent.putExtra("id", bondsList.get(i).getId());
        intent.putExtra("imflag", bondsList.get(i).getImflag());
        intent.putExtra("vuser_name", bondsList.get(i).getVuser_name());
        intent.putExtra("quotetype", QuoteType.YJFX);
        startActivity(intent);
    }

    /**
     * Mirrors a horizontal scroll to every registered row scroller except the one being touched,
     * so the header and all rows move as one table. mTouchView must be set to the source view
     * first, or it would be scrolled back onto itself.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (Bond2CHScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }
    
    /**
     * Same mirroring for the second scroller group, skipping gTouchView.
     */
    public void onGcrollChanged(int l, int t, int oldl, int oldt) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (Bond2GHScrollView scrollView : gHScrollViews) {
            if (gTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    public class bondHotWordsAdapter extends BaseAdapter {
        private Activity context;
        private LayoutInflater inflater = null;
        
        public bondHotWordsAdapter(Activity context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return TApplication.bondHotwords2List.size();
        }

        public Object getItem(int position) {
            return TApplication.bondHotwords2List.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        /**
         * A new view is inflated for every hot word; convertView is not reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {    
            ViewHolder holder = new ViewHolder();  
            convertView = inflater.inflate(R.layout.hot_search,  null);
            holder.words = (TextView) convertView.findViewById(R.id.tv_words);
            holder.words.setText(TApplication.bondHotwords2List.get(position).getName());
            return convertView;  
        }
    }
    
    class ViewHolder {  
        TextView words; 
        
    }  

    /**
     * Shows or hides the red unread-message dot; any action other than the cancel action shows it.
     */
    private class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int visibility = View.VISIBLE;
            if (intent.getAction().equals("ChatNewMsgCancelRed")) {
                // 系统主消息取消小红点显示
                visibility = View.INVISIBLE;
            }
            ivMessage.setVisibility(visibility);
        }
    }
}
