/*
 * Builds a filter screen from server-supplied option groups and turns the user's choices into
 * filter strings stored in static fields of TApplication. Two requests run one after the other.
 * The screening request fills mScreeningDataList, and its success starts the province request,
 * whose success builds every grid: one per known group var, a province grid and a fixed two-item
 * grid. Ticks live in each adapter class's static isSelected map, keyed by grid position. ok()
 * reads those maps against the same group lists to build comma-joined values or low:high ranges,
 * sets TApplication.OFFLINE_RED_STATE and opens OfflineActivity, and reset restores the default
 * ticks.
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

import com.selnoria.adapter.OfflineAreaAdapter;
import com.selnoria.adapter.OfflineCurAdapter;
import com.selnoria.adapter.OfflineDateAdapter;
import com.selnoria.adapter.OfflineDirAdapter;
import com.selnoria.adapter.OfflineFicAdapter;
import com.selnoria.adapter.OfflineInsAdapter;
import com.selnoria.adapter.OfflineMoneyAdapter;
import com.selnoria.adapter.OfflineProvinceAdapter;
import com.selnoria.adapter.OfflineRateAdapter;
import com.selnoria.adapter.OfflineSpeAdapter;
import com.selnoria.adapter.OfflineTimeAdapter;
import com.selnoria.adapter.SearcherViewHolder;
import com.selnoria.entity.Areas;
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

/**
 * Tick state sits in the adapter classes' static isSelected maps and the chosen filters in
 * TApplication's static fields, so neither is tied to this activity instance.
 */
