/*
 * Builds a bond screening form from filters fetched from the server, then posts the user's checked
 * choices back as JSON. onCreate starts three chained requests: screening filters, then provinces,
 * then institution and area types. It also binds the views and wires the buttons. Only when all
 * three requests succeed does the last callback build the province grid and one checkbox grid per
 * recognised filter var. Each grid keeps its checked state in its adapter's static isSelected map,
 * keyed by position, which lines up with that filter's detail list. OK turns those maps into an
 * OptionResult and sends it on a worker thread, and reset puts every built grid back to its
 * default.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selnoria.adapter.BondAreaAdapter;
import com.selnoria.adapter.BondCodeAdapter;
import com.selnoria.adapter.BondDateAdapter;
import com.selnoria.adapter.BondDirAdapter;
import com.selnoria.adapter.BondGZAdapter;
import com.selnoria.adapter.BondInsAdapter;
import com.selnoria.adapter.BondMoneyAdapter;
import com.selnoria.adapter.BondPerRatingAdapter;
import com.selnoria.adapter.BondProvinceAdapter;
import com.selnoria.adapter.BondRateAdapter;
import com.selnoria.adapter.BondRatingAdapter;
import com.selnoria.adapter.BondSpeAdapter;
import com.selnoria.adapter.BondTimeAdapter;
import com.selnoria.adapter.SearcherViewHolder;
import com.selnoria.entity.Areas;
import com.selnoria.entity.InstitutionResult;
import com.selnoria.entity.Institutions;
import com.selnoria.entity.Option;
import com.selnoria.entity.OptionResult;
import com.selnoria.entity.Options;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each filter grid is tied to a fixed var string, for example "bond.side" to GVside and
 * BondDirAdapter. The same mapping appears in the grid builder, in the OK handler and in reset, so
 * a new filter needs a branch in each of the three places.
 */
