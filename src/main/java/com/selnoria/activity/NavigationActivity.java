/*
 * Builds a home screen with a timed banner carousel from TApplication.imgUrl and a grid of market
 * tags fetched for TApplication.UserName. A successful fetch ends the tag list with an "add"
 * entry. mGetNDTypeList is the one list that the adapter draws and the click handlers index by
 * position. A tap on the last tile creates a user tag, a tap elsewhere opens a market screen
 * chosen by the tag's id, and a long press deletes a user tag and reloads. A receiver shows or
 * hides the message red dot, and the counter i cycles the tile styles across inflations.
 */
package com.selnoria.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.entity.GetNDType;
import com.selnoria.entity.GetNDTypeResult;
import com.selnoria.entity.ScreeningDataResult;
import com.selnoria.entity.addNDTypeResult;
import com.selnoria.im.activity.MainSearchActivity;
import com.selnoria.model.MyGridView;
import com.selnoria.model.MyImgScroll;
import com.selnoria.moducle.financial.activity.FinancialHomeActivity;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class NavigationActivity extends BaseActivity{

    /**
     * Log tag used for the banner setup trace and the onCreate message.
     */
    private static final String TAG = "dev-NavigationActivity";
	private RelativeLayout search;
	private MyGridView myGridView;
	private ImageView imageView;
	private ImageView ivMessage;
	private RelativeLayout rlMessage;
	private myGridViewAdapter gridViewAdapter;
	/**
	 * Each entry backs one grid tile at the same position; after a successful load the last entry
	 * is the add tile.
	 */
	private List<GetNDType> mGetNDTypeList = new ArrayList<GetNDType>();
	private String ndtypeID;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * before registration.
	 */
	private NewMsgReceiver newMsgReceiver;
	@Override
	protected void onDestroy() {
		// 注销广播接收器
		if (newMsgReceiver != null) {
			unregisterReceiver(newMsgReceiver);
		}
		// Stops the banner's auto-scroll timer; myPager is set in setupView, which onCreate always
		// runs.
		myPager.stopTimer();
		Log.e("--", "Des");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		Log.e("--", "onPause");
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		Log.e("--", "onStart");
		 // Restarts the tile style rotation so the views inflated for this showing start again at
		 // the first padding and colour.
		 i=0;
		// The app-wide flag lets another screen ask for a reload on return; it is cleared so the
		// reload happens once.
		if (TApplication.isRefresh) {
			initData();
			TApplication.isRefresh = false;
		}
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		// Both actions go to one receiver, which tells them apart by action name.
		newMsgReceiver = new NewMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ChatNewMsgRed");
		intentFilter.addAction("ChatNewMsgCancelRed");
		registerReceiver(newMsgReceiver, intentFilter);
		Log.i(TAG, "NavigationActivity onCreate");
		SharedPreferences mySharedPreferences = getSharedPreferences("userloction",
				Context.MODE_PRIVATE);
		// Fills the app-wide user fields from the "userloction" preferences before initData, which
		// sends TApplication.UserName.
		Tool.initAppUserInformation(mySharedPreferences);
		// The request is sent before setupView binds the views; the grid is only touched in the
		// callback once the response arrives.
		initData();
		setupView();
		
		Tool.getUnReadSessionhistoryFlag(this);

		addListener();
	}
	private void initData() {
		// The list is cleared before the request so a refresh cannot append the server list twice,
		// and the grid is told so that no old tile stands for an emptied entry.
		mGetNDTypeList.clear();
		if (gridViewAdapter != null) {
			gridViewAdapter.notifyDataSetChanged();
		}
		HelpUtils.loading(this);
		// Runs asynchronously; the loading indicator shown just above is closed on both success
		// and failure.
		HttpServiceClient.getInstance().getNDType(TApplication.UserName, new Callback<GetNDTypeResult>() {

			@Override
			public void success(GetNDTypeResult getNDTypeResult,
					Response arg1) {
				// A code of "0" means success. Only then is the list refilled, the add tile
				// appended last and a new adapter set. On any other code the list stays empty (it
				// was cleared above) and so does the grid.
				if ("0".equals(getNDTypeResult.getCode())) {
					for (int i = 0; i < getNDTypeResult.getDatas().size(); i++) {
						GetNDType getNDType = getNDTypeResult.getDatas().get(i);
						mGetNDTypeList.add( getNDType);
					}
					add();
				 gridViewAdapter = new myGridViewAdapter();
				 myGridView.setAdapter(gridViewAdapter);
				}

				HelpUtils.closeLoading();
			}

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		
		});
	}
	
	
	/**
	 * Appends a placeholder with only a name. It must come after the server entries, since the
	 * adapter and click handler treat the last position as the add tile.
	 */
	protected void add() {
		GetNDType bb = new GetNDType();
		bb.setName("添加");
		mGetNDTypeList.add(bb);
	}
	protected void remove() {
		// Drops the last entry, the add tile after a load. On an empty list the index is -1 and
		// ArrayList throws IndexOutOfBoundsException.
		mGetNDTypeList.remove(mGetNDTypeList.size() - 1);
		gridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds the views used later by addListener and InitViewPager, so it must run before both.
	 */
	private void setupView() {
		rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		TextView tvTitle = (TextView) findViewById(R.id.tv_bra_title);
		tvTitle.setText("线上");
		// 跳转消息
		rlMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startMainMessageActivity(NavigationActivity.this);
			}
		});
		
		search = (RelativeLayout) findViewById(R.id.rl_search);
      	
		myPager = (MyImgScroll) findViewById(R.id.myvp);
     	
		ovalLayout = (LinearLayout) findViewById(R.id.vb);
     	
	    myGridView = (MyGridView) findViewById(R.id.my_girdview);
		 
	
		// With no banner data the carousel is never started, and onDestroy still calls stopTimer
		// on the bound pager.
		if (TApplication.imgUrl.size() > 0) {
			InitViewPager();
		}
		
	}
	int myPagerState = 0;

	MyImgScroll myPager = null;
	LinearLayout ovalLayout;
	private List<View> ImageViews = new ArrayList<View>();
	/**
	 * Shared style index for newly inflated tiles, running 0 to 4 and wrapping. It is reset in
	 * onStart and after a delete.
	 */
	int i = 0;
	
	/**
	 * Makes one image view per banner entry, in list order, and hands them all to the pager with
	 * its dot indicator layout and the focused and normal dot drawables.
	 */
	private void InitViewPager() {
        Log.d(TAG, "enter InitViewPager");
		
	
		int num = TApplication.imgUrl.size();

		if (num>0) {
			for (int n = 0; n < num; n++) {
				String clickUrl =TApplication.imgUrl.get(n).getClickurl();
				String imageUrl =TApplication.imgUrl.get(n).getImage();
				ImageView bannerImage = new ImageView(NavigationActivity.this);
				// Each view keeps its own link, so a tap opens the URL of that banner.
				bannerImage.setOnClickListener(new ImageViewOnClickListener(clickUrl));
				bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The shared icon cache is given the image URL and the target view to fill.
				TApplication.ICON_CACHE.get(imageUrl, bannerImage);
				
				ImageViews.add(bannerImage);
			}
            Log.d(TAG, "after InitViewPager");
			myPager.start(NavigationActivity.this, ImageViews, 6000, ovalLayout,
					R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}
	

	}

	
	
    /**
     * Holds one banner's link. A null link makes the tap do nothing; otherwise the link is sent to
     * the web view screen as "clickURL".
     */
    private class ImageViewOnClickListener implements View.OnClickListener {
		private String clickUrl;
		
		public ImageViewOnClickListener(String clickUrl) {
			this.clickUrl = clickUrl;
		}
		
         @Override
		public void onClick(View v) {
        	 if (clickUrl!=null) {
        		 Intent intent = new Intent(NavigationActivity.this, HomeAdWebViewActivity.class);
					intent.putExtra("clickURL", clickUrl);
					startActivity(intent);

			}
		}
}
	/**
	 * Wires the grid's long press (delete), tap (add or open) and the search bar; all lookups read
	 * mGetNDTypeList at the tapped position.
	 */
	private void addListener() {
		myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			private Dialog dlg;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A userdef of 0 marks a built-in tag, which gets a popup ("initial tags cannot be
				// deleted") instead of the dialog.
				if(mGetNDTypeList.get(position).getUserdef()==0){
					HelpUtils.showPopMenu(NavigationActivity.this, myGridView,
							"初始标签禁止删除");
				}else{

					 // The dialog field belongs to this listener and is replaced on each long
					 // press. The button handlers read the field, so they dismiss the newest
					 // dialog.
					 dlg = new Dialog(NavigationActivity.this);
					 dlg.setCancelable(false);
					 dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dlg.show();
					 dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
					 Window window = dlg.getWindow();
					 window.setContentView(R.layout.del_type_dialog);
					 Button cancel = (Button)window.findViewById(R.id.btn_cancel);
					 final Button ok = (Button)window.findViewById(R.id.btn_ok);
					 TextView name = (TextView)window.findViewById(R.id.tv_type_name);
					 name.setText(mGetNDTypeList.get(position).getName());
					 
					 cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					 ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							HttpServiceClient.getInstance().deleteUserTpye(mGetNDTypeList.get(position).getUser_ndtype_id(), 
									                                       new Callback<ScreeningDataResult>() {
								
								@Override
								public void success(ScreeningDataResult screeningDataResult, Response data) {
									if ("0".equals(screeningDataResult.getCode())) {
										// On success the style rotation restarts and the whole
										// list is fetched again, so the deleted tag disappears
										// from the grid.
										i=0;
										initData();
									}else {
										HelpUtils.showPopMenu(NavigationActivity.this, ok, screeningDataResult.getMessage());
									}
								}
								
								@Override   
								public void failure(RetrofitError deleteNDType) {
								}
							});
							// Closes right after the request is sent, without waiting for the
							// result; a failed request gives no message.
							dlg.dismiss();
						}
					});
				}
				// Returning true consumes the long press, so the tap handler does not also fire
				// for that tile.
				return true;
			}
		});
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private Dialog dlg;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The last position is the add tile appended by add(), whatever its fields hold.
				if (mGetNDTypeList.size()-1==position) {
					 dlg = new Dialog(NavigationActivity.this);
					 dlg.setCancelable(false);
					 dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dlg.show();
					 dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0)); 
					 Window window = dlg.getWindow();
					 window.setContentView(R.layout.add_nd_type_dialog);
					 Button cancel = (Button)window.findViewById(R.id.btn_cancel);
					 final Button ok = (Button)window.findViewById(R.id.btn_ok);
					 final EditText content = (EditText)window.findViewById(R.id.et_content);
				     RelativeLayout delcontent =(RelativeLayout) window.findViewById(R.id.rl_del);
					 // Ties the OK button to the raw text: clickable and coloured when at least
					 // one character is present, grey and not clickable when empty.
					 content.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
							if (s.length()>0) {
								ok.setClickable(true);
								ok.setTextColor(getResources().getColor(R.color.ore));
							}else {
								ok.setClickable(false);
								ok.setTextColor(getResources().getColor(R.color.gray));
							}
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					 // Clearing the text fires onTextChanged with length 0, which disables OK
					 // again.
					 delcontent.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								content.setText("");
							}
						});
					 cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					 ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Trimmed, so text of only spaces, which the watcher still let
							// through, ends up empty here.
							String contentStr = content.getText().toString().trim();
							// Stored in the app-wide field before validation, so it also holds
							// empty or too-long input.
							TApplication.name =contentStr;
							if (!"".equals(contentStr)) {
								// The limit counts Java chars: "abcdef" (6) is sent, "abcdefg" (7)
								// is rejected and the dialog closed.
								if (contentStr.length()>6) {
									dlg.dismiss();
									HelpUtils.showPopMenu(NavigationActivity.this, myGridView, "自定义名长度不可超过6个字符");
								}else {
									HelpUtils.loading(NavigationActivity.this);
									HttpServiceClient.getInstance().addUserNDType(contentStr,TApplication.UserName, new Callback<addNDTypeResult>() {

										@Override
										public void success(addNDTypeResult addNDTypeResult, Response arg1) {
											// On success the new tag's id is passed to the
											// category picker, so the user chooses its categories
											// next; the grid is not reloaded here.
											if ("0".equals(addNDTypeResult.getCode())) {
												HelpUtils.closeLoading();
												ndtypeID=addNDTypeResult.getId();
												Intent intent = new Intent (NavigationActivity.this, SelectCategoryActivity.class);

												intent.putExtra("ndtypeID", ndtypeID);
												startActivity(intent);
												dlg.dismiss();
											}else {
												HelpUtils.closeLoading();
												dlg.dismiss();	
												HelpUtils.showPopMenu(NavigationActivity.this, ok, addNDTypeResult.getMessage());
											}
											
										}

										@Override
										public void failure(RetrofitError arg0) {
											// A network failure only hides the loading indicator;
											// the dialog stays open for another try.
											HelpUtils.closeLoading();
										}
									});
								}
							}else {
								dlg.dismiss();									
								HelpUtils.showPopMenu(NavigationActivity.this, myGridView, "自定义名不可为空");
							}
						}
					});
					 // Must follow setOnClickListener, which makes a view clickable. OK starts
					 // disabled because the field starts empty.
					 ok.setClickable(false);
				}else {
					// Ids 1, 2, 3, 4, 8, 9 and 16 each open one market screen; any other id does
					// nothing.
					switch (mGetNDTypeList.get(position).getId()) {
					case 1:
						// Positions 0 to 6 are the built-in tiles (isUser false). Later positions
						// are user tags and also send user_ndtype_id, made a String by appending
						// "".
						if (position<7) {
							Intent onlineIntent = new Intent(NavigationActivity.this,
									OnlineActivity.class);
							onlineIntent.putExtra("isUser", false);
							startActivity(onlineIntent);
						}else {
							Intent onlineIntent = new Intent(NavigationActivity.this,
									OnlineActivity.class);
							onlineIntent.putExtra("isUser", true);
							onlineIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");
							startActivity(onlineIntent);
						}
						
						break;
					case 2:
						if (position<7) {

						Intent offlineIntent = new Intent(NavigationActivity.this,
								OfflineActivity.class);
						offlineIntent.putExtra("isUser", false);
						startActivity(offlineIntent);
						}else {

						Intent offlineIntent = new Intent(NavigationActivity.this,
								OfflineActivity.class);
						offlineIntent.putExtra("isUser", true);
						offlineIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");
						startActivity(offlineIntent);
						}
						break;
					case 3:
						if (position<7) {

						Intent pagerIntent = new Intent(NavigationActivity.this,
								PagerActivity.class);
						pagerIntent.putExtra("isUser", false);

						startActivity(pagerIntent);
						}else {

							Intent pagerIntent = new Intent(NavigationActivity.this,
									PagerActivity.class);
							pagerIntent.putExtra("isUser", true);
							pagerIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");

							startActivity(pagerIntent);	
						}
						
						break;
					case 4:
						if (position<7) {

						Intent otherIntent = new Intent(NavigationActivity.this,
								NonAssetsActivity.class);
						otherIntent.putExtra("isUser", false);

						startActivity(otherIntent);
						}else {

							Intent otherIntent = new Intent(NavigationActivity.this,
									NonAssetsActivity.class);
							otherIntent.putExtra("isUser", true);
							otherIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");

							startActivity(otherIntent);
						}
						
						break;
					case 8:
						// The built-in tile opens the finance module; a user tag opens the financing
						// list with its tag, as the other markets' user tags do.
						if (position<7) {
						RecordUtil.record(NavigationActivity.this, "finance");

						Intent intent = new Intent(NavigationActivity.this,
								FinancialHomeActivity.class);
						startActivity(intent);
						}else {
						RecordUtil.record(NavigationActivity.this, "selfdefine/finance");

						Intent intent = new Intent(NavigationActivity.this,
								FinancingActivity.class);
						intent.putExtra("isUser", true);
						intent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");
						startActivity(intent);	
						}
						break;
					case 9:
						if (position<7) {

						Intent bondIntent = new Intent(NavigationActivity.this,
								BondActivity.class);
						bondIntent.putExtra("isUser", false);

						startActivity(bondIntent);
						}else {

							Intent bondIntent = new Intent(NavigationActivity.this,
									BondActivity.class);
							bondIntent.putExtra("isUser", true);
							bondIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id()+"");

							startActivity(bondIntent);	
						}
						break;            
					case 16:
						if (position < 7) {

						Intent bondIntent = new Intent(NavigationActivity.this,
								Bond2Activity.class);
						bondIntent.putExtra("isUser", false);

						startActivity(bondIntent);
						}else {

							Intent bondIntent = new Intent(NavigationActivity.this,
									Bond2Activity.class);
							bondIntent.putExtra("isUser", true);
							bondIntent.putExtra("user_ndtype_id", mGetNDTypeList.get(position).getUser_ndtype_id() + "");

							startActivity(bondIntent);
						}
						break;
				}
			}
	 	}
		});
		// Opens the search screen; no data is passed.
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickView) {
				Intent toSearchActivity = new Intent(NavigationActivity.this,
						MainSearchActivity.class);
				startActivity(toSearchActivity);
			}
		});
	}
	/**
	 * Draws each tile from mGetNDTypeList at the same position, so any change to the list needs
	 * notifyDataSetChanged or a new adapter.
	 */
	public class myGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGetNDTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGetNDTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position stands in for the id; click handlers use the position, not this value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			// Padding and background are set only when a view is inflated, in inflation order and
			// not by position. A recycled view keeps the style it got first.
			if (convertView == null) {
				convertView = View.inflate(NavigationActivity.this,
						R.layout.navigation_girdview_item, null);
				holder = new ViewHolder(); 
								holder.menuName = (TextView) convertView
						.findViewById(R.id.tv_menuname);
				holder.bg = (LinearLayout) convertView.findViewById(R.id.item_bg);
				holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.my_rl);
				holder.count =(TextView) convertView.findViewById(R.id.tv_count);
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int nd = metric.widthPixels/5;
				// Right padding per style in fifths of the screen width. At 1080 px, nd is 216,
				// giving 0, 216, 324, 108 and 162.
				int [] with = {0*nd,1*nd,(int) (1.5*nd),(int)(0.5*nd),(int)(0.75*nd)};
				int [] color = {getResources().getColor(R.color.ore1),getResources().getColor(R.color.ore2),getResources().getColor(R.color.ore3),getResources().getColor(R.color.ore4),getResources().getColor(R.color.ore5)};
				// Style i is applied, then i advances. After the fifth style i is 5, so the next
				// inflation resets to 0: the styles run 0 to 4, then 0 again.
				if (i<5) {
					holder.rl.setPadding(0,0, with[i], 0);
					holder.bg.setBackgroundColor(color[i]);
					i++;
				}else {
					i=0;
					holder.rl.setPadding(0,0, with[i], 0);
					holder.bg.setBackgroundColor(color[i]);
					i++;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every tile but the add tile shows a count, capped for display: 1200 shows "999+", 42
			// shows "42".
			if (position<mGetNDTypeList.size()-1) {
				if (mGetNDTypeList.get(position).getStaticscnt()>999) {
					holder.count.setText("999+");
				}else {
					holder.count.setText(mGetNDTypeList.get(position).getStaticscnt()+"");

				}
			}
		
			holder.menuName.setText(mGetNDTypeList.get(position).getName());
			// The icon comes from the tag's type id, and ids not listed leave the icon as it was.
			switch (mGetNDTypeList.get(position).getId()) {
				
			case 1:
				holder.logo.setBackgroundResource(R.drawable.onling);
				break;
			case 2:
				holder.logo.setBackgroundResource(R.drawable.offline);
				break;
			case 3:
				holder.logo.setBackgroundResource(R.drawable.pager);
				break;
			case 4:
				holder.logo.setBackgroundResource(R.drawable.offlineother);
				break;
			case 8:
				holder.logo.setBackgroundResource(R.drawable.licai);
				break;
			case 9:
				holder.logo.setBackgroundResource(R.drawable.zhaiquan);
				break;
			case 16:
				holder.logo.setBackgroundResource(R.drawable.yiji_logo);
				break;
			}
			// Positions from 7 on are user tags and get the user icon whatever their id, matching
			// the position<7 split in the tap handler.
			if (position>6) {
				holder.logo.setBackgroundResource(R.drawable.useradd);
			}
			// Checked last so the add tile's colour and icon override the rules above.
			if (mGetNDTypeList.size()-1==position) {
				holder.bg.setBackgroundColor(getResources().getColor(R.color.ore8));
				holder.logo.setBackgroundResource(R.drawable.add);
			}
			return convertView;
		}
		private ViewHolder holder;

		
	}
	/**
	 * Caches a tile's child views on the tile through setTag, so findViewById runs only when the
	 * tile is inflated.
	 */
	public class ViewHolder {
		TextView menuName;
		LinearLayout bg;
		ImageView logo;
		RelativeLayout rl;
		TextView count;
	}
	
	/**
	 * 消息红点提醒广播接收器
	 */
	private class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only the two actions: the cancel action hides the dot, and the
			// other shows it.
			int visibility = intent.getAction().equals("ChatNewMsgCancelRed") ? View.INVISIBLE
					: View.VISIBLE;
					ivMessage.setVisibility(visibility);
		}
		
	}
}