public class OfflineScreeningActivity extends BaseActivity {
	private ImageView arrow;
	private RelativeLayout back;
	private RelativeLayout rl_area;
	/**
	 * Set to this in onCreate. Because it is static it belongs to the class, and each new instance
	 * replaces it.
	 */
	static Activity activity;
	/**
	 * Raised by ok() when a ticked province, a ticked non-first item or a typed bound is found. It
	 * decides OFFLINE_RED_STATE and is cleared at the end of ok(), so each run starts from false.
	 */
	private boolean cheakstate=false;
	private Button reset;
	private Button ok;
	private EditText date1;
	private EditText date2;
	private EditText rate1;
	private EditText rate2;
	private EditText amount1;
	private EditText amount2;
	private RelativeLayout rl_propro;
	private MyGridView fic;
	private MyGridView GVdirection;
	private MyGridView GVspe;
	private MyGridView GVcur;
	private MyGridView GVmoney;
	private MyGridView GVdate;
	private MyGridView GVrate;
	private MyGridView GVtime;
	private MyGridView GVarea;
	private MyGridView GVpro;
	private MyGridView GVins;
	/**
	 * Row data for each grid, with item_tv holding the label and item_cb the initial tick. Each
	 * list stays null until its group arrives, and reset checks for null before using it.
	 */
	private List<HashMap<String, Object>> listProvince = null;
	private List<HashMap<String, Object>> listDir = null;
	private List<HashMap<String, Object>> listSpe = null;
	private List<HashMap<String, Object>> listCur = null;
	private List<HashMap<String, Object>> listMoney = null;
	private List<HashMap<String, Object>> listDate = null;
	private List<HashMap<String, Object>> listRate = null;
	private List<HashMap<String, Object>> listTime = null;
	/**
	 * True while the province panel rl_propro is shown. It starts false, which matches the panel
	 * being hidden when the province grid is built.
	 */
	private boolean state = false;
	/**
	 * Each adapter is rebuilt once per row while its grid is filled, so only the last instance,
	 * which holds the full list, stays attached. Ticks are read through the static isSelected map
	 * of each adapter class, so every instance of a class shares them.
	 */
	private OfflineFicAdapter ficAdapter;
	private OfflineProvinceAdapter provinceAdapter;
	private OfflineDirAdapter dirAdapter;
	private OfflineSpeAdapter speAdapter;
	private OfflineCurAdapter curAdapter;
	private OfflineMoneyAdapter moneyAdapter;
	private OfflineDateAdapter dateAdapter;
	private OfflineRateAdapter rateAdapter;
	private OfflineTimeAdapter timeAdapter;
	private OfflineAreaAdapter areaAdapter;
	private OfflineInsAdapter insAdapter;
	private List<Institutions> minstitutionsList =new ArrayList<Institutions>();
	private ArrayList<HashMap<String, Object>> listIns;
	private ArrayList<HashMap<String, Object>> listFic;
	private List<Areas> mareasList=new ArrayList<Areas>();
	private ArrayList<HashMap<String, Object>> listArea;
	/**
	 * Option groups in response order. ok() and showAskTheSouceCheckBoxListView both walk this
	 * list and match groups by getVar(), so position i in a grid is position i in that group's
	 * detail list.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	private	 List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	/**
	 * Provinces in response order. Grid position i maps to mProvinceList.get(i).getId() in ok().
	 */
	private List<Province> mProvinceList = new ArrayList<Province>();
	/**
	 * Trimmed text of the six bound boxes, read inside ok()'s group branches. A field is refreshed
	 * from its box only when its group is present, so if the group is missing, a box with text
	 * leaves the field holding its earlier value.
	 */
	private String date1Str="";
	private String date2Str="";
	private String rate1Str="";
	private String rate2Str="";
	private String amount1Str="";
	private String amount2Str="";
	String username;
	/**
	 * Row that holds reset and confirm. It is made visible only at the end of
	 * showAskTheSouceCheckBoxListView.
	 */
	private LinearLayout restOrOk;
	/**
	 * Read from the intent only when isUser is true. Otherwise it stays null, and null is what
	 * gets sent to the server and forwarded to OfflineActivity.
	 */
	private String usertypeid;
	boolean isUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_screening);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity=this;
		Intent intent = getIntent();
		// Defaults to false. A guest then sees every option unticked and usertypeid stays null.
		isUser = intent.getBooleanExtra("isUser", false);
		if(isUser){
			 username = TApplication.UserName;
			 usertypeid = intent.getStringExtra("usertypeid");
		}else{
			username = "";
		}
		initData();
		setupView();
		initCheck();
		setBg();
	}
	
	/**
	 * Shows the loading indicator and requests the option groups. On success the indicator stays
	 * up, because getMaps closes it after the second request.
	 */
	private void initData() {
		HelpUtils.loading(this);
		// The first two arguments are fixed literals. usertypeid is null for a guest.
		HttpServiceClient.getInstance().getSeniorScreening("2", "0",usertypeid, new Callback<ScreeningDataResult>() {

			@Override
			public void success(ScreeningDataResult screeningDataResult,
					Response arg1) {
				// Only code "0" counts as success. Any other code just closes loading and leaves
				// every grid unbuilt.
				if(("0").equals(screeningDataResult.getCode())){
					// Each group is appended, and its detail entries are also flattened into
					// mScreeningDatasList. The inner loop reads the group back by index i, which
					// is the group just added as long as the list started empty.
					for (int i = 0; i < screeningDataResult.getDatas().size(); i++) {
						ScreeningData mScreeningData = screeningDataResult.getDatas().get(i);
						mScreeningDataList.add(mScreeningData);
						for (int j = 0; j <mScreeningDataList.get(i).getNdFilterDetailList().size(); j++){
							ScreeningDatas mScreeningDatas = mScreeningDataList.get(i).getNdFilterDetailList().get(j);
							mScreeningDatasList.add(mScreeningDatas);
						}

					}
					
					// Chained here rather than run in parallel, because getMaps' success builds
					// the group grids and needs mScreeningDataList already filled.
					getMaps();
				}else{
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
	 * A failed request or a non-zero code builds nothing, so the screen keeps empty grids,
	 * restOrOk is never made visible and ok() skips every group.
	 */
	private void getMaps() {
		HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();		
			}

			@Override
			public void success(ProvinceResult provinceResult,Response response) {
				if(("0").equals(provinceResult.getCode())){
				for (int i = 0; i < provinceResult.getDatas().size(); i++) {
					Province mProvince = provinceResult.getDatas().get(i);
					mProvinceList.add(mProvince);
				}
				// Group grids are built first, and their builder also shows restOrOk. The fixed
				// grid is built last, and ok() reads the groups only once listFic is set.
				showAskTheSouceCheckBoxListView();
				showProvinceCheckBoxListView();
				showFicCheckBoxListView();
				
				}else{
					HelpUtils.closeLoading();
				}
				// Reached on both branches, so on success loading closes only after the grids
				// exist.
				HelpUtils.closeLoading();	
			}
		} );
		
	}

	/**
	 * Only looks views up. Listeners are attached later in initCheck, setBg and the grid builders.
	 */
	private void setupView() {
		restOrOk=(LinearLayout) findViewById(R.id.lll);
		arrow=(ImageView) findViewById(R.id.iv_arrow);
		rl_area=(RelativeLayout) findViewById(R.id.rl_area);
		rl_propro=(RelativeLayout) findViewById(R.id.rl_propro);
		date1=(EditText) findViewById(R.id.et_date1);
		date2=(EditText) findViewById(R.id.et_date2);
		rate1=(EditText) findViewById(R.id.et_rate1);
		rate2=(EditText) findViewById(R.id.et_rate2);
		amount1=(EditText) findViewById(R.id.et_amount1);
		amount2=(EditText) findViewById(R.id.et_amount2);
		ok=(Button) findViewById(R.id.btn_ok);
		reset=(Button) findViewById(R.id.btn_reset);
		back=(RelativeLayout) findViewById(R.id.rl_back);
		GVtime=(MyGridView) findViewById(R.id.gv_time);
		GVmoney=(MyGridView) findViewById(R.id.gv_money);
		GVrate=(MyGridView) findViewById(R.id.gv_rate);
		GVcur=(MyGridView) findViewById(R.id.gv_cur);
		GVspe=(MyGridView) findViewById(R.id.gv_spe);
		GVdirection=(MyGridView) findViewById(R.id.gv_direction);
		GVins=(MyGridView) findViewById(R.id.gv_ins);
		GVpro=(MyGridView) findViewById(R.id.gv_pro);
		GVarea=(MyGridView) findViewById(R.id.gv_area);
		GVdate=(MyGridView) findViewById(R.id.gv_date);
		fic=(MyGridView) findViewById(R.id.gv_fic);
	}

	/**
	 * Only date2 gets this watcher. The other five boxes accept a leading zero.
	 */
	private void initCheck() {
		date2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (arg0.length()>0) {//不允许第一个字输入为零
					// Clearing the text fires onTextChanged again with an empty string, and the
					// length check stops it there. Example: typing "0" empties the box at once, so
					// the upper duration bound can never start with 0, while "10" is kept.
					if ("0".equals(String.valueOf(arg0.charAt(0)))){
						date2.setText("");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}		
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			
		});
}
	/**
	 * The back bar runs the same ok() as the confirm button, so leaving this way always applies
	 * the current choices.
	 */
	private void setBg() {
		rl_area.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View arg0) {
        	// arrow_down marks the panel as open and arrow_up as closed, and state is flipped on
        	// every tap to track which one is showing.
        	if (!state) {
				rl_propro.setVisibility(View.VISIBLE);
				arrow.setBackgroundResource(R.drawable.arrow_down);
			    state = true;
			} else {
				rl_propro.setVisibility(View.GONE);
			    arrow.setBackgroundResource(R.drawable.arrow_up);
			    state = false;
			}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ok();
				
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Provinces have no default item, so every province is unticked. The other grids
				// tick their first item.
				if (listProvince!=null&&listProvince.size()>0) {
					for (int i = 0; i <listProvince.size(); i++) {
						if (OfflineProvinceAdapter.isSelected.get(i)) {
							OfflineProvinceAdapter.isSelected.put(i, false);
						}
					}
					provinceAdapter.notifyDataSetChanged();
				}
				// The later loops skip any list the server did not return, and so do the adapter
				// refreshes below.
				for (int i = 0; listDir!=null&&i <listDir.size(); i++) {
					// Position 0 is each group's default item and is ticked, and every other
					// position is unticked. Example: with three options where 2 was ticked, the
					// map ends as 0 true, 1 false, 2 false.
					if (i>0) {
						if (OfflineDirAdapter.isSelected.get(i)) {
							OfflineDirAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineDirAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listSpe!=null&&i <listSpe.size(); i++) {
					if (i>0) {
						if (OfflineSpeAdapter.isSelected.get(i)) {
							OfflineSpeAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineSpeAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listCur!=null&&i <listCur.size(); i++) {
					if (i>0) {
						if (OfflineCurAdapter.isSelected.get(i)) {
							OfflineCurAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineCurAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listMoney!=null&&i <listMoney.size(); i++) {
					if (i>0) {
						if (OfflineMoneyAdapter.isSelected.get(i)) {
							OfflineMoneyAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineMoneyAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listDate!=null&&i <listDate.size(); i++) {
					if (i>0) {
						if (OfflineDateAdapter.isSelected.get(i)) {
							OfflineDateAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineDateAdapter.isSelected.put(i, true);
					}
				}
					for (int i = 0; listRate!=null&&i <listRate.size(); i++) {
					if (i>0) {
						if (OfflineRateAdapter.isSelected.get(i)) {
							OfflineRateAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineRateAdapter.isSelected.put(i, true);
					}
				}
					for (int i = 0; listTime!=null&&i <listTime.size(); i++) {
					if (i>0) {
						if (OfflineTimeAdapter.isSelected.get(i)) {
							OfflineTimeAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineTimeAdapter.isSelected.put(i, true);
					}
				}
					for (int i = 0; listArea!=null&&i <listArea.size(); i++) {
					if (i>0) {
						if (OfflineAreaAdapter.isSelected.get(i)) {
							OfflineAreaAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineAreaAdapter.isSelected.put(i, true);
					}
				}
					for (int i = 0; listIns!=null&&i <listIns.size(); i++) {
					if (i>0) {
						if (OfflineInsAdapter.isSelected.get(i)) {
							OfflineInsAdapter.isSelected.put(i, false);
						}
					}else{
						OfflineInsAdapter.isSelected.put(i, true);
					}
				}
					// The fixed grid is reset the same way, so after a reset ok() sends recommend
					// level "0".
					for (int i = 0; listFic!=null&&i <listFic.size(); i++) {
						if (i>0) {
							if (OfflineFicAdapter.isSelected.get(i)) {
								OfflineFicAdapter.isSelected.put(i, false);
							}
						}else{
							OfflineFicAdapter.isSelected.put(i, true);
						}
					}
					// Cleared at once rather than left for ok(), which works it out again the next
					// time it runs.
					TApplication.OFFLINE_RED_STATE=false;
					//清空edittext
					date1.setText("");
					date2.setText("");
					rate1.setText("");
					rate2.setText("");
					amount1.setText("");
					amount2.setText("");

					// Refreshed after all maps are changed, so each grid redraws once with its
					// defaults. The province grid was already refreshed in its own block.
					if (ficAdapter!=null) ficAdapter.notifyDataSetChanged();
					if (insAdapter!=null) insAdapter.notifyDataSetChanged();
					if (areaAdapter!=null) areaAdapter.notifyDataSetChanged();
					if (timeAdapter!=null) timeAdapter.notifyDataSetChanged();
					if (rateAdapter!=null) rateAdapter.notifyDataSetChanged();
					if (dateAdapter!=null) dateAdapter.notifyDataSetChanged();
					if (moneyAdapter!=null) moneyAdapter.notifyDataSetChanged();
					if (curAdapter!=null) curAdapter.notifyDataSetChanged();
					if (speAdapter!=null) speAdapter.notifyDataSetChanged();
					if (dirAdapter!=null) dirAdapter.notifyDataSetChanged();
					
					
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ok();
			}
		});
	}
	/**
	 * Reads every tick map and the six boxes into TApplication's filter fields, then opens
	 * OfflineActivity. Each group string joins the ticked filter values with commas and cuts the
	 * trailing comma, and a typed range becomes "low:high".
	 */
	protected void ok() {
		//清空
		TApplication.Offlineside="";
		// All strings are emptied first because the loops below only append to them.
		// Offlinerecommendlevel is emptied too, so it stays empty when nothing in the fic grid
		// is ticked.
		TApplication.Offlinerecommendlevel="";
		TApplication.Offlinetener="";
		TApplication.Offlinesub_type="";
		TApplication.Offlinecurrency="";
		TApplication.Offlinerate="";		
		TApplication.Offlineamount="";
		TApplication.Offlinercv_dt="";
		TApplication.Offlineins="";
		TApplication.Offlinearea="";
		//获取所在区域的字符串
		if (listProvince!=null&&listProvince.size()>0) {
			for (int i = 0; i <listProvince.size(); i++) {
				if (OfflineProvinceAdapter.isSelected.get(i)) {
					// Any ticked province counts as a change, because provinces have no default
					// item.
					cheakstate=true;
					TApplication.Offlinearea+=mProvinceList.get(i).getId()+",";	
				}
			}
		}
		// Position 0 gives level "0" and position 1 gives "1". If both were ticked, position 1
		// would win because it is checked last, but the grid's click handler never lets both be
		// ticked.
		if (listFic!=null&&listFic.size()>0) {
		for (int i = 0; i <listFic.size(); i++) {
			if (OfflineFicAdapter.isSelected.get(i)) {
				if (i>0) {//当把默认选中的去掉且这个也为true时
					cheakstate=true;
				}
				if (OfflineFicAdapter.isSelected.get(i)) {
					if (i==0) {
						TApplication.Offlinerecommendlevel="0";
					}else if (1==i) {
						TApplication.Offlinerecommendlevel="1";
					}
					
				}
			}
		}
		}
		
		//索取来源字符串
		if (mScreeningDataList.size()>0&&listFic!=null) {
			for (int j = 0; j<mScreeningDataList.size(); j++) {
				if ("offline.side".equals(mScreeningDataList.get(j).getVar())) {
		for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
			// A ticked position 0 is still included in the values but does not raise cheakstate,
			// because it is the default item.
			if (OfflineDirAdapter.isSelected.get(i)) {
				if (i>0) {//当把默认选中的去掉且这个也为true时
					cheakstate=true;
				}
				
					TApplication.Offlineside+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
				}
			}
		    // The cut runs only when something was appended. An empty string would make substring
		    // fail with an end index of -1.
		    if (!"".equals(TApplication.Offlineside)) {
		    	TApplication.Offlineside=TApplication.Offlineside.substring(0, TApplication.Offlineside.length()-1);
		   }
				  }else if ("offline.currency".equals(mScreeningDataList.get(j).getVar())) {
			for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
				if (OfflineCurAdapter.isSelected.get(i)) {
					if (i>0) {//当把默认选中的去掉且这个也为true时
						cheakstate=true;
					}
					TApplication.Offlinecurrency+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
	
				}
			}
			if (!"".equals(TApplication.Offlinecurrency)) {
			TApplication.Offlinecurrency=TApplication.Offlinecurrency.substring(0, TApplication.Offlinecurrency.length()-1);
				
			}
					  }else if ("offline.amount".equals(mScreeningDataList.get(j).getVar())) {
						  for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							// Ticked amount options are collected first. The typed boxes are then
							// read in both branches below.
							if (OfflineMoneyAdapter.isSelected.get(i)) {
							   if (i>0) {//当把默认选中的去掉且这个也为true时
								   cheakstate=true;
							   }
							   TApplication.Offlineamount+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							// A typed amount range replaces the ticked amount options completely,
							// since Offlineamount is overwritten with "low:high". A missing low
							// bound becomes "0" and a missing high bound stays empty, so typing
							// only "100" in the low box gives "100:", a range open upwards.
							if (!"".equals(TApplication.Offlineamount)) {
								TApplication.Offlineamount=TApplication.Offlineamount.substring(0, TApplication.Offlineamount.length()-1);
								amount1Str =amount1.getText().toString().trim();
								amount2Str =amount2.getText().toString().trim();
							   // When both boxes are blank, the joined ticked options stay as they
							   // are.
							   if ("".equals(amount1Str)&&"".equals(amount2Str)) {
									    
							   }else{//至少要有一个金额数
								   cheakstate=true;
								  	if("".equals(amount1Str)){
										amount1Str="0";
									}
								   TApplication.Offlineamount=amount1Str+":"+amount2Str;
							   }
							  Log.e("金钱", TApplication.Offlineamount);
							}else{
								// With nothing ticked, the boxes alone decide, and if both are
								// blank Offlineamount stays empty.
								amount1Str =amount1.getText().toString().trim();
								amount2Str =amount2.getText().toString().trim();
							   if ("".equals(amount1Str)&&"".equals(amount2Str)) {
							    
							   }else{//至少要有一个金额数
								    cheakstate=true;
								  	if("".equals(amount1Str)){
										amount1Str="0";
									}
								   TApplication.Offlineamount=amount1Str+":"+amount2Str;
							   }
							   Log.e("--", "金额"+TApplication.Offlineamount);
							}
						 
					  }else if ("offline.tenor".equals(mScreeningDataList.get(j).getVar())) {
						  for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
								if (OfflineDateAdapter.isSelected.get(i)) {
								   if (i>0) {//当把默认选中的去掉且这个也为true时
									   cheakstate=true;
								   }
								   TApplication.Offlinetener+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							// Duration follows the same rule as amount. Typed bounds override the
							// ticked options, and a blank low bound becomes "0".
							if (!"".equals(TApplication.Offlinetener)) {
								TApplication.Offlinetener=TApplication.Offlinetener.substring(0, TApplication.Offlinetener.length()-1);
								date1Str=date1.getText().toString().trim();
								   date2Str=date2.getText().toString().trim();
				                   if ("".equals(date1Str)&&"".equals(date2Str)) {
							    
				                   }else{//至少要有一个期限
				                	   cheakstate=true;
									   if("".equals(date1Str)){
										   date1Str="0";
									   }
				                	   TApplication.Offlinetener=date1Str+":"+date2Str;
				                   }
							   Log.e("--", "期限"+TApplication.Offlinetener);
							}else{
								 
										
			                	   // Example: nothing ticked, with the boxes "" and "12", gives
			                	   // Offlinetener "0:12".
			                	   date1Str=date1.getText().toString().trim();
								   date2Str=date2.getText().toString().trim();
								   if ("".equals(date1Str)&&"".equals(date2Str)) {
							    
				                   }else{//至少要有一个期限
				                	   cheakstate=true;
									   if("".equals(date1Str)){
										   date1Str="0";
									   }
				                	   TApplication.Offlinetener=date1Str+":"+date2Str;
				                   }
				                    Log.e("--", "期限"+TApplication.Offlinetener);
								}
							
						 
					  }else if ("offline.rate".equals(mScreeningDataList.get(j).getVar())) {
						  for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
								if (OfflineRateAdapter.isSelected.get(i)) {
								  if (i>0) {//当把默认选中的去掉且这个也为true时
									  cheakstate=true;
								   }
								  
									 TApplication.Offlinerate+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							// Rate follows the same rule. Typed bounds override the ticked
							// options, and a blank low bound becomes "0".
							if (!"".equals(TApplication.Offlinerate)) {
								TApplication.Offlinerate=TApplication.Offlinerate.substring(0, TApplication.Offlinerate.length()-1);
								rate1Str =rate1.getText().toString().trim();
								rate2Str =rate2.getText().toString().trim();
								  if ("".equals(rate1Str)&&"".equals(rate2Str)) {
							    
				                  }else{//至少要有一个利率
				                	  cheakstate=true;
									   if("".equals(rate1Str)){
										   rate1Str="0";
									   }
			          				   TApplication.Offlinerate=rate1Str+":"+rate2Str;
				                  }
							 Log.e("--", "利率"+TApplication.Offlinerate);
							}else{
								
								  // Same as the ticked case but without the cut. Example: boxes
								  // "3.5" and "" give Offlinerate "3.5:".
								  rate1Str =rate1.getText().toString().trim();
								  rate2Str =rate2.getText().toString().trim();
								  if ("".equals(rate1Str)&&"".equals(rate2Str)) {
							    
				                  }else{//至少要有一个利率
				                	  cheakstate=true;
									   if("".equals(rate1Str)){
										   rate1Str="0";
									   }
			          				   TApplication.Offlinerate=rate1Str+":"+rate2Str;
				                  }
							  
							  Log.e("--", "利率"+TApplication.Offlinerate);
						  }
					  }else if ("offline.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
						  for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
								if (OfflineTimeAdapter.isSelected.get(i)) {
								   if (i>0) {//当把默认选中的去掉且这个也为true时
									   cheakstate=true;
								   }
								   // The string is emptied before each append, so only the last
								   // ticked position survives. Example: with positions 1 and 3
								   // ticked, only the value at 3 is left, and the cut then removes
								   // its comma.
								   TApplication.Offlinercv_dt="";
								   TApplication.Offlinercv_dt+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							if (!"".equals(TApplication.Offlinercv_dt)) {
								TApplication.Offlinercv_dt=TApplication.Offlinercv_dt.substring(0, TApplication.Offlinercv_dt.length()-1);
							}
					  }else if ("offline.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
						  // Values are appended after any province ids already in Offlinearea.
						  for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
								if (OfflineAreaAdapter.isSelected.get(i)) {
								   if (i>0) {//当把默认选中的去掉且这个也为true时
									   cheakstate=true;
								   }
								   TApplication.Offlinearea+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							if (!"".equals(TApplication.Offlinearea)) {
								TApplication.Offlinearea=TApplication.Offlinearea.substring(0, TApplication.Offlinearea.length()-1);
							}
							Log.e("--", "区域"+TApplication.Offlinearea);
							
					  }else if ("offline.vinstType".equals(mScreeningDataList.get(j).getVar())) {
						  // Bounded by listIns rather than the detail list. listIns was built from
						  // this same group, so both have one row per detail entry.
						  for (int i = 0; i <listIns.size(); i++) {
								if (OfflineInsAdapter.isSelected.get(i)) {
								   if (i>0) {//当把默认选中的去掉且这个也为true时
									   cheakstate=true;
								   } 
								   TApplication.Offlineins+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
								}
							}
							if (!"".equals(TApplication.Offlineins)) {
								TApplication.Offlineins=TApplication.Offlineins.substring(0, TApplication.Offlineins.length()-1);
							}
							Log.e("--", "机构类型"+TApplication.Offlineins);
							
					  }else if ("offline.sub_type".equals(mScreeningDataList.get(j).getVar())) {
						  // Bounded by listSpe, which was built from this group with one row per
						  // detail entry.
						  for (int i = 0; i <listSpe.size(); i++) {
								if (OfflineSpeAdapter.isSelected.get(i)) {
								   if (i>0) {//当把默认选中的去掉且这个也为true时
									   cheakstate=true;
								   }
								   TApplication.Offlinesub_type+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";	
								}
							}
							if (!"".equals(TApplication.Offlinesub_type)) {
								TApplication.Offlinesub_type=TApplication.Offlinesub_type.substring(0, TApplication.Offlinesub_type.length()-1);
							}
							Log.e("种类：", TApplication.Offlinesub_type);
					  }
				
			}
		  }
		// A blank low box becomes "0" and a blank high box "" here, so the comparisons below
		// never get null. A box that has text keeps the value read in the group branch above.
		if ("".equals(date1.getText().toString())) {
			date1Str="0";
		}
		if ("".equals(date2.getText().toString())) {
			date2Str="";
		}
		if ("".equals(rate1.getText().toString())) {
			rate1Str="0";
		}
		if ("".equals(rate2.getText().toString())) {
			rate2Str="";
		}
		if ("".equals(amount1.getText().toString())) {
			amount1Str="0";
		}
		if ("".equals(amount2.getText().toString())) {
			amount2Str="";
		}
		// Reversed bounds are swapped in both the fields and the boxes, then the range string is
		// rewritten. Example: duration "10" and "3" becomes "3:10". Equal bounds are left alone.
		// A pair that does not parse as numbers, such as one with a blank high box, is left
		// unswapped.
		if (NumberUtil.isGreater(date1Str,date2Str)) {
			String temp=date1Str;
			date1Str=date2Str;
			date2Str=temp;
			// setText on date2 goes through its watcher, which clears any text that starts with 0.
			date1.setText(date1Str);
			date2.setText(date2Str);
			TApplication.Offlinetener="";
			TApplication.Offlinetener=date1Str+":"+date2Str;
			
		}
		if (NumberUtil.isGreater(rate1Str,rate2Str)) {
			String temp=rate1Str;
			rate1Str=rate2Str;
			rate2Str=temp;
			rate1.setText(rate1Str);
			rate2.setText(rate2Str);
			TApplication.Offlinerate="";
			TApplication.Offlinerate=rate1Str+":"+rate2Str;
		}
		if (NumberUtil.isGreater(amount1Str,amount2Str)) {
			String temp=amount1Str;
			amount1Str=amount2Str;
			amount2Str=temp;
			amount1.setText(amount1Str);
			amount2.setText(amount2Str);
			
			TApplication.Offlineamount="";
			TApplication.Offlineamount=amount1Str+":"+amount2Str;
			
		}
		if (cheakstate) {
			TApplication.OFFLINE_RED_STATE=true;
		}else{
			TApplication.OFFLINE_RED_STATE=false;
		}
		// The extras pass isUser, and usertypeid under the key user_ndtype_id. finish is not
		// called, so this screen stays below OfflineActivity.
		startActivity(new Intent(OfflineScreeningActivity.this, OfflineActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		// Only the flag is cleared. The filter strings stay in TApplication until the next ok() or
		// reset changes them.
		cheakstate=false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and does nothing, so the only way out is the back bar,
		// which applies the filter.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the fixed two-item grid. It uses no server data, so it has exactly these two
	 * positions.
	 */
	private void showFicCheckBoxListView() {
			String[] names = new String[] { "全部", "精准"};
				listFic = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < names.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", names[i]);
							map.put("item_cb",false);
							listFic.add(map);
							// Recreated and reattached on every pass. All passes share listFic, so
							// the adapter left attached after the loop holds both rows.
							ficAdapter = new OfflineFicAdapter(this, listFic, R.layout.search_item,
									new String[] { "item_tv", "item_cb" }, new int[] {
											R.id.item_tv, R.id.item_cb });
							fic.setAdapter(ficAdapter);
							fic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									holder.cb.toggle();
									OfflineFicAdapter.isSelected.put(arg2, holder.cb.isChecked());
									 // Position 0 excludes the others: ticking it unticks every
									 // other position, and ticking any other position unticks 0.
									 // Unticking 0 leaves the rest alone. Example: with 0 ticked,
									 // tapping 1 leaves 0 false and 1 true.
									 if (arg2==0) {
					              			for (int i =1; i <listFic.size(); i++) {
					              				 if (OfflineFicAdapter.isSelected.get(0)) {
					              				 	 OfflineFicAdapter.isSelected.put(i, false);
					          					}
					              			  }
					              			 }else{
					              				if (OfflineFicAdapter.isSelected.get(0)) {
					              					 OfflineFicAdapter.isSelected.put(0, false);
					              				 }
					              		   }
									 // The refresh is needed because the handler may have changed
									 // rows other than the one tapped.
									 ficAdapter.notifyDataSetChanged();
								} 
							});
				}
	}
	/**
	 * Runs only when provinces arrived. With an empty list, listProvince stays null, and reset and
	 * ok() skip provinces.
	 */
	public void showProvinceCheckBoxListView() {
		if (mProvinceList!=null&&mProvinceList.size()>0) {
		
				listProvince = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mProvinceList.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mProvinceList.get(i).getName());
							map.put("item_cb",false);
							listProvince.add(map);
							provinceAdapter = new OfflineProvinceAdapter(this, listProvince, R.layout.search_item,
									new String[] { "item_tv", "item_cb" }, new int[] {
											R.id.item_tv, R.id.item_cb });
							GVpro.setAdapter(provinceAdapter);
							GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									holder.cb.toggle();
									OfflineProvinceAdapter.isSelected.put(arg2, holder.cb.isChecked());
									//只是改变持有的adapter中的数据，不刷新gridview
								}
							});
							// Runs on every pass and leaves the province panel hidden, which
							// matches state starting false.
							rl_propro.setVisibility(View.GONE);
							
				}
				
		}
	}
	/**
	 * Builds one grid per known group var, with labels taken from filtername. Most grids follow
	 * the position-0 rule of the fixed grid. Amount and rate ticks toggle freely, and rcv_dt has a
	 * rule of its own.
	 */
	public void showAskTheSouceCheckBoxListView() {
	for (int j = 0; j <mScreeningDataList.size(); j++) {
			if ("offline.side".equals(mScreeningDataList.get(j).getVar())) {
				
				// If a var were repeated, this list would be replaced and the grid would hold only
				// the last group's rows.
				listDir = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
						if (!isUser) {//用户未登录
							map.put("item_cb",false);
					    }else{//用户已登录									
						// getCheckstate comes from the server for each option, so a logged-in user
						// starts with the ticks the server marked. Only 0 and 1 are mapped, and
						// any other value puts no item_cb entry.
						if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
							map.put("item_cb", false);
						}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
							map.put("item_cb", true);
					    	}
						}
						listDir.add(map);
						dirAdapter = new OfflineDirAdapter(this,isUser, listDir, R.layout.search_item,
								new String[] { "item_tv", "item_cb" }, new int[] {
										R.id.item_tv, R.id.item_cb });
						GVdirection.setAdapter(dirAdapter);
						GVdirection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
								holder.cb.toggle();
								OfflineDirAdapter.isSelected.put(arg2, holder.cb.isChecked());
								 if (arg2==0) {
				              			for (int i =1; i <listDir.size(); i++) {
				              				 if (OfflineDirAdapter.isSelected.get(0)) {
				              					 OfflineDirAdapter.isSelected.put(i, false);
				          					}
				              			  }
				              			 }else{
				              				if (OfflineDirAdapter.isSelected.get(0)) {
				              					OfflineDirAdapter.isSelected.put(0, false);
				              				 }
				              		   }
								 dirAdapter.notifyDataSetChanged();
							}
						});			
			   }
	          }else if ("offline.currency".equals(mScreeningDataList.get(j).getVar())) {
		             listCur = new ArrayList<HashMap<String, Object>>();
		          for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
											if (!isUser) {//用户未登录
												map.put("item_cb",false);
										    }else{//用户已登录									
											if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
												map.put("item_cb", false);
											}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
												map.put("item_cb", true);
										}
					}
									listCur.add(map);
									curAdapter = new OfflineCurAdapter(this,isUser, listCur, R.layout.search_item,
											new String[] { "item_tv", "item_cb" }, new int[] {
													R.id.item_tv, R.id.item_cb });
									GVcur.setAdapter(curAdapter);
									GVcur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
											holder.cb.toggle();
											OfflineCurAdapter.isSelected.put(arg2, holder.cb.isChecked());
											 if (arg2==0) {
							              			for (int i =1; i <listCur.size(); i++) {
							              				 if (OfflineCurAdapter.isSelected.get(0)) {
							              					 OfflineCurAdapter.isSelected.put(i, false);
							          					}
							              			  }
							              			 }else{
							              				if (OfflineCurAdapter.isSelected.get(0)) {
							              					OfflineCurAdapter.isSelected.put(0, false);
							              				 }
							              		   }
											 curAdapter.notifyDataSetChanged();
										}
									});
								}
	}else if ("offline.sub_type".equals(mScreeningDataList.get(j).getVar())) {
		       // ok() bounds its loop for this group by the size of this list.
		       listSpe = new ArrayList<HashMap<String, Object>>();
		          for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
											if (!isUser) {//用户未登录
												map.put("item_cb",false);
										    }else{//用户已登录									
											if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
												map.put("item_cb", false);
											}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
												map.put("item_cb", true);
										}
					}
											listSpe.add(map);
											speAdapter = new OfflineSpeAdapter(this,isUser, listSpe, R.layout.search_item,
													new String[] { "item_tv", "item_cb" }, new int[] {
															R.id.item_tv, R.id.item_cb });
											GVspe.setAdapter(speAdapter);
											GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> arg0, View arg1,
														int arg2, long arg3) {
													SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
													holder.cb.toggle();
													OfflineSpeAdapter.isSelected.put(arg2, holder.cb.isChecked());
													 if (arg2==0) {
									              			for (int i =1; i <listSpe.size(); i++) {
									              				 if (OfflineSpeAdapter.isSelected.get(0)) {
									              					OfflineSpeAdapter.isSelected.put(i, false);
									          					}
									              			  }
									              			 }else{
									              				if (OfflineSpeAdapter.isSelected.get(0)) {
									              					 OfflineSpeAdapter.isSelected.put(0, false);
									              				 }
									              		   }
													 speAdapter.notifyDataSetChanged();
												}
											});
								       }
				 }else if ("offline.amount".equals(mScreeningDataList.get(j).getVar())) {
				 	     // Amount options are collected in ok() but are replaced by a range
				 	     // whenever either amount box holds text.
				 	     listMoney = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							       HashMap<String, Object> map = new HashMap<String, Object>();
							       map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							       if (!isUser) {//用户未登录
								   map.put("item_cb",false);
								   }else{//用户已登录									
								   if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
									   map.put("item_cb", false);
								   }else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
									   map.put("item_cb", true);
								}
							}
								listMoney.add(map);
						        moneyAdapter = new OfflineMoneyAdapter(this,isUser, listMoney, R.layout.search_item,
						        		new String[] { "item_tv", "item_cb" }, new int[] {
												R.id.item_tv, R.id.item_cb });
								GVmoney.setAdapter(moneyAdapter);
								GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										holder.cb.toggle();
										// Toggles only the tapped row, with no position-0 rule and
										// no refresh, since no other row changes.
										OfflineMoneyAdapter.isSelected.put(arg2, holder.cb.isChecked());
										
									}
								});
				} 
		   }else if ("offline.tenor".equals(mScreeningDataList.get(j).getVar())) {
			    // ok() replaces the ticked duration options with a range whenever either duration
			    // box holds text.
			    listDate = new ArrayList<HashMap<String, Object>>();
			        for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
												if (!isUser) {//用户未登录
													map.put("item_cb",false);
											    }else{//用户已登录									
												if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
													map.put("item_cb", false);
												}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
													map.put("item_cb", true);
											   }
												}
												listDate.add(map);
												dateAdapter = new OfflineDateAdapter(this,isUser, listDate, R.layout.search_item,
														new String[] { "item_tv", "item_cb" }, new int[] {
																R.id.item_tv, R.id.item_cb });
												GVdate.setAdapter(dateAdapter);
												GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(AdapterView<?> arg0, View arg1,
															int arg2, long arg3) {
														SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
														holder.cb.toggle();
														OfflineDateAdapter.isSelected.put(arg2, holder.cb.isChecked());
														 if (arg2==0) {
										              			for (int i =1; i <listDate.size(); i++) {
										              				 if (OfflineDateAdapter.isSelected.get(0)) {
										              					OfflineDateAdapter.isSelected.put(i, false);
										          					}
										              			  }
										              			 }else{
										              				if (OfflineDateAdapter.isSelected.get(0)) {
										              					OfflineDateAdapter.isSelected.put(0, false);
										              				 }
										              		   }
														 dateAdapter.notifyDataSetChanged();
													}
												});
								}
			 }else if ("offline.rate".equals(mScreeningDataList.get(j).getVar())) {
				       listRate = new ArrayList<HashMap<String, Object>>();
				          for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
													map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
													if (!isUser) {//用户未登录
														map.put("item_cb",false);
												    }else{//用户已登录									
													if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
														map.put("item_cb", false);
													}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
														map.put("item_cb", true);
												}
												}
													listRate.add(map);
													rateAdapter = new OfflineRateAdapter(this,isUser, listRate, R.layout.search_item,
															new String[] { "item_tv", "item_cb" }, new int[] {
																	R.id.item_tv, R.id.item_cb });
													GVrate.setAdapter(rateAdapter);
													GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> arg0, View arg1,
																int arg2, long arg3) {
															SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
															holder.cb.toggle();
															// Rate ticks toggle independently, like amount, and
															// a typed rate range replaces them in ok().
															OfflineRateAdapter.isSelected.put(arg2, holder.cb.isChecked());
														}
													});
									}
			 }else if ("offline.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
					listTime = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i <mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
												if (!isUser) {//用户未登录
													map.put("item_cb",false);
											    }else{//用户已登录
												if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
													map.put("item_cb", false);
												}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
													map.put("item_cb", true);
											}
												}
													listTime.add(map);
													timeAdapter = new OfflineTimeAdapter(this,isUser, listTime, R.layout.search_item,
															new String[] { "item_tv", "item_cb" }, new int[] {
																	R.id.item_tv, R.id.item_cb });
													GVtime.setAdapter(timeAdapter);
													GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> arg0, View arg1,
																int arg2, long arg3) {
															SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
															holder.cb.toggle();
															OfflineTimeAdapter.isSelected.put(arg2, holder.cb.isChecked());
															 // Position 0 still clears the rest, and positions 1
															 // and 2 exclude each other and 0. Tapping position 3
															 // or later only clears 0, so several later positions
															 // can be ticked together, yet ok() keeps only the
															 // last. Example: tapping 2 while 1 is ticked leaves
															 // 0 and 1 false and 2 true.
															 if (arg2==0) {
												              			for (int i =1; i <listTime.size(); i++) {
												              				 if (OfflineTimeAdapter.isSelected.get(0)) {
												              					OfflineTimeAdapter.isSelected.put(i, false);
												          					}
												              			  }
												              			 }else{
												              				if (arg2==1) {
																				 OfflineTimeAdapter.isSelected.put(0, false);
																				 OfflineTimeAdapter.isSelected.put(2, false);
																			 }else if (arg2==2) {
																				 OfflineTimeAdapter.isSelected.put(0, false);
																				 OfflineTimeAdapter.isSelected.put(1, false);
																			 }else if (OfflineTimeAdapter.isSelected.get(0)) {
												              					OfflineTimeAdapter.isSelected.put(0, false);
												              				 }
												              		   }
															 timeAdapter.notifyDataSetChanged();
														}
													});
										}
			 }else if ("offline.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
					// The values ticked here end up in Offlinearea after the province ids.
					listArea = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
												map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
												if (!isUser) {//用户未登录
													map.put("item_cb",false);
											    }else{//用户已登录
												if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
													map.put("item_cb", false);
												}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
													map.put("item_cb", true);
											}
												}
													listArea.add(map);
													areaAdapter = new OfflineAreaAdapter(this,isUser, listArea, R.layout.search_item,
															new String[] { "item_tv", "item_cb" }, new int[] {
																	R.id.item_tv, R.id.item_cb });
													GVarea.setAdapter(areaAdapter);
													GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(AdapterView<?> arg0, View arg1,
																int arg2, long arg3) {
															SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
															holder.cb.toggle();
															OfflineAreaAdapter.isSelected.put(arg2, holder.cb.isChecked());
															 if (arg2==0) {
											              			for (int i =1; i < listArea.size(); i++) {
											              				 if (OfflineAreaAdapter.isSelected.get(0)) {
											              					OfflineAreaAdapter.isSelected.put(i, false);
											          					}	
											              			  }
											              			 }else{
											              				if (OfflineAreaAdapter.isSelected.get(0)) {
											              					 OfflineAreaAdapter.isSelected.put(0, false);
											              				 }
											              		   }
															 areaAdapter.notifyDataSetChanged();
														}
													});	
										}
			 }else if ("offline.vinstType".equals(mScreeningDataList.get(j).getVar())) {
			 						// ok() bounds its loop for this group by the size of this
			 						// list.
			 						listIns = new ArrayList<HashMap<String, Object>>();			 						
			 						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
			 							HashMap<String, Object> map = new HashMap<String, Object>();
			 													map.put("item_tv",mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			 													if (!isUser) {//用户未登录
			 														map.put("item_cb",false);
			 												    }else{//用户已登录
			 													if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0) {//0是未选中
			 														map.put("item_cb", false);
			 													}else if (mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1) {//1是选中
			 														map.put("item_cb", true);
			 												}
			 													}
			 														listIns.add(map);
			 														insAdapter = new OfflineInsAdapter(this,isUser, listIns, R.layout.search_item,
			 																new String[] { "item_tv", "item_cb" }, new int[] {
			 																		R.id.item_tv, R.id.item_cb });
			 														GVins.setAdapter(insAdapter);
			 														GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 															@Override
			 															public void onItemClick(AdapterView<?> arg0, View arg1,
			 																	int arg2, long arg3) {
			 																SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
			 																holder.cb.toggle();
			 																OfflineInsAdapter.isSelected.put(arg2, holder.cb.isChecked());
			 																 if (arg2==0) {
			 												              			for (int i =1; i < listIns.size(); i++) {
			 												              				 if (OfflineInsAdapter.isSelected.get(0)) {
			 												              					 OfflineInsAdapter.isSelected.put(i, false);
			 												          					}	
			 												              			  }
			 												              			 }else{
			 												              				if (OfflineInsAdapter.isSelected.get(0)) {
			 												              					 OfflineInsAdapter.isSelected.put(0, false);
			 												              				 }
			 												              		   }
			 																 insAdapter.notifyDataSetChanged();
			 															}
			 														});
			 											}
			 }
		  }
			// Runs after the loop, so the buttons appear once the group grids exist. It runs even
			// if no group var matched.
			restOrOk.setVisibility(View.VISIBLE);
	}
}