public class BondScrCustomActivity extends BaseActivity{
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	static Activity activity;
	private RelativeLayout back;
	private RelativeLayout rl_area,pro;
	private MyGridView GVarea,GVguzhi,GVperrating,GVrating,GVdate,GVrate,GVmoney,GVcode,GVins;
	private ImageView arrow;
	/**
	 * True while the province panel pro is shown. The area row click flips it together with the
	 * panel's visibility and the arrow drawable.
	 */
	private boolean state = false;
	private Button ok,reset;
	/**
	 * Filled from the institution response by appending, which relies on initData running once per
	 * instance from onCreate.
	 */
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * Filters in server order. Both the grid builder and the OK handler iterate this list, and
	 * detail index i of a filter is grid position i of its grid.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * Detail entries of all filters, flattened and appended in filter order.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Province> mProvinceList = new ArrayList<Province>();
	/**
	 * Row data for each grid. Each list stays null until its var is seen in the loaded filters,
	 * which is why OK and reset test them for null before touching the matching adapter's
	 * isSelected map.
	 */
	private List<HashMap<String, Object>> listTime = null;
	private List<HashMap<String, Object>> listProvince = null;
	private List<HashMap<String, Object>> listDir = null;
	private List<HashMap<String, Object>> listSpe = null;
	private List<HashMap<String, Object>> listCode = null;
	private List<HashMap<String, Object>> listMoney = null;
	private List<HashMap<String, Object>> listRate = null;
	private List<HashMap<String, Object>> listDate = null;
	private List<HashMap<String, Object>> listRating = null;
	private List<HashMap<String, Object>> listPerRating = null;
	private List<HashMap<String, Object>> listGZ = null;
	private ArrayList<HashMap<String, Object>> listArea;
	private ArrayList<HashMap<String, Object>> listIns;
	private BondTimeAdapter timeAdapter;
	private BondProvinceAdapter provinceAdapter;
	private BondAreaAdapter areaAdapter;
	private BondInsAdapter insAdapter;
	private BondDirAdapter dirAdapter;
	private BondSpeAdapter speAdapter;
	private BondCodeAdapter codeAdapter;
	private BondMoneyAdapter moneyAdapter;
	private BondRateAdapter rateAdapter;
	private BondDateAdapter dateAdapter;
	private BondRatingAdapter ratingAdapter;
	private BondPerRatingAdapter perratingAdapter;
	private BondGZAdapter gzAdapter;
	/**
	 * Range and code inputs; the reset handler empties all nine.
	 */
	private EditText gz1,gz2,code,rate1,rate2,date1,date2,amount1,amount2;
	private String gz1Str,gz2Str,date1Str,date2Str,amount1Str,amount2Str,rate1Str,rate2Str,codeStr;
	private MyGridView GVspe,GVside,GVtime,GVpro;
	/**
	 * Set to 1 as soon as the OK handler collects any checked option; while it is still 0, OK
	 * shows a popup instead of sending.
	 */
	private int isnull = 0;
	/**
	 * Scratch holders reused by the OK handler. optionresult is created once in setupView, and its
	 * fields are overwritten on every press.
	 */
	private List<Options> optionsList;
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;
	/**
	 * Option entries for the current OK press, emptied right after serialisation so the next press
	 * starts from nothing.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	/**
	 * initData only queues requests, so setupView and addListener run before any response arrives.
	 * The Retrofit callbacks come back after onCreate returns, by which time the view fields they
	 * use are assigned.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond_scr_custom);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		initData();
		setupView();
		addListener();
	}
	
	/**
	 * Runs the three requests strictly one after another: each later request starts only inside
	 * the success branch of the previous one, and only when its code is "0". Any transport failure
	 * or non-"0" code closes the loading indicator and stops the chain. All grid lists then stay
	 * null, so OK and reset leave the grids alone.
	 */
	private void initData(){
		
		HelpUtils.loading(BondScrCustomActivity.this);
		// The arguments "9" and "0" select the filter set; "9" is also the trade type that OK
		// sends.
		HttpServiceClient.getInstance().getMySeniorScreening("9","0",new Callback<ScreeningDataResult>() {

			@Override
			public void success(ScreeningDataResult screeningDataResult,
					Response arg1) {
				// A code of "0" counts as success here; any other code closes loading and stops
				// the chain.
				if("0".equals(screeningDataResult.getCode())){
					// Copies each filter, then its detail entries into the flat list. A filter
					// with an empty detail list is kept but adds no entries.
					for(int i=0;i<screeningDataResult.getDatas().size();i++){
						ScreeningData mScreeningData = screeningDataResult.getDatas().get(i);
						mScreeningDataList.add(mScreeningData);
						for(int j=0;j<mScreeningData.getNdFilterDetailList().size();j++){
							ScreeningDatas mScreeningDatas = mScreeningData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(mScreeningDatas);
                        }
					}
					// Provinces are fetched only after the filters have loaded, so the filter list
					// is complete by the time the province grid is built.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

						@Override
						public void success(ProvinceResult mProvinceResult,
								Response arg1) {
							if("0".equals(mProvinceResult.getCode())){
								for(int i=0;i<mProvinceResult.getDatas().size();i++){
									Province mProvince = mProvinceResult.getDatas().get(i);
									mProvinceList.add(mProvince);
	                            }
								// The last request in the chain. Only its success branch builds
								// the grids, and every branch closes loading.
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {

									@Override
									public void failure(
											RetrofitError arg0) {
										// A failure here still closes loading, and no grid is
										// built.
										HelpUtils.closeLoading();
									}

									@Override
									public void success(
											InstitutionResult arg0,
											Response arg1) {
										if("0".equals(arg0.getCode())){
											// Institution and area types are copied into their own
											// lists, and each area name is also written to the
											// log.
											for(int i=0;i<arg0.getDatas().getOrgaTypeList().size();i++){
												Institutions mInstitutions = arg0.getDatas().getOrgaTypeList().get(i);
												minstitutionsList.add(mInstitutions);
							                }
											for(int i=0;i<arg0.getDatas().getAreaTypeList().size();i++){
												Areas mAreas = arg0.getDatas().getAreaTypeList().get(i);
												mareasList.add(mAreas);
												Log.e("--", arg0.getDatas().getAreaTypeList().get(i).getAreaName());
											}
											// The province grid is built first, so a non-null
											// listProvince tells the OK handler that all the grids
											// below exist too.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											HelpUtils.closeLoading();
										}else{
											HelpUtils.closeLoading();
										}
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
	 * Only looks up views and creates the reusable OptionResult. It must run before any click or
	 * response callback uses these fields.
	 */
	private void setupView(){
		arrow = (ImageView)findViewById(R.id.ImageView01);
		rl_area = (RelativeLayout)findViewById(R.id.rl_area);
		pro = (RelativeLayout)findViewById(R.id.RelativeLayout03);
		optionresult = new OptionResult();
		GVarea = (MyGridView)findViewById(R.id.gv_area);
		GVins = (MyGridView)findViewById(R.id.gv_ins);
		gz1 = (EditText)findViewById(R.id.et_gz1);
		gz2 = (EditText)findViewById(R.id.et_gz2);
		code = (EditText)findViewById(R.id.et_code);
		rate1 = (EditText)findViewById(R.id.et_rate1);
		rate2 = (EditText)findViewById(R.id.et_rate2);
		date1 = (EditText)findViewById(R.id.et_date1);
		date2 = (EditText)findViewById(R.id.et_date2);
		amount1 = (EditText)findViewById(R.id.et_amount1);
		amount2 = (EditText)findViewById(R.id.et_amount2);
		back = (RelativeLayout)findViewById(R.id.rl_back);
		GVguzhi = (MyGridView)findViewById(R.id.gv_guzhi);
		GVperrating = (MyGridView)findViewById(R.id.gv_perrating);
		GVrating = (MyGridView)findViewById(R.id.gv_rating);
		GVdate = (MyGridView)findViewById(R.id.gv_date);
		GVrate = (MyGridView)findViewById(R.id.gv_rate);
		GVmoney = (MyGridView)findViewById(R.id.gv_money);
		GVcode = (MyGridView)findViewById(R.id.gv_code);
		GVspe = (MyGridView)findViewById(R.id.gv_spe);
		GVside = (MyGridView)findViewById(R.id.gv_side);
		ok = (Button)findViewById(R.id.btn_ok);
		reset = (Button)findViewById(R.id.btn_reset);
		GVtime = (MyGridView)findViewById(R.id.gv_time);
		GVpro = (MyGridView)findViewById(R.id.province);
	}
	
	/**
	 * Wires the area toggle, back, OK and reset buttons. OK and reset read the static isSelected
	 * maps of each adapter only for grids that the request callbacks have already built.
	 */
	private void addListener(){
		
		// Toggles the province panel. Example: the first click, with state false, shows pro, sets
		// arrow_down and sets state true; the next click hides it again and restores arrow_up.
		rl_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(state == false){
					pro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = true;
				}else{
					pro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = false;
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// collect the checked options of every known filter, once the grids are built (in
				// the same callback that sets listProvince)
				for(int j=0;listProvince!=null&&j<(mScreeningDataList.size());j++){ 
					// A fresh Option per filter, added to optionList only if at least one of its
					// details is checked.
					option = new Option();
					// Each branch reads the isSelected map of the adapter built for the same var.
					// Position i matches detail i because the grid rows were made from this same
					// detail list, in the same order.
					if("bond.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondTimeAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									// The option id is the detail id turned into text by string
									// concatenation; the value sent is filtervalue, not the
									// filtername shown in the grid.
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							// Example: a "bond.rcv_dt" filter with four details where positions 0
							// and 3 are checked gives one Option carrying this filter's id and two
							// Options entries. With none checked, the filter is left out of the
							// request.
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.side".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondDirAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.name".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondSpeAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.code".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondCodeAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.amount".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondMoneyAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.range".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondRateAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.tenor".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondDateAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.issuer_rating".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondRatingAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.rating".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondPerRatingAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.rate".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondGZAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondAreaAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}else if("bond.vinstType".equals(mScreeningDataList.get(j).getVar())){
							optionsList = new ArrayList<Options>();
							for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								if(BondInsAdapter.isSelected.get(i) == true){
									isnull = 1;
									options = new Options();
									options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
									options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
									options.setCheckstate("1");
									optionsList.add(options);
								}
							}
							if(optionsList.size() > 0){
								option.setFilterid(mScreeningDataList.get(j).getId()+"");
								option.setOptions(optionsList);
									optionList.add(option);
							}
					}
				}
				// User name, display name and trade type come from app-wide fields in
				// TApplication, and filters points at optionList itself.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				// Trade type "9", the same value passed as the first argument of the filter
				// request in initData.
				optionresult.setTradetype("9");
				
                Gson gson = new Gson();
    			// Serialised before optionList is cleared below, so the string keeps the
    			// selections even though the list the result refers to is then emptied.
    			String content = gson.toJson(optionresult);
    			Log.e("--", gson.toJson(optionresult));
				optionList.clear();
				// optionsList still refers to the last filter's option list, so it is emptied only
				// after the JSON string already exists.
				if(optionsList != null) optionsList.clear();
				// isnull is checked only after the JSON is built, so an empty selection still
				// clears the lists but sends nothing.
				if(isnull == 0){
					HelpUtils.showPopMenu(BondScrCustomActivity.this,ok,"筛选项不可为空");
				}else{
					// Network I/O runs on a new thread for each press, and the request body is the
					// content string captured above.
					new Thread() {
			             public void run() {
			                            try {
											 // Each press starts a new thread, so Looper.prepare
											 // runs only once on any given thread.
											 Looper.prepare();
											 String urlPath=HttpServiceClient.URLJSON;
											 URL url=new URL(urlPath);
											 HttpURLConnection conn=(HttpURLConnection) url.openConnection();
											 // Connect timeout of 5 * 1000 = 5000 ms; no read
											 // timeout is set here.
											 conn.setConnectTimeout(5 * 1000);
											 // setDoOutput(true) must come before getOutputStream
											 // so that a request body can be written.
											 conn.setDoOutput(true);
											 conn.setRequestMethod("POST");
                                             conn.setRequestProperty("User-Agent", "Fiddler");
                                             conn.setRequestProperty("Content-Type", "application/json");
				                             // Writing the body sends the POST; getBytes uses the
				                             // platform default charset.
				                             OutputStream os = conn.getOutputStream();
				                             os.write(content.getBytes());
				                             os.close();
											 // Only HTTP 200 sets the refresh flag and closes the
											 // screen. Any other status just logs the response
											 // message, and I/O errors are printed while the
											 // screen stays open.
											 if(conn.getResponseCode()==200){
												 TApplication.isRefresh = true;									 
												 BondScrCustomActivity.this.finish();
											}
											 // Reached for any status that did not throw,
											 // including 200.
											 Log.e("--", conn.getResponseMessage());
										} catch (ProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
							  }
				    }.start();	
				}
				
			}
		});
		
		// Restores the default state: in every filter grid item 0 is checked and the rest are
		// cleared, all provinces are cleared, and the text fields are emptied. It skips any
		// list or adapter below that is null. Each one is assigned only when its var was present in
		// the loaded filters.
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Provinces have no default item, so every checked province is simply cleared.
				for(int k=0;listProvince!=null&&k<listProvince.size();k++){
					if(BondProvinceAdapter.isSelected.get(k) == true){
						BondProvinceAdapter.isSelected.put(k, false);
					}
				}
				// Same pattern for each grid below: position 0 is forced to true and any other
				// checked position is set to false. This is the same state the item-0 exclusion
				// rule in the click listeners produces.
				for(int j=0;listTime!=null&&j<listTime.size();j++){
					if(j>0){
						if(BondTimeAdapter.isSelected.get(j) == true){
							BondTimeAdapter.isSelected.put(j, false);
						}
					}else{
						BondTimeAdapter.isSelected.put(j, true);
					}
				}
				for(int i=0;listDir!=null&&i<listDir.size();i++){
					if(i>0){
						if(BondDirAdapter.isSelected.get(i) == true){
							BondDirAdapter.isSelected.put(i, false);
						}
					}else{
						BondDirAdapter.isSelected.put(i, true);
					}
				}
				for(int n=0;listSpe!=null&&n<listSpe.size();n++){
					if(n>0){
						if(BondSpeAdapter.isSelected.get(n) == true){
							BondSpeAdapter.isSelected.put(n, false);
						}
					}else{
						BondSpeAdapter.isSelected.put(n, true);
					}
				}
				for (int m=0;listCode!=null&&m<listCode.size();m++){
					if(m>0){
						if(BondCodeAdapter.isSelected.get(m) == true){
							BondCodeAdapter.isSelected.put(m, false);
						}
					}else{
						BondCodeAdapter.isSelected.put(m, true);
					}
				}
				for(int l=0;listMoney!=null&&l<listMoney.size();l++){
					if(l>0){
						if(BondMoneyAdapter.isSelected.get(l) == true){
							BondMoneyAdapter.isSelected.put(l, false);
						}
					}else{
						BondMoneyAdapter.isSelected.put(l, true);
					}
				}
				for(int k1=0;listRate!=null&&k1<listRate.size();k1++){
					if(k1>0){
						if(BondRateAdapter.isSelected.get(k1) == true){
							BondRateAdapter.isSelected.put(k1, false);
						}
					}else{
						BondRateAdapter.isSelected.put(k1, true);
					}
				}
				for(int j1=0;listDate!=null&&j1<listDate.size();j1++){
					if(j1>0){
						if(BondDateAdapter.isSelected.get(j1) == true){
							BondDateAdapter.isSelected.put(j1, false);
						}
					}else{
						BondDateAdapter.isSelected.put(j1, true);
					}
				}
				for(int i1=0;listRating!=null&&i1<listRating.size();i1++){
					if(i1>0){
						if(BondRatingAdapter.isSelected.get(i1) == true){
							BondRatingAdapter.isSelected.put(i1, false);
						}
					}else{
						BondRatingAdapter.isSelected.put(i1, true);
					}
				}
				for(int n1=0;listPerRating!=null&&n1<listPerRating.size();n1++){
					if(n1>0){
						if(BondPerRatingAdapter.isSelected.get(n1) == true){
							BondPerRatingAdapter.isSelected.put(n1, false);
						}
					}else{
						BondPerRatingAdapter.isSelected.put(n1, true);
					}
				}
				for (int m1=0;listGZ!=null&&m1<listGZ.size();m1++){
					if(m1>0){
						if(BondGZAdapter.isSelected.get(m1) == true){
							BondGZAdapter.isSelected.put(m1, false);
						}
					}else{
						BondGZAdapter.isSelected.put(m1, true);
					}
				}
				for(int l1=0;listArea!=null&&l1<listArea.size();l1++){
					if(l1>0){
						if(BondAreaAdapter.isSelected.get(l1) == true){
							BondAreaAdapter.isSelected.put(l1, false);
						}
					}else{
						BondAreaAdapter.isSelected.put(l1, true);
					}
				}
				for(int k2=0;listIns!=null&&k2<listIns.size();k2++){
					if(k2>0){
						if(BondInsAdapter.isSelected.get(k2) == true){
							BondInsAdapter.isSelected.put(k2, false);
						}
					}else{
						BondInsAdapter.isSelected.put(k2, true);
					}
				}
				gz1.setText("");
				gz2.setText("");
				code.setText("");
				rate1.setText("");
				rate2.setText("");
				date1.setText("");
				date2.setText("");
				amount1.setText("");
				amount2.setText("");
				// The grids do not show the map changes above until each built adapter is told to
				// redraw, and the null checks skip grids that were never built.
				if(insAdapter != null) insAdapter.notifyDataSetChanged();
				if(areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if(gzAdapter != null) gzAdapter.notifyDataSetChanged();
				if(perratingAdapter != null) perratingAdapter.notifyDataSetChanged();
				if(ratingAdapter != null) ratingAdapter.notifyDataSetChanged();
				if(dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if(rateAdapter != null) rateAdapter.notifyDataSetChanged();
				if(moneyAdapter != null) moneyAdapter.notifyDataSetChanged();
				if(codeAdapter != null) codeAdapter.notifyDataSetChanged();
				if(speAdapter != null) speAdapter.notifyDataSetChanged();
				if(dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if(provinceAdapter != null) provinceAdapter.notifyDataSetChanged();
				if(timeAdapter != null) timeAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Builds the province grid from the names in mProvinceList, with every row unchecked.
	 * Provinces are independent, so a click only toggles that one row. It is called from the last
	 * request callback, right before the filter grids are built.
	 */
	public void showProvinceCheckBoxListView(){

		listProvince = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<mProvinceList.size();i++){
			  HashMap<String, Object> map = new HashMap<String, Object>();       
	          map.put("item_tv", mProvinceList.get(i).getName());
	          map.put("item_cb", false);
	          listProvince.add(map);
		        // The adapter and its click listener are recreated after each row is added, so the
		        // ones left on GVpro after the loop cover the full list.
		        provinceAdapter = new BondProvinceAdapter(this,listProvince,R.layout.search_item, 
		                new String[] { "item_tv", "item_cb" },
		                new int[] { R.id.item_tv,R.id.item_cb });
		        GVpro.setAdapter(provinceAdapter);
		        GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's checkbox is toggled in place and its new state stored by
						// position, so no redraw is needed.
						SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
						holder.cb.toggle();
						BondProvinceAdapter.isSelected.put(position, holder.cb.isChecked()); 
					}
				});
			}
		// The panel starts collapsed, matching state being false.
		pro.setVisibility(View.GONE);
	}
	
	/**
	 * For each filter whose var is recognised, builds rows from the detail names, all unchecked,
	 * and binds a grid with a click rule. The direction, name, tenor, issuer rating, rating, area
	 * and institution type grids treat item 0 as exclusive. The code, amount, range and rate grids
	 * just toggle. A filter with an unrecognised var gets no grid, and the OK handler skips it as
	 * well.
	 */
	public void showAskTheSouceCheckBoxListView(){
		for(int j=0;j<mScreeningDataList.size();j++){
			if("bond.side".equals(mScreeningDataList.get(j).getVar())){
				listDir = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listDir.add(map);
				        // As with provinces, the adapter is rebuilt on each pass, and the last
				        // one, holding all rows, stays bound.
				        dirAdapter = new BondDirAdapter(this, false,listDir,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVside.setAdapter(dirAdapter);
				        GVside.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondDirAdapter.isSelected.put(position, holder.cb.isChecked());
								// the first item excludes all the others
								if(position==0){
									// Example: checking item 0 clears items 1 to n-1. Unchecking
									// item 0 leaves the others as they are, because the loop
									// clears only while item 0 is true.
									for(int i=1;i<listDir.size();i++){
										if(BondDirAdapter.isSelected.get(0) == true){
											BondDirAdapter.isSelected.put(i, false);
										}
									}
								}else{
									// Checking or unchecking any other item clears item 0 if it
									// was checked.
									if(BondDirAdapter.isSelected.get(0) == true){
										BondDirAdapter.isSelected.put(0, false);
									}
								}
								// A redraw is needed because rows other than the clicked one may
								// have changed.
								dirAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.name".equals(mScreeningDataList.get(j).getVar())){
				listSpe = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listSpe.add(map);
				        speAdapter = new BondSpeAdapter(this, false,listSpe,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVspe.setAdapter(speAdapter);
				        GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondSpeAdapter.isSelected.put(position, holder.cb.isChecked());
								if(position==0){
									for(int i=1;i<listSpe.size();i++){
										if(BondSpeAdapter.isSelected.get(0) == true){
											BondSpeAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondSpeAdapter.isSelected.get(0) == true){
										BondSpeAdapter.isSelected.put(0, false);
									}
								}
								speAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.code".equals(mScreeningDataList.get(j).getVar())){
				listCode = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listCode.add(map);
				        codeAdapter = new BondCodeAdapter(this, false,listCode,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVcode.setAdapter(codeAdapter);
				        GVcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								// No exclusion here, so the toggled checkbox already shows the new
								// state and no redraw is done.
								BondCodeAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}
			}else if("bond.amount".equals(mScreeningDataList.get(j).getVar())){
				listMoney = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listMoney.add(map);
				        moneyAdapter = new BondMoneyAdapter(this, false,listMoney,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVmoney.setAdapter(moneyAdapter);
				        GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondMoneyAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}
			}else if("bond.range".equals(mScreeningDataList.get(j).getVar())){
				listRate = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listRate.add(map);
				        rateAdapter = new BondRateAdapter(this, false,listRate,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVrate.setAdapter(rateAdapter);
				        GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondRateAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}
			}else if("bond.tenor".equals(mScreeningDataList.get(j).getVar())){
				listDate = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listDate.add(map);
				        dateAdapter = new BondDateAdapter(this, false,listDate,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVdate.setAdapter(dateAdapter);
				        GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondDateAdapter.isSelected.put(position, holder.cb.isChecked());
								// Tenor uses the same item-0 rule as the direction grid.
								if(position==0){
									for(int i=1;i<listDate.size();i++){
										if(BondDateAdapter.isSelected.get(0) == true){
											BondDateAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondDateAdapter.isSelected.get(0) == true){
										BondDateAdapter.isSelected.put(0, false);
									}
								}
								dateAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.issuer_rating".equals(mScreeningDataList.get(j).getVar())){
				listRating = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listRating.add(map);
				        ratingAdapter = new BondRatingAdapter(this, false,listRating,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVrating.setAdapter(ratingAdapter);
				        GVrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondRatingAdapter.isSelected.put(position, holder.cb.isChecked());
								if(position==0){
									for(int i=1;i<listRating.size();i++){
										if(BondRatingAdapter.isSelected.get(0) == true){
											BondRatingAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondRatingAdapter.isSelected.get(0) == true){
										BondRatingAdapter.isSelected.put(0, false);
									}
								}
								ratingAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.rating".equals(mScreeningDataList.get(j).getVar())){
				listPerRating = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listPerRating.add(map);
				        perratingAdapter = new BondPerRatingAdapter(this, false,listPerRating,R.layout.search_item,
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVperrating.setAdapter(perratingAdapter);
				        GVperrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondPerRatingAdapter.isSelected.put(position, holder.cb.isChecked());
								if(position==0){
									for(int i=1;i<listPerRating.size();i++){
										if(BondPerRatingAdapter.isSelected.get(0) == true){
											BondPerRatingAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondPerRatingAdapter.isSelected.get(0) == true){
										BondPerRatingAdapter.isSelected.put(0, false);
									}
								}
								perratingAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.rate".equals(mScreeningDataList.get(j).getVar())){
				listGZ = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listGZ.add(map);
				        gzAdapter = new BondGZAdapter(this, false,listGZ,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVguzhi.setAdapter(gzAdapter);
				        GVguzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondGZAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}
			}else if("bond.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
				// The receive-date grid has its own rule, shown in its click listener below.
				listTime = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
			          HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listTime.add(map);
			        timeAdapter = new BondTimeAdapter(this,false,listTime,R.layout.search_item, 
			                new String[] { "item_tv", "item_cb" },
			                new int[] { R.id.item_tv,R.id.item_cb });
			        GVtime.setAdapter(timeAdapter);
			        GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondTimeAdapter.isSelected.put(position, holder.cb.isChecked());
							// the first item excludes all others; items 1 and 2 exclude each other
							if(position==0){
								// Example with four items: clicking 1 clears 0 and 2, clicking 2
								// clears 0 and 1, and clicking 3 clears 0 only if it was set.
								for(int i=1;i<listTime.size();i++){
									if(BondTimeAdapter.isSelected.get(0) == true){
										BondTimeAdapter.isSelected.put(i, false);
									}
								}
							}else if(position==1){
								// Items 0 and 2 are cleared whether item 1 ended up checked or
								// unchecked.
								BondTimeAdapter.isSelected.put(0, false);
								BondTimeAdapter.isSelected.put(2, false);
							}else if(position==2){
								BondTimeAdapter.isSelected.put(0, false);
								BondTimeAdapter.isSelected.put(1, false);
							}else{
								if(BondTimeAdapter.isSelected.get(0) == true){
									BondTimeAdapter.isSelected.put(0, false);
								}
							}
							// A redraw is needed because positions other than the clicked one may
							// have changed.
							timeAdapter.notifyDataSetChanged();
						}
					});
			    }
			}else if("bond.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
				// Area rows come from this filter's detail names, not from mareasList loaded in
				// initData.
				listArea = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listArea.add(map);
				        areaAdapter = new BondAreaAdapter(this, false,listArea,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVarea.setAdapter(areaAdapter);
				        GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondAreaAdapter.isSelected.put(position, holder.cb.isChecked());
								if(position==0){
									for(int i=1;i<listArea.size();i++){
										if(BondAreaAdapter.isSelected.get(0) == true){
											BondAreaAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondAreaAdapter.isSelected.get(0) == true){
										BondAreaAdapter.isSelected.put(0, false);
									}
								}
								areaAdapter.notifyDataSetChanged();
							}
						});
					}
			}else if("bond.vinstType".equals(mScreeningDataList.get(j).getVar())){
				// Institution type rows likewise come from this filter's details, not from
				// minstitutionsList.
				listIns = new ArrayList<HashMap<String,Object>>();
				for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
					  HashMap<String, Object> map = new HashMap<String, Object>();       
			          map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
			          map.put("item_cb", false);
			          listIns.add(map);
				        insAdapter = new BondInsAdapter(this, false,listIns,R.layout.search_item, 
				                new String[] { "item_tv", "item_cb" },
				                new int[] { R.id.item_tv,R.id.item_cb });
				        GVins.setAdapter(insAdapter);
				        GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
								holder.cb.toggle();
								BondInsAdapter.isSelected.put(position, holder.cb.isChecked());
								if(position==0){
									for(int i=1;i<listIns.size();i++){
										if(BondInsAdapter.isSelected.get(0) == true){
											BondInsAdapter.isSelected.put(i, false);
										}
									}
								}else{
									if(BondInsAdapter.isSelected.get(0) == true){
										BondInsAdapter.isSelected.put(0, false);
									}
								}
								insAdapter.notifyDataSetChanged();
							}
						});
					}
			}
		}
	}
	
}
