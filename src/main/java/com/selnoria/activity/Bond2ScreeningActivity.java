/*
 * Lets the user pick bond screening criteria, writes them into TApplication's static Bond2*
 * strings, then opens Bond2Activity. onCreate starts three chained requests: filter groups, then
 * provinces, then institution and area types. The province grid and one check-box grid per known
 * filter group are built only when all three return code "0". Each grid's choices live in its
 * adapter class's static isSelected map, keyed by position; the click listeners, the reset button
 * and ok() all read and write that map. ok() runs from both the confirm button and the top back
 * area, joins checked values and typed ranges into comma or colon strings, and sets
 * BOND2_RED_STATE when a real choice was made.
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

import com.selnoria.adapter.BondAreaAdapter;
import com.selnoria.adapter.BondCodeAdapter;
import com.selnoria.adapter.BondDateAdapter;
import com.selnoria.adapter.BondDirAdapter;
import com.selnoria.adapter.BondFaxingrenAdapter;
import com.selnoria.adapter.BondGZAdapter;
import com.selnoria.adapter.BondInsAdapter;
import com.selnoria.adapter.BondJieBiaoAdapter;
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
 * 债券筛选条件
 */
public class Bond2ScreeningActivity extends BaseActivity {
	/**
	 * Up or down arrow beside the area header. Its drawable is swapped in the same click that
	 * shows or hides RlPro.
	 */
	private ImageView arrow;
	/**
	 * Panel holding the province grid. It is hidden once the province grid is built, then shown or
	 * hidden by taps on Rlarea.
	 */
	private RelativeLayout RlPro;
	/**
	 * Top back area. A tap runs ok(), so leaving by this control applies the current choices and
	 * opens the result screen.
	 */
	private RelativeLayout back;
	private RelativeLayout Rlarea;
	/**
	 * Lower and upper bounds typed for the subscription range. ok() turns them into "min:max" in
	 * Bond2rate, swapping them first if the lower one is greater.
	 */
	private EditText rate1,rate2;
	/**
	 * Lower and upper tenor bounds, written by ok() into Bond2tenor as "min:max". A text watcher
	 * keeps date2 from starting with "0".
	 */
	private EditText date1,date2;
	/**
	 * Lower and upper amount bounds, written by ok() into Bond2amount as "min:max".
	 */
	private EditText amount1,amount2;
	private Button ok,reset;
	/**
	 * One grid per filter group. GVside shows the market group, GVguzhi the guaranteed group,
	 * GVjiebiao the closingdate group and GVfaxingren the issuer group. GVrating shows
	 * issuer_rating and GVperrating shows rating. GVpro shows provinces.
	 */
	private MyGridView GVpro,GVperrating,GVrating,GVdate,GVrate,GVmoney,GVcode,GVspe,GVside,GVarea,GVtime,GVguzhi,GVins,GVjiebiao,GVfaxingren;
	
	/**
	 * Each adapter is created only when its group arrives from the server, so any of them can
	 * still be null. The reset handler checks each one before notifying it.
	 */
	private BondRatingAdapter ratingAdapter;
	private BondPerRatingAdapter perratingAdapter;
	private BondDateAdapter dateAdapter;
	private BondRateAdapter rateAdapter;
	private BondMoneyAdapter moneyAdapter;
	private BondCodeAdapter codeAdapter;
	private BondSpeAdapter speAdapter;
	private BondDirAdapter dirAdapter;
	private BondProvinceAdapter provinceAdapter;
	private BondAreaAdapter areaAdapter;
	private BondInsAdapter insAdapter;
	private BondTimeAdapter timeAdapter;
	private BondGZAdapter gzAdapter;
	private BondJieBiaoAdapter jiebiaoAdapter;
	private BondFaxingrenAdapter faxingrenAdapter;
	/**统一时间,地区*/
	private ArrayList<HashMap<String,Object>> listArea,listIns;
	/**
	 * Set during ok() when a real choice is found: a checked province, a checked item past
	 * position 0, a typed bound or a non-empty codeStr. It becomes BOND2_RED_STATE and is cleared
	 * again at the end of ok().
	 */
	private boolean cheakstate=false;
	/**控制箭头状态*/
	private boolean state=false;
	/**机构类型*/
	private List<Institutions> minstitutionsList=new ArrayList<Institutions>();
	/**地区*/
	private List<Areas> mareasList=new ArrayList<Areas>();
	/**保存所有的筛选信息*/
	private List<ScreeningData> mScreeningDataList=new ArrayList<ScreeningData>();
	/**保存所有筛选信息下的子data**/
	private List<ScreeningDatas> mScreeningDatasList=new ArrayList<ScreeningDatas>();
	/**保存省份信息**/
	private List<Province> mProvinceList=new ArrayList<Province>();
	/**用户筛选时间状态**/
	private List<HashMap<String,Object>> listTime=null;
	/**
	 * The list fields below are null until showAskTheSouceCheckBoxListView() or
	 * showProvinceCheckBoxListView() builds them from the server data. The reset handler skips
	 * any list that is still null.
	 */
	private List<HashMap<String,Object>> listProvince=null;
	/**
	 * Row data for the grids. listDir backs market, listSpe name, listCode bookkeepstatus,
	 * listMoney amount, listRate range, listDate tenor, listRating issuer_rating, listPerRating
	 * rating, listGZ guaranteed, listJieBiao closingdate, listFaxingren issuer and listTime
	 * rcv_dt. Position i of each list matches detail i of its group, and ok() relies on that when
	 * it reads isSelected by the same index.
	 */
	private List<HashMap<String,Object>> listDir=null;
	private List<HashMap<String,Object>> listSpe=null;
	private List<HashMap<String,Object>> listCode=null;
	private List<HashMap<String,Object>> listMoney=null;
	private List<HashMap<String,Object>> listRate=null;
	private List<HashMap<String,Object>> listDate=null;
	private List<HashMap<String,Object>> listRating=null;
	private List<HashMap<String,Object>> listPerRating=null;
	private List<HashMap<String,Object>> listGZ=null;
	private List<HashMap<String,Object>> listJieBiao=null;
	private List<HashMap<String,Object>> listFaxingren=null;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	static Activity activity;
	private LinearLayout lll;
	
