/*
 * Filter screen for financing listings. It loads filter sections, provinces and institution data
 * through a chain of three asynchronous requests and turns them into checkbox grids. On confirm it
 * writes the ticked values into static string fields on TApplication and then opens
 * FinancingActivity. Each grid's ticks live in a static isSelected map on its adapter class, keyed
 * by grid position, and the click handlers, the reset handler and ok() all read and write these
 * maps. In most grids position 0 acts as an "all" entry that excludes the other rows.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnoria.adapter.FinAreaAdapter;
import com.selnoria.adapter.FinBBXZAdapter;
import com.selnoria.adapter.FinDateAdapter;
import com.selnoria.adapter.FinDirAdapter;
import com.selnoria.adapter.FinFicAdapter;
import com.selnoria.adapter.FinInsAdapter;
import com.selnoria.adapter.FinProvinceAdapter;
import com.selnoria.adapter.FinRateAdapter;
import com.selnoria.adapter.FinTimeAdapter;
import com.selnoria.adapter.FinbaohanAdapter;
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
import com.selnoria.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FinancingScreeningActivity extends BaseActivity {
	private ImageView arrow;
	private RelativeLayout RlPro;
	private RelativeLayout Rlarea;
	private EditText date1;
	private EditText date2;
	private EditText rate1;
	private EditText rate2;
	private RelativeLayout back;
	private Button ok;
	private LinearLayout restOrOk;
	private Button  reset;
	private MyGridView GVarea;
	private MyGridView GVprovince;
	private MyGridView GVins;
	private MyGridView GVside;
	private MyGridView GVbaobenxingzhi;
	private MyGridView GVbaohan;
	private MyGridView GVdate;
	private MyGridView GVrate;
	private MyGridView GVtime;
	private MyGridView fic;//FIC
	private FinDirAdapter dirAdapter;
	private FinProvinceAdapter provinceAdapter;
	private FinAreaAdapter areaAdapter;
	private FinInsAdapter insAdapter;
	private FinTimeAdapter timeAdapter;
	private FinbaohanAdapter baohanAdapter;
	private FinBBXZAdapter BBXZAdapter;
	private FinDateAdapter dateAdapter;
	private FinRateAdapter rateAdapter;
	private FinFicAdapter ficAdapter;
	/**
	 * Set by ok() whenever a choice narrows the search: a ticked province, a ticked grid position
	 * above 0, the second classification entry, or a typed range. ok() copies it into
	 * TApplication.FIN_RED_STATE and then clears it.
	 */
	private boolean cheakstate = false;
	/**
	 * Filter sections from the screening request. Each section's getVar() names its group (for
	 * example financing.side), and its detail list holds the options in the same order as the
	 * positions of the matching grid.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * All detail options of every section, collected in section order while the first request is
	 * handled.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Province> mProvinceList = new ArrayList<Province>();
	private List<Institutions> minstitutionsList =new ArrayList<Institutions>();
	private List<Areas> mareasList =new ArrayList<Areas>();
	boolean isUser;
	String username;
	/**
	 * Row maps for the source grids. Each entry holds item_tv (the label) and item_cb (the initial
	 * tick). Each list stays null until showAskTheSouceCheckBoxListView or showFicCheckBoxListView
	 * builds it, which is why the reset handler checks each one for null.
	 */
	private ArrayList<HashMap<String, Object>> listArea;
	private ArrayList<HashMap<String, Object>> listIns;
	private ArrayList<HashMap<String, Object>> listDir;
	private ArrayList<HashMap<String, Object>> listFic;
	private ArrayList<HashMap<String, Object>> listbaohan;
	private ArrayList<HashMap<String, Object>> listTime;
	private ArrayList<HashMap<String, Object>> listBBXZ;
	private ArrayList<HashMap<String, Object>> listDate;
	private ArrayList<HashMap<String, Object>> listRate;
	/**
	 * Trimmed range text from the date and rate fields, filled in by ok(). An empty lower bound
	 * becomes "0" before any range string is built from it.
	 */
	private String date1Str = "";
	private String date2Str = "";
	private String rate1Str = "";
	private String rate2Str = "";
	/**
	 * Province rows. This stays null until showProvinceCheckBoxListView runs with a non-empty
	 * province list, so reset and ok() check it before reading FinProvinceAdapter.isSelected.
	 */
	private List<HashMap<String,Object>> listProvince = null;
	/**
	 * Whether the province panel RlPro is expanded. It starts false, which matches the panel being
	 * hidden when the province grid is built.
	 */
	private boolean state = false;
	/**
	 * Read from the intent only when isUser is true, so otherwise it stays null. It is passed to
	 * the screening request and forwarded to FinancingActivity as user_ndtype_id.
	 */
	private String usertypeid;
	/**
	 * Holds the most recently created instance; each onCreate overwrites it.
	 */
	static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_screening);
		// Applies BaseActivity's immersive layout to the root view before any other view work.
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		Intent it = getIntent();
		// isUser defaults to false when the extra is absent. In that case the screen treats the
		// user as a guest, with an empty username and no type id.
		isUser = it.getBooleanExtra("isUser",false);
		if(isUser){
			username = TApplication.UserName;
			usertypeid = it.getStringExtra("usertypeid");
		}else{
			username = "";
		}
		// initData only starts the asynchronous request chain. The grids are built later in its
		// callbacks, which use the grid views and RlPro bound by setupView.
		initData();
		setupView();
		addListener();
	}

	/**
	 * The hardware back key leaves without calling ok(), so the TApplication filter strings keep
	 * whatever the last confirm wrote. It sets FIN_STATE, reopens FinancingActivity with the same
	 * isUser flag and type id, and finishes this screen. The on-screen back area runs ok()
	 * instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			TApplication.FIN_STATE = true;
			Intent it = new Intent(FinancingScreeningActivity.this, FinancingActivity.class);
			it.putExtra("isUser", isUser);
			it.putExtra("user_ndtype_id", usertypeid);
			startActivity(it);
			finish();
			break;
		}
		// false is returned for every key, including after the back key has been handled above.
		return false;
	}

	/**
	 * Attaches the listeners for the range field, the province panel, reset and confirm. It reads
	 * the view fields, so it must run after setupView.
	 */
	private void addListener() {
		date2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the upper tenor bound whenever its first character is 0, so typing "0" or
				// "05" empties the field. setText("") fires this watcher again with an empty
				// string, and the length check passes that through unchanged. The lower bound has
				// no such check.
				if(s.length()>0 && "0".equals(String.valueOf(s.charAt(0)))){
					date2.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//区域点击
		Rlarea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows the province panel and turns the arrow up. The next tap
				// hides the panel and turns the arrow back down.
				if(!state){
					RlPro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = true;
				}else{
					RlPro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = false;
				}
			}
		});
		//重置按钮滞空所有条件
		reset.setOnClickListener(new View.OnClickListener() {
			// Reset clears every province tick. Every other grid returns to position 0 (the all
			// entry) ticked with all later positions cleared. The range fields are then emptied
			// and the adapters redrawn. Nothing is written to the TApplication filter strings
			// here; that happens only when ok() runs.
			@Override
			public void onClick(View v) {
				//地区			
				if (null != listProvince && listProvince.size() > 0) {
					for (int i = 0; i < listProvince.size(); ++i) {
						if(FinProvinceAdapter.isSelected.get(i)){
							FinProvinceAdapter.isSelected.put(i,false);//滞空
						}
					}
					// provinceAdapter is assigned whenever listProvince is non-empty, so inside
					// this guard it can be notified without its own null check.
					provinceAdapter.notifyDataSetChanged();
				}
				//委托来源
				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					// Forcing position 0 on and every later position off gives the same state that
					// ticking position 0 produces in the grid's click handler.
					if(i>0) {
						if(FinAreaAdapter.isSelected.get(i)) {
							FinAreaAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinAreaAdapter.isSelected.put(i,true);}
				}
				//机构类型
				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if(i>0) {
						if(FinInsAdapter.isSelected.get(i)) {
							FinInsAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinInsAdapter.isSelected.put(i,true);}
				}
				//方向
				for (int i = 0; listDir != null && i < listDir.size(); i++) {
					if(i>0) {
						if(FinDirAdapter.isSelected.get(i)) {
							FinDirAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinDirAdapter.isSelected.put(i,true);}
				}
				//保本性质
				for (int i = 0; listBBXZ != null && i < listBBXZ.size(); i++) {
					if(i>0) {
						if(FinBBXZAdapter.isSelected.get(i)) {
							FinBBXZAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinBBXZAdapter.isSelected.put(i,true);}
				}
				//保函
				for (int i = 0; listbaohan != null && i < listbaohan.size(); i++) {
					if(i>0) {
						if(FinbaohanAdapter.isSelected.get(i)) {
							FinbaohanAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinbaohanAdapter.isSelected.put(i,true);}
				}
				//存续期间
				for (int i = 0; listDate != null && i < listDate.size(); i++) {
					if(i>0) {
						if(FinDateAdapter.isSelected.get(i)) {
							FinDateAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinDateAdapter.isSelected.put(i,true);}
				}
				//预期收益
				for (int i = 0; listRate != null && i < listRate.size(); i++) {
					if(i>0) {
						if(FinRateAdapter.isSelected.get(i)) {
							FinRateAdapter.isSelected.put(i,false);//滞空
						}
					} else { FinRateAdapter.isSelected.put(i,true);}
				}
				//发布时间
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if(i>0) {
						if(FinTimeAdapter.isSelected.get(i)) {
							FinTimeAdapter.isSelected.put(i,false);//滞空
						}
					} else{ FinTimeAdapter.isSelected.put(i,true);}
				}
				//分类
				for (int i = 0; listFic != null && i < listFic.size(); i++) {
					if(i>0) {
						if(FinFicAdapter.isSelected.get(i)) {
							FinFicAdapter.isSelected.put(i,false);//滞空
						}
					} else{ FinFicAdapter.isSelected.put(i,true);}
				}
				// Clears the flag that ok() would otherwise set from cheakstate. ok() recomputes
				// it on the next confirm.
				TApplication.FIN_RED_STATE = false;
				// ok() treats empty range fields as no typed range, so the grid choices alone
				// decide tenor and rate.
				date1.setText("");
				date2.setText("");
				rate1.setText("");
				rate2.setText("");
				// Any grid whose section never arrived has a null adapter, hence each check.
				if (ficAdapter != null) ficAdapter.notifyDataSetChanged();
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if (BBXZAdapter != null) BBXZAdapter.notifyDataSetChanged();
				if (baohanAdapter != null) baohanAdapter.notifyDataSetChanged();
				if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if (rateAdapter != null) rateAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
			}
		});
		// The on-screen back area applies the current selection exactly like the confirm button.
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ok();		
			}
		});	
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ok();		
			}
		});	
	}

	/**
	 * Rebuilds every TApplication filter string from the current ticks and range fields, then
	 * opens FinancingActivity. Each group's values are joined with commas and the final comma is
	 * cut, so ticks whose values are "b" and "c" give "b,c". Clearing all strings first means a
	 * group with nothing ticked ends up empty instead of keeping the previous confirm's value.
	 */
	protected void ok() {
		TApplication.Finarea = "";//地区
		TApplication.Finins = "";//机构类型
		TApplication.Finside = "";//方向
		TApplication.FinBaobenxingzhi = "";//保本性质
		TApplication.FinBaohan = "";//保函
		TApplication.Fintenor = "";//存续期间
		TApplication.Finrate = "";//预期收益
		TApplication.Finrcv_dt = "";//发布时间
		TApplication.Finrecommendlevel = "";//分类
		//地区
		if (null != listProvince && listProvince.size() > 0) {
			// Province ids are appended with a trailing comma and not trimmed here. The
			// financing.vinstAddr branch below appends area values to the same Finarea string and
			// cuts its final comma. With provinces whose ids are 3 and 7 ticked and an area option
			// whose value is x ticked, Finarea becomes "3,7,x".
			for (int i = 0; i < listProvince.size(); ++i) {
				if(FinProvinceAdapter.isSelected.get(i)){
					cheakstate  =true;
					TApplication.Finarea += mProvinceList.get(i).getId()+",";
				}
			}
		}				
		//分类
		if(null!=listFic && listFic.size()>0){
			// Only the first two positions map to Finrecommendlevel: 0 gives "0" and 1 gives "1".
			// Finrecommendlevel is cleared at the top of ok(), so with nothing ticked it stays
			// empty.
			for(int i = 0; i < listFic.size(); i++) {
				// Ticking position 0 still sets Finrecommendlevel but does not count as narrowing.
				// Only position 1 sets cheakstate.
				if (FinFicAdapter.isSelected.get(i)) {
					if (i > 0) {
						cheakstate = true;
					}
					if(FinFicAdapter.isSelected.get(i)){
						if (i == 0) {
							TApplication.Finrecommendlevel = "0";
						} else if (1 == i) {
							TApplication.Finrecommendlevel = "1";
						}
					}
				}
			}
		}
		Log.e("--","分类"+TApplication.Finrecommendlevel);
		// The whole section walk is skipped until listFic exists, and showFicCheckBoxListView
		// creates that list last in initData's chain. Inside the walk, position j of each
		// section's detail list is read against position j of the matching adapter's isSelected
		// map.
		if(null!=mScreeningDataList && mScreeningDataList.size()>0 && listFic != null){
			for(int i=0;i<mScreeningDataList.size();i++){
				if("financing.side".equals(mScreeningDataList.get(i).getVar())){//方向
						for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
							// A ticked position 0 (the all entry) still contributes its value but
							// does not set cheakstate. Only later positions count as narrowing.
							if (FinDirAdapter.isSelected.get(j)) {
							if(j>0){
									cheakstate  =true;
							}
							TApplication.Finside += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
						// The trim runs only when something was appended, so an empty string never
						// has a character cut from it.
						if(!"".equals(TApplication.Finside)){
					TApplication.Finside  = TApplication.Finside.substring(0, TApplication.Finside .length() -1);
					Log.e("--","方向："+TApplication.Finside);
						}
				} else if("financing.sub_type".equals(mScreeningDataList.get(i).getVar())){//保本性质
					for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
						if (FinBBXZAdapter.isSelected.get(j)) {
							if(j>0){
								cheakstate  =true;
							}
							TApplication.FinBaobenxingzhi += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					// Same join-and-trim rule as for direction: with nothing ticked
					// FinBaobenxingzhi stays empty.
					if(!"".equals(TApplication.FinBaobenxingzhi)){
					TApplication.FinBaobenxingzhi  = TApplication.FinBaobenxingzhi.substring(0, TApplication.FinBaobenxingzhi .length() -1);
					Log.e("--","保本性质："+TApplication.FinBaobenxingzhi);
					}
				} else if("financing.letterguarantee".equals(mScreeningDataList.get(i).getVar())){//保函
					for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
						if (FinbaohanAdapter.isSelected.get(j)) {
						if(j>0){
							cheakstate  =true;
						}
						TApplication.FinBaohan += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
					}
				}
					// With nothing ticked FinBaohan stays empty and no log line is written.
					if(!"".equals(TApplication.FinBaohan)){
					TApplication.FinBaohan  = TApplication.FinBaohan.substring(0, TApplication.FinBaohan .length() -1);
					Log.e("--","保函："+TApplication.FinBaohan);
					}
				} else if("financing.tenor".equals(mScreeningDataList.get(i).getVar())){//存续期间
					for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
						if (FinDateAdapter.isSelected.get(j)) {
						if(j>0){
							cheakstate  =true;
						}
						TApplication.Fintenor += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
					}
				}
						// The typed tenor bounds are read only when a financing.tenor section
						// exists. If it is absent, date1Str and date2Str keep their previous
						// values until the checks after the loop.
						date1Str = date1.getText().toString().trim();
						date2Str = date2.getText().toString().trim();
						//存续期间不为空
						if(!"".equals(TApplication.Fintenor)){
								TApplication.Fintenor  = TApplication.Fintenor.substring(0, TApplication.Fintenor .length() -1);
								if(!"".equals(date1Str) || !"".equals(date2Str)){
									if("".equals(date1Str)){
										date1Str ="0";
									}
									cheakstate = true;
									// Only the upper bound may stay empty, giving an open-ended
									// range such as "5:".
									TApplication.Fintenor = date1Str+":"+date2Str;
								}
								Log.e("--","期限:"+TApplication.Fintenor);
						//存续期间为空
						}else{
							if(!"".equals(date1Str) || !"".equals(date2Str)){
								if("".equals(date1Str)){
									date1Str ="0";
								}
								cheakstate = true;
								TApplication.Fintenor = date1Str+":"+date2Str;
							}
							Log.e("--","期限:"+TApplication.Fintenor);
						}
				} else if("financing.rate".equals(mScreeningDataList.get(i).getVar())){//利率
					for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
							if (FinRateAdapter.isSelected.get(j)) {
							if(j>0){
									cheakstate  =true;
							}
							TApplication.Finrate += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
						// As with tenor, typed rate bounds override the ticked options. rate1 "3"
						// with rate2 empty gives Finrate "3:".
						rate1Str = rate1.getText().toString().trim();
						rate2Str = rate2.getText().toString().trim();
						//利率不为空
						if(!"".equals(TApplication.Finrate)){
								TApplication.Finrate  = TApplication.Finrate.substring(0, TApplication.Finrate.length() -1);
								if(!"".equals(rate1Str) || !"".equals(rate2Str)){
									if("".equals(rate1Str)){
										rate1Str ="0";
									}
									cheakstate = true;
									TApplication.Finrate = rate1Str+":"+rate2Str;
								}
								Log.e("--","利率："+TApplication.Finrate);
						//利率为空
						}else{
							if(!"".equals(rate1Str) || !"".equals(rate2Str)){
								if("".equals(rate1Str)){
									rate1Str ="0";
								}
								cheakstate = true;
								TApplication.Finrate = rate1Str+":"+rate2Str;
							}
						}							
				} else if("financing.rcv_dt".equals(mScreeningDataList.get(i).getVar())){//发布时间
					for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
						if (FinTimeAdapter.isSelected.get(j)) {
						if(j>0){
							cheakstate  =true;
						}
						// Finrcv_dt is emptied before each append, so only the last ticked
						// position's value survives. With positions 1 and 2 both ticked, only
						// position 2's value is kept. The time grid's click handler also stops
						// positions 1 and 2 from being ticked together.
						TApplication.Finrcv_dt = "";
						TApplication.Finrcv_dt += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
					}
				}
					// With a single value kept, the trim just removes its one trailing comma.
					if(!"".equals(TApplication.Finrcv_dt)) {
						TApplication.Finrcv_dt = TApplication.Finrcv_dt.substring(0, TApplication.Finrcv_dt.length() - 1);
						Log.e("--","发布时间："+TApplication.Finrcv_dt);
					}
				} else if("financing.vinstAddr".equals(mScreeningDataList.get(i).getVar())){//机构地址
						for(int j=0;j<mScreeningDataList.get(i).getNdFilterDetailList().size();j++){
						if (FinAreaAdapter.isSelected.get(j)) {
						if(j>0){
							cheakstate  =true;
						}
						TApplication.Finarea += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
					}
				}
					// This trim also removes the trailing comma left by the province ids, even
					// when no area option is ticked, because Finarea is then non-empty.
					if(!"".equals(TApplication.Finarea)){
					TApplication.Finarea  = TApplication.Finarea.substring(0, TApplication.Finarea .length() -1);
					}
					Log.e("--","区域"+TApplication.Finarea);
				} else if("financing.vinstType".equals(mScreeningDataList.get(i).getVar())){//机构类型
					// This loops over listIns instead of the section's detail list. Both have one
					// entry per detail option, since listIns is built from this same section.
					for(int j=0;j<listIns.size();j++){
						if (FinInsAdapter.isSelected.get(j)) {
						if(j>0){
							cheakstate  =true;
						}
						TApplication.Finins += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
					}
				}
					// With nothing ticked Finins stays empty and only the log shows it.
					if(!"".equals(TApplication.Finins)){
					TApplication.Finins  = TApplication.Finins.substring(0, TApplication.Finins .length() -1);
					}
					Log.e("--","机构类型:"+TApplication.Finins);
				}
			}
		}
		// These checks run after the section walk and use the raw field text. An empty lower field
		// becomes "0" and an empty upper field "", so the comparison below sees a lower bound of 0
		// when nothing was typed.
		if ("".equals(date1.getText().toString())){
			date1Str = "0";
		}
		if ("".equals(date2.getText().toString())){
			date2Str = "";
		}
		if ("".equals(rate1.getText().toString())){
			rate1Str = "0";
		}
		if ("".equals(rate2.getText().toString())){
			rate2Str = "";
		}
		//大小转换
		if (NumberUtil.isGreater(date1Str, date2Str)){
			String swap = date1Str;
			date1Str = date2Str;
			date2Str = swap;
			date1.setText(date1Str);
			date2.setText(date2Str);
			TApplication.Fintenor = "";
			TApplication.Fintenor = date1Str+":"+date2Str;
		}
		// The same swap for the rate range: entering 8 and 2 leaves the fields as 2 and 8 and
		// Finrate as "2:8", replacing any ticked rate values.
		if (NumberUtil.isGreater(rate1Str, rate2Str)){
			String swap = rate1Str;
			rate1Str = rate2Str;
			rate2Str = swap;
			rate1.setText(rate1Str);
			rate2.setText(rate2Str);
			TApplication.Finrate = "";
			TApplication.Finrate = rate1Str+":"+rate2Str;
		}
		Log.e("--","利率："+TApplication.Finrate);
		// FIN_RED_STATE records whether this confirm narrowed the search at all. Ticking only all
		// entries and typing nothing leaves it false.
		if(cheakstate){
			TApplication.FIN_RED_STATE = true;
		}else{
			TApplication.FIN_RED_STATE = false;
		}

		// FinancingActivity is started without finishing this screen. cheakstate is then cleared
		// so the next confirm starts from false.
		startActivity(new Intent(this, FinancingActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		cheakstate = false;	
	}


	/**
	 * Binds the view fields from activity_financing_screening. Every listener and grid builder
	 * uses these fields, so this must run before addListener and before any request callback
	 * builds a grid.
	 */
	private void setupView() {
		restOrOk = (LinearLayout) findViewById(R.id.my_lll);
		arrow = (ImageView) findViewById(R.id.iv_arrow);
		RlPro = (RelativeLayout) findViewById(R.id.rl_pro);
		Rlarea = (RelativeLayout) findViewById(R.id.rl_area);
		date1 = (EditText) findViewById(R.id.et_date1);
		date2 = (EditText) findViewById(R.id.et_date2);
		rate1 = (EditText) findViewById(R.id.et_rate1);
		rate2 = (EditText) findViewById(R.id.et_rate2);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ok	=	(Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		GVarea = (MyGridView) findViewById(R.id.gv_area);
		GVins = (MyGridView) findViewById(R.id.gv_ins);
		GVprovince = (MyGridView) findViewById(R.id.province);
		GVside = (MyGridView) findViewById(R.id.gv_side);
		GVbaobenxingzhi = (MyGridView) findViewById(R.id.gv_baobenxingzhi);
		GVbaohan = (MyGridView) findViewById(R.id.gv_baohan);
		GVdate = (MyGridView) findViewById(R.id.gv_date);
		GVrate = (MyGridView) findViewById(R.id.gv_rate);
		GVtime= (MyGridView) findViewById(R.id.gv_time);
		fic = (MyGridView) findViewById(R.id.gv_fic);
	}

	/**
	 * Shows the loading indicator and runs three requests in sequence: screening sections, then
	 * provinces, then institution and area types. Each request starts only after the previous one
	 * succeeds with code "0". Any failure or other code closes the indicator and stops the chain,
	 * leaving every grid unbuilt and listFic null, so ok() then skips the section walk.
	 */
	private void initData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getSeniorScreening("8", "0", usertypeid, new Callback<ScreeningDataResult>() {
			@Override
			public void success(ScreeningDataResult screeningDataResult, Response response) {
				if ("0".equals(screeningDataResult.getCode())) {
					// Sections are kept in server order, because ok() and the grid builders both
					// match positions against this order.
					for (int i = 0; i < screeningDataResult.getDatas().size(); i++) {
						ScreeningData screeningData = screeningDataResult.getDatas().get(i);
						mScreeningDataList.add(screeningData);
						for (int j = 0; j < screeningData.getNdFilterDetailList().size(); j++) {
							ScreeningDatas screeningDatas = screeningData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(screeningDatas);
						}
					}
					// The province request starts only after the sections are stored, so the grids
					// built at the end of the chain always see both.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {
						@Override
						public void success(ProvinceResult provinceResult, Response response) {
							if ("0".equals(provinceResult.getCode())) {
								for (int i = 0; i < provinceResult.getDatas().size(); i++) {
									Province province = provinceResult.getDatas().get(i);
									mProvinceList.add(province);
								}
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {
									@Override
									public void success(InstitutionResult institutionResult, Response response) {
										if ("0".equals(institutionResult.getCode())) {
											// Institution and area types are collected into their
											// own lists before any grid is built.
											for (int i = 0; i < institutionResult.getDatas().getOrgaTypeList().size(); i++) {
												Institutions institutions = institutionResult.getDatas().getOrgaTypeList().get(i);
													minstitutionsList.add(institutions);
											}
											for (int i = 0; i < institutionResult.getDatas().getAreaTypeList().size(); i++) {
												Areas areas = institutionResult.getDatas().getAreaTypeList().get(i);
												mareasList.add(areas);
											}
											// Province grid goes first because the reset and ok
											// handlers read listProvince. The source grids
											// populate listArea, listIns and the others, and reset
											// skips any that are still null.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											showFicCheckBoxListView();
										}
										// Closing the indicator here covers both the success path
										// and a non-"0" code from the third request.
										HelpUtils.closeLoading();
									}

									@Override
									public void failure(RetrofitError error) {
										HelpUtils.closeLoading();
									}
								});
							} else {
								HelpUtils.closeLoading();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							HelpUtils.closeLoading();
						}
					});
				} else {
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
			}
		});
	}

	/**
	 * 地区数据
	 */
	public void showProvinceCheckBoxListView(){
	// Builds one unticked row per province and shows the province grid. The adapter is recreated
	// and reattached on every pass of the loop, so the one left in place after the last pass
	// covers the whole listProvince list it shares.
	if (null != mProvinceList && mProvinceList.size() > 0) {
		listProvince = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < mProvinceList.size(); i++) {		
			HashMap<String,Object> hashMap = new HashMap<String,Object>();
			hashMap.put("item_tv", mProvinceList.get(i).getName());
			hashMap.put("item_cb", false);
			listProvince.add(hashMap);
			provinceAdapter = new FinProvinceAdapter(FinancingScreeningActivity.this,listProvince,
					R.layout.search_item,	
					new String[]{"item_tv","item_cb"}, 
					new int[] { R.id.item_tv, R.id.item_cb }
			);		
			GVprovince.setAdapter(provinceAdapter);
			// Provinces allow any number of ticks and have no all entry. A tap toggles the row's
			// checkbox and stores the result in FinProvinceAdapter.isSelected under the tapped
			// position, which ok() maps back to mProvinceList by the same index.
			GVprovince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
						holder.cb.toggle();
						FinProvinceAdapter.isSelected.put(position, holder.cb.isChecked());
				}
			});
			// Collapses the panel so it matches state being false. A tap on the area header opens
			// it.
			RlPro.setVisibility(View.GONE);
		}
	}
}

	/**
	 * 分类数据
	 */
	private void showFicCheckBoxListView() {
		// Two classification entries, both starting unticked. Their labels are fixed here rather
		// than taken from the server.
		String names[] = new String[]{"全部", "精准"};
		listFic = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String,Object> hashMap = new HashMap<String,Object>();
			hashMap.put("item_tv", names[i]);
			hashMap.put("item_cb", false);
			listFic.add(hashMap);
			ficAdapter = new FinFicAdapter(FinancingScreeningActivity.this,listFic,
					R.layout.search_item,
					new String[]{"item_tv","item_cb"}, 
					new int[] { R.id.item_tv, R.id.item_cb }
			);
			fic.setAdapter(ficAdapter);
			fic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
					holder.cb.toggle();
					FinFicAdapter.isSelected.put(position, holder.cb.isChecked());
					// If a tap leaves position 0 ticked, position 1 is cleared; a tap on position
					// 1 clears position 0. So after any tap at most one of the two entries is on.
					if(position==0){
						for(int i=1;i<listFic.size();i++){
							if(FinFicAdapter.isSelected.get(0)){
								FinFicAdapter.isSelected.put(i,false);
							}
						}
					}else{
						if(FinFicAdapter.isSelected.get(0)){
							FinFicAdapter.isSelected.put(0,false);
						}
					}
					// Redraws from the isSelected map so that rows changed by the rules above show
					// their new state.
					ficAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Builds one grid for each recognised section var, with labels from getFiltername. For
	 * signed-in users the initial ticks come from getCheckstate (1 ticked, 0 not); for guests
	 * every row starts unticked. A section with an unrecognised var gets no grid, and ok() ignores
	 * its options as well.
	 */
	public void showAskTheSouceCheckBoxListView() {
		if (null != mScreeningDataList && mScreeningDataList.size() > 0) {
			for (int i = 0; i < mScreeningDataList.size(); i++) {
			if("financing.vinstAddr".equals(mScreeningDataList.get(i).getVar())){//区域
				listArea = new ArrayList<HashMap<String,Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
						hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if(!isUser){
							hashMap.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
							hashMap.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
							hashMap.put("item_cb", true);
						}
					listArea.add(hashMap);
					// As in the province grid, the adapter and click listener are recreated on
					// every row pass. The last pass leaves an adapter over the full list.
					areaAdapter = new FinAreaAdapter(FinancingScreeningActivity.this,isUser,listArea,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVarea.setAdapter(areaAdapter);
					GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinAreaAdapter.isSelected.put(position, holder.cb.isChecked());
							// Position 0 is the all entry. When a tap leaves it ticked, every
							// later row is cleared, and a tap on any later row clears it. For
							// example, with rows 1 and 2 ticked, ticking row 0 leaves only row 0
							// on; ticking row 3 next turns row 0 off.
							if(position==0){
								for(int i=1;i<listArea.size();i++){
									if(FinAreaAdapter.isSelected.get(0)){
										FinAreaAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinAreaAdapter.isSelected.get(0)){
									FinAreaAdapter.isSelected.put(0,false);
								}
							}
							areaAdapter.notifyDataSetChanged();
						}
					});
				}
			}else if("financing.vinstType".equals(mScreeningDataList.get(i).getVar())){//机构
				// Institution types follow the same all-entry rule as the area grid, and ok()
				// reads them through FinInsAdapter.isSelected.
				listIns = new ArrayList<HashMap<String,Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listIns.add(hashMap);
					insAdapter = new FinInsAdapter(FinancingScreeningActivity.this,isUser, listIns,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVins.setAdapter(insAdapter);
					GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinInsAdapter.isSelected.put(position, holder.cb.isChecked());
							if(position==0){
								for(int i=1;i<listIns.size();i++){
									if(FinInsAdapter.isSelected.get(0)){
										FinInsAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinInsAdapter.isSelected.get(0)){
									FinInsAdapter.isSelected.put(0,false);
								}
							}
							insAdapter.notifyDataSetChanged();
						}
					});
				}
			}else if("financing.side".equals(mScreeningDataList.get(i).getVar())){//方向
				// Direction rows. Their positions must line up with the financing.side detail
				// list, because ok() reads that list by the same index.
				listDir  = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listDir.add(hashMap);
					dirAdapter = new FinDirAdapter(FinancingScreeningActivity.this,isUser, listDir,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVside.setAdapter(dirAdapter);
					GVside.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinDirAdapter.isSelected.put(position, holder.cb.isChecked());
							if(position==0){
								for(int i=1;i<listDir.size();i++){
									if(FinDirAdapter.isSelected.get(0)){
										FinDirAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinDirAdapter.isSelected.get(0)){
									FinDirAdapter.isSelected.put(0,false);
								}
							}
							dirAdapter.notifyDataSetChanged();
						}
					});
				}			
			}else if("financing.sub_type".equals(mScreeningDataList.get(i).getVar())){//保本性质
				// Rows for financing.sub_type, read in ok() through FinBBXZAdapter.isSelected.
				listBBXZ  = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listBBXZ.add(hashMap);
					BBXZAdapter = new FinBBXZAdapter(FinancingScreeningActivity.this,isUser, listBBXZ,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVbaobenxingzhi.setAdapter(BBXZAdapter);
					GVbaobenxingzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinBBXZAdapter.isSelected.put(position, holder.cb.isChecked());
							if(position==0){
								for(int i=1;i<listBBXZ.size();i++){
									if(FinBBXZAdapter.isSelected.get(0)){
										FinBBXZAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinBBXZAdapter.isSelected.get(0)){
									FinBBXZAdapter.isSelected.put(0,false);
								}
							}
							BBXZAdapter.notifyDataSetChanged();
						}
					});
				}			
			}else if("financing.letterguarantee".equals(mScreeningDataList.get(i).getVar())){//保函
				// Rows for financing.letterguarantee, read in ok() through
				// FinbaohanAdapter.isSelected.
				listbaohan = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listbaohan.add(hashMap);
					baohanAdapter = new FinbaohanAdapter(FinancingScreeningActivity.this,isUser, listbaohan,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVbaohan.setAdapter(baohanAdapter);
					GVbaohan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinbaohanAdapter.isSelected.put(position, holder.cb.isChecked());
							if(position==0){
								for(int i=1;i<listbaohan.size();i++){
									if(FinbaohanAdapter.isSelected.get(0)){
										FinbaohanAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinbaohanAdapter.isSelected.get(0)){
									FinbaohanAdapter.isSelected.put(0,false);
								}
							}
							baohanAdapter.notifyDataSetChanged();
						}
					});
				}
			}else if("financing.tenor".equals(mScreeningDataList.get(i).getVar())){//存续期间
				// Tenor rows. In ok() a typed range in date1 and date2 replaces whatever is ticked
				// here.
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listDate.add(hashMap);
					dateAdapter = new FinDateAdapter(FinancingScreeningActivity.this, isUser,listDate,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVdate.setAdapter(dateAdapter);
					GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinDateAdapter.isSelected.put(position, holder.cb.isChecked());
							if(position==0){
								for(int i=1;i<listDate.size();i++){
									if(FinDateAdapter.isSelected.get(0)){
										FinDateAdapter.isSelected.put(i,false);
									}
								}
							}else{
								if(FinDateAdapter.isSelected.get(0)){
									FinDateAdapter.isSelected.put(0,false);
								}
							}
							dateAdapter.notifyDataSetChanged();
						}
					});
				}
			}else if("financing.rate".equals(mScreeningDataList.get(i).getVar())){//预计收益
				// Rate rows. In ok() a typed range in rate1 and rate2 replaces whatever is ticked
				// here.
				listRate  = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listRate.add(hashMap);
					rateAdapter = new FinRateAdapter(FinancingScreeningActivity.this, isUser,listRate,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVrate.setAdapter(rateAdapter);
					GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Unlike the other source grids, a tap here only toggles the tapped
							// row and skips notifyDataSetChanged. Position 0 can therefore stay
							// ticked alongside other rows, and ok() then joins every ticked value,
							// the all entry's included.
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinRateAdapter.isSelected.put(position, holder.cb.isChecked());
						}
					});
				}
			}else if("financing.rcv_dt".equals(mScreeningDataList.get(i).getVar())){//发布时间
				// Rows for financing.rcv_dt. ok() keeps only one ticked value from this grid.
				listTime  = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
					HashMap<String,Object> hashMap = new HashMap<String,Object>();
					hashMap.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0){
						hashMap.put("item_cb", false);
					}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1){
						hashMap.put("item_cb", true);
					}
					listTime.add(hashMap);
					timeAdapter = new FinTimeAdapter(FinancingScreeningActivity.this,isUser, listTime,
							R.layout.search_item,
							new String[]{"item_tv","item_cb"}, 
							new int[] { R.id.item_tv, R.id.item_cb }
					);
					GVtime.setAdapter(timeAdapter);
					GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							FinTimeAdapter.isSelected.put(position, holder.cb.isChecked());
							// Positions 1 and 2 clear each other and position 0 whatever the tap's
							// result. Later positions only clear position 0, and position 0 clears
							// all others when it ends up ticked. Tapping position 1 while
							// positions 0 and 2 are on therefore leaves only position 1 on.
							if(position==0){
								for(int i=1;i<listTime.size();i++){
									if(FinTimeAdapter.isSelected.get(0)){
										FinTimeAdapter.isSelected.put(i,false);
									}
								}
							}else if(position==1){
								FinTimeAdapter.isSelected.put(0,false);
								FinTimeAdapter.isSelected.put(2,false);
							}else if(position==2){
								FinTimeAdapter.isSelected.put(0,false);
								FinTimeAdapter.isSelected.put(1,false);
							}else{
								if(FinTimeAdapter.isSelected.get(0)){
									FinTimeAdapter.isSelected.put(0,false);
								}
							}
							timeAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
		// The restOrOk bar is shown here, once the source grids exist. This line runs even when no
		// sections arrived.
		restOrOk.setVisibility(View.VISIBLE);
		}


}
