/*
 * Hosts a two-page swipe screen of fragments, a message list and a contact list, with a tab button
 * for each page and a drop-down menu on the contacts page. onCreate loads user data from the
 * "userloction" preferences, then builds views and listeners only when TApplication.imflag is not
 * "0". Page changes and tab clicks keep the buttons' highlight and the visibility of the "more"
 * area in step. The menu lives in a static PopupWindow field that is non-null only while shown;
 * every lifecycle callback and each menu action dismisses it and resets the field to null.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.model.CustomViewPager;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainMessageActivity extends FragmentActivity {
	private final static String TAG="dev-MainMessageActivity";
	/**
	 * Fragments in page order; the index in this list is the ViewPager position that the tab
	 * buttons and onPageSelected refer to.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private MainFragmentPagerAdapter adapter;
	private CustomViewPager viewPager;
	/**
	 * Last page chosen by a tab button; a click on a view with another id leaves it unchanged, so
	 * setCurrentItem repeats the previous page.
	 */
	private int position = 0;
	private Button buttons[] = new Button[2];
	/**
	 * Static, so one popup reference is shared by every instance of this activity; null means no
	 * menu is showing.
	 */
	public static PopupWindow popupWindow=null;
	/**
	 * Menu content inflated once in setupView and reused for every new PopupWindow.
	 */
	View view;
	private RelativeLayout bg;
	private RelativeLayout more;
	private RelativeLayout top;
	private RelativeLayout rlBack;
	/**
	 * Intent extra read in onCreate; only the value "1" keeps the back area visible.
	 */
	private String jumptochat = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "MainMessageActivity onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_message);
		

		SharedPreferences mySharedPreferences= getSharedPreferences("userloction",
		Context.MODE_PRIVATE);
		Tool.initAppUserInformation(mySharedPreferences);
		
		// When imflag is "0" only an error report is sent; no views are bound and no listeners are
		// set, so the screen shows the bare layout.
		if("0".equals(TApplication.imflag)){
			MobclickAgent.reportError(this, "imflag = 0, no im permission"); 
		}
		else
		{

			// Read before setupView, which tests it to decide whether rlBack is hidden.
			jumptochat = getIntent().getStringExtra("jumptochat");
			setupView();
			addListener();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same call as the rlBack click handler, so both ways out of the screen run it before
		// finishing.
		Tool.getUnReadSessionhistoryFlag(this);
		finish();
	}
	@Override
	protected void onDestroy() {
		closepop();
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		closepop();
		super.onStop();
	}
	@Override
	protected void onResume() {
		// The popup is dismissed on every lifecycle change. closepop also nulls the field, so
		// after a resume the next tap on "more" shows a new window.
		closepop();
		super.onResume();
	}
	@Override
	protected void onPause() {
		closepop();
		super.onPause();
	}
	private void addListener() {
		rlBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "dmacct = " + TApplication.DMACCT);
				Tool.getUnReadSessionhistoryFlag(MainMessageActivity.this);
				finish();
			}
		});
		// 设置ViewPager页面切换的监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current item rather than the callback argument; page 0 hides
				// "more" because the menu belongs to the contacts page.
				int i = viewPager.getCurrentItem();
				if (i == 0) {
					more.setVisibility(View.INVISIBLE);
					// 设置切换button切换颜色和点亮
					buttons[0].setBackgroundResource(R.drawable.meg_sel);
					buttons[1].setBackgroundResource(R.drawable.lianxiren_nol);
				} else if (i == 1) {
					more.setVisibility(View.VISIBLE);
					// 设置切换button切换颜色以及点亮
					buttons[0].setBackgroundResource(R.drawable.meg_nol);
					buttons[1].setBackgroundResource(R.drawable.lianxiren_sel);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 设置按钮监听点击事件
		for (final Button btn : buttons) {
			btn.setOnClickListener(new View.OnClickListener() {
				private int userid;

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_msg:
						position = 0;
						break;
					case R.id.btn_fir:
						position = 1;
						break;
					default:
						break;
					}
					// 设置选中哪一页
					viewPager.setCurrentItem(position);
				}
			});
		}
		// 通讯录右上角点击跳转按钮
		more.setOnClickListener(new View.OnClickListener() {
		private Button CreatGroup;
		private Button CreatLebel;
		private Button AddFriend;

		public void onClick(View v) {
			try {
				// 当popupWindow没有被显示出来的时候，让其显示
				if (popupWindow == null) {
					// First tap: builds a window around the shared menu view and anchors it below
					// the top bar, 12 px from the right edge; with a 96 px bar, y = 96 + 38 = 134.
					popupWindow = new PopupWindow(view,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					int y=top.getHeight() + 38;
					popupWindow.setOutsideTouchable(true);

					popupWindow.showAtLocation(top, Gravity.TOP|Gravity.RIGHT, 12,
							y); // 实现下拉按钮的效果
				} else if (popupWindow != null) { // 当popWindow已经显示之后，点击按钮取消掉弹出的popupWindow
					// Second tap while showing: dismisses and clears the field, so the next tap
					// builds a fresh window.
					popupWindow.dismiss();
					popupWindow = null;
				}
				// 添加联系人按钮
				CreatGroup = (Button) view.findViewById(R.id.btn_creat_Group);
				// Menu buttons are looked up and their listeners set again on every tap, including
				// the tap that closes the menu; each one opens its screen and then closes the
				// menu.
				CreatLebel = (Button) view.findViewById(R.id.btn_creat_lebel);
				AddFriend = (Button) view.findViewById(R.id.btn_addfriend);
				AddFriend.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(MainMessageActivity.this,
								AddFriendActivity.class);
						MainMessageActivity.this.startActivity(intent);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
				// 新建群聊按钮
				CreatGroup.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(MainMessageActivity.this,
								CreatGroupActivity.class);
						MainMessageActivity.this.startActivity(intent);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}

					}
				});
				// 新建标签按钮
				CreatLebel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(MainMessageActivity.this,
								CreatLebelActivity.class);
						MainMessageActivity.this.startActivity(intent);
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
			} catch (Exception e) {
			}
		}
	});

	}

	private void setupView() {
		bg=(RelativeLayout) findViewById(R.id.rl_bg);
		bg.setVisibility(View.GONE);
		// 获取可重新滑动的ViewPager控件
		viewPager = (CustomViewPager) findViewById(R.id.vp_main_fragment_viewpager);
		// 向每个上添加界面（选择项）
		list.add(new MessageActivity());
		// Order here fixes the pages: MessageActivity is page 0 (btn_msg), FriendActivity is page
		// 1 (btn_fir).
		list.add(new FriendActivity());
		buttons[0] =(Button) findViewById(R.id.btn_msg);
		buttons[1] =(Button) findViewById(R.id.btn_fir);  
		adapter = new MainFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		// 设置ViewPager适配器
		viewPager.setAdapter(adapter);
		// 布局服务(将布局转换相应View)
        view	= View.inflate(this, R.layout.friend_more, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Any touch on the menu content dismisses the popup and clears the field; returning false
        // lets the touched button still handle its click.
        view.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				popupWindow=null;
				return false;
			}
		});
		
		top= (RelativeLayout) findViewById(R.id.top);
		more = (RelativeLayout) findViewById(R.id.rl_more);
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		
		// Hidden with INVISIBLE rather than GONE, so the area keeps its space in the top bar.
		if (!"1".equals(jumptochat)) {
			rlBack.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Dismisses the popup and nulls the field, as the click handlers do.
	 */
	public void closepop(){
		if (popupWindow!=null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