	private String gz1Str="";
	private String gz2Str="";
	
	
	/**
	 * Working copies of the typed bounds. ok() fills them from the fields, turns a blank lower
	 * bound into "0", may swap each pair, and writes swapped values back to the fields.
	 */
	private String rate1Str,rate2Str,date1Str;
	private String date2Str,amount1Str,amount2Str;
	/**
	 * Read from the intent only when isUser is true, so otherwise it stays null. It is sent with
	 * the first request and forwarded to Bond2Activity under the key "user_ndtype_id".
	 */
	private String usertypeid;
	/**
	 * TApplication.UserName for a signed-in caller, otherwise an empty string.
	 */
	String username;
	/**
	 * Appended with no separator to Bond2code in ok(). A non-empty value also sets cheakstate
	 * there.
	 */
	private String codeStr="";
	/**
	 * Taken from the "isUser" extra, defaulting to false. It decides whether items start from the
	 * server's checkstate, is passed to every group adapter, and is forwarded to Bond2Activity.
	 */
	boolean isUser;
	/**
	 * initData() only starts the first request, and the grids are filled from its last nested
	 * callback. That callback uses the views setupView() looks up, so those lookups must be done
	 * before it runs. addListener() also needs setupView() first, because it attaches listeners to
	 * the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond2_screening);
		setImmerseLayout(findViewById(R.id.rlrl));
		// Stores this instance in the static field so it can be reached without a reference passed
		// around.
		activity=this;
		Intent intent=getIntent();
		// A caller that sends no extra is treated as not signed in. The items then start
		// unchecked, and no type id is read.
		isUser=intent.getBooleanExtra("isUser", false);
		if(isUser){
			username=TApplication.UserName;
			usertypeid=intent.getStringExtra("usertypeid");
		}else{
			username="";
		}
		initData();
		setupView();
		addListener();
	}
	/**
	 * Consumes the hardware back key by returning true, so it cannot close this screen. The
	 * on-screen back area and the confirm button both go through ok() instead. Other keys go to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
     	if (keyCode == KeyEvent.KEYCODE_BACK) {
     		return true;
     	}
           return super.onKeyDown(keyCode, event);
    }
	 /**
	  * 获取网络数据
	  */
	@SuppressWarnings("deprecation")
	private void initData() {
		// The loader opened here is closed on every failure callback and in every branch with a
		// non-"0" code. It is also closed at the end of the full success path.
		HelpUtils.loading(Bond2ScreeningActivity.this);
		// Fetches the filter groups. The two literal arguments are passed as they are, and
		// usertypeid is null when isUser is false.
		HttpServiceClient.getInstance().getSeniorScreening("16","0",usertypeid,new Callback<ScreeningDataResult>() {
			
			@Override
			public void success(ScreeningDataResult sr, Response response) {
				// "0" is the only code treated as success. Any other code closes the loader and
				// leaves every grid unbuilt, so the list fields stay null and both ok() and reset
				// skip all groups.
				if ("0".equals(sr.getCode())) {
					
					//获取所有筛选条件信息
					for (int i = 0; i < sr.getDatas().size(); i++) {
						// Each group is kept whole in mScreeningDataList, and its details are also
						// copied into the flat mScreeningDatasList. For example, two groups with 3
						// and 4 items give 2 entries in the first list and 7 in the second.
						ScreeningData screeningData=sr.getDatas().get(i);
						mScreeningDataList.add(screeningData);
						
						for (int j = 0; j < screeningData.getNdFilterDetailList().size(); j++) {
							ScreeningDatas screeningDatas=screeningData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(screeningDatas);
						}
					}
					// The province request starts only after the groups are stored. The three
					// requests therefore run one after another, and a failure at any step stops
					// the later ones.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {
						
						@Override
						public void success(ProvinceResult spr, Response arg1) {
							if ("0".equals(spr.getCode())) {
								// The order of provinces here fixes their grid positions. Position
								// i in the province grid maps back to mProvinceList.get(i) in ok()
								// when its id is collected.
								for (int i = 0; i < spr.getDatas().size(); i++) {
									 Province p=spr.getDatas().get(i);
									 mProvinceList.add(p);
								}						
								// The third request is nested inside the province success branch.
								// It only runs after both earlier responses returned "0".
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {

									@Override
									public void success(InstitutionResult sr, Response response) {
										if ("0".equals(sr.getCode())) {
											// Institution types and area types from this response
											// are appended to their own lists. Because the lists
											// are appended to, a second load in the same instance
											// would add duplicates.
											for (int i = 0; i < sr.getDatas().getOrgaTypeList().size(); i++) {
												Institutions i1=sr.getDatas().getOrgaTypeList().get(i);
												minstitutionsList.add(i1);
											}
											for(int i=0;i<sr.getDatas().getAreaTypeList().size();i++){
												Areas a=sr.getDatas().getAreaTypeList().get(i);
												mareasList.add(a);
											}
											// Both builders run only after all three responses
											// succeed. The province grid comes first, then the
											// group grids, and the group builder also reveals the
											// lll container.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											// The loader closes after both builders, so it stays
											// up while the grids are being filled.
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
	 * Only binds views to fields. It sets no listeners, so taps do nothing until addListener() and
	 * the grid builders have run.
	 */
	private void setupView() {
		lll=(LinearLayout)findViewById(R.id.my_lll);
		GVfaxingren=(MyGridView)findViewById(R.id.gv_faxingren);
		GVjiebiao=(MyGridView)findViewById(R.id.MyGridView01);
		arrow=(ImageView)findViewById(R.id.iv_arrow);
		RlPro=(RelativeLayout)findViewById(R.id.rl_pro);
		Rlarea=(RelativeLayout)findViewById(R.id.rl_area);
		GVarea=(MyGridView)findViewById(R.id.gv_area);
		GVins=(MyGridView)findViewById(R.id.gv_ins);
		rate1=(EditText)findViewById(R.id.et_rate1);
		rate2=(EditText)findViewById(R.id.et_rate2);
		date1=(EditText)findViewById(R.id.et_date1);
		date2=(EditText)findViewById(R.id.et_date2);
		amount1=(EditText)findViewById(R.id.et_amount1);
		amount2=(EditText)findViewById(R.id.et_amount2);
		back=(RelativeLayout)findViewById(R.id.rl_back);
		GVguzhi=(MyGridView)findViewById(R.id.gv_guzhi);
		GVperrating=(MyGridView)findViewById(R.id.gv_perrating);
		GVrating=(MyGridView)findViewById(R.id.gv_rating);
		GVdate=(MyGridView)findViewById(R.id.gv_date);
		GVrate=(MyGridView)findViewById(R.id.gv_rate);
		GVmoney=(MyGridView)findViewById(R.id.gv_money);
		//簿记状态
		GVcode=(MyGridView)findViewById(R.id.gv_code);
		GVspe=(MyGridView)findViewById(R.id.gv_spe);
		// GVside is the grid that the market group fills in showAskTheSouceCheckBoxListView().
		GVside=(MyGridView)findViewById(R.id.gv_side);
		ok=(Button)findViewById(R.id.btn_ok);
		reset=(Button)findViewById(R.id.btn_reset);
		GVtime=(MyGridView)findViewById(R.id.gv_time);
		GVpro=(MyGridView)findViewById(R.id.province);
	}
	
	/**
	 * Attaches the input and button handlers: the date2 watcher, the area header toggle, back and
	 * confirm both routed to ok(), and reset. The grid item listeners are set later, when each
	 * grid is built.
	 */
	private void addListener() {
		//期限结束值，不可以0开头
		date2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the first character is checked, and any text starting with "0" is wiped
				// whole. Typing "0" empties the field, and so does pasting "05". The setText call
				// fires this watcher again with empty text, which the length test stops.
				if(s.length()>0 && "0".equals(String.valueOf(s.charAt(0)))){
					date2.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		/////////////////////////////////地区///////////////////////////////////////	
		Rlarea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// state has to stay in step with RlPro's real visibility, and it is changed only
				// here. false means hidden with the arrow pointing down, and true means shown with
				// the arrow up.
				if(state==false){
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
		// The back area applies the choices and opens the result screen instead of simply closing.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		// Same action as the back area, so both paths produce identical TApplication values.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		// Puts every grid back to its starting selection and clears the six bound fields. It does
		// not touch the Bond2* strings, which keep their last values until ok() rebuilds them.
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Provinces have no "all" item, so every position is cleared. The size test also
				// keeps the null provinceAdapter of an empty province list from being notified.
				if(listProvince!=null&&listProvince.size()>0){
					for(int i=0;i<listProvince.size();i++){
				      if(BondProvinceAdapter.isSelected.get(i)){
				    	   BondProvinceAdapter.isSelected.put(i, false);
				      }
					}
					provinceAdapter.notifyDataSetChanged();
				}
				
				// The remaining groups reset to their "all" item: position 0 is checked and every
				// later position cleared. For a three-item group the map ends as {0:true, 1:false,
				// 2:false}. Each get(i) unboxes a stored Boolean, so this relies on the adapter
				// having an entry for every position.
				for(int i=0;listTime!=null&&i<listTime.size();i++){
					if(i>0){
						if(BondTimeAdapter.isSelected.get(i)){
							BondTimeAdapter.isSelected.put(i, false);
						}
					}else{
						BondTimeAdapter.isSelected.put(i,true);
					}
			}
				for(int i=0;listDir!=null&&i<listDir.size();i++){
					if(i>0){
						if(BondDirAdapter.isSelected.get(i)){
							BondDirAdapter.isSelected.put(i, false);
						}
					}else{
						BondDirAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listSpe!=null&&i<listSpe.size();i++){
					if(i>0){
						if(BondSpeAdapter.isSelected.get(i)){
							BondSpeAdapter.isSelected.put(i, false);
						}
					}else{
						BondSpeAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listCode!=null&&i<listCode.size();i++){
					if(i>0){
						if(BondCodeAdapter.isSelected.get(i)){
							BondCodeAdapter.isSelected.put(i, false);
						}
					}else{
						BondCodeAdapter.isSelected.put(i,true);
					}
				}
				
				// On tap, the amount and range grids do not treat position 0 as exclusive, yet
				// reset still selects their position 0 like the other groups.
				for(int i=0;listMoney!=null&&i<listMoney.size();i++){
					if(i>0){
						if(BondMoneyAdapter.isSelected.get(i)){
							BondMoneyAdapter.isSelected.put(i, false);
						}
					}else{
						BondMoneyAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listRate!=null&&i<listRate.size();i++){
					if(i>0){
						if(BondRateAdapter.isSelected.get(i)){
							BondRateAdapter.isSelected.put(i, false);
						}
					}else{
						BondRateAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listDate!=null&&i<listDate.size();i++){
					if(i>0){
						if(BondDateAdapter.isSelected.get(i)){
							BondDateAdapter.isSelected.put(i, false);
						}
					}else{
						BondDateAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listRating!=null&&i<listRating.size();i++){
					if(i>0){
						if(BondRatingAdapter.isSelected.get(i)){
							BondRatingAdapter.isSelected.put(i, false);
						}
					}else{
						BondRatingAdapter.isSelected.put(i,true);
					}
				}
				
				for(int i=0;listPerRating!=null&&i<listPerRating.size();i++){
					if(i>0){
						if(BondPerRatingAdapter.isSelected.get(i)){
							BondPerRatingAdapter.isSelected.put(i, false);
						}
					}else{
						BondPerRatingAdapter.isSelected.put(i,true);
					}
				}
				
			    for(int i=0;listGZ!=null&&i<listGZ.size();i++){
			    	if(i>0){
						if(BondGZAdapter.isSelected.get(i)){
							BondGZAdapter.isSelected.put(i, false);
						}
					}else{
						BondGZAdapter.isSelected.put(i,true);
					}
			    	
				}
			    // listArea and listIns are declared as ArrayList fields, but they follow the same
			    // null test and position-0 rule as the List fields above.
			    for(int i=0;listArea!=null&&i<listArea.size();i++){
			    	if(i>0){
						if(BondAreaAdapter.isSelected.get(i)){
							BondAreaAdapter.isSelected.put(i, false);
						}
					}else{
						BondAreaAdapter.isSelected.put(i,true);
					}
			    	
				}
			    for(int i=0;listIns!=null&&i<listIns.size();i++){
			    	if(i>0){
						if(BondInsAdapter.isSelected.get(i)){
							BondInsAdapter.isSelected.put(i, false);
						}
					}else{
						BondInsAdapter.isSelected.put(i,true);
					}
			    	
				}
			    
			    for(int i=0;listJieBiao!=null&&i<listJieBiao.size();i++){
			    	if(i>0){
						if(BondJieBiaoAdapter.isSelected.get(i)){
							BondJieBiaoAdapter.isSelected.put(i, false);
						}
					}else{
						BondJieBiaoAdapter.isSelected.put(i,true);
					}
			    	
				}
			    
			    for(int i=0;listFaxingren!=null&&i<listFaxingren.size();i++){
			    	if(i>0){
						if(BondFaxingrenAdapter.isSelected.get(i)){
							BondFaxingrenAdapter.isSelected.put(i, false);
						}
					}else{
						BondFaxingrenAdapter.isSelected.put(i,true);
					}
			    	
				}
			    	
				// Clears the red flag at once. ok() sets it again from whatever is chosen next.
				TApplication.BOND2_RED_STATE=false;
				// Emptying date2 fires its watcher with empty text, which leaves the field alone.
				rate1.setText("");
				rate2.setText("");
				date1.setText("");
				date2.setText("");
				amount1.setText("");
				amount2.setText("");
				
				// The adapters are redrawn after all the maps have changed, so the boxes show the
				// reset state. Any adapter whose group never arrived is still null and is skipped.
				if(insAdapter!=null)insAdapter.notifyDataSetChanged();
				if(areaAdapter!=null)areaAdapter.notifyDataSetChanged();
				if(gzAdapter!=null)gzAdapter.notifyDataSetChanged();
				if(perratingAdapter!=null)perratingAdapter.notifyDataSetChanged();
				if(ratingAdapter!=null)ratingAdapter.notifyDataSetChanged();
				if(dateAdapter!=null)dateAdapter.notifyDataSetChanged();
				if(rateAdapter!=null)rateAdapter.notifyDataSetChanged();
				if(moneyAdapter!=null)moneyAdapter.notifyDataSetChanged();
				if(codeAdapter!=null)codeAdapter.notifyDataSetChanged();
				if(speAdapter!=null)speAdapter.notifyDataSetChanged();
				if(dirAdapter!=null)dirAdapter.notifyDataSetChanged();
				if(timeAdapter!=null)timeAdapter.notifyDataSetChanged();
				if(jiebiaoAdapter!=null)jiebiaoAdapter.notifyDataSetChanged();
				if(faxingrenAdapter!=null)faxingrenAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	
	
	/**
	 * Collects every group's choices into TApplication statics, computes the red flag and starts
	 * Bond2Activity. Checked items in a group become a comma list of their filter values. Typed
	 * bounds become "min:max" and replace any checked items in that group. Reversed bounds are
	 * swapped before the intent is sent.
	 */
	protected void ok() {
		
		// All fourteen output strings start empty, so values from an earlier call do not carry
		// over. Each group below then appends only to its own string.
		TApplication.Bond2side="";
		TApplication.Bond2name="";
		TApplication.Bond2code="";
		TApplication.Bond2tenor="";
		TApplication.Bond2issuer_rating="";
		TApplication.Bond2rating="";
		TApplication.Bond2rate="";
		TApplication.Bond2amount="";
		TApplication.Bond2rcv_dt="";
		TApplication.Bond2range="";
		TApplication.Bond2area="";
		TApplication.Bond2ins="";
		TApplication.Bond2jiebiao="";
		TApplication.Bond2jfaxingren="";
		
		/**地区*/
		if(listProvince!=null&&listProvince.size()>0){
			// Province ids, not names, go into Bond2area, each followed by a comma, and any
			// checked province sets the flag. The vinstAddr group later appends its own values to
			// the same string and strips only the final comma. With provinces 3 and 5 and area
			// value x checked, the result is "3,5,x".
			for(int i=0;i<listProvince.size();i++){
			      if(BondProvinceAdapter.isSelected.get(i)){
			    	  cheakstate=true;
			    	  TApplication.Bond2area+=mProvinceList.get(i).getId()+",";
			      }
			    
				}
		}
	   
		 // Dispatches on each group's var string. A group whose var matches none of these branches
		 // contributes nothing. Nothing is read before the grids are built, which happens in the
		 // same callback that sets listProvince.
		 for(int j=0;listProvince!=null&&j<mScreeningDataList.size();j++){
			   /**时间**/
					if("primarybond.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
					// Position i in BondTimeAdapter's map is detail i of this group. A checked
					// item at position 0 is added to the string but does not set cheakstate. With
					// items 0 and 2 checked, the result is "v0,v2", and position 2 sets the flag.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondTimeAdapter.isSelected.get(i)){
							 if(i>0){
									cheakstate=true;
								}
							TApplication.Bond2rcv_dt+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					// The trim runs only when something was appended, because substring with
					// length-1 on an empty string would throw. For "a,b," it leaves "a,b".
					if(!"".equals(TApplication.Bond2rcv_dt)){
						TApplication.Bond2rcv_dt=TApplication.Bond2rcv_dt.substring(0, TApplication.Bond2rcv_dt.length()-1);
					}
					Log.e("--","时间"+TApplication.Bond2rcv_dt);
			   /**市场**/
				}else if("primarybond.market".equals(mScreeningDataList.get(j).getVar())){
					// Market choices go into Bond2side, read from BondDirAdapter's map with the
					// same position-0 rule as the time group.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondDirAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2side+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2side)){
						TApplication.Bond2side=TApplication.Bond2side.substring(0, TApplication.Bond2side.length()-1);
					}
					Log.e("--","市场"+TApplication.Bond2side);
			   /**债券类型**/
				}else if("primarybond.name".equals(mScreeningDataList.get(j).getVar())){
					// Bond type choices go into Bond2name, read from BondSpeAdapter's map.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondSpeAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2name+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2name)){
						TApplication.Bond2name=TApplication.Bond2name.substring(0, TApplication.Bond2name.length()-1);
					}
					Log.e("--","券种"+TApplication.Bond2name);
			   /**簿记状态**/
				}else if("primarybond.bookkeepstatus".equals(mScreeningDataList.get(j).getVar())){
					// Bookkeeping status choices go into Bond2code, read from BondCodeAdapter's
					// map.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondCodeAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2code+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2code)){
						
						TApplication.Bond2code=TApplication.Bond2code.substring(0, TApplication.Bond2code.length()-1);
						
						// codeStr is appended straight after the trimmed list with no comma. When
						// it has text, it also counts as a real choice for the red flag.
						if("".equals(codeStr)){
							codeStr="";
							TApplication.Bond2code=TApplication.Bond2code+(codeStr);
						}else{
							cheakstate=true;
							TApplication.Bond2code=TApplication.Bond2code+(codeStr);
						}
						Log.e("--","状态"+TApplication.Bond2code);
					}else{
						// With nothing checked, Bond2code ends up as codeStr alone, which may be
						// empty.
						if("".equals(codeStr)){
							codeStr="";
						}
						TApplication.Bond2code=TApplication.Bond2code+(codeStr);
						Log.e("--","状态"+TApplication.Bond2code);
					}
			   /**		金额	  **/
				}else if("primarybond.amount".equals(mScreeningDataList.get(j).getVar())){
					// Checked amount items are joined first. The typed bounds below can then
					// replace the whole string.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondMoneyAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2amount+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					
					// Typed amount bounds take priority over the checked amount items. If either
					// field has text, Bond2amount becomes "min:max"; a blank min becomes "0" and a
					// blank max stays blank, leaving the range open. For example, "5" and "" give
					// "5:", and "" and "5" give "0:5".
					amount1Str=amount1.getText().toString().trim();
					amount2Str=amount2.getText().toString().trim();
					
					// Typed bounds drop the joined item list entirely. Items "a,b" checked with
					// fields "1" and "9" give "1:9". With both fields blank, the two appends add
					// empty strings, so "a,b" stays.
					if(!"".equals(TApplication.Bond2amount)){
						
						TApplication.Bond2amount=TApplication.Bond2amount.substring(0, TApplication.Bond2amount.length()-1);
						
						if("".equals(amount1Str)&&"".equals(amount2Str)){
							amount1Str="";
							amount2Str="";
							TApplication.Bond2amount=TApplication.Bond2amount+(amount1Str);
							TApplication.Bond2amount=TApplication.Bond2amount+(amount2Str);
						}else{
							cheakstate=true;
							if("".equals(amount1Str)){
								amount1Str="0";
							}
							TApplication.Bond2amount=(amount1Str)+":"+(amount2Str);
						}
						Log.e("--","金额"+TApplication.Bond2amount);
					}else{
						// With no checked items and both fields blank, Bond2amount stays empty.
						// The blanks are reassigned here only to keep the working strings set.
						if("".equals(amount1Str)&&"".equals(amount2Str)){
							amount1Str="";
							amount2Str="";
						}else{
							cheakstate=true;
							if("".equals(amount1Str)){
								amount1Str="0";
							}
							TApplication.Bond2amount=(amount1Str)+":"+(amount2Str);
						}
						Log.e("--","金额"+TApplication.Bond2amount);
					}
			    /**		申购区间	  **/
				}else if("primarybond.range".equals(mScreeningDataList.get(j).getVar())){
				
					
					// Uses the same rule as amount, applied to the rate fields and Bond2rate.
					// rate1 "" and rate2 "4.5" give "0:4.5", and typed bounds replace any checked
					// range items.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondRateAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2rate+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					
					rate1Str=rate1.getText().toString().trim();
					rate2Str=rate2.getText().toString().trim();
					
					if(!"".equals(TApplication.Bond2rate)){
						
						TApplication.Bond2rate=TApplication.Bond2rate.substring(0, TApplication.Bond2rate.length()-1);
						
						
						if("".equals(rate1Str)&&"".equals(rate2Str)){
							rate1Str="";
							rate2Str="";
							TApplication.Bond2rate=TApplication.Bond2rate+(rate1Str);
							TApplication.Bond2rate=TApplication.Bond2rate+(rate2Str);
						}else{
							cheakstate=true;
							if("".equals(rate1Str)){
								rate1Str="0";
							}
							TApplication.Bond2rate=(rate1Str)+":"+(rate2Str);
						}
						Log.e("--","申购区间"+TApplication.Bond2rate);
					}else{
						if("".equals(rate1Str)&&"".equals(rate2Str)){
							rate1Str="";
							rate2Str="";
						}else{
							cheakstate=true;
							if("".equals(rate1Str)){
								rate1Str="0";
							}
							TApplication.Bond2rate=(rate1Str)+":"+(rate2Str);
						}
						Log.e("--","申购区间:"+TApplication.Bond2rate);
					}
					
			   /**	  期限	**/
				}else if("primarybond.tenor".equals(mScreeningDataList.get(j).getVar())){
					
					// Uses the same rule again for tenor. date1 "3" and date2 "" give "3:", an
					// open upper bound, and date1 "" with date2 "12" gives "0:12".
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondDateAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2tenor+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					
					date1Str=date1.getText().toString().trim();
					date2Str=date2.getText().toString().trim();
					
					if(!"".equals(TApplication.Bond2tenor)){
						
						TApplication.Bond2tenor=TApplication.Bond2tenor.substring(0, TApplication.Bond2tenor.length()-1);
						
						if("".equals(date1Str)&&"".equals(date2Str)){
							date1Str="";
							date2Str="";
							TApplication.Bond2tenor=TApplication.Bond2tenor+(date1Str);
							TApplication.Bond2tenor=TApplication.Bond2tenor+(date2Str);
						}else{
							cheakstate=true;
							if("".equals(date1Str)){
								date1Str="0";
							}
							TApplication.Bond2tenor=(date1Str)+":"+(date2Str);
						}
						Log.e("--","期限"+TApplication.Bond2tenor);
					}else{
						if("".equals(date1Str)&&"".equals(date2Str)){
							date1Str="";
							date2Str="";
						}else{
							cheakstate=true;
							if("".equals(date1Str)){
								date1Str="0";
							}
							TApplication.Bond2tenor=(date1Str)+":"+(date2Str);
						}
						Log.e("--","期限"+TApplication.Bond2tenor);
					}
			/**		发行人等级 **/
				}else if("primarybond.issuer_rating".equals(mScreeningDataList.get(j).getVar())){
					
					// issuer_rating is read from BondRatingAdapter into Bond2issuer_rating. This
					// group has no typed bounds, only the comma list.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondRatingAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2issuer_rating+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2issuer_rating)){
						TApplication.Bond2issuer_rating=TApplication.Bond2issuer_rating.substring(0, TApplication.Bond2issuer_rating.length()-1);
					}
			/**	评级	**/
				}else if("primarybond.rating".equals(mScreeningDataList.get(j).getVar())){
					// rating is read from BondPerRatingAdapter into Bond2rating, the reverse
					// pairing of the names used for issuer_rating.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondPerRatingAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2rating+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2rating)){
						TApplication.Bond2rating=TApplication.Bond2rating.substring(0, TApplication.Bond2rating.length()-1);
					}
			/**担保**/
				}else if("primarybond.guaranteed".equals(mScreeningDataList.get(j).getVar())){
					// The guaranteed group writes into Bond2range. The subscription range group
					// above writes into Bond2rate, so the two names must not be swapped.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondGZAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2range+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Bond2range)){
						TApplication.Bond2range=TApplication.Bond2range.substring(0, TApplication.Bond2range.length()-1);
						Log.e("--","担保"+TApplication.Bond2range);
					}else{
						Log.e("--","担保"+TApplication.Bond2range);
					}
					
			/**统一地区**/
				}else if("primarybond.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
					// Adds to Bond2area after any province ids, then strips only the last comma,
					// so both sources share one comma list.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondAreaAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2area+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";;
						}
					}
					if(!"".equals(TApplication.Bond2area)){
						TApplication.Bond2area=TApplication.Bond2area.substring(0, TApplication.Bond2area.length()-1);
					}
					Log.e("--","区域"+TApplication.Bond2area);
			/**统一机构类型**/
				}else if("primarybond.vinstType".equals(mScreeningDataList.get(j).getVar())){
					// Institution type choices go into Bond2ins, read from BondInsAdapter's map.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondInsAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2ins+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";;
						}
					}
					if(!"".equals(TApplication.Bond2ins)){
						TApplication.Bond2ins=TApplication.Bond2ins.substring(0, TApplication.Bond2ins.length()-1);
					}
					Log.e("--","机构类型"+TApplication.Bond2ins);
					
				}else if("primarybond.closingdate".equals(mScreeningDataList.get(j).getVar())){
					// Closing date choices go into Bond2jiebiao, read from BondJieBiaoAdapter's
					// map.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondJieBiaoAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2jiebiao+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";;
						}
					}
					if(!"".equals(TApplication.Bond2jiebiao)){
						TApplication.Bond2jiebiao=TApplication.Bond2jiebiao.substring(0, TApplication.Bond2jiebiao.length()-1);
					}
					Log.e("--","结标日期"+TApplication.Bond2jiebiao);
				}else if("primarybond.issuer".equals(mScreeningDataList.get(j).getVar())){
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
						if(BondFaxingrenAdapter.isSelected.get(i)){
							if(i>0){
								cheakstate=true;
							}
							TApplication.Bond2jfaxingren+=mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue()+",";;
						}
					}
					if(!"".equals(TApplication.Bond2jfaxingren)){
						TApplication.Bond2jfaxingren=TApplication.Bond2jfaxingren.substring(0, TApplication.Bond2jfaxingren.length()-1);
					}
					Log.e("--","发行人"+TApplication.Bond2jfaxingren);
				}
		 }
		 // These checks use the untrimmed field text. An empty lower field becomes "0" and an
		 // empty upper field "" here, so the comparisons below never get null. Text that does
		 // not parse as a number, such as an empty upper bound, skips the swap.
		 if("".equals(date1.getText().toString())){
			 date1Str="0";
		 }
		 if("".equals(date2.getText().toString())){
			 date2Str="";
		 }
		 if("".equals(rate1.getText().toString())){
			 rate1Str="0";
		 }
		 if("".equals(rate2.getText().toString())){
			 rate2Str="";
		 }
		 if("".equals(amount1.getText().toString())){
			 amount1Str="0";
		 }
		 if("".equals(amount2.getText().toString())){
			 amount2Str="";
		 }
		//期限起始值  必须为asc 左-小 右-大
		 if(NumberUtil.isGreater(date1Str,date2Str)){
			 String date3=date1Str;
			 date1Str=date2Str;
			 date2Str=date3;
			 date1.setText(date1Str);
			 date2.setText(date2Str);
			 TApplication.Bond2tenor="";
			 TApplication.Bond2tenor=(date1Str)+":"+(date2Str);
		 }
		//申购区间起始值   必须为asc 左-小 右-大
		 if(NumberUtil.isGreater(rate1Str,rate2Str)){
			 String rate3=rate1Str;
			 rate1Str=rate2Str;
			 rate2Str=rate3;
			 rate1.setText(rate1Str);
			 rate2.setText(rate2Str);
			 TApplication.Bond2rate="";
			 TApplication.Bond2rate=(rate1Str)+":"+(rate2Str);
		 }
		//金额取值  必须为asc 左-小 右-大
		 if(NumberUtil.isGreater(amount1Str,amount2Str)){
			 String amount3=amount1Str;
			 amount1Str=amount2Str;
			 amount2Str=amount3;
			 amount1.setText(amount1Str);
			 amount2.setText(amount2Str);
			 TApplication.Bond2amount="";
			 TApplication.Bond2amount=(amount1Str)+":"+(amount2Str);
		 }
		 
			// The flag read by other screens is true only when this call found a real choice, as
			// collected above. Selecting only the "all" items and typing nothing leaves it false.
			if(cheakstate){
				TApplication.BOND2_RED_STATE=true;
			}else{
				TApplication.BOND2_RED_STATE=false;
			}
		
		// The intent carries only isUser and usertypeid, under "user_ndtype_id". The chosen
		// filters reach Bond2Activity through the TApplication statics set above.
		startActivity(new Intent(Bond2ScreeningActivity.this, Bond2Activity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		// Cleared after use so the next ok() call starts from false. This is the only place that
		// clears the field after ok() begins.
		cheakstate=false;
	}
	
	
	/**省份**/
	public  void showProvinceCheckBoxListView() {
		// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
		listProvince = new ArrayList<HashMap<String,Object>>();
		// Builds one row per province with its name and an unchecked box. The adapter, click
		// listener and panel hiding run inside the loop, so they repeat for each row. The grid
		// keeps the adapter from the last pass, which holds the full list. With no provinces,
		// provinceAdapter stays null and RlPro keeps its layout visibility.
		for(int i=0;i<mProvinceList.size();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The keys here must match the from-array passed to the adapter, or the row text and
			// box are not bound.
			map.put("item_tv", mProvinceList.get(i).getName());					
			map.put("item_cb", false);
			listProvince.add(map);
			// Unlike the group adapters, this one receives no isUser flag, and every row's item_cb
			// is false.
			provinceAdapter = new BondProvinceAdapter(Bond2ScreeningActivity.this, listProvince,
					R.layout.search_item,
					new String[] { "item_tv", "item_cb" },
					new int[] { R.id.item_tv,
							R.id.item_cb });
			GVpro.setAdapter(provinceAdapter);
			////实现点击事件
			GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// The tapped cell's holder comes from the view tag. Its box is toggled and the
					// new state is stored at that position. No "all" rule applies, and the grid is
					// not redrawn, since only the tapped box changes.
					SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
					// 改变CheckBox的状态
					holder.cb.toggle();
					// 将CheckBox的选中状况记录下来
					BondProvinceAdapter.isSelected.put(arg2,holder.cb.isChecked());

				}
			});
			// Hides the province panel, which matches state starting as false with the arrow
			// pointing down.
			RlPro.setVisibility(View.GONE);
			
		}
	}
	
/**市场及其之后**/
	
	public void showAskTheSouceCheckBoxListView() {
		// Walks the groups once and builds the grid whose var matches. A group with an unknown var
		// gets no grid. A repeated var rebuilds the same grid from the later group, replacing the
		// earlier one's rows.
		for(int j=0;j<mScreeningDataList.size();j++){	
			/**市场**/
				if("primarybond.market".equals(mScreeningDataList.get(j).getVar())){
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
					listDir = new ArrayList<HashMap<String,Object>>();
					// Each detail becomes one row with its filtername as text. Row order follows
					// the server list, which ok() relies on when it reads filtervalue by the same
					// index.
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());					
							// Without isUser every item starts unchecked. With isUser, checkstate
							// 0 gives false and 1 gives true, and any other checkstate puts no
							// item_cb entry in the row map.
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
									map.put("item_cb", true);
								}
							}
							listDir.add(map);
							// Rebuilt and re-attached on every pass, like the province grid, so
							// after the loop the grid holds the full list. isUser is passed on to
							// the adapter.
							dirAdapter = new BondDirAdapter(Bond2ScreeningActivity.this,isUser, listDir,
									R.layout.search_item,
									new String[] { "item_tv", "item_cb" },
									new int[] { R.id.item_tv,
											R.id.item_cb });
							
							GVside.setAdapter(dirAdapter);
							////实现点击事件
							GVside.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									// 改变CheckBox的状态
									holder.cb.toggle();
									// 将CheckBox的选中状况记录下来
									BondDirAdapter.isSelected.put(arg2,holder.cb.isChecked());
									
									// Position 0 acts as the "all" item. Checking it clears every
									// other position, and any tap on another item clears position
									// 0. With 1 and 2 checked out of four, tapping 0 leaves
									// {0:true, 1:false, 2:false, 3:false}. Unchecking 0 leaves the
									// others as they are, and the whole grid is redrawn.
									if(arg2==0){//选中所有查询
										for(int i=1;i<listDir.size();i++){
											if(BondDirAdapter.isSelected.get(0)){
												BondDirAdapter.isSelected.put(i,false);
											}
										}
									}else{
										if(BondDirAdapter.isSelected.get(0)){
											BondDirAdapter.isSelected.put(0,false);
										}
									}
									dirAdapter.notifyDataSetChanged();
					
								}
							});
					
					}
					
