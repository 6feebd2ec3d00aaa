/*
 * Shows a paged list of records fetched from a remote service and lets the user confirm or cancel
 * rows that are in status 1. Each row, and the fixed header row, has a horizontal scroll area, and
 * these areas are kept at the same offset. Pulling from the top reloads page 1 and pulling from
 * the bottom asks for the next page. Both pulls run through GetDataTask, which sets the page
 * counter and calls geneItems. geneItems fills the two static lists that the adapter reads.
 * Long-pressing a row in status 1 opens one shared popup whose buttons call confirm, which reloads
 * from page 1 on success.
 */
package com.selnoria.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.entity.ConfirmResult;
import com.selnoria.entity.NonAsset;
import com.selnoria.entity.NonAssetResult;
import com.selnoria.entity.NonAssets;
import com.selnoria.model.NonAssetsManaCHScrollView;
import com.selnoria.model.NonAssetsManaGHScrollView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NonAssetsManageActivity extends BaseActivity {
    /**
     * Holds every row loaded so far, across pages. The adapter takes its count and its row data
     * straight from this list.
     */
    public static List<NonAssets> nonAssetsList = new ArrayList<>();
    /**
     * Keeps only the newest page object. Rows are appended only after this list gets its page, and
     * both lists are cleared together, so element 0 exists whenever the adapter has a row.
     */
    public static List<NonAsset> nonAssetList = new ArrayList<>();
    private GetDataAdapter listViewAdapter;
    private PullToRefreshListView list;
    public HorizontalScrollView mTouchView;// 当前正在触摸的横向滚动视图
    /**
     * One popup is shared by all rows. It is created in setupView, so it is non-null everywhere
     * after onCreate.
     */
    public static PopupWindow popupWindow;
    private List<String> name;
    private Button chengjiao;
    private Button quxiao;
    /**
     * The refresh listener sets these two flags, and GetDataTask reads them and resets them to
     * false.
     */
    private boolean fromTop = false;
    private boolean fromEnd = false;
    
    /**
     * Holds the header scroll view and each inflated row scroll view. onScrollChanged moves every
     * entry, and addHViews reads the last entry's offset.
     */
    private List<NonAssetsManaCHScrollView> mHScrollViews = new ArrayList<NonAssetsManaCHScrollView>();
    
    /**
     * start is a 1-based page index and length is the page size. Both are sent with every request.
     */
    int start = 1;
    int length = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_assets_manage);
        // The loading indicator opened here is closed in each branch of geneItems' callback.
        HelpUtils.loading(this);
        setupView();
        addListener();
        geneItems();
    }
    
    @Override
    protected void onPause() {
        popupWindow.dismiss();
    	super.onPause();
    }

    private void setupView() {
        // 长按弹出菜单
        View popupView = LayoutInflater.from(this).inflate(R.layout.online_mamager_pop_item, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        chengjiao = (Button) popupView.findViewById(R.id.btn_ok);
        quxiao = (Button) popupView.findViewById(R.id.btn_del);

        NonAssetsManaCHScrollView item_scroll_title = (NonAssetsManaCHScrollView)findViewById(R.id.item_scroll_title);
        // The header is registered first, so it takes part in syncing, and the first row inflated
        // copies its offset in addHViews.
        mHScrollViews.add(item_scroll_title);

        list = (PullToRefreshListView) findViewById(R.id.scroll_list);
        // Mode.BOTH turns on both the top pull and the bottom pull. isHeaderShown in the refresh
        // listener tells them apart.
        list.setMode(Mode.BOTH);
        listViewAdapter = new GetDataAdapter(NonAssetsManageActivity.this, mHScrollViews, list);
        list.setAdapter(listViewAdapter);
    }

    private void addListener() {
        list.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Closes any loading indicator, since the pull-to-refresh header or footer now
                // shows progress.
                HelpUtils.closeLoading();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // A visible header means a top pull, which reloads page 1. Otherwise the footer
                // was pulled, and the next page is fetched.
                if (refreshView.isHeaderShown()) {
                	fromTop = true;
                    new GetDataTask().execute();
                } else {
                	fromEnd = true;
                    new GetDataTask().execute();
                }
            }
        });

        // The popup sits at fixed screen coordinates taken from a row. Any scroll or pull
        // dismisses it so it never floats over a row that has moved.
        list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void geneItems() {
      HttpServiceClient.getInstance().getNonAssetsManageData(start, length, TApplication.UserName, "1", 4, "1,2", 1,
              new Callback<NonAssetResult>() {
                  private NonAsset nonAsset;

                  @Override
                  public void success(NonAssetResult result, Response response) {
                	  // start 1 means a full reload, so both lists are emptied before appending.
                	  // For example, a top pull sets start to 1 and page 1 replaces everything,
                	  // while a bottom pull with start 2 appends to the rows already loaded.
                	  if(start == 1){
                		  nonAssetsList.clear();
                          nonAssetList.clear();
                	  }
                      if ("0".equals(result.getCode())) {

                          nonAssetList.clear();
                          nonAsset = result.getDatas();

                          nonAssetList.add(nonAsset);
                          // Every page's rows are appended; a page flagged as the last one also
                          // reports that no more data is available.
                          for (int i = 0; i < nonAsset.getList().size(); i++) {
                              NonAssets nonAssets = nonAsset.getList().get(i);

                              nonAssetsList.add(nonAssets);
                          }
                          if (!(result.getDatas().isLastPage())) {

                              listViewAdapter.notifyDataSetChanged();
                              HelpUtils.closeLoading();
                          } else {
                              HelpUtils.closeLoading();
                              listViewAdapter.notifyDataSetChanged();
                              Toast.makeText(NonAssetsManageActivity.this, "已无更多数据加载", Toast.LENGTH_LONG).show();
                          }
                      } else {
                          // On a non-"0" code, no rows are added: the earlier rows stay, or the
                          // list is empty if start was 1. The server's message is shown.
                          listViewAdapter.notifyDataSetChanged();
                          Toast.makeText(NonAssetsManageActivity.this, result.getMessage(), 10000).show();
                          HelpUtils.closeLoading();
                      }
                  }

                  @Override
                  public void failure(RetrofitError error) {
                	  // Undoes the increment GetDataTask made before the request, so the next
                	  // bottom pull asks for the same page again. For example, a failed fetch at
                	  // start 3 drops it to 2, and the next pull tries 3 again. start never goes
                	  // below 1.
                	  if (start > 1) {
                	      start--;
                	  }
                	  HelpUtils.closeLoading();
                	  Tool.httpfailure(NonAssetsManageActivity.this, error);
                  }
              });
    }

    /**
     * A new row scroll view takes the offset of the most recently added view. For example, if the
     * header is scrolled to 120, a newly inflated row is moved to 120 too. Fresh views start at 0,
     * so an offset of 0 needs no scroll.
     */
    public void addHViews(final NonAssetsManaCHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            NonAssetsManaCHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            // 新加入的行与已有行保持相同的横向偏移
            if (scrollX != 0) {
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        // 当listView刷新完成之后，把该条移动到最终位置
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        // Entries are never removed. Recycled rows keep the view they registered when first
        // inflated, because the adapter calls this only for new views.
        mHScrollViews.add(hScrollView);
    }

    private List<NonAssetsManaGHScrollView> gHScrollViews = new ArrayList<NonAssetsManaGHScrollView>();
    public HorizontalScrollView gTouchView;// 当前正在触摸的横向滚动视图

    /**
     * Works like onScrollChanged, but for the gHScrollViews set, and it skips gTouchView instead
     * of mTouchView.
     */
    public void onGcrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (NonAssetsManaGHScrollView scrollView : gHScrollViews) {
            // 防止hScrollView在Touch的时候递归scrollTo与滑动
            if (gTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Takes the offset of the view that scrolled and smooth-scrolls every other registered view to
     * the same l and t, so header and rows stay aligned.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        for (NonAssetsManaCHScrollView scrollView : mHScrollViews) {
            // 防止hScrollView在Touch的时候递归scrollTo与滑动
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Retrofit's Callback form of the request returns at once, so doInBackground only sets the
     * page counter and starts geneItems. The one-second sleep keeps the refresh indicator visible.
     * onPostExecute then ends the refresh on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NonAssets>> {

        @Override
        protected List<NonAssets> doInBackground(Void... params) {

            try {
                if (fromTop) {
                    // Setting start to 1 makes the success callback clear both lists before
                    // filling them.
                    start = 1;
                    geneItems();
                    fromTop = false;
                }
                if (fromEnd) {
                    // start is incremented before the request, and the failure callback decrements
                    // it again.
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
            // Hides the pull header or footer. This runs after the sleep, independently of when
            // the data arrives.
            list.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the outer static lists directly, so every change to them must be followed by
     * notifyDataSetChanged, as geneItems does.
     */
    public class GetDataAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        private PullToRefreshListView mListView;

        private List<NonAssetsManaCHScrollView> mHScrollViews;

        public GetDataAdapter(Context context, List<NonAssetsManaCHScrollView> mHScrollViews,
                PullToRefreshListView mListView) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.mHScrollViews = mHScrollViews;
            this.mListView = mListView;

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Only a newly inflated view registers its scroll area. A recycled convertView already
            // did so and keeps its ViewHolder in its tag.
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.nonassets_mana_item, null);
                // 第一次初始化的时候才调用
                addHViews((NonAssetsManaCHScrollView) convertView.findViewById(R.id.item_scroll));
                holder = new ViewHolder();

                holder.product = (TextView) convertView.findViewById(R.id.tv_side);
                holder.message = (TextView) convertView.findViewById(R.id.tv_sub_type);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.lll = (LinearLayout) convertView.findViewById(R.id.mylll);
                holder.lll.setFocusable(true);
                holder.lll.setFocusableInTouchMode(true);
                holder.lll.requestFocus();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.message.setText(nonAssetsList.get(position).getMessage());
            holder.product.setText(nonAssetsList.get(position).getProduct());

            // The page's time is multiplied by 1000L, which turns seconds into milliseconds, and
            // the long literal makes the product a long. getGapCount turns the row's rcv_dt and
            // this reference time into the displayed text.
            String datediff = HelpUtils.getGapCount(nonAssetsList.get(position).getRcv_dt(), nonAssetList.get(0)
                    .getTime() * 1000L, false);
            holder.time.setText(datediff);

            // Status 1 and 2 each get their own label, and any other value gets a third. Only
            // status 1 opens the popup on a long press.
            if (1 == nonAssetsList.get(position).getStatus()) {

                holder.state.setText("正常");
            } else if (2 == nonAssetsList.get(position).getStatus()) {
                holder.state.setText("已成交");

            } else {
                holder.state.setText("已撤销");
            }

            final ViewHolder holder1 = holder;
            // The listener is set again on every bind because a recycled view now shows a
            // different position. It returns false, so the long press is not consumed.
            holder.lll.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (1 == nonAssetsList.get(position).getStatus()) {

                        if (popupWindow.isShowing()) {

                            popupWindow.dismiss();
                        }

                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        // Places the popup relative to the row's screen position: x moves left by
                        // a twentieth of the row width, and y moves up 45 pixels. For example, an
                        // 800-pixel row at (0, 600) gives an offset of (-40, 555) from the
                        // top-center gravity.
                        int dalta = v.getWidth() / 20;

                        popupWindow.showAtLocation(holder1.lll, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0]
                                - dalta, location[1] - 45);

                        // The two buttons' listeners are replaced on every long press so they
                        // carry the pressed row's position. Action 1 comes from the first button
                        // and action 2 from the second.
                        chengjiao.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Log.e("--", "成交" + position);

                                confirm(position, 1);
                                popupWindow.dismiss();
                            }
                        });

                        quxiao.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Log.e("--", "取消" + position);

                                confirm(position, 2);
                                popupWindow.dismiss();
                            }
                        });
                    }

                    return false;
                }
            });

            return convertView;
        }

        public class ViewHolder {

            TextView product;
            TextView message;
            TextView time;
            TextView state;
            LinearLayout lll;
        }

        /**
         * Shows the loading indicator and sends the action together with the row's id. On code "0"
         * it resets start and length and reloads from page 1, so the row's new status replaces the
         * old list.
         */
        private void confirm(int position, int action) {
        	HelpUtils.loading(NonAssetsManageActivity.this);
            HttpServiceClient.getInstance().getConfirmQuote(TApplication.UserName, action,
                    nonAssetsList.get(position).getId(), new Callback<ConfirmResult>() {
                        @Override
                        public void success(ConfirmResult result, Response response) {

                            // A non-zero code closes the loading indicator opened above and shows
                            // the server message; on success geneItems closes it.
                            if ("0".equals(result.getCode())) {
                            	start = 1;
                                length = 15;
                                geneItems();
                            } else {
                                HelpUtils.closeLoading();
                                Toast.makeText(NonAssetsManageActivity.this, result.getMessage(), 10000).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        	HelpUtils.closeLoading();
                            // Network failures show the error message in a popup anchored to the
                            // first popup button.
                            HelpUtils.showPopMenu(NonAssetsManageActivity.this, chengjiao, error.getMessage());
                        }
                    });
        }
    }

}
