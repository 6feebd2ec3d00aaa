/*
 * Builds a filter screen for the non-asset list and passes the chosen filters back to
 * NonAssetsActivity through static fields on TApplication. initData chains three requests: filter
 * groups, then provinces, then institution and area types. Each one starts only after the previous
 * one answered with code "0". After the last one, the province grid and one tag grid per known
 * filter group are built. The checked state of every grid lives in a static isSelected map on its
 * adapter class, which the click listeners, reset and ok() all read and write by position. ok()
 * turns those maps into comma-joined value strings, sets the red-mark flag and opens
 * NonAssetsActivity.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnoria.adapter.NonAssetsAreaAdapter;
import com.selnoria.adapter.NonAssetsInsAdapter;
import com.selnoria.adapter.NonAssetsProductAdapter;
import com.selnoria.adapter.NonAssetsProvinceAdapter;
import com.selnoria.adapter.NonAssetsSideAdapter;
import com.selnoria.adapter.NonAssetsTimeAdapter;
import com.selnoria.adapter.SearcherViewHolder;
import com.selnoria.entity.Areas;
import com.selnoria.entity.InstitutionResult;
import com.selnoria.entity.Institutions;
import com.selnoria.entity.Province;
import com.selnoria.entity.ProvinceResult;
import com.selnoria.entity.ScreeningData;
import com.selnoria.entity.ScreeningDataResult;
import com.selnoria.entity.ScreeningDatas;
import com.selnoria.model.MyGridView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Because the isSelected maps are reached through the adapter classes rather than through
 * instances, checked positions outlive this activity, and a later instance starts from whatever
 * the last one left.
 */
