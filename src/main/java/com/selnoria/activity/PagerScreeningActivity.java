/*
 * Shows a screen of checkbox grids for screening the list opened in PagerActivity, and turns the
 * chosen options into comma-joined filter strings kept in static TApplication fields. onCreate
 * queues three chained requests: filter groups, then provinces, then institution and area types.
 * Each request starts only after the previous one returns code "0", and the grids are built in the
 * last callback. Each grid keeps its checked rows in its adapter's isSelected map, keyed by the
 * same position as the group's detail list, so ok() can read each selected detail's filtervalue
 * back. ok(), reached from both the confirm button and the back view, rebuilds the strings, sets
 * PAGER_RED_STATE and opens PagerActivity, while reset returns each grid to its first option.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnoria.adapter.PagerAreaAdapter;
import com.selnoria.adapter.PagerBankAdapter;
import com.selnoria.adapter.PagerCatalogAdapter;
import com.selnoria.adapter.PagerDateAdapter;
import com.selnoria.adapter.PagerDirAdapter;
import com.selnoria.adapter.PagerFicAdapter;
import com.selnoria.adapter.PagerFormAdapter;
import com.selnoria.adapter.PagerInsAdapter;
import com.selnoria.adapter.PagerModelAdapter;
import com.selnoria.adapter.PagerMoneyAdapter;
import com.selnoria.adapter.PagerProvinceAdapter;
import com.selnoria.adapter.PagerTimeAdapter;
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

/**
 * Screening state lives in two places: the per-grid isSelected maps inside the adapters, and the
 * static TApplication strings that ok() rebuilds from those maps on every call.
 */
public class PagerScreeningActivity extends BaseActivity{ 
	private ImageView arrow;
	/**
	 * RlPro holds the province grid and is shown or hidden by taps on Rlarea; back is a plain
	 * layout used as a button that applies the filters through ok().
	 */
	private RelativeLayout RlPro , Rlarea, back;;
	private EditText amount1,amount2;
	private Button ok,reset;
	/**
	 * The fic grid holds the two fixed rows built in showFicCheckBoxListView; every other grid is
	 * filled from server data.
	 */
	private MyGridView GVpro,GVdirection,GVmodel,GVmoney,GVcatalog,GVform,GVbank,GVdate,GVtime,GVarea,GVins, fic;
	/**
	 * Made visible only at the end of showAskTheSouceCheckBoxListView, once the condition grids
	 * exist.
	 */
	private LinearLayout 	restOrOk;	
	private PagerDirAdapter dirAdapter;
	private PagerModelAdapter modelAdapter;
	private PagerMoneyAdapter pagermoneyAdapter;
	private PagerCatalogAdapter pagercatalogAdapter;
	private PagerFicAdapter ficAdapter;
	private PagerFormAdapter pagerFormAdapter;
	private PagerBankAdapter pagerBankAdapter;
	private PagerProvinceAdapter pagerprovinceAdapter;
	private PagerDateAdapter dateAdapter;
	private PagerTimeAdapter timeAdapter;
	private PagerAreaAdapter areaAdapter;
	private PagerInsAdapter insAdapter;
	/**
	 * Becomes true during ok() when a province, any row past index 0, or an amount bound is
	 * chosen; ok() sets it back to false at its end so the next call starts from false.
	 */
	private boolean cheakstate = false;
	/**
	 * Filter groups in server order; each group's var decides which grid it fills in
	 * showAskTheSouceCheckBoxListView and which TApplication string it feeds in ok().
	 */
	private List<ScreeningData> mScreeningDataList=new ArrayList<ScreeningData>();
	/**
	 * The details of every group flattened into one list, appended group by group in the same
	 * order as the groups.
	 */
	private List<ScreeningDatas> mScreeningDatasList=new ArrayList<ScreeningDatas>();
	/**
	 * Filled from the third response's organisation type list, alongside mareasList from its area
	 * type list.
	 */
	private List<Institutions> minstitutionsList=new ArrayList<Institutions>();
	private List<Areas> mareasList=new ArrayList<Areas>();
	/**
	 * Row i here matches row i of listProvince and position i of pagerprovinceAdapter, which is
	 * how ok() maps a checked row back to a province id.
	 */
	private List<Province> mProvinceList = new ArrayList<Province>();
	// 项目数据 
	private ArrayList<HashMap<String, Object>> listFic;
	//省份数据 
	private List<HashMap<String, Object>> listProvince = null;
	// 方向数据
	private List<HashMap<String, Object>> listDir = null;
	// 计价模式数据
	private List<HashMap<String, Object>> listModel = null;
	// 发行规模数据
	private List<HashMap<String, Object>> listMoney = null;
	// 品种数据
	private List<HashMap<String, Object>> listCataLog = null;
	// 形式数据
	private List<HashMap<String, Object>> listForm = null;
	// 承兑行数据
	private List<HashMap<String,Object>> listBank = null;
	//剩余期限数据
	private List<HashMap<String, Object>> listDate = null;
	// 发布日期数据
	private List<HashMap<String, Object>> listTime = null;
	// 区域数据
	private List<HashMap<String, Object>> listArea = null;
	// 机构类型数据
	private List<HashMap<String, Object>> listIns = null;
	/**
	 * True while RlPro is expanded; it starts false to match the GONE that
	 * showProvinceCheckBoxListView sets.
	 */
	private boolean state =false;	
	//用户
	private String usertypeid;
	/**
	 * Set only in onCreate: the logged-in name from TApplication when isUser, otherwise empty.
	 */
	String username;
	/**
	 * Decides whether the server's checkstate preselects rows; it is also passed to each condition
	 * adapter and on to PagerActivity.
	 */
	boolean isUser;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	static Activity activity;
	