					/**债券类型**/		
				}else if("primarybond.name".equals(mScreeningDataList.get(j).getVar())){
					// Bond type rows are built the same way as market rows and drive GVspe.
					listSpe = new ArrayList<HashMap<String,Object>>();
					// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());					
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
									map.put("item_cb", true);
								}
							}
							
							listSpe.add(map);
							speAdapter = new BondSpeAdapter(Bond2ScreeningActivity.this,isUser, listSpe,
									R.layout.search_item,
									new String[] { "item_tv", "item_cb" },
									new int[] { R.id.item_tv,
											R.id.item_cb });
							GVspe.setAdapter(speAdapter);
							GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									// 改变CheckBox的状态
									holder.cb.toggle();
									// 将CheckBox的选中状况记录下来
									BondSpeAdapter.isSelected.put(arg2,holder.cb.isChecked());
									// Same "all" rule as the market grid, applied to
									// BondSpeAdapter's map.
									if(arg2==0){//选中所有查询
										for(int i=1;i<listSpe.size();i++){
											if(BondSpeAdapter.isSelected.get(0)){
												BondSpeAdapter.isSelected.put(i,false);
											}
										}
									}else{
										if(BondSpeAdapter.isSelected.get(0)){
											BondSpeAdapter.isSelected.put(0,false);
										}
									}
									speAdapter.notifyDataSetChanged();
									
								}});
							}
					
			     /**簿记状态**/
				}else if("primarybond.bookkeepstatus".equals(mScreeningDataList.get(j).getVar())){
					// Bookkeeping status rows drive GVcode, and their choices end up in Bond2code.
					listCode = new ArrayList<HashMap<String,Object>>();
					// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
					for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
									map.put("item_cb", true);
								}
							}

							listCode.add(map);
							codeAdapter = new BondCodeAdapter(Bond2ScreeningActivity.this,isUser, listCode,
									R.layout.search_item,
									new String[] { "item_tv", "item_cb" },
									new int[] { R.id.item_tv,
											R.id.item_cb });
	
							GVcode.setAdapter(codeAdapter);
							GVcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									// 改变CheckBox的状态
									holder.cb.toggle();
									// 将CheckBox的选中状况记录下来
									BondCodeAdapter.isSelected.put(arg2,holder.cb.isChecked());
									// Same "all" rule, applied to BondCodeAdapter's map.
									if(arg2==0){//选中所有查询
										for(int i=1;i<listCode.size();i++){
											if(BondCodeAdapter.isSelected.get(0)){
												BondCodeAdapter.isSelected.put(i,false);
											}
										}
									}else{
										if(BondCodeAdapter.isSelected.get(0)){
											BondCodeAdapter.isSelected.put(0,false);
										}
									}
									codeAdapter.notifyDataSetChanged();
									
								}
							});
					}
				/**金额 */
					}else if("primarybond.amount".equals(mScreeningDataList.get(j).getVar())){
						// Amount rows drive GVmoney. In ok(), the typed amount bounds can replace
						// the items checked here.
						listMoney = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());					
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listMoney.add(map);
								moneyAdapter = new BondMoneyAdapter(Bond2ScreeningActivity.this,isUser, listMoney,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVmoney.setAdapter(moneyAdapter);
								GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										// Amount and range taps only toggle the tapped box.
										// Position 0 is not exclusive here, and the grid is not
										// redrawn.
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondMoneyAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
									}
								});
						}
					/**申购区间**/
					}else if("primarybond.range".equals(mScreeningDataList.get(j).getVar())){
						// Subscription range rows drive GVrate, and in ok() the typed rate bounds
						// can replace them.
						listRate = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listRate.add(map);
								rateAdapter = new BondRateAdapter(Bond2ScreeningActivity.this,isUser, listRate,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVrate.setAdapter(rateAdapter);
								GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										// Same plain toggle as the amount grid, with no "all" rule
										// and no redraw.
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondRateAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
									}
								});
						}
					/**期限**/
					}else if("primarybond.tenor".equals(mScreeningDataList.get(j).getVar())){
						// Tenor rows drive GVdate, and in ok() the typed date bounds can replace
						// them.
						listDate = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listDate.add(map);
								dateAdapter = new BondDateAdapter(Bond2ScreeningActivity.this,isUser, listDate,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVdate.setAdapter(dateAdapter);
								GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondDateAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										// Same "all" rule, applied to BondDateAdapter's map,
										// followed by a full redraw.
										if(arg2==0){//选中所有查询
											for(int i=1;i<listDate.size();i++){
												if(BondDateAdapter.isSelected.get(0)){
													BondDateAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondDateAdapter.isSelected.get(0)){
												BondDateAdapter.isSelected.put(0,false);
											}
										}
										dateAdapter.notifyDataSetChanged();
									}
								});
						}
					/**发行人等级**/
					}else if("primarybond.issuer_rating".equals(mScreeningDataList.get(j).getVar())){
						// The issuer_rating group fills GVrating through BondRatingAdapter. The
						// rating group below fills GVperrating through BondPerRatingAdapter, and
						// ok() reads the same pairs.
						listRating = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listRating.add(map);
								ratingAdapter = new BondRatingAdapter(Bond2ScreeningActivity.this,isUser, listRating,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVrating.setAdapter(ratingAdapter);
								GVrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondRatingAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										// Same "all" rule, applied to BondRatingAdapter's map.
										if(arg2==0){//选中所有查询
											for(int i=1;i<listRating.size();i++){
												if(BondRatingAdapter.isSelected.get(0)){
													BondRatingAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondRatingAdapter.isSelected.get(0)){
												BondRatingAdapter.isSelected.put(0,false);
											}
										}
										ratingAdapter.notifyDataSetChanged();
									}
								});
								
								
								
						}
					/**债券等级**/
					}else if("primarybond.rating".equals(mScreeningDataList.get(j).getVar())){
						// Rating rows drive GVperrating, and their choices end up in Bond2rating.
						listPerRating = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listPerRating.add(map);
								perratingAdapter = new BondPerRatingAdapter(Bond2ScreeningActivity.this,isUser, listPerRating,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVperrating.setAdapter(perratingAdapter);
								GVperrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondPerRatingAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										if(arg2==0){//选中所有查询
											for(int i=1;i<listPerRating.size();i++){
												if(BondPerRatingAdapter.isSelected.get(0)){
													BondPerRatingAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondPerRatingAdapter.isSelected.get(0)){
												BondPerRatingAdapter.isSelected.put(0,false);
											}
										}
										perratingAdapter.notifyDataSetChanged();
									}
								});
								
								
								
						}
					/**担保**/
					}else if("primarybond.guaranteed".equals(mScreeningDataList.get(j).getVar())){
						// Guaranteed rows drive GVguzhi, and their choices end up in Bond2range.
						listGZ = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listGZ.add(map);
								gzAdapter = new BondGZAdapter(Bond2ScreeningActivity.this,isUser, listGZ,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVguzhi.setAdapter(gzAdapter);
								
								GVguzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondGZAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										if(arg2==0){//选中所有查询
											for(int i=1;i<listGZ.size();i++){
												if(BondGZAdapter.isSelected.get(0)){
													BondGZAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondGZAdapter.isSelected.get(0)){
												BondGZAdapter.isSelected.put(0,false);
											}
										}
										gzAdapter.notifyDataSetChanged();
									}
								});
						}
					//结标日期
					}else if("primarybond.closingdate".equals(mScreeningDataList.get(j).getVar())){
						// Closing date rows drive GVjiebiao, and their choices end up in
						// Bond2jiebiao.
						listJieBiao = new ArrayList<HashMap<String,Object>>();
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listJieBiao.add(map);
								jiebiaoAdapter = new BondJieBiaoAdapter(Bond2ScreeningActivity.this,isUser, listJieBiao,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVjiebiao.setAdapter(jiebiaoAdapter);
								
								GVjiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondJieBiaoAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										if(arg2==0){//选中所有查询
											for(int i=1;i<listJieBiao.size();i++){
												if(BondJieBiaoAdapter.isSelected.get(0)){
													BondJieBiaoAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondJieBiaoAdapter.isSelected.get(0)){
												BondJieBiaoAdapter.isSelected.put(0,false);
											}
										}
										jiebiaoAdapter.notifyDataSetChanged();
										
									}
								});
						}
					// 投标时间
					}else if("primarybond.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						listTime = new ArrayList<HashMap<String,Object>>();
						// Time rows drive GVtime, and their choices end up in Bond2rcv_dt.
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listTime.add(map);
								timeAdapter = new BondTimeAdapter(Bond2ScreeningActivity.this,isUser, listTime,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVtime.setAdapter(timeAdapter);
								GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondTimeAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										// The time grid adds one more rule: positions 1 and 2
										// exclude each other and position 0. Any tap on 1 clears 0
										// and 2, and any tap on 2 clears 0 and 1, even a tap that
										// unchecks the tapped item. With 1 checked, tapping 2
										// leaves {0:false, 1:false, 2:true}.
										if(arg2==0){//选中所有查询
											for(int i=1;i<listTime.size();i++){
												if(BondTimeAdapter.isSelected.get(0)){
													BondTimeAdapter.isSelected.put(i,false);
												}
											}
										}else if(arg2==1){
											BondTimeAdapter.isSelected.put(0,false);
											BondTimeAdapter.isSelected.put(2,false);
										}else if(arg2==2){
											BondTimeAdapter.isSelected.put(0,false);
											BondTimeAdapter.isSelected.put(1,false);
										}else{
											if(BondTimeAdapter.isSelected.get(0)){
												BondTimeAdapter.isSelected.put(0,false);
											}
										}
										timeAdapter.notifyDataSetChanged();
									}
								});
						}
					//统一地区
					}else if("primarybond.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						listArea = new ArrayList<HashMap<String,Object>>();
						// Area rows drive GVarea. Their filter values join the province ids in
						// Bond2area.
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listArea.add(map);
								areaAdapter = new BondAreaAdapter(Bond2ScreeningActivity.this,isUser, listArea,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVarea.setAdapter(areaAdapter);
								GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondAreaAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										// Same "all" rule, applied to BondAreaAdapter's map.
										if(arg2==0){//选中所有查询
											for(int i=1;i<listArea.size();i++){
												if(BondAreaAdapter.isSelected.get(0)){
													BondAreaAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondAreaAdapter.isSelected.get(0)){
												BondAreaAdapter.isSelected.put(0,false);
											}
										}
										areaAdapter.notifyDataSetChanged();
									}
								});
						}
					//统一机构类型
					}else if("primarybond.vinstType".equals(mScreeningDataList.get(j).getVar())){
						// 需要绑定的数据，必须是集合（泛型《》里，map的key必须是和adapter中定义的key值一样）
						listIns = new ArrayList<HashMap<String,Object>>();
						// Institution type rows drive GVins, and their choices end up in Bond2ins.
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
								if(!isUser){
									map.put("item_cb", false);
								}else{
									if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
										map.put("item_cb", false);
									}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
										map.put("item_cb", true);
									}
								}
								listIns.add(map);
								insAdapter = new BondInsAdapter(Bond2ScreeningActivity.this,isUser, listIns,
										R.layout.search_item,
										new String[] { "item_tv", "item_cb" },
										new int[] { R.id.item_tv,
												R.id.item_cb });
								
								GVins.setAdapter(insAdapter);
								GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
										SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
										// 改变CheckBox的状态
										holder.cb.toggle();
										// 将CheckBox的选中状况记录下来
										BondInsAdapter.isSelected.put(arg2,holder.cb.isChecked());
										
										if(arg2==0){//选中所有查询
											for(int i=1;i<listIns.size();i++){
												if(BondInsAdapter.isSelected.get(0)){
													BondInsAdapter.isSelected.put(i,false);
												}
											}
										}else{
											if(BondInsAdapter.isSelected.get(0)){
												BondInsAdapter.isSelected.put(0,false);
											}
										}
										insAdapter.notifyDataSetChanged();
									}
								});
						}
					}else if("primarybond.issuer".equals(mScreeningDataList.get(j).getVar())){
						// Issuer rows drive GVfaxingren, and their choices end up in
						// Bond2jfaxingren.
						listFaxingren = new ArrayList<HashMap<String,Object>>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());					
							if(!isUser){
								map.put("item_cb", false);
							}else{
								if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==0){
									map.put("item_cb", false);
								}else if(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getCheckstate()==1){
									map.put("item_cb", true);
								}
							}
							listFaxingren.add(map);
							faxingrenAdapter = new BondFaxingrenAdapter(Bond2ScreeningActivity.this,isUser, listFaxingren,
									R.layout.search_item,
									new String[] { "item_tv", "item_cb" },
									new int[] { R.id.item_tv,
											R.id.item_cb });
							
							GVfaxingren.setAdapter(faxingrenAdapter);
							
							GVfaxingren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
									SearcherViewHolder holder = (SearcherViewHolder) arg1.getTag();
									// 改变CheckBox的状态
									holder.cb.toggle();
									// 将CheckBox的选中状况记录下来
									BondFaxingrenAdapter.isSelected.put(arg2,holder.cb.isChecked());
									
									// Same "all" rule, applied to BondFaxingrenAdapter's map.
									if(arg2==0){//选中所有查询
										for(int i=1;i<listFaxingren.size();i++){
											if(BondFaxingrenAdapter.isSelected.get(0)){
												BondFaxingrenAdapter.isSelected.put(i,false);
											}
										}
									}else{
										if(BondFaxingrenAdapter.isSelected.get(0)){
											BondFaxingrenAdapter.isSelected.put(0,false);
										}
									}
									faxingrenAdapter.notifyDataSetChanged();
								}
							});
					
					}
					}
		}
		// The lll container is revealed only here, and this method runs only after all three
		// requests succeed. On any failure this line is not reached.
		lll.setVisibility(View.VISIBLE);

			
	}
	
	}