public class NonAssetsScreeningActivity extends BaseActivity{
	String username;
	/**
	 * Read from the launching intent; when true, tags start from the server's checkstate and
	 * usertypeid is taken from the intent as well.
	 */
	boolean isUser;
	private RelativeLayout Rlarea;
	private RelativeLayout RlPro;
	private ImageView arrow;
	/**
	 * Becomes true inside ok() when any province or any tag other than position 0 is checked; ok()
	 * clears it again after use so the next call starts from false.
	 */
	private boolean cheakstate = false;
	private Button ok;
	private Button reset;
	private RelativeLayout back;
	private MyGridView area;
	private NonAssetsAreaAdapter areaAdapter;
	//机构类型
	private MyGridView ins;
	private NonAssetsInsAdapter insAdapter; 
	//省份类型
	private MyGridView province;
	private NonAssetsProvinceAdapter provinceAdapter;
	private MyGridView time;
	private NonAssetsTimeAdapter timeAdapter;
	private MyGridView product;
	private NonAssetsProductAdapter ProductAdapter;
	private MyGridView side;
	private NonAssetsSideAdapter sideAdapter;
	 /**
	  * Filter groups from the first request, kept in server order; getVar() decides which grid a
	  * group feeds and which TApplication string ok() writes.
	  */
	 private List<ScreeningData> mScreeningDataList=new ArrayList<ScreeningData>();
	 /**
	  * Every detail of every group, flattened into one list in group order; filled in initData but
	  * not read again in this class.
	  */
	 private List<ScreeningDatas> mScreeningDatasList=new ArrayList<ScreeningDatas>();
	 private List<Institutions> minstitutionsList=new ArrayList<Institutions>();
	 private List<Areas> mareasList=new ArrayList<Areas>();
	 private List<Province> mProvinceList=new ArrayList<Province>();
	 /**
	  * Each of these row lists stays null until showAskTheSouceCheckBoxListView builds it, so ok()
	  * and reset treat null as "the server sent no such group".
	  */
	 private ArrayList<HashMap<String, Object>> listArea;
	 private ArrayList<HashMap<String, Object>> listIns;
	 /**
	  * Built in showProvinceCheckBoxListView with one row per entry of mProvinceList, so row i and
	  * mProvinceList.get(i) describe the same province.
	  */
	 private List<HashMap<String, Object>> listProvince=null;
	 private List<HashMap<String, Object>> listPrduct=null;
	 private List<HashMap<String, Object>> listTime=null;
	 private List<HashMap<String, Object>> listSide=null;
	 private LinearLayout restOrOk ;
	 /**
	  * Whether the province panel RlPro is expanded; it starts false, matching the panel being
	  * hidden once the province grid is built.
	  */
	 private boolean state=false;
	 /**
	  * Set to the current instance in onCreate, so it holds the most recently created screen.
	  */
	 static Activity activity;
	 /**
	  * Only set when isUser is true; otherwise it stays null and is sent as null both to
	  * getSeniorScreening and as user_ndtype_id.
	  */
	 private String usertypeid;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_assets_screening);
		setImmerseLayout(findViewById(R.id.rlrl));	
		activity=this;
		Intent intent = this.getIntent();
		// A missing extra counts as a non-user, which leaves username empty and usertypeid null.
		isUser=intent.getBooleanExtra("isUser", false);
		if(isUser){
			username = TApplication.UserName;
			usertypeid = intent.getStringExtra("usertypeid");
		}else{
			username = "";
		}
		// initData only starts the request chain; the grids it fills are used inside its
		// callbacks, while setupView and addListener run right after it here.
		initData();
		setupView();
		addListener();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sets NON_ASSETS_STATE and reopens NonAssetsActivity without
		// building the filter strings, unlike the on-screen back, which goes through ok().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//采售标记
			TApplication.NON_ASSETS_STATE=true;
			Intent intent = new Intent(NonAssetsScreeningActivity.this,NonAssetsActivity.class);
			intent.putExtra("isUser", isUser);
			//非资高搜数据返回需要传的值
			intent.putExtra("user_ndtype_id", usertypeid);
			startActivity(intent);
			finish();
		}
		// False is returned for every key, the back key included, so this method never reports a
		// key as handled.
		return false;
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading indicator is closed on every branch below: each non-"0" code and each
		// failure, at any of the three steps, ends the chain and calls closeLoading.
		HelpUtils.loading(this);
		// The three lists below are appended to and never cleared; onCreate is the only caller in
		// this class, so each instance fills them once.
		HttpServiceClient.getInstance().getSeniorScreening("4","0",usertypeid,new Callback<ScreeningDataResult>() {
			@Override
			public void success(ScreeningDataResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					// A group keeps its detail list in order, and that order is the position used
					// later as the key of the group's isSelected map.
					for (int i = 0; i < result.getDatas().size(); i++) {
						ScreeningData hd = result.getDatas().get(i);
						mScreeningDataList.add(hd);
						for (int j = 0; j < hd.getNdFilterDetailList().size(); j++) {
							ScreeningDatas hd2 = hd.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(hd2);
						}
					}
					
						// The province request is sent only after the filter groups have arrived,
						// so both lists are complete when the grids are built at the end of the
						// chain.
						HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {
							@Override
							public void success(ProvinceResult result, Response arg1) {
								if ("0".equals(result.getCode())) {
									for (int i = 0; i < result.getDatas().size(); i++) {
										Province hd = result.getDatas().get(i);
										mProvinceList.add(hd);
									}
									// Third and last request; minstitutionsList and mareasList are
									// filled from it, but the grids below are built from
									// mScreeningDataList and mProvinceList.
									HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {
										@Override
										public void success(InstitutionResult result, Response arg1) {
											if ("0".equals(result.getCode())) {
												for (int i = 0; i < result.getDatas().getOrgaTypeList().size(); i++) {
													Institutions hd = result.getDatas().getOrgaTypeList().get(i);
													minstitutionsList.add(hd);
												}
												for (int i = 0; i < result.getDatas().getAreaTypeList().size(); i++) {
													Areas hd = result.getDatas().getAreaTypeList().get(i);
													mareasList.add(hd);
												}
												// Both builders run only here, so if any of the
												// three requests fails, no grid gets an adapter and
												// the related row lists stay null.
												showProvinceCheckBoxListView();
												showAskTheSouceCheckBoxListView();
												HelpUtils.closeLoading();
											}else{
												HelpUtils.closeLoading();
											}
										}
										@Override
										public void failure(RetrofitError arg0) {
											HelpUtils.closeLoading();
										}
									});
									
								}else{
									HelpUtils.closeLoading();
								}
							}
							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.closeLoading();
							}
						});
				}else{
					HelpUtils.closeLoading();
				}
				
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
	}
	/**
	 * 添加监听
	 */
	private void addListener() {
		Rlarea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap flips the province panel and its arrow together, and state remembers
				// which of the two it currently shows.
				if (!state) {
					RlPro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state=true;
				}else{
					RlPro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state=false;
				}
			}
		});
		// The on-screen back behaves exactly like the confirm button, so leaving this way also
		// applies the current filters.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ok();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ok();
			}
		});
		// Puts every tag group back to its default, with only position 0 checked, and unchecks all
		// provinces. It skips any of listPrduct, listTime, listArea, listIns and listSide, and
		// their adapters, that showAskTheSouceCheckBoxListView did not build because the server
		// left that group out.
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//重置省份
				if (listProvince!=null&&listProvince.size()>0) {
					for (int i = 0; i < listProvince.size(); i++) {
						if (NonAssetsProvinceAdapter.isSelected.get(i)) {
							NonAssetsProvinceAdapter.isSelected.put(i, false);
						}
					}
					provinceAdapter.notifyDataSetChanged();
				}
				//重置产品类型
				for (int i = 0; listPrduct != null && i < listPrduct.size(); i++) {
					if (i > 0) {
						if (NonAssetsProductAdapter.isSelected.get(i)) {
							NonAssetsProductAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsProductAdapter.isSelected.put(i, true);
					}
				}
				//重置时间
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if (i > 0) {
						if (NonAssetsTimeAdapter.isSelected.get(i)) {
							NonAssetsTimeAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsTimeAdapter.isSelected.put(i, true);
					}
				}
				//重置区域
				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					if (i > 0) {
						if (NonAssetsAreaAdapter.isSelected.get(i)) {
							NonAssetsAreaAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsAreaAdapter.isSelected.put(i, true);
					}
				}
				//重置机构
				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if (i > 0) {
						if (NonAssetsInsAdapter.isSelected.get(i)) {
							NonAssetsInsAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsInsAdapter.isSelected.put(i, true);
					}
				}
				//重置方向
				for (int i = 0; listSide != null && i < listSide.size(); i++) {
					if (i > 0) {
						if (NonAssetsSideAdapter.isSelected.get(i)) {
							NonAssetsSideAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsSideAdapter.isSelected.put(i, true);
					}
				}
				// Reset clears the red mark at once, without waiting for ok(); checked provinces
				// and non-zero tags have just been cleared, so nothing would set it.
				TApplication.NON_RED_STATE=false;
				// The adapters are redrawn from the static maps just changed; a null adapter means
				// that group's grid was never built.
				if (sideAdapter != null) sideAdapter.notifyDataSetChanged();
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
				if (ProductAdapter != null) ProductAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Rebuilds all five filter strings from scratch, marks whether anything beyond the defaults
	 * was chosen, and opens NonAssetsActivity with the same isUser and usertypeid this screen got.
	 */
	protected void ok() {
		// Clearing first stops the += below from adding onto the result of an earlier call.
		TApplication.Nonproduct="";
		TApplication.Nonrcv_dt="";
		TApplication.Nonarea="";
		TApplication.Nonins="";
		TApplication.Nonside="";
		//省份
		if (listProvince!=null&&listProvince.size()>0) {
			// Province ids go into Nonarea before any area tag values, each followed by a comma.
			// For example, checked provinces with ids 11 and 12 give "11,12,".
			for (int i = 0; i < listProvince.size(); i++) {
				if (NonAssetsProvinceAdapter.isSelected.get(i)) {
					// Any checked province counts as a real filter, because provinces have no
					// default position 0.
					cheakstate=true;
					TApplication.Nonarea +=mProvinceList.get(i).getId()+",";
				}
			}
		}
		// A group whose grid is not built yet is skipped, because its isSelected map is still
		// empty until the last request has answered.
		if (mScreeningDataList!=null&&mScreeningDataList.size()>0) {
			for (int i = 0; i < mScreeningDataList.size(); i++) {
				// A group is matched by its var and also needs its grid to exist. Position j in
				// its detail list is looked up in the matching adapter's map.
				if ("offother.product".equals(mScreeningDataList.get(i).getVar()) && listPrduct != null) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (NonAssetsProductAdapter.isSelected.get(j)) {
							// Position 0 is the group's default choice, so checking only it still
							// leaves cheakstate false; any other checked position makes it true.
							if (j>0) {
								cheakstate=true;
							}
							TApplication.Nonproduct +=mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if (!"".equals(TApplication.Nonproduct)) {
						// Drops the trailing comma. For example, "A,C," becomes "A,C"; an empty
						// string is left as it is.
						TApplication.Nonproduct = TApplication.Nonproduct.substring(0,TApplication.Nonproduct.length() - 1);
					Log.e("--", "产品"+TApplication.Nonproduct);
					}
				}else if ("offother.rcv_dt".equals(mScreeningDataList.get(i).getVar()) && listTime != null) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (NonAssetsTimeAdapter.isSelected.get(j)) {
							if (j>0) {
								cheakstate=true;
							}
							// The string is emptied before each append, so only the last checked
							// time position survives. For example, with positions 1 and 3 checked,
							// only the filter value at position 3 is kept.
							TApplication.Nonrcv_dt="";
							TApplication.Nonrcv_dt +=mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if (!"".equals(TApplication.Nonrcv_dt)) {
						TApplication.Nonrcv_dt = TApplication.Nonrcv_dt.substring(0,TApplication.Nonrcv_dt.length() - 1);
					Log.e("--", "时间"+TApplication.Nonrcv_dt);
					}
				}else if ("offother.vinstAddr".equals(mScreeningDataList.get(i).getVar()) && listArea != null) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (NonAssetsAreaAdapter.isSelected.get(j)) {
							if (j>0) {
								cheakstate=true;
							}
							// Area values are appended after the province ids already written
							// above, so Nonarea holds both. For example, "11,12," plus the value X
							// gives "11,12,X,".
							TApplication.Nonarea +=mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					// The trailing comma is only stripped here, after provinces and areas are both
					// in the string, so "11,12,X," becomes "11,12,X".
					if (!"".equals(TApplication.Nonarea)) {
						TApplication.Nonarea = TApplication.Nonarea.substring(0,TApplication.Nonarea.length() - 1);
					}
					Log.e("--", "区域"+TApplication.Nonarea);
				}else if ("offother.vinstType".equals(mScreeningDataList.get(i).getVar()) && listIns != null) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (NonAssetsInsAdapter.isSelected.get(j)) {
							if (j>0) {
								cheakstate=true;
							}
							TApplication.Nonins +=mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if (!"".equals(TApplication.Nonins)) {
						TApplication.Nonins = TApplication.Nonins.substring(0,TApplication.Nonins.length() - 1);
					}
					Log.e("--", "机构类型"+TApplication.Nonins);
				}else if ("offother.side".equals(mScreeningDataList.get(i).getVar()) && listSide != null) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (NonAssetsSideAdapter.isSelected.get(j)) {
							if (j>0) {
								cheakstate=true;
							}
							TApplication.Nonside +=mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if (!"".equals(TApplication.Nonside)) {
						TApplication.Nonside= TApplication.Nonside.substring(0,TApplication.Nonside.length() - 1);
					}
					Log.e("--", "方向"+TApplication.Nonside);
				}
			}
		}
		
		
		// NON_RED_STATE copies cheakstate, so it is true only when a province or a non-default tag
		// was chosen.
		if (cheakstate) {
			TApplication.NON_RED_STATE =true;
		}else{
			TApplication.NON_RED_STATE =false;
		}
		
		startActivity(new Intent(this, NonAssetsActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		// Reset after the intent is sent, so a later ok() judges only the selection checked at
		// that time.
		cheakstate=false;
	}
	/**
	 * Only finds views; setting adapters and listeners on the grids is left to the builders called
	 * at the end of initData.
	 */
	private void setupView() {
		restOrOk = (LinearLayout)findViewById(R.id.my_lll);
		side=(MyGridView) findViewById(R.id.gv_side);
		arrow = (ImageView) findViewById(R.id.iv_arrow);
		RlPro=(RelativeLayout) findViewById(R.id.rl_pro);
		Rlarea = (RelativeLayout) findViewById(R.id.rl_area);
		area = (MyGridView) findViewById(R.id.gv_area);
		ins=(MyGridView) findViewById(R.id.gv_ins);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		time=(MyGridView) findViewById(R.id.gv_time);
		product=(MyGridView) findViewById(R.id.gv_product);
		province=(MyGridView) findViewById(R.id.province);
	}
	/**
	 * 地域GridView
	 */
	public void showProvinceCheckBoxListView() {
		// With no provinces, nothing is built and listProvince stays null, which ok() and reset
		// check before reading the province map.
		if (mProvinceList!=null&&mProvinceList.size()>0) {
			
			listProvince = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < mProvinceList.size(); i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("item_tv", mProvinceList.get(i).getName());
				// Provinces always start unchecked, whether or not the user flag is set.
				hm.put("item_cb", false);
				listProvince.add(hm);
				// The adapter, listener and panel hiding are redone on every pass of the loop, so
				// what the grid keeps is the last adapter, which spans the full row list.
				provinceAdapter = new NonAssetsProvinceAdapter(this,listProvince, R.layout.search_item, new String[] {
						"item_tv", "item_cb" }, new int[] { R.id.item_tv,
						R.id.item_cb });
				province.setAdapter(provinceAdapter);
				/**
				 * 为GridView设置点击事件
				 */
				province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// The tapped row's checkbox is flipped, and its new state is written to
						// the static map under the tapped position. Provinces have no exclusive
						// rule, so any number can be checked.
						SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
						holder.cb.toggle();
						NonAssetsProvinceAdapter.isSelected.put(arg2, holder.cb
								.isChecked());
					}
				});
				// Starts the province panel collapsed, which matches state being false for the
				// Rlarea toggle.
				RlPro.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 此处初始化筛选标签
	 */
	public void showAskTheSouceCheckBoxListView() {
		// Builds one grid for each group whose var matches one of five known names; groups with
		// other names are ignored, and a group that is missing leaves its row list and adapter
		// null.
		if (mScreeningDataList!=null&&mScreeningDataList.size()>0) {
			for (int i = 0; i < mScreeningDataList.size(); i++) {
				//地区
				if ("offother.vinstAddr".equals(mScreeningDataList.get(i).getVar())) {
					listArea = new ArrayList<HashMap<String,Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						// For a non-user every tag starts unchecked. For a user, checkstate 0 puts
						// false and 1 puts true; any other value puts no item_cb entry in that
						// row.
						if (!isUser) {
							hm.put("item_cb", false);
						}else{
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0) {
								hm.put("item_cb", false);
							}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
								hm.put("item_cb", true);
							}
						}
						listArea.add(hm);
						// As with provinces, the adapter and listener are replaced on each pass,
						// and the last one covers every row.
						areaAdapter = new NonAssetsAreaAdapter(this,isUser,listArea, R.layout.search_item, new String[] {
								"item_tv", "item_cb" }, new int[] { R.id.item_tv,
								R.id.item_cb });
						area.setAdapter(areaAdapter);
						/**
						 * 为GridView设置点击事件
						 */
						area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								NonAssetsAreaAdapter.isSelected.put(arg2, holder.cb
										.isChecked());
								// Position 0 and the other positions exclude each other. For
								// example, with 0 checked, tapping 2 checks 2 and unchecks 0;
								// tapping 0 again checks 0 and clears 1 through n. If the tap
								// unchecks 0, the others are left as they are.
								if (arg2 == 0) {
									for (int i = 1; i < listArea.size(); i++) {
										if(NonAssetsAreaAdapter.isSelected.get(0)){
											NonAssetsAreaAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if(NonAssetsAreaAdapter.isSelected.get(0)){
										NonAssetsAreaAdapter.isSelected.put(0, false);
									}
								}
								areaAdapter.notifyDataSetChanged();
							}
						});
					}
					//机构类型
				}else if ("offother.vinstType".equals(mScreeningDataList.get(i).getVar())) {
					// Institution types use the same row building and the same exclusive
					// position-0 rule as the area grid.
					listIns = new ArrayList<HashMap<String,Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							hm.put("item_cb", false);
						}else{
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0) {
								hm.put("item_cb", false);
							}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
								hm.put("item_cb", true);
							}
						}
						listIns.add(hm);
						insAdapter = new NonAssetsInsAdapter(this,isUser,listIns, R.layout.search_item, new String[] {
								"item_tv", "item_cb" }, new int[] { R.id.item_tv,
								R.id.item_cb });
						ins.setAdapter(insAdapter);
						/**
						 * 为GridView设置点击事件
						 */
						ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								NonAssetsInsAdapter.isSelected.put(arg2, holder.cb
										.isChecked());
								if (arg2 == 0) {
									for (int i = 1; i < listIns.size(); i++) {
										if(NonAssetsInsAdapter.isSelected.get(0)){
											NonAssetsInsAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if(NonAssetsInsAdapter.isSelected.get(0)){
										NonAssetsInsAdapter.isSelected.put(0, false);
									}
								}
								insAdapter.notifyDataSetChanged();
							}
						});
					}
					//产品类型
				}else if ("offother.product".equals(mScreeningDataList.get(i).getVar())) {
					// Product types are built the same way, feeding Nonproduct through the product
					// adapter's map.
					listPrduct = new ArrayList<HashMap<String,Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							hm.put("item_cb", false);
						}else{
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0) {
								hm.put("item_cb", false);
							}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
								hm.put("item_cb", true);
							}
						}
						listPrduct.add(hm);
						ProductAdapter = new NonAssetsProductAdapter(this,isUser,listPrduct, R.layout.search_item, new String[] {
								"item_tv", "item_cb" }, new int[] { R.id.item_tv,
								R.id.item_cb });
						product.setAdapter(ProductAdapter);
						/**
						 * 为GridView设置点击事件
						 */
						product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								NonAssetsProductAdapter.isSelected.put(arg2, holder.cb
										.isChecked());
								if (arg2 == 0) {
									for (int i = 1; i < listPrduct.size(); i++) {
										if(NonAssetsProductAdapter.isSelected.get(0)){
											NonAssetsProductAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if(NonAssetsProductAdapter.isSelected.get(0)){
										NonAssetsProductAdapter.isSelected.put(0, false);
									}
								}
								ProductAdapter.notifyDataSetChanged();
							}
						});
					}
					//时间
				}else if ("offother.rcv_dt".equals(mScreeningDataList.get(i).getVar())) {
					// Time tags are built like the others, but their click rule below treats
					// positions 1 and 2 specially.
					listTime = new ArrayList<HashMap<String,Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							hm.put("item_cb", false);
						}else{
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0) {
								hm.put("item_cb", false);
							}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
								hm.put("item_cb", true);
							}
						}
						listTime.add(hm);
						timeAdapter = new NonAssetsTimeAdapter(this,isUser,listTime, R.layout.search_item, new String[] {
								"item_tv", "item_cb" }, new int[] { R.id.item_tv,
								R.id.item_cb });
						time.setAdapter(timeAdapter);
						/**
						 * 为GridView设置点击事件
						 */
						time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								NonAssetsTimeAdapter.isSelected.put(arg2, holder.cb
										.isChecked());
								// Tapping 0 works as in the other grids. Positions 1 and 2 exclude
								// each other and 0; a position from 3 up clears only 0. For
								// example, checking 1 and then 3 leaves both 1 and 3 checked.
								if (arg2 == 0) {
									for (int i = 1; i < listTime.size(); i++) {
										if(NonAssetsTimeAdapter.isSelected.get(0)){
											NonAssetsTimeAdapter.isSelected.put(i, false);
										}
									}
								} else if(arg2 == 1) {
									// These puts use positions 0 and 2 directly, whatever the size
									// of listTime.
									NonAssetsTimeAdapter.isSelected.put(0, false);
									NonAssetsTimeAdapter.isSelected.put(2, false);
								}else if(arg2 == 2) {
									NonAssetsTimeAdapter.isSelected.put(0, false);
									NonAssetsTimeAdapter.isSelected.put(1, false);
								}else{
									if(NonAssetsTimeAdapter.isSelected.get(0)){
										NonAssetsTimeAdapter.isSelected.put(0, false);
									}
								}
								timeAdapter.notifyDataSetChanged();
							}
						});
					}
				}	else if ("offother.side".equals(mScreeningDataList.get(i).getVar())) {
					// Side tags follow the same position-0 rule as area, institution and product.
					listSide = new ArrayList<HashMap<String,Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							hm.put("item_cb", false);
						}else{
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0) {
								hm.put("item_cb", false);
							}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
								hm.put("item_cb", true);
							}
						}
						listSide.add(hm);
						sideAdapter = new NonAssetsSideAdapter(this,isUser,listSide, R.layout.search_item, new String[] {
								"item_tv", "item_cb" }, new int[] { R.id.item_tv,
								R.id.item_cb });
						side.setAdapter(sideAdapter);
						/**
						 * 为GridView设置点击事件
						 */
						side.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								NonAssetsSideAdapter.isSelected.put(arg2, holder.cb
										.isChecked());
								if (arg2 == 0) {
									for (int i = 1; i < listSide.size(); i++) {
										if(NonAssetsSideAdapter.isSelected.get(0)){
											NonAssetsSideAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if(NonAssetsSideAdapter.isSelected.get(0)){
										NonAssetsSideAdapter.isSelected.put(0, false);
									}
								}
								sideAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}
		// The reset and confirm bar is made visible only here, once the grids for every known
		// group sent by the server have been built.
		restOrOk.setVisibility(View.VISIBLE);
	}
}
