/*
 * Runs a five-tab home screen as an ActivityGroup whose bottom bar swaps content inside one
 * FrameLayout. Tabs one, two, four and five each start a child activity under a fixed id and show
 * its decor view in that frame. Tab three instead opens a full-screen quote menu popup drawn over
 * a blurred, downscaled screenshot of the current screen. The home tab first requests ad data into
 * the shared TApplication.imgUrl list and shows its child whatever the reply. A network-change
 * receiver lives from onCreate to onDestroy, and back must be pressed twice within two seconds to
 * close the XMPP connection and finish.
 */
package com.selnoria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selnoria.entity.AD;
import com.selnoria.entity.ADResult;
import com.selnoria.entity.LogoutResult;
import com.selnoria.im.activity.SettingActivity;
import com.selnoria.moducle.financial.activity.FinancialHomeActivity;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.receiver.NetStateChangedReceiver;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.FastBlur;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.MyAndroidUtil;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.ScreenUtil;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 首页
 */
public class HomeMainActivity extends ActivityGroup implements OnClickListener {

    /**
     * Fixed ids handed to the LocalActivityManager in addView, one per tab, so the manager tracks
     * a single child per tab.
     */
    private static final String HOME_DATA = "data";
    private static final String HOME_INDEX = "index";
    private static final String HOME_INFO = "info";
    private static final String HOME_SET = "set";

    /**
     * Log tag used when the ad list arrives.
     */
    private final String TAG = "devone-HomeMainActivity";
    // 内容区域
    private FrameLayout mContent;
    // 主页下方按钮图片
    private ImageView[] homeButton = new ImageView[5];
    // 主页下方按钮布局
    private RelativeLayout[] layButton = new RelativeLayout[5];
    // 主页下方按钮的前台背景，未选择図
    private int[] buttonNol = new int[] {
            R.drawable.acon_one_nol,
            R.drawable.acon_two_nol,
            R.drawable.acon_three_nol,
            R.drawable.acon_four_nol,
            R.drawable.acon_five_nol
    };
    // 主页下方按钮的前台背景，已选择図
    private int[] buttonSel = new int[] {
            R.drawable.acon_one_sel,
            R.drawable.acon_two_sel,
            R.drawable.acon_three_sel,
            R.drawable.acon_four_sel,
            R.drawable.acon_five_sel
    };
    /**
     * Back presses in the current two-second window: 0 means none yet, 1 means the next press
     * exits; a timer puts it back to 0.
     */
    private int keyBackClickCount = 0;

    // 网络状况广播信息
    private NetStateChangedReceiver myReceiver;

    /**
     * Top of the visible display frame, measured in onCreate; takeScreenShot crops this many rows
     * off the screenshot and blur subtracts it from the overlay height.
     */
    private int statusHeight;
    /**
     * Display size in pixels, used only to size the blur overlay.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Latest screenshot, replaced on every tab-three click before the popup is shown.
     */
    private Bitmap blurBitmap;

    /**
     * Built lazily on the first tab-three click and reused after that; rlQuoteMenu is the view
     * that receives the blurred background.
     */
    private PopupWindow popup;
    private RelativeLayout rlQuoteMenu;
    /**
     * Read from the inflated menu view and used to offset the popup from its parent in
     * showAtLocation.
     */
    private int popupWidth;
    private int popupHeight;

    @Override
    protected void onResume() {
        // 清楚通知栏通知
        MyAndroidUtil.clearNoti();

        // When the flag is set, resuming jumps to the message screen once, then clears the flag so
        // later resumes don't repeat the jump.
        if (TApplication.isGoMsg) {
            showMsgView();
            TApplication.isGoMsg = false;
        }
        super.onResume();
        // JPush resume hook, paired with the pause hook in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    @SuppressLint("SimpleDateFormat")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);

        // Registered first thing in onCreate and unregistered in onDestroy, so the two calls stay
        // balanced over the activity's life.
        registerReceiver();

        // Preferences file "userloction" holds the saved user data that Tool copies into global
        // fields.
        SharedPreferences mySharedPreferences = getSharedPreferences("userloction", Activity.MODE_PRIVATE);
        // 初始化全局的用户基本信息
        Tool.initAppUserInformation(mySharedPreferences);

        // 状态栏透明色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a translucent status bar the layout draws under it, so llHome is padded down by
            // the bar height to keep its top visible; below KitKat none of this runs.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // This local shadows the statusHeight field; the field is set later from the visible
            // display frame.
            int statusHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
            View view = findViewById(R.id.llHome);
            view.setPadding(0, statusHeight, 0, 0);
        }


