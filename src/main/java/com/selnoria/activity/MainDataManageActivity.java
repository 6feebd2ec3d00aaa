/*
 * Shows one of seven management pages inside a FrameLayout by starting it as a child activity
 * through the ActivityGroup's LocalActivityManager. The Intent's "type" extra picks the first
 * page, and a popup menu opened from the select bar switches pages later. Each switch also updates
 * the header label. The popup is held in a static field. Null in that field means no menu is open,
 * and both closePop and the popup's dismiss listener set it back to null.
 */
package com.selnoria.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.utils.ScreenUtil;

public class MainDataManageActivity extends ActivityGroup {

    /**
     * These ids are the keys under which LocalActivityManager starts each page's child activity,
     * one key per page.
     */
    private static final String HOME_one_ID = "online";
    private static final String HOME_twe_ID = "offline";
    private static final String HOME_three_ID = "pager";
    private static final String HOME_four_ID = "other";
    private static final String HOME_five_ID = "bond";
    private static final String HOME_6_ID = "fin";
    private static final String HOME_7_ID = "yiji";
    int type = 0;
    private FrameLayout mContent;
    private TextView content;
    RelativeLayout back;
    RelativeLayout top;
    /**
     * Static, so the value is shared by every instance of this activity. The select button uses
     * null here to decide between creating a menu and dismissing one.
     */
    public static PopupWindow popupWindow=null;
    /**
     * The inflated menu layout. It is assigned only when a new popup is created.
     */
    View view;
    private Button online,offline,pager,other,bond,fin;
    private RelativeLayout select;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_data_manage);
        // On API 19 and later the status bar is made translucent. Padding the root by the status
        // bar's height keeps the content from sitting under it.
        if(Build.VERSION.SDK_INT>=19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this.getBaseContext());
            findViewById(R.id.rlrl).setPadding(0, statusBarHeight, 0, 0);
        }
        // A missing extra gives 0, which the switch below sends to the online page.
        type = getIntent().getIntExtra("type", 0);
        setupView();
        addListener();
        // Types 1, 2, 3, 4, 8, 9 and 16 each pick a page. Any other value, including a missing
        // extra (0), falls back to the online page.
        switch (type){
            case 1:
                showOnlineManageView();
                content.setText("线上");
                break;
            case 2:
                showOfflineManageView();
                content.setText("线下");
                break;

            case 9:
                showBondManageView();
                content.setText("现券");

                break;
            case 16:
                showBond2ManageView();
                content.setText("一级");
                break;
            case 3:
                showPagerManageView();
                content.setText("票据");
                break;
            case 4:
                showOtherManageView();
                content.setText("非标");
                break;
            case 8:
                showFinManageView();
                content.setText("理财");
                break;
            default:
                showOnlineManageView();
                content.setText("线上");
                break;
        }

    }
    private void showOnlineManageView(){
        addView(HOME_one_ID, OnlineManageActivity.class);
    }


    /**
     * 添加页面
     * @param id
     * @param activity
     */
    public void addView(String id, Class<?> activity)
    {
        // Clearing the frame first leaves exactly one page's decor view shown at a time.
        Intent intent = new Intent(this, activity);
        mContent.removeAllViews();
        mContent.addView(getLocalActivityManager().startActivity(id, intent).getDecorView());
    }
    private void setupView(){

        content = (TextView) findViewById(R.id.tv_select);
        mContent = (FrameLayout) findViewById(R.id.content);
        back = (RelativeLayout) findViewById(R.id.rl_back);
        top = (RelativeLayout) findViewById(R.id.rl_head);
        select = (RelativeLayout) findViewById(R.id.rl_select);

    }
    private void addListener(){
        // A tap on the page area closes any open menu.
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0){
                closePop();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                closePop();
                finish();
            }
        });
        select.setOnClickListener(new OnClickListener() {
            private Button yiji;

            @Override
            public void onClick(View arg0) {

                // The first tap creates and shows the menu. The next tap dismisses it, and the
                // dismiss listener then clears the field, so taps alternate between open and
                // close.
                if (popupWindow == null) {
                    view = View.inflate(MainDataManageActivity.this, R.layout.data_manage_item, null);
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    popupWindow.setOutsideTouchable(true);
                    // With a background set, setOutsideTouchable lets touches outside the menu
                    // dismiss it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());


                    int h = top.getHeight();
                    // Anchored to the top right, 12 px from the edge and 30 px below the header's
                    // measured height.
                    popupWindow.showAtLocation(top, Gravity.RIGHT | Gravity.TOP, 12, h + 30);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupWindow = null;
                        }
                    });
                } else if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // After a dismiss, view still points to the last inflated menu, so these lookups
                // and listeners run on every tap, open or close.
                online = (Button) view.findViewById(R.id.btn_online);
                offline = (Button) view.findViewById(R.id.btn_offline);
                pager = (Button) view.findViewById(R.id.btn_pager);
                other = (Button) view.findViewById(R.id.btn_other);
                bond = (Button) view.findViewById(R.id.btn_bond);
                fin = (Button) view.findViewById(R.id.btn_fin);
                fin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePop();
                        showFinManageView();
                        content.setText("理财");
                    }
                });
                yiji = (Button) view.findViewById(R.id.btn_yiji);
                yiji.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePop();
                        showBond2ManageView();
                        content.setText("一级");

                    }
                });
                online.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        closePop();
                        showOnlineManageView();
                        content.setText("线上");


                    }
                });
                offline.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closePop();
                        showOfflineManageView();
                        content.setText("线下");


                    }
                });
                pager.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePop();
                        showPagerManageView();
                        content.setText("票据");

                    }
                });
                other.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        closePop();
                        showOtherManageView();
                        content.setText("非标");


                    }
                });
                bond.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePop();
                        showBondManageView();
                        content.setText("现券");
                    }
                });
            }

        });
    }
    private void showOtherManageView(){
        addView(HOME_four_ID, NonAssetsManageActivity.class);
    }

    private void showOfflineManageView(){
        addView(HOME_twe_ID, OfflineManageActivity.class);
    }
    private void showPagerManageView(){
        addView(HOME_three_ID, PagerManageActivity.class);
    }
    private void showBondManageView(){
        addView(HOME_five_ID, BondManageActivity.class);

    }
    private void showFinManageView(){
        addView(HOME_6_ID, FinancingManageActivity.class);

    }
    private void showBond2ManageView(){
        addView(HOME_7_ID, Bond2ManageActivity.class);
    }

    /**
     * 关闭popupWindow
     */
    protected void closePop(){
        // Dismisses only a menu that is showing, then clears the shared field so the select button
        // builds a fresh one.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Because the popup is static, closing it here keeps it from outliving this activity.
        closePop();
        super.onDestroy();
    }
}