	/**
	 * The intent extras are read before initData, because the first request sends usertypeid and
	 * the grid builders read isUser.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_screening);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		
		
		Intent in = getIntent();
		// When isUser is false, usertypeid stays null, and that null is what getSeniorScreening
		// receives.
		isUser = in.getBooleanExtra("isUser", false);
		if(isUser){
			username = TApplication.UserName;
			usertypeid = in.getStringExtra("usertypeid");
		}else{
			username = "";
		}
		
		// initData only queues the first request. Its callbacks touch views that setupView looks
		// up, and on Android Retrofit delivers callbacks on the main thread after onCreate
		// returns, so the lookups are done by then.
		initData();

		setupView();
		addListener();
	}
	
	/**
	 * The hardware back key is consumed by returning true, so the system does not close the
	 * screen; the on-screen back view, which calls ok(), handles leaving instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The three requests are nested so each starts only inside the previous one's success
	 * callback. Grids are built only if all three return code "0"; any failure or other code stops
	 * the chain and closes the loading indicator.
	 */
	private void initData() {
			HelpUtils.loading(this);
			// The two literal arguments are sent unchanged along with usertypeid.
			HttpServiceClient.getInstance().getSeniorScreening("3", "0", usertypeid, new Callback<ScreeningDataResult>() {
			
			@Override
			public void success(ScreeningDataResult result, Response arg1) {
				if("0".equals(result.getCode())) {
					// Groups are kept in response order; both the grid builder and ok() walk this
					// same list, so their positions stay aligned.
					for(int i=0;i<result.getDatas().size();i++){
						ScreeningData ScreeningData = result.getDatas().get(i);
						mScreeningDataList.add(ScreeningData);
						for(int j=0;j<ScreeningData.getNdFilterDetailList().size();j++){
							ScreeningDatas screeningDatas=ScreeningData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(screeningDatas);
						}
					}
						
					// Provinces are requested only after the filter groups are stored, so the
					// final callback has both lists ready.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {
						
						@Override
						public void success(ProvinceResult result, Response response) {
							if("0".equals(result.getCode())) {
								for(int i=0;i<result.getDatas().size();i++){
									Province  Province= result.getDatas().get(i);
									mProvinceList.add(Province);
								}
								
							HttpServiceClient.getInstance().getInsAndDir( new Callback<InstitutionResult>() {
					
								@Override
								public void success(InstitutionResult result,
										Response response) {
									if("0".equals(result.getCode())) {
										// If any request fails, no grid, list or adapter is
										// created, and ok() and reset then find the list fields
										// null and skip them.
										for(int i=0;i<result.getDatas().getOrgaTypeList().size();i++){
											Institutions Institutions= result.getDatas().getOrgaTypeList().get(i);
											minstitutionsList.add(Institutions);
										}
										
										// The area types are collected next; the grid builders
										// below run in this same callback once both lists are
										// filled.
										for(int i=0;i<result.getDatas().getAreaTypeList().size();i++){
											Areas areas= result.getDatas().getAreaTypeList().get(i);
											mareasList.add(areas);
										}
										
										//对除项目 （项目固定） 以外的条件进行 初始化
										showAskTheSouceCheckBoxListView();
										
										//地区
										showProvinceCheckBoxListView();
										
										//项目
										showFicCheckBoxListView();	
									} else {
										// A code other than "0" here leaves every grid unbuilt.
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
							// This runs right after the third request is queued, not after its
							// response, so the indicator closes before the grids are built. On a
							// non-"0" province code it runs a second time after the branch above.
							HelpUtils.closeLoading();
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.closeLoading();							
						}
					});
				   					
				} else {
					HelpUtils.closeLoading();
				}				
			}
			
			// A network or conversion failure on the first request ends the chain here.
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
			
		
	}			
	
	/**
	 * Only looks up views and sets no listeners, so it must run before addListener, which
	 * dereferences Rlarea, ok, reset and back.
	 */
	private void setupView() {
		restOrOk = (LinearLayout) findViewById(R.id.lll);
		this.arrow = (ImageView) findViewById(R.id.iv_arrow);
		this.RlPro = (RelativeLayout) findViewById(R.id.rl_pro);
		this.Rlarea = (RelativeLayout) findViewById(R.id.rl_area);
		this.amount1 = (EditText) findViewById(R.id.et_amount1);
		this.amount2 = (EditText) findViewById(R.id.et_amount2);
		this.ok = (Button) findViewById(R.id.btn_ok);
		this.reset = (Button) findViewById(R.id.btn_reset);
		this.GVbank = (MyGridView) findViewById(R.id.gv_bank);
		this.back = (RelativeLayout) findViewById(R.id.rl_back);
		this.GVtime = (MyGridView) findViewById(R.id.gv_time);
		this.GVmoney = (MyGridView) findViewById(R.id.gv_money);
		this.GVform = (MyGridView) findViewById(R.id.gv_form);
		this.GVcatalog = (MyGridView) findViewById(R.id.gv_catalog);
		this.GVmodel = (MyGridView) findViewById(R.id.gv_model);
		this.GVdirection = (MyGridView) findViewById(R.id.gv_direction);
		this.GVins = (MyGridView) findViewById(R.id.gv_ins);
		this.GVpro = (MyGridView) findViewById(R.id.gv_pro);
		this.GVarea = (MyGridView) findViewById(R.id.gv_area);
		this.GVdate = (MyGridView) findViewById(R.id.gv_date);
		this.fic = (MyGridView) findViewById(R.id.gv_fic);
	}
	private void addListener() {
		// Toggles the province panel, with the state flag and the arrow image moving together. For
		// example, the first tap shows RlPro with arrow_up and sets state to true.
		Rlarea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!state) {
					RlPro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_up);	
					state = true;
				} else{
					RlPro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_down);	
					state = false;
				}		
			}
		});
		
