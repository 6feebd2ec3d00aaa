/*
 * Shows three ViewPager pages (demand input, demand paste, quote list) under a tab strip with a
 * sliding cursor image. afterCreate registers a receiver that shows or hides the message dot, then
 * sets up the header, tabs, cursor offset and pager. initImageView must run before initViewPager,
 * because the page listener copies offset and bmpW when it is built. Selecting a page slides the
 * cursor, recolours the tabs, shows the filter button only on the third page and refreshes that
 * page's fragment. Clicks record a path prefixed with TApplication.lastPagePoint; only tab clicks
 * change that prefix, and swiping does not.
 */
package com.selnoria.moducle.financial.activity;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.base.BasicFragment;
import com.selnoria.base.BasicFragmentActivity;
import com.selnoria.moducle.financial.fragment.DemandInputFragment;
import com.selnoria.moducle.financial.fragment.DemandPasteFragment;
import com.selnoria.moducle.financial.fragment.QuoteListFragment;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页----理财
 */
public class FinancialHomeActivity extends BasicFragmentActivity {
	@InjectView(R.id.rlMessage)
	RelativeLayout rlMessage;
	@InjectView(R.id.vpContent)
	ViewPager vpContent;// Viewpager
	@InjectView(R.id.ivCursor)
	ImageView ivCursor;
	@InjectViews({ R.id.tvTab0, R.id.tvTab1, R.id.tvTab2 })
	TextView[] tabText;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.ivMessage)
	ImageView ivMessage;
	@InjectView(R.id.rlBack)
	RelativeLayout rlBack;
	@InjectView(R.id.rlMore)
	RelativeLayout rlMore;
	@InjectView(R.id.rlFilter)
	RelativeLayout rlFilter;
	@InjectView(R.id.btnMatch)
	Button btnMatch;
	@InjectView(R.id.ivFilter)
	ImageView ivFilter;
	
	/**
	 * Width in pixels of the tab_selected_bg bitmap, read in initImageView.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the cursor bitmap inside one tab's third of the screen.
	 */
	private int offset = 0;
	/**
	 * Also serves as the start position of the next cursor animation; only onPageSelected changes
	 * it.
	 */
	private int currIndex = 0;// 当前页面的编号
	private int textNormal;// tabtext正常文字的颜色
	private int textSelect;// tabtext选中文字的颜色
	private int backNormal;// tabtext正常背景颜色
	private int backSelect;// tabtext选中背景颜色
	/**
	 * The tab loops index tabText and titles up to this count, so both must hold at least three
	 * entries.
	 */
	private static final int pageSize = 3;// 页数
	private String[] titles = { "输入需求", "粘贴文本需求", "全部报价" };
	/**
	 * Registered in afterCreate and unregistered in onDestroy; the null check covers a destroy
	 * that comes before afterCreate ran.
	 */
	private NewMsgReceiver newMsgReceiver;

	@Override
	public void onDestroy() {
		if (newMsgReceiver != null) {
			unregisterReceiver(newMsgReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_financial_home;
	}

	@Override
	protected void afterCreate(Bundle bundle) {
		// Filter data is cleared each time this screen is created, before any page is built.
		DemandHelper.clearFilterDatas(activity);
		newMsgReceiver = new NewMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ChatNewMsgRed");
		// The receiver hides the dot for the cancel action and shows it for any other action.
		intentFilter.addAction("ChatNewMsgCancelRed");
		registerReceiver(newMsgReceiver, intentFilter);
		initHeader();
		Tool.getUnReadSessionhistoryFlag(activity);
		initTabTitle();// 初始化顶部文字栏
		// This must come before initViewPager, because MyOnPageChangeListener reads offset and
		// bmpW in its field initialisers.
		initImageView();// 初始化导航页
		initViewPager();// 初始化viewPager
		// Nothing in this class enables the match button again.
		btnMatch.setEnabled(false);
		// Starts as InputPage to match page 0, which is shown first.
		TApplication.lastPagePoint = "InputPage";
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {
		rlBack.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
		rlMore.setOnClickListener(this);
		rlFilter.setOnClickListener(this);
		tvTitle.setText("理财");

	}

	/**
	 * 初始化顶部文字栏
	 */
	private void initTabTitle() {
		textSelect = getResources().getColor(R.color.tab_text_pressed);
		textNormal = getResources().getColor(R.color.tab_text_normal);
		backSelect = getResources().getColor(R.color.tab_back_pressed);
		backNormal = getResources().getColor(R.color.tab_back_normal);
		tabTextChoose(0);
		for (int i = 0; i < pageSize; i++) {
			tabText[i].setText(titles[i]);
			tabText[i].setOnClickListener(this);
		}

	}

	/**
	 * 选择tabtext
	 * 
	 * @param index
	 *            编号
	 */
	private void tabTextChoose(int index) {
		// All tabs are reset to normal colours first, so exactly one is highlighted. An index
		// outside 0–2 throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pageSize; i++) {
			tabText[i].setTextColor(textNormal);
			tabText[i].setBackgroundColor(backNormal);
		}
		tabText[index].setTextColor(textSelect);
		tabText[index].setBackgroundColor(backSelect);
		// The filter entry is shown only on the quote page, index 2.
		if (index == 2) {
			rlFilter.setVisibility(View.VISIBLE);
		} else {
			rlFilter.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化动画
	 */
	private void initImageView() {
		/* 计算动画偏移量 */
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: screenW 1080 and bmpW 200 give 1080/3 = 360, then (360 − 200)/2 = 80. A bitmap
		// wider than a third of the screen makes the offset negative.
		offset = (screenW / pageSize - bmpW) / 2;
		/* 设置初始位置 */
		Matrix matrix = new Matrix();
		// Places the cursor over tab 0 before any page change.
		matrix.postTranslate(offset, 0);
		ivCursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The order of adds sets the page indexes 0–2 that tabText, titles and the click cases
		// rely on.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(DemandInputFragment.getInstance());
		fragments.add(DemandPasteFragment.getInstance());
		fragments.add(QuoteListFragment.getInstance());
		vpContent.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(),
				fragments));
		vpContent.setOnPageChangeListener(new MyOnPageChangeListener());
		// initTabTitle has already highlighted tab 0, so the first page looks right even if no
		// selection event fires here.
		vpContent.setCurrentItem(0);
	}

	/**
	 * 改变Fragment,刷新UI
	 */
	private void changeFragment(int index) {
		// The lookup depends on the adapter tagging pages as android:switcher:<pager id>:<index>.
		// If the page has not been created yet, the result is null and is skipped.
		BasicFragment fragment = (BasicFragment) getSupportFragmentManager()
				.findFragmentByTag(
						"android:switcher:" + R.id.vpContent + ":" + index);
		if (fragment != null) {
			fragment.updateView();
		}
	}

	/**
	 * ViewPager监听事件，页面切换时用
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The distance between cursor positions on neighbouring tabs is offset + bmpW + offset.
		 * With offset 80 and bmpW 200 this is 360, one full tab width.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The animation runs from the old tab's x to the new one. For example, from page 0 to
			// page 2 with one = 360 it moves from 0 to 720. currIndex is updated only after the
			// start value is read.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			currIndex = index;
			// TranslateAnimation does not move the view itself; fill-after keeps the cursor drawn
			// at its end position.
			animation.setFillAfter(true);
			animation.setDuration(300L);
			ivCursor.startAnimation(animation);
			tabTextChoose(index);
			changeFragment(index);
		}
	}

	@Override
	protected void widgetClick(View view) {
		// Each case records the current lastPagePoint plus a suffix before acting. The tab cases
		// then overwrite lastPagePoint, so the record names the page the click came from.
		String point_path = "";
		switch (view.getId()) {
		case R.id.rlBack:
			point_path = TApplication.lastPagePoint + "/back";
			RecordUtil.record(activity, point_path);
			// Back opens HomeMainActivity and finishes this activity instead of returning to an
			// earlier screen.
			startActivity(new Intent(activity, HomeMainActivity.class));
			finish();
			break;
		case R.id.rlMessage:
			point_path = TApplication.lastPagePoint + "/messagePage";
			RecordUtil.record(activity, point_path);
			Tool.startMainMessageActivity(activity);
			break;
		case R.id.tvTab0:
			point_path = TApplication.lastPagePoint + "/inputPage";
			RecordUtil.record(activity, point_path);
			TApplication.lastPagePoint = "InputPage";
			vpContent.setCurrentItem(0);
			break;
		case R.id.tvTab1:
			point_path = TApplication.lastPagePoint + "/pasteDemandPage";
			RecordUtil.record(activity, point_path);
			TApplication.lastPagePoint = "pasteDemandPage";
			vpContent.setCurrentItem(1);
			break;
		case R.id.tvTab2:
			point_path = TApplication.lastPagePoint + "/quotePage";
			RecordUtil.record(activity, point_path);
			TApplication.lastPagePoint = "quotePage";
			vpContent.setCurrentItem(2);
			break;
		case R.id.rlMore:// 需求列表
			point_path = TApplication.lastPagePoint + "/demandPage";
			RecordUtil.record(activity, point_path);
			startActivity(new Intent(activity, DemandListActivity.class));
			break;
		case R.id.rlFilter:
			// Unlike the other cases, this path uses a fixed quotePage prefix rather than
			// lastPagePoint.
			point_path = "quotePage" + "/filter";
			RecordUtil.record(activity, point_path);
			Intent intent = new Intent(activity, FinancialFilterActivtiy.class);
			// 7001 is the request code that onActivityResult checks for.
			startActivityForResult(intent, 7001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 7001 is handled; any other code or result is ignored.
		if (requestCode == 7001 && Activity.RESULT_OK == resultCode) {
			// The filter marker is shown here, and nothing in this class hides it again.
			ivFilter.setVisibility(View.VISIBLE);
			// The result is passed to the quote fragment on page 2, found by the same pager tag
			// format that changeFragment uses.
			BasicFragment fragment = (BasicFragment) getSupportFragmentManager()
					.findFragmentByTag(
							"android:switcher:" + R.id.vpContent + ":2");
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 监听是否有新消息推送
	 * 
	 * 
	 */
	private class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// INVISIBLE hides the dot but keeps its space in the layout, so the header does not
			// shift when it toggles.
			if (intent.getAction().equals("ChatNewMsgCancelRed")) {
				ivMessage.setVisibility(View.INVISIBLE);
			} else {
				ivMessage.setVisibility(View.VISIBLE);
			}
		}
	}

}