        // 初始化控件与数据
        setupViews();


        // Display metrics give the full screen size for the blur overlay.
        WindowManager manager =  this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        // rect.top of the visible frame is the status bar offset used to crop the screenshot and
        // size the overlay.
        Rect rect= new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusHeight = rect.top;
    }

    // 初始化控件与数据
    private void setupViews() {
        // Shared container into which addView swaps each tab's child view.
        mContent = (FrameLayout) findViewById(R.id.content);


        homeButton[0] = (ImageView) findViewById(R.id.ivTabOne);
        homeButton[1] = (ImageView) findViewById(R.id.ivTabTwo);
        homeButton[2] = (ImageView) findViewById(R.id.ivTabThree);
        homeButton[3] = (ImageView) findViewById(R.id.ivTabFour);
        homeButton[4] = (ImageView) findViewById(R.id.ivTabFive);
        layButton[0] = (RelativeLayout) findViewById(R.id.rlTabOne);
        layButton[1] = (RelativeLayout) findViewById(R.id.rlTabTwo);
        layButton[2] = (RelativeLayout) findViewById(R.id.rlTabThree);
        layButton[3] = (RelativeLayout) findViewById(R.id.rlTabFour);
        layButton[4] = (RelativeLayout) findViewById(R.id.rlTabFive);

        // All five tab layouts share this activity's onClick, which dispatches on the view id.
        for (RelativeLayout lay : layButton) {
            lay.setOnClickListener(this);
        }

        // Starts on the home tab, which goes through the ad request before any content appears.
        showHomeView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only back-key down events are consumed here; back-key up events and all other keys go to
        // the default dispatch.
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Trace: first press sees 0, shows the toast, arms the reset and leaves the count at
            // 1; a second press within 2000 ms sees 1 and exits. Later presses match no case but
            // are still consumed.
            switch(keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    // The Timer runs its task on a background thread after 2000 ms, setting the
                    // count back to 0.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 2000);
                    break;
                case 1:
                    MyXmppConnection.getInstance().closeConnection();
                    finish();
                    break;
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    // 加载其他View
    public void addView(String id, Class<?> clazz) {
        // Old views are removed first so only one child's decor view is in the frame at a time.
        Intent intent = new Intent(this, clazz);
        mContent.removeAllViews();
        mContent.addView(getLocalActivityManager().startActivity(id, intent).getDecorView());
    }


    /**
     * Opens the message screen through Tool; used when TApplication.isGoMsg is set on resume.
     */
    private void showMsgView() {
        Tool.startMainMessageActivity(this);
    }

    private Bitmap takeScreenShot(Activity activity) {
        // Reads the window's drawing cache, cuts off the status bar rows and releases the cache;
        // e.g. a 1080×1920 cache with statusHeight 72 gives a 1080×1848 bitmap.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();

        b = Bitmap.createBitmap(b, 0, statusHeight, b.getWidth(), b.getHeight() - statusHeight);

        view.destroyDrawingCache();

        return b;
    }

    /**
     * Scaling down by 8 before blurring keeps the blur cheap; e.g. a 1080×1920 screen with
     * statusHeight 72 gives a 135×231 overlay.
     */
    @SuppressLint("NewApi")
    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();

        float scaleFactor = 8;
        float radius = 30;

        Bitmap overlay = Bitmap.createBitmap((int) (screenWidth / scaleFactor),
                (int) ((screenHeight - statusHeight) / scaleFactor), Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        // Translating by the view's left and top, divided by the scale, aligns the part of the
        // screenshot behind the view with the overlay's origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);


        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the eightfold downscale so the blurred result has fewer hard
        // edges.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The blurred bitmap replaces the overlay and becomes the view's background; the elapsed
        // time is logged.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));


        Log.i("devtwo", "blur time:" + (System.currentTimeMillis() - startMs));
    }

    @SuppressLint("InflateParams")
    private void showQuoteWindow(View parent) {
        // Captured before the popup appears, so the blur shows whichever tab is currently on
        // screen.
        blurBitmap = takeScreenShot(this);

        if (popup == null) {

            PopupClickListener popupClickListener = new PopupClickListener();
            LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.lay_quote_menu, null, false);

            // Measured right after inflation and kept for positioning on every later show.
            popupWidth  = view.getWidth();
            popupHeight = view.getHeight();

            // Full-screen, focusable and outside-touchable; setting a background drawable is what
            // lets the back key and outside touches dismiss the window.
            popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            // Whatever closes the popup, the tab-three icon is set back to its normal image.
            popup.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {

                    quoteButtonNormal();

                }
            });
            popup.setBackgroundDrawable(new BitmapDrawable());

            // Six menu entries, the menu area and the close icon all share one listener, which
            // dismisses the popup before acting.
            RelativeLayout[] quoteMenu = new RelativeLayout[] {
                    (RelativeLayout)view.findViewById(R.id.rlOnline),
                    (RelativeLayout)view.findViewById(R.id.rlOffline),
                    (RelativeLayout)view.findViewById(R.id.rlFinancial),
                    (RelativeLayout)view.findViewById(R.id.rlBill),
                    (RelativeLayout)view.findViewById(R.id.rlAssets),
                    (RelativeLayout)view.findViewById(R.id.rlBond)
            };

            for (RelativeLayout lay : quoteMenu) {
                lay.setOnClickListener(popupClickListener);
            }

            rlQuoteMenu = (RelativeLayout)view.findViewById(R.id.rlQuoteMenu);
            ImageView ivQuoteClose = (ImageView)view.findViewById(R.id.ivQuoteClose);

            rlQuoteMenu.setOnClickListener(popupClickListener);
            ivQuoteClose.setOnClickListener(popupClickListener);
        }

        // Guards against showing twice; each show re-applies the blur from the fresh screenshot.
        if (!popup.isShowing()) {
            blur(blurBitmap, rlQuoteMenu);

            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            // Placed at the parent's on-screen position, shifted left by half the popup width and
            // up by its full height.
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);
        }
    }

    private void showFinancialView() {
        // Starts as a separate activity rather than inside the tab content frame.
        Intent intent = new Intent(this, FinancialHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Each click records a page path through RecordUtil; the path stays empty if the id
        // matches no case.
        String path = "";
        switch (v.getId()) {
            // 主页
            case R.id.rlTabOne:
                showHomeView();
                path = "home/homepage";
                break;
            // 数据
            case R.id.rlTabTwo:
                showDataView();
                path = "home/datapage";
                break;
            // 发报价
            case R.id.rlTabThree:
                // Tab three only highlights its own icon and leaves the content frame and other
                // icons unchanged; the dismiss listener undoes the highlight.
                quoteButtonSelect();
                showQuoteWindow(mContent);
                path = "home/sendquote";
                break;
            // 资讯
            case R.id.rlTabFour:
                showInfoView();
                path = "home/infopage";
                break;
            // 设置
            case R.id.rlTabFive:
                showSetView();
                path = "home/settingspage";
                break;
        }

        RecordUtil.record(this, path);
    }

    private void quoteButtonNormal() {
        homeButton[2].setImageResource(buttonNol[2]);
    }

    private void quoteButtonSelect() {
        homeButton[2].setImageResource(buttonSel[2]);
    }

    private void setupButton(int position) {
        // Every icon is reset to normal before the chosen one is highlighted; position must be 0
        // to 4 to index the arrays.
        for (int i = 0; i < homeButton.length; i++) {
            homeButton[i].setImageResource(buttonNol[i]);
        }

        homeButton[position].setImageResource(buttonSel[position]);
    }

    private void showHomeView() {
        // The home child is added only when the ad request returns, from either callback.
        getAD();
    }

    private void showDataView() {
        addView(HOME_DATA, WebAnalysisActivity.class);
        setupButton(1);
    }

    private void showInfoView() {
        addView(HOME_INFO, InformationActivity.class);
        setupButton(3);
    }

    private void showSetView() {
        addView(HOME_SET, SettingActivity.class);
        setupButton(4);
    }

    // 注册网络变化监听
    private void registerReceiver() {
        // CONNECTIVITY_ACTION broadcasts arrive whenever network connectivity changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new NetStateChangedReceiver();
        registerReceiver(myReceiver, filter);
    }

    // 解除网络变化监听
    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onDestroy() {
        // After unregistering, a logout request is sent with the app token; both callbacks are
        // empty, so its outcome is not acted on here.
        unregisterReceiver();
        String signature = null;
        HttpServiceClient.getInstance().logOut(TApplication.Token, "123", HelpUtils.getRandom(), signature,
                new Callback<LogoutResult>() {
            @Override
            public void success(LogoutResult result, Response response) {}

            @Override
            public void failure(RetrofitError error) {}
        });
        super.onDestroy();
    }

    // 请求广告位数据
    private void getAD() {
        // Asks for "HOME"/"TOP" ads with the current time and a random value; every branch ends by
        // showing NavigationActivity and selecting tab 0, so home appears even on failure.
        HttpServiceClient.getInstance().getAD("HOME", "TOP", System.currentTimeMillis(), HelpUtils.getRandom(), new Callback<ADResult>() {
            @Override
            public void success(ADResult result, Response response) {
                // Cleared before refilling so ads from an earlier reply don't linger; a non-"0"
                // code or a null list leaves the list empty.
                TApplication.imgUrl.clear();

                if (!"0".equals(result.getCode())) {
                    addView(HOME_INDEX, NavigationActivity.class);
                    setupButton(0);
                } else {
                    List<AD> adList = result.getAds();
                    if (adList != null) {
                        int size = adList.size();
                        Log.d(TAG, "getAD success, size = " + size);

                        for (int i = 0; i < size; ++i) {
                            AD ad = adList.get(i);
                            TApplication.imgUrl.add(ad);
                        }

                        addView(HOME_INDEX, NavigationActivity.class);
                        setupButton(0);
                    } else {
                        addView(HOME_INDEX, NavigationActivity.class);
                        setupButton(0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                addView(HOME_INDEX, NavigationActivity.class);
                setupButton(0);
            }
        });
    }

    /**
     * Handles taps inside the quote popup; the menu area and close icon match no case, so tapping
     * them only dismisses.
     */
    class PopupClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismissing first means the popup is already closed before navigating to the chosen
            // quote or financial screen.
            popup.dismiss();

            switch (v.getId()) {
                case R.id.rlOnline:
                    QuoteHelper.toQuoteHomeActivity(HomeMainActivity.this, "online");
                    break;
                case R.id.rlOffline:
                    QuoteHelper.toQuoteHomeActivity(HomeMainActivity.this, "offline");
                    break;
                case R.id.rlFinancial:
                    showFinancialView();
                    break;
                case R.id.rlBill:
                    QuoteHelper.toQuoteHomeActivity(HomeMainActivity.this, "bill");
                    break;
                case R.id.rlAssets:
                    QuoteHelper.toQuoteHomeActivity(HomeMainActivity.this, "assets");
                    break;
                case R.id.rlBond:
                    QuoteHelper.toQuoteHomeActivity(HomeMainActivity.this, "bond");
                    break;
            }
        }
    }
}