		// Applies the current selection and opens the result screen.
		ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				ok();
			}
		});
		// Restores the defaults without leaving the screen; the TApplication filter strings are
		// only rebuilt on the next ok().
		reset.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {					
				// listProvince stays null when no provinces were loaded, so it is checked first.
				// The other lists and their adapters are skipped while they are not built.
				if(listProvince != null && listProvince.size() > 0){
					for(int i = 0; i < listProvince.size(); i ++){
						 if(pagerprovinceAdapter.isSelected.get(i)){
								 pagerprovinceAdapter.isSelected.put(i, false);
						 }
					}
					pagerprovinceAdapter.notifyDataSetChanged();
				}
					// Row 0 of each condition grid is forced on and every other row is cleared.
					// For example, a grid with rows {2,3} checked ends with only {0}. Provinces
					// have no default row and were fully cleared above.
					for(int i = 0; listDir != null && i < listDir.size(); i ++){	
						if(i > 0){
							if(dirAdapter.isSelected.get(i)){
								dirAdapter.isSelected.put(i, false);
							}
						}else{
							dirAdapter.isSelected.put(i, true);
						}							
					}
					
					for(int i = 0; listModel != null && i < listModel.size(); i ++){
						if(i > 0){
							if(modelAdapter.isSelected.get(i)){
								modelAdapter.isSelected.put(i, false);
							}
						}else{
							modelAdapter.isSelected.put(i, true);
						}							
					}
					
					for(int i = 0; listMoney != null && i < listMoney.size(); i ++){
						if(i > 0){
							if(pagermoneyAdapter.isSelected.get(i)){
								pagermoneyAdapter.isSelected.put(i, false);
							}
						}else{
							pagermoneyAdapter.isSelected.put(i, true);
						}						
					}
					
					for(int i = 0; listCataLog != null && i < listCataLog.size(); i ++){
						if(i > 0){
							if(pagercatalogAdapter.isSelected.get(i)){
								pagercatalogAdapter.isSelected.put(i, false);
							}
						}else{
							pagercatalogAdapter.isSelected.put(i, true);
						}						
						
					}
					
					for(int i = 0; listForm != null && i < listForm.size(); i ++){
						if(i > 0){
							if(pagerFormAdapter.isSelected.get(i)){
								pagerFormAdapter.isSelected.put(i, false);
							}
						}else{
							pagerFormAdapter.isSelected.put(i, true);
						}	
					}
					
					for(int i = 0; listBank != null && i < listBank.size(); i ++){
						if(i > 0){
							if(pagerBankAdapter.isSelected.get(i)){
								pagerBankAdapter.isSelected.put(i, false);
							}
						}else{
							pagerBankAdapter.isSelected.put(i, true);
						}							
					}
					
					for(int i = 0; listDate != null && i < listDate.size(); i ++){
						if(i > 0){
							if(dateAdapter.isSelected.get(i)){
								dateAdapter.isSelected.put(i, false);
							}
						}else{
							dateAdapter.isSelected.put(i, true);
						}	
					}
					
					for(int i = 0; listTime != null && i < listTime.size(); i ++){
						if(i > 0){
							if(timeAdapter.isSelected.get(i)){
								timeAdapter.isSelected.put(i, false);
							}
						}else{
							timeAdapter.isSelected.put(i, true);
						}							
					}
					
					for(int i = 0; listArea != null && i < listArea.size(); i ++){
						if(i > 0){
							if(areaAdapter.isSelected.get(i)){
								areaAdapter.isSelected.put(i, false);
							}
						}else{
							areaAdapter.isSelected.put(i, true);
						}	
						
					}
					
					for(int i = 0; listIns != null && i < listIns.size(); i ++){
						if(i > 0){
							if(insAdapter.isSelected.get(i)){
								insAdapter.isSelected.put(i, false);
							}
						}else{
							insAdapter.isSelected.put(i, true);
						}	
					}
					
					// The fixed two-row grid follows the same rule, so after reset only its first
					// row is checked.
					for(int i = 0; listFic != null && i < listFic.size(); i ++){
						if(i > 0){
							if(ficAdapter.isSelected.get(i)){
								ficAdapter.isSelected.put(i, false);
							}
						}else{
							ficAdapter.isSelected.put(i, true);
						}	
					}
					
					// The red indicator flag is cleared at once rather than waiting for ok() to
					// recompute it.
					TApplication.PAGER_RED_STATE = false;
					amount1.setText("");
					amount2.setText("");
					
					// Each adapter is refreshed only if its grid was built; the province adapter
					// was already refreshed inside its own block.
					if(ficAdapter != null) ficAdapter.notifyDataSetChanged();				
					if(insAdapter != null) insAdapter.notifyDataSetChanged();
					if(areaAdapter != null) areaAdapter.notifyDataSetChanged();
					if(timeAdapter != null) timeAdapter.notifyDataSetChanged();					
					if(dateAdapter != null) dateAdapter.notifyDataSetChanged();
					if(pagerBankAdapter != null) pagerBankAdapter.notifyDataSetChanged();
					if(pagerFormAdapter != null) pagerFormAdapter.notifyDataSetChanged();
					if(pagercatalogAdapter != null) pagercatalogAdapter.notifyDataSetChanged();
					if(pagermoneyAdapter != null) pagermoneyAdapter.notifyDataSetChanged();
					if(modelAdapter != null) modelAdapter.notifyDataSetChanged();
					if(dirAdapter != null) dirAdapter.notifyDataSetChanged();								
			}
		});
		
		// Leaving through the back view applies the current selection exactly as the confirm
		// button does.
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				ok();
				
			}
		});		
	}
	
	/**
	 * Rebuilds every TApplication filter string from the grids' isSelected maps and the amount
	 * fields, sets the red flag, and starts PagerActivity.
	 */
	protected void ok() {
		// All eleven strings are cleared first because most are built below with +=, and values
		// left over from an earlier call would otherwise be appended to.
		TApplication.Pagerside = "";
		TApplication.Pagerdir = "";
		TApplication.Pageramount = "";
		TApplication.Pagercatalog = "";
		TApplication.Pagerform = "";
		TApplication.Pageraccpeting_bank = "";
		TApplication.Pagertenor = "";
		TApplication.Pagerrcv_dt = "";
		TApplication.Pagerarea = "";
		TApplication.Pagerins = "";
		TApplication.Pagerrecommendlevel = "";
			
		// 省份
			if(listProvince != null && listProvince.size() > 0){
				// Province ids are appended with a trailing comma that is not trimmed here. The
				// vinstAddr branch later appends its values to the same string and trims one final
				// comma, so ids 11 and 12 plus area value v give "11,12,v". Without that group,
				// the string stays as "11,12,".
				for(int i = 0; i < listProvince.size(); i ++){
					 if(pagerprovinceAdapter.isSelected.get(i)){
						 // Any province counts for the red flag, since the province grid has no
						 // default row to ignore.
						 cheakstate = true;
						TApplication.Pagerarea +=  mProvinceList.get(i).getId()+",";						 
					 }
				}		
			}
			
	// 项目 
			if(listFic != null && listFic.size() > 0){
				// Row 0 gives level "0" and row 1 gives level "1". The click rule in
				// showFicCheckBoxListView stops both being on through taps; if both were set, the
				// later row, "1", would win.
				for(int i = 0; i < listFic.size(); i ++){	
						if (ficAdapter.isSelected.get(i)) {
							if(i>0){
								cheakstate = true;
							}
							if(ficAdapter.isSelected.get(i))
							{
								if(i==0)
								{
									TApplication.Pagerrecommendlevel =  "0";
								}
								else if(1 == i)
								{
									TApplication.Pagerrecommendlevel =  "1";
								}
							}
						}
				}
			}
			Log.e("--","分类"+TApplication.Pagerrecommendlevel);
	// 类别
			if(mScreeningDataList!=null && mScreeningDataList.size()>0 && listFic != null){
				for(int j=0;j<mScreeningDataList.size();j++){
					// Each selected row adds its detail's filtervalue plus a comma. For example,
					// rows 1 and 3 with values p and q give "p,q,", which the trim below turns
					// into "p,q".
					if("paper.side".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							// Row 0 is the default, so selecting it alone does not set the red
							// flag; any later row does.
							if (dirAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagerside += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerside)){
							// The substring drops only the last character, which is the trailing
							// comma; it is skipped when nothing was selected.
							TApplication.Pagerside = TApplication.Pagerside.substring(0,TApplication.Pagerside.length()-1);
							Log.e("--","方向"+TApplication.Pagerside);
						}
					}else if("paper.dir".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (modelAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagerdir += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerdir)){
							TApplication.Pagerdir = TApplication.Pagerdir.substring(0,TApplication.Pagerdir.length()-1);
							Log.e("--","模式"+TApplication.Pagerdir);
						}	
						
					}else if("paper.amount".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (pagermoneyAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pageramount += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						//发行金额
						amount1Str = amount1.getText().toString().trim();
						amount2Str = amount2.getText().toString().trim();
						if(!"".equals(TApplication.Pageramount)){
								TApplication.Pageramount = TApplication.Pageramount.substring(0,TApplication.Pageramount.length()-1);
							
								// Typed bounds replace the checked preset values entirely, and a
								// blank lower bound becomes "0". For example, "" and "300" give
								// "0:300", and "100" and "" give "100:".
								if (!"".equals(amount1Str) || !"".equals(amount2Str)) {
									cheakstate = true;
									if ("".equals(amount1Str)) {
										amount1Str = "0";
									}
									TApplication.Pageramount = amount1Str + ":" + amount2Str;
								}
								Log.e("--", "金额" + TApplication.Pageramount);
								
						}else {
								if (!"".equals(amount1Str) || !"".equals(amount2Str)) {
									cheakstate = true;
									if ("".equals(amount1Str)) {
										amount1Str = "0";
									}
									TApplication.Pageramount = amount1Str + ":" + amount2Str;
								}								
								Log.e("--","金额"+TApplication.Pageramount);
						}	
					}
					else if("paper.catalog".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (pagercatalogAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagercatalog += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
								
							}
						}
						if(!"".equals(TApplication.Pagercatalog)){
							TApplication.Pagercatalog = TApplication.Pagercatalog.substring(0,TApplication.Pagercatalog.length()-1);
							Log.e("--","种类"+TApplication.Pagercatalog);
						}
					}
					else if("paper.form".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (pagerFormAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagerform += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerform)){
							TApplication.Pagerform = TApplication.Pagerform.substring(0,TApplication.Pagerform.length()-1);
							Log.e("--","形式"+TApplication.Pagerform);
						}
					}
					else if("paper.accpeting_bank".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (pagerBankAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pageraccpeting_bank += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pageraccpeting_bank)){
							TApplication.Pageraccpeting_bank = TApplication.Pageraccpeting_bank.substring(0,TApplication.Pageraccpeting_bank.length()-1);	
							Log.e("--","承兑行"+TApplication.Pageraccpeting_bank);
						}
					}
					else if("paper.expire".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (dateAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagertenor += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagertenor)){
							TApplication.Pagertenor = TApplication.Pagertenor.substring(0,TApplication.Pagertenor.length()-1);	
							Log.e("--","期限"+TApplication.Pagertenor);
						}
					}
					else if("paper.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (timeAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								// The string is cleared before each append, so only the last
								// selected row's value survives. For example, rows 1 and 2 both
								// checked give row 2's value.
								TApplication.Pagerrcv_dt = "";
								TApplication.Pagerrcv_dt += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerrcv_dt)){
							TApplication.Pagerrcv_dt = TApplication.Pagerrcv_dt.substring(0,TApplication.Pagerrcv_dt.length()-1);	
							Log.e("--","发布时间"+TApplication.Pagerrcv_dt);
						}
					}
					else if("paper.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (areaAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								// Area values are appended after the province ids already in
								// Pagerarea, so the single trim below removes the last comma of
								// the combined list.
								TApplication.Pagerarea += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerarea)){
							TApplication.Pagerarea = TApplication.Pagerarea.substring(0,TApplication.Pagerarea.length()-1);	
						}
						Log.e("--","区域"+TApplication.Pagerarea);
					}
					else if("paper.vinstType".equals(mScreeningDataList.get(j).getVar())){
						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i ++){	
							if (insAdapter.isSelected.get(i)) {
								if(i>0){
									cheakstate = true;
								}
								TApplication.Pagerins += mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
							}
						}
						if(!"".equals(TApplication.Pagerins)){
							TApplication.Pagerins = TApplication.Pagerins.substring(0,TApplication.Pagerins.length()-1);	
						}
						Log.e("--","机构类型"+TApplication.Pagerins);
					}
				}
			}
			
			// 发行金额：下限大于上限时交换
			if("".equals(amount1.getText().toString())){
				amount1Str="0";
			}
			if("".equals(amount2.getText().toString())){
				amount2Str="";
			}
			// If the lower bound is greater than the upper, both are swapped, on screen and in
			// Pageramount. For example, "500:20" becomes "20:500". A blank upper bound leaves the
			// range open and is not swapped.
			if(NumberUtil.isGreater(amount1Str, amount2Str)){
				String s=amount1Str;
				amount1Str=amount2Str;
				amount2Str=s;
				amount1.setText(amount1Str);
				amount2.setText(amount2Str);
				TApplication.Pageramount="";
				TApplication.Pageramount = amount1Str + ":" + amount2Str;		
			}	
			//条件式样 用于判断是否有点开 筛选条件
			if(cheakstate == true){
				TApplication.PAGER_RED_STATE = true;
			}else{
				TApplication.PAGER_RED_STATE = false;
			}
			
			// The intent carries only isUser and usertypeid, the latter under the key
			// user_ndtype_id; the filters themselves reach PagerActivity through the TApplication
			// statics.
			startActivity(new Intent(PagerScreeningActivity.this, PagerActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
			// Reset after starting the next screen so the next call starts from false.
			cheakstate = false;	
	}
	/**
	 * Shared between ok() and its branches. These hold the trimmed amount text, or "0" once ok()
	 * has filled in a blank lower bound.
	 */
	private String amount1Str="",amount2Str="";
	
	// 项目

	private void showFicCheckBoxListView() {
		// Fixed labels; in ok(), index 0 maps to recommend level "0" and index 1 to level "1".
		final String[] names ={"全部","精准"};
		listFic = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", names[i]);
			map.put("item_cb", false);
			listFic.add(map);
			// The adapter and listener are recreated and reattached on every pass of the loop, so
			// the grid ends with the last ones, which cover the whole list.
			ficAdapter = new PagerFicAdapter(this, listFic,
					R.layout.search_item,
					new String[]{"item_tv", "item_cb"},
					new int[]{R.id.item_tv, R.id.item_cb});
			fic.setAdapter(ficAdapter);
			fic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The view tag holds the row's SearcherViewHolder. Toggling its checkbox and
					// copying the result into isSelected keeps the screen and the map in step.
					SearcherViewHolder vhHolder = (SearcherViewHolder) view
							.getTag();
					vhHolder.cb.toggle();
					ficAdapter.isSelected.put(position, vhHolder.cb.isChecked());
					// Row 0 excludes the others. With row 1 on, tapping 0 leaves only {0}; tapping
					// 1 while 0 is on clears 0 and leaves {1}.
					if (position == 0) {
						for (int i = 1; i < listFic.size(); i++) {
							if (ficAdapter.isSelected.get(0)) {
								ficAdapter.isSelected.put(i, false);
							}

						}
					} else {
						if (ficAdapter.isSelected.get(0)) {
							ficAdapter.isSelected.put(0, false);
						}
					}
					ficAdapter.notifyDataSetChanged();
				}
			});
		}
		
	}
	
	/**
	 * Builds the province grid, with every row unchecked, from mProvinceList.
	 */
	public void showProvinceCheckBoxListView() {
		// An empty province list leaves listProvince null, which ok() and reset check before
		// touching the adapter.
		if(mProvinceList!= null && mProvinceList.size() > 0){
			listProvince = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < mProvinceList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_tv", mProvinceList.get(i).getName());
				map.put("item_cb", false);
				listProvince.add(map);
				pagerprovinceAdapter = new PagerProvinceAdapter(this, listProvince,
						R.layout.search_item,
						new String[]{"item_tv", "item_cb"},
						new int[]{R.id.item_tv, R.id.item_cb});
				GVpro.setAdapter(pagerprovinceAdapter);
				GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						SearcherViewHolder vhHolder = (SearcherViewHolder) view
								.getTag();
						// Provinces toggle independently, with no row-0 rule; the checkbox is
						// flipped in place, so no adapter refresh is needed.
						vhHolder.cb.toggle();
						pagerprovinceAdapter.isSelected.put(position, vhHolder.cb.isChecked());
					}
				});
				// Keeps the panel collapsed, in line with state starting false.
				RlPro.setVisibility(View.GONE);
			}
		}
	}


		/**
		 * Each group's var chooses the grid it fills; a var matching none of the branches gets no
		 * grid, and a repeated var replaces the earlier list and adapter.
		 */
		public void showAskTheSouceCheckBoxListView() {			
			 	for(int j=0;j<mScreeningDataList.size();j++){
			 		if("paper.side".equals(mScreeningDataList.get(j).getVar())){
						// 方向
						listDir = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							// Non-users start with every row unchecked. Users take the server's
							// checkstate, where 0 means unchecked and 1 means checked; any other
							// value leaves item_cb out of the row's map.
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listDir.add(map);
							// Recreated on each row like the fic grid; the last adapter covers
							// every row of the group.
							dirAdapter = new PagerDirAdapter(this, isUser, listDir,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVdirection.setAdapter(dirAdapter);
							GVdirection
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
											SearcherViewHolder vhHolder = (SearcherViewHolder) view
													.getTag();
											vhHolder.cb.toggle();
											dirAdapter.isSelected.put(
													position,
													vhHolder.cb
															.isChecked());
											// Same exclusion rule as the fic grid: row 0 clears
											// every other row, and any other row clears row 0.
											if (position == 0) {
												for (int i = 1; i < listDir
														.size(); i++) {
													if (dirAdapter.isSelected
															.get(0)) {
														dirAdapter.isSelected
																.put(i,
																		false);
													}

												}
											} else {
												if (dirAdapter.isSelected
														.get(0)) {
													dirAdapter.isSelected.put(
															0, false);
												}
											}
											dirAdapter.notifyDataSetChanged();
										}
									});
						}
					}
			 		else if("paper.dir".equals(mScreeningDataList.get(j).getVar())){
						//计价模式
						listModel = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listModel.add(map);
							// Rebuilt per row; the pricing-mode grid then follows the same row-0
							// exclusion on click.
							modelAdapter = new PagerModelAdapter(this, isUser, listModel,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVmodel.setAdapter(modelAdapter);
							GVmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									modelAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									// Turning row 0 on clears every later row; turning any later
									// row on clears row 0.
									if (position == 0) {
										for (int i = 1; i < listModel.size(); i++) {
											if (modelAdapter.isSelected.get(0)) {
												modelAdapter.isSelected
														.put(i, false);
											}

										}
									} else {
										if (modelAdapter.isSelected.get(0)) {
											modelAdapter.isSelected.put(0, false);
										}
									}
									modelAdapter.notifyDataSetChanged();
								}
							});
						}
					} 
					else if("paper.amount".equals(mScreeningDataList.get(j).getVar())){
						// 发行规模
						listMoney = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listMoney.add(map);
							pagermoneyAdapter = new PagerMoneyAdapter(this, isUser,listMoney,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVmoney.setAdapter(pagermoneyAdapter);
							// Issue-size rows toggle independently, with no row-0 rule, although
							// reset still turns row 0 back on.
							GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									pagermoneyAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());

								}
							});
						}
					} 
					else if("paper.catalog".equals(mScreeningDataList.get(j).getVar())){
						//品种
						listCataLog = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listCataLog.add(map);
							pagercatalogAdapter = new PagerCatalogAdapter(this,isUser, listCataLog,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVcatalog.setAdapter(pagercatalogAdapter);
							// Catalog rows follow the row-0 exclusion rule, then refresh so
							// cleared checkboxes redraw.
							GVcatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									pagercatalogAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listCataLog.size(); i++) {
											if (pagercatalogAdapter.isSelected
													.get(0)) {
												pagercatalogAdapter.isSelected
														.put(i, false);
											}

										}
									} else {
										if (pagercatalogAdapter.isSelected.get(0)) {
											pagercatalogAdapter.isSelected
													.put(0, false);
										}
									}
									pagercatalogAdapter.notifyDataSetChanged();
								}
							});
						}			
					} 
					else if("paper.form".equals(mScreeningDataList.get(j).getVar())){
						// 形式
						listForm = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listForm.add(map);
							pagerFormAdapter = new PagerFormAdapter(this, isUser,listForm,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVform.setAdapter(pagerFormAdapter);
							// Form rows follow the same row-0 exclusion rule.
							GVform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									pagerFormAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listForm.size(); i++) {
											if (pagerFormAdapter.isSelected.get(0)) {
												pagerFormAdapter.isSelected.put(i, false);
											}

										}
									} else {
										if (pagerFormAdapter.isSelected.get(0)) {
											pagerFormAdapter.isSelected.put(0, false);
										}
									}
								pagerFormAdapter.notifyDataSetChanged();
							}
						});	
						}			
					} 
					else if("paper.accpeting_bank".equals(mScreeningDataList.get(j).getVar())){												
						// 承兑行数据
						listBank = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listBank.add(map);
							pagerBankAdapter = new PagerBankAdapter(this, isUser, listBank,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVbank.setAdapter(pagerBankAdapter);
							// Accepting-bank rows follow the same row-0 exclusion rule.
							GVbank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									pagerBankAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listBank.size(); i++) {
											if (pagerBankAdapter.isSelected.get(0)) {
												pagerBankAdapter.isSelected.put(i, false);
											}

										}
									} else {
										if (pagerBankAdapter.isSelected.get(0)) {
											pagerBankAdapter.isSelected.put(0, false);
										}
									}
									pagerBankAdapter.notifyDataSetChanged();
								}
							});
						}		
					} 
					else if("paper.expire".equals(mScreeningDataList.get(j).getVar())){
						//剩余期限
						listDate = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listDate.add(map);
							dateAdapter = new PagerDateAdapter(this, isUser,listDate,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVdate.setAdapter(dateAdapter);
							// Remaining-term rows follow the same row-0 exclusion rule.
							GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									dateAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listDate.size(); i++) {
											if (dateAdapter.isSelected.get(0)) {
												dateAdapter.isSelected.put(i, false);
											}

										}
									} else {
										if (dateAdapter.isSelected.get(0)) {
											dateAdapter.isSelected.put(0, false);
										}
									}
									dateAdapter.notifyDataSetChanged();
								}
							});
						}				
					} 
					else if("paper.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
						// 发布时间
						listTime = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listTime.add(map);
							timeAdapter = new PagerTimeAdapter(this, isUser, listTime,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVtime.setAdapter(timeAdapter);
							GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view.getTag();
									vhHolder.cb.toggle();
									timeAdapter.isSelected.put(position,vhHolder.cb.isChecked());
									// Rows 0, 1 and 2 exclude one another: tapping 1 clears 0 and
									// 2, tapping 2 clears 0 and 1, and rows from 3 on clear only
									// row 0. For example, {1} then a tap on 2 gives {2}.
									if (position == 0) {
										for (int i = 1; i < listTime.size(); i++) {
											if (timeAdapter.isSelected.get(0)) {
												timeAdapter.isSelected.put(i, false);
											}

										}
									}else if(position==1){
										timeAdapter.isSelected.put(0, false);
										timeAdapter.isSelected.put(2, false);
									}else if(position==2){
										timeAdapter.isSelected.put(0, false);
										timeAdapter.isSelected.put(1, false);
									}
									else {
										if (timeAdapter.isSelected.get(0)) {
											timeAdapter.isSelected.put(0, false);
										}
									}
									timeAdapter.notifyDataSetChanged();
								}
							});
						}			
					} 
					else if("paper.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
						// 区域
						listArea = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listArea.add(map);
							areaAdapter = new PagerAreaAdapter(this,isUser, listArea,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVarea.setAdapter(areaAdapter);
							// Area rows follow the row-0 exclusion rule; their filtervalues are
							// later joined after the province ids in ok().
							GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									areaAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listArea.size(); i++) {
											if (areaAdapter.isSelected.get(0)) {
												areaAdapter.isSelected.put(i, false);
											}

										}
									} else {
										if (areaAdapter.isSelected.get(0)) {
											areaAdapter.isSelected.put(0, false);
										}
									}
									areaAdapter.notifyDataSetChanged();
								}
							});
						}			
					} 
					else if("paper.vinstType".equals(mScreeningDataList.get(j).getVar())){
						//机构类型
						listIns = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate() == 1){
									map.put("item_cb", true);
								}
							}
							listIns.add(map);
							insAdapter = new PagerInsAdapter(this, isUser, listIns,
									R.layout.search_item,
									new String[]{"item_tv", "item_cb"},
									new int[]{R.id.item_tv, R.id.item_cb});
							GVins.setAdapter(insAdapter);
							// Institution-type rows follow the same row-0 exclusion rule as the
							// other condition grids.
							GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									SearcherViewHolder vhHolder = (SearcherViewHolder) view
											.getTag();
									vhHolder.cb.toggle();
									insAdapter.isSelected.put(position,
											vhHolder.cb.isChecked());
									if (position == 0) {
										for (int i = 1; i < listIns.size(); i++) {
											if (insAdapter.isSelected.get(0)) {
												insAdapter.isSelected.put(i, false);
											}

										}
									} else {
										if (insAdapter.isSelected.get(0)) {
											insAdapter.isSelected.put(0, false);
										}
									}
									insAdapter.notifyDataSetChanged();
								}
							});
						}			
					}
		}
			 	// The confirm and reset bar appears once the condition grids exist; the province
			 	// and fic grids are built right after, in the same callback.
			 	restOrOk.setVisibility(View.VISIBLE);

	}
	
}
