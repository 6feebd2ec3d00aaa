/*
 * Shows a filter screen whose option grids come from two network calls, and turns the user's ticks
 * and typed ranges into shared filter strings on TApplication before opening OnlineActivity.
 * onCreate reads the isUser extra, starts initData, then binds views and listeners. initData loads
 * the screening sections and then the province list. Only when both answer with code "0" does it
 * build the province grid, one grid per recognised section var, and the fixed two-item fic grid.
 * Each grid's ticks live in a static isSelected on its adapter class, which the click handlers,
 * the reset button and ok() all read and write by item index. ok() joins the ticked values per
 * section into comma lists or "min:max" ranges, sets ONLINE_RED_STATE when anything beyond a
 * grid's first item is chosen, and starts OnlineActivity; reset ticks the first item of each
 * section grid and clears provinces and range fields.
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

import com.selnoria.adapter.OnlineAreaAdapter;
import com.selnoria.adapter.OnlineDateAdapter;
import com.selnoria.adapter.OnlineDirAdapter;
import com.selnoria.adapter.OnlineFicAdapter;
import com.selnoria.adapter.OnlineInsAdapter;
import com.selnoria.adapter.OnlineModelAdapter;
import com.selnoria.adapter.OnlineMoneyAdapter;
import com.selnoria.adapter.OnlineProvinceAdapter;
import com.selnoria.adapter.OnlineRateAdapter;
import com.selnoria.adapter.OnlineRivAdapter;
import com.selnoria.adapter.OnlineTimeAdapter;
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
 * 线上筛选
 */
@SuppressWarnings("unused")
public class OnlineScreeningActivity extends BaseActivity {

	/**
	 * One grid per filter section. ok() pairs date with online.tenor, dir with online.side, model
	 * with online.collateral, riv with online.counter, rate with online.rate, money with
	 * online.amount, time with online.rcv_dt, area with online.vinstAddr and ins with
	 * online.vinstType, while fic is the two-item grid built locally.
	 */
	private MyGridView date,dir,time,money,rate,riv,model,area,ins,fic;
	/**
	 * Container that showAskTheSouceCheckBoxListView makes visible once the section grids are
	 * built.
	 */
	private LinearLayout lll;
	/**
	 * Min and max fields for the tenor, rate and amount ranges. ok() reads each pair inside its
	 * section's branch, then fills empty ones with defaults in its tail.
	 */
	private EditText date1,date2,rate1,rate2,amount1,amount2;
	private Button ok,reset;
	private ImageView arrow;
	private MyGridView province;
	/**
	 * Rlarea is the header whose click shows or hides RlPro and flips the arrow; back leads into
	 * ok(), exactly like the confirm button.
	 */
	private RelativeLayout Rlarea, back,RlPro;
	/**
	 * Each section adapter stays null when its section is absent or has no details, because it is
	 * only created inside the item loop; this is why reset null-checks every one before notifying
	 * it.
	 */
	private OnlineRivAdapter rivAdapter;
	private OnlineRateAdapter rateAdapter;
	private OnlineModelAdapter modelAdapter;
	private OnlineDateAdapter dateAdapter;
	private OnlineDirAdapter dirAdapter;
	private OnlineTimeAdapter timeAdapter;
	private OnlineMoneyAdapter moneyAdapter;
	private OnlineProvinceAdapter provinceAdapter;
	private OnlineInsAdapter insAdapter;
	private OnlineAreaAdapter areaAdapter;
	private OnlineFicAdapter ficAdapter;
	/**
	 * Set in onCreate to the most recently created instance, so it is reachable through the class
	 * without holding a reference.
	 */
	static Activity activity;
	/**
	 * Set during ok() whenever a non-default choice is found, and copied into
	 * TApplication.ONLINE_RED_STATE at the end of that call.
	 */
	private boolean cheakstate = false;
	
	/**
	 * Taken from the isUser extra. When true, grids start from each detail's checkstate and
	 * usertypeid is read from the intent; when false, every box starts unticked.
	 */
	boolean isUser;
	/**
	 * TApplication.UserName for a logged-in caller and "" otherwise.
	 */
	String username;
	/**
	 * True while Rlarea's click has shown RlPro; each click flips it and the panel together.
	 */
	private boolean state = false;
	/**
	 * Screening sections in server order. ok() and showAskTheSouceCheckBoxListView both walk it
	 * and match on getVar(), so grid item j and detail j of a section must always refer to the
	 * same entry.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * Every section's details flattened in order by initData.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * Province grid index j maps to mProvinceList.get(j), whose id ok() adds to Onlinearea.
	 */
	private List<Province> mProvinceList = new ArrayList<Province>();
	/**
	 * Trimmed range text captured by ok(). These fields are reassigned only in their section
	 * branches and in ok()'s tail, so a value can carry over from the previous ok() call when its
	 * section never ran.
	 */
	private String date1Str = "";
	private String date2Str = "";
	private String rate1Str = "";
	private String rate2Str = "";
	private String amount1Str = "";
	private String amount2Str = "";
	
	/**
	 * Item maps holding the item_tv label and item_cb initial tick for each grid. Each stays null
	 * until its grid is built, and reset and ok() use that null to skip grids that do not exist.
	 */
	private List<HashMap<String, Object>> listProvince = null,listDir = null,listDate = null,listModel = null,listRiv = null,listRate = null,listMoney = null,listTime = null,listArea = null,listIns = null,listFic = null;
	
	//用户类型
	private String usertypeid = "";
	
	private String Onlinearea = "";
	/**
	 * Clears the marker each time the screen comes to the front; ok() sets it again from the
	 * current choices.
	 */
	@Override
	protected void onStart() {
		TApplication.ONLINE_RED_STATE = false;
		super.onStart();
	}
	/**
	 * Reads the caller's extras, then starts loading and binds the views and listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_screening);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		Intent intent = getIntent();
		isUser = intent.getBooleanExtra("isUser", false);
		// Only a logged-in caller passes usertypeid; otherwise it stays "" and is still sent as-is
		// to getSeniorScreening.
		if (isUser) {
			username = TApplication.UserName;
			usertypeid = intent.getStringExtra("usertypeid");
		}else{
			username = "";
		}
		// The grids are built only from initData's callbacks, and those set adapters on the views
		// that setupView assigns, so setupView must have run by the time a response arrives.
		initData();
		setupView();
		addListener();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed with nothing done, so the on-screen back and confirm controls,
		// which both run ok(), are the way onward from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Binds every view by id; the show methods later set adapters and listeners on these fields,
	 * so they must not run before this.
	 */
	private void setupView() {
		lll = (LinearLayout) findViewById(R.id.lll);
		arrow = (ImageView) findViewById(R.id.iv_arrow);
		RlPro = (RelativeLayout) findViewById(R.id.rl_pro);
		Rlarea = (RelativeLayout) findViewById(R.id.rl_area);
		date1 = (EditText) findViewById(R.id.et_date1);
		date2 = (EditText) findViewById(R.id.et_date2);
		rate1 = (EditText) findViewById(R.id.et_rate1);
		rate2 = (EditText) findViewById(R.id.et_rate2);
		amount1 = (EditText) findViewById(R.id.et_amount1);
		amount2 = (EditText) findViewById(R.id.et_amount2);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		time = (MyGridView) findViewById(R.id.gv_time);
		money = (MyGridView) findViewById(R.id.gv_money);
		rate = (MyGridView) findViewById(R.id.gv_rate);
		riv = (MyGridView) findViewById(R.id.gv_riv);
		model = (MyGridView) findViewById(R.id.gv_model);
		date = (MyGridView) findViewById(R.id.gv_date);
		dir = (MyGridView) findViewById(R.id.gv_direction);
		province = (MyGridView) findViewById(R.id.province);
		area = (MyGridView) findViewById(R.id.gv_area);
		ins = (MyGridView) findViewById(R.id.gv_ins);
		fic = (MyGridView) findViewById(R.id.gv_fic);
	}
	private void addListener() {
		date2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blanks date2 whenever its text starts with '0', so the max tenor cannot be typed
				// as "0" or "05". The setText re-enters this watcher with empty text, where the
				// length check stops it.
				if (s.length() > 0 && "0".equals(String.valueOf(s.charAt(0)))) {
					date2.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		Rlarea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state flag and the panel flip together, so two clicks return RlPro and the
				// arrow to where they started.
				if (!state) {
					RlPro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = true;
				} else {
					RlPro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = false;
				}
			}
		});
			
		// 返回
				back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						ok();
					}
				});

				// 确认
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ok();
					}
				});

				// 重置
				reset.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Provinces are cleared entirely with no default item, unlike the section
						// grids, which get index 0 ticked.
						if (listProvince != null && listProvince.size()>0) {
							for (int j = 0; j < listProvince.size(); j++) {
								if (OnlineProvinceAdapter.isSelected.get(j)) {
									OnlineProvinceAdapter.isSelected.put(j, false);
								}
							}
							provinceAdapter.notifyDataSetChanged();
						}
						// The grids other than province are reset only when their list and adapter
						// were built by initData().
						for (int j = 0; listDir != null && j < listDir.size(); j++) {
							// Index 0 is ticked and the rest cleared, matching the click rule
							// where index 0 excludes the others; ok() never counts index 0 alone
							// toward ONLINE_RED_STATE, so this state reads as no filter.
							if (j>0) {
								if (OnlineDirAdapter.isSelected.get(j)) {
									OnlineDirAdapter.isSelected.put(j, false);
								}
							}else{
								OnlineDirAdapter.isSelected.put(j, true);
							}
						}
						for (int j2 = 0; listDate != null && j2 < listDate.size(); j2++) {
							if (j2>0) {
								if (OnlineDateAdapter.isSelected.get(j2)) {
									OnlineDateAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineDateAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listModel != null && j2 < listModel.size(); j2++) {
							if (j2>0) {
								if (OnlineModelAdapter.isSelected.get(j2)) {
									OnlineModelAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineModelAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listRiv != null && j2 < listRiv.size(); j2++) {
							if (j2>0) {
								if (OnlineRivAdapter.isSelected.get(j2)) {
									OnlineRivAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineRivAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listRate != null && j2 < listRate.size(); j2++) {
							if (j2>0) {
								if (OnlineRateAdapter.isSelected.get(j2)) {
									OnlineRateAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineRateAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listMoney != null && j2 < listMoney.size(); j2++) {
							if (j2>0) {
								if (OnlineMoneyAdapter.isSelected.get(j2)) {
									OnlineMoneyAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineMoneyAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listTime != null && j2 < listTime.size(); j2++) {
							if (j2>0) {
								if (OnlineTimeAdapter.isSelected.get(j2)) {
									OnlineTimeAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineTimeAdapter.isSelected.put(j2, true);
							}
						}
						// Area and institution-type grids follow the same rule; with provinces
						// cleared above, the next ok() builds Onlinearea from the area grid's
						// index 0 value alone.
						for (int j2 = 0; listArea != null && j2 < listArea.size(); j2++) {
							if (j2>0) {
								if (OnlineAreaAdapter.isSelected.get(j2)) {
									OnlineAreaAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineAreaAdapter.isSelected.put(j2, true);
							}
						}
						for (int j2 = 0; listIns != null && j2 < listIns.size(); j2++) {
							if (j2>0) {
								if (OnlineInsAdapter.isSelected.get(j2)) {
									OnlineInsAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineInsAdapter.isSelected.put(j2, true);
							}
						}
						// For fic this ticks index 0, so the next ok() sets Onlinerecommendlevel
						// to "0".
						for (int j2 = 0; listFic != null && j2 < listFic.size(); j2++) {
							if (j2>0) {
								if (OnlineFicAdapter.isSelected.get(j2)) {
									OnlineFicAdapter.isSelected.put(j2, false);
								}
							}else{
								OnlineFicAdapter.isSelected.put(j2, true);
							}
						}
						// The marker and range fields are cleared here, but the TApplication
						// filter strings keep their old values until ok() rebuilds them.
						TApplication.ONLINE_RED_STATE = false;
						date1.setText("");
						date2.setText("");
						rate1.setText("");
						rate2.setText("");
						amount1.setText("");
						amount2.setText("");
						// Adapters are null-checked because a grid whose section was absent or
						// empty never got one; the province adapter was already notified inside
						// its own block.
						if (ficAdapter != null) ficAdapter.notifyDataSetChanged();
						if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
						if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
						if (modelAdapter != null) modelAdapter.notifyDataSetChanged();
						if (rivAdapter != null) rivAdapter.notifyDataSetChanged();
						if (rateAdapter != null) rateAdapter.notifyDataSetChanged();
						if (moneyAdapter != null) moneyAdapter.notifyDataSetChanged();
						if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
						if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
						if (insAdapter != null) insAdapter.notifyDataSetChanged();
					}
				});
			}
	/**
	 * This builds every TApplication.Online* filter from the current grid and field state, then
	 * opens OnlineActivity. All the strings are cleared first, so nothing from a previous call
	 * leaks in.
	 */
	protected void ok() {
		TApplication.Onlineside = "";
		TApplication.Onlinedate = "";
		TApplication.Onlinesub_type = "";
		TApplication.Onlinecounter = "";
		TApplication.Onlinerate  = "";
		TApplication.Onlineamount  = "";
		TApplication.Onlinercv_dt   = "";
		TApplication.Onlinearea   = "";
		TApplication.Onlineins   = "";
		TApplication.Onlinerecommendlevel = "";
		// Province ids go into Onlinearea with a trailing comma each. The online.vinstAddr branch
		// later appends its values and strips the one final comma, so both share a single list:
		// ids 3 and 7 with area value a give "3,7,a". Without that branch, the province part keeps
		// its trailing comma. Any ticked province marks the filter.
		if (listProvince != null && listProvince.size()>0) {
			for (int j = 0; j < listProvince.size(); j++) {
				if (OnlineProvinceAdapter.isSelected.get(j)) {
					cheakstate = true;
					TApplication.Onlinearea = TApplication.Onlinearea+mProvinceList.get(j).getId()+",";
				}
			}
		}
		// Index 0 of the fic grid sets recommendlevel "0" and index 1 sets "1". When both are
		// ticked, index 1 is seen last and wins. When neither is ticked, it stays empty.
		if(listFic != null && listFic.size()>0){
			for (int j = 0; j < listFic.size(); j++) {
				if(OnlineFicAdapter.isSelected.get(j)){
					// Only index 1 counts toward ONLINE_RED_STATE; index 0 is the default that
					// reset ticks.
					if(j>0){
						cheakstate = true;
					}
					if(OnlineFicAdapter.isSelected.get(j)){
						if(j==0){
							TApplication.Onlinerecommendlevel = "0";
						}else if(1==j){
							TApplication.Onlinerecommendlevel = "1";
						}
					}
				}
			}
		}
		Log.e("--", "分类"+TApplication.Onlinerecommendlevel);
		// listFic is built last, so while it is null the isSelected maps are still empty.
		if (mScreeningDataList.size() > 0 && listFic != null) {
			for (int i = 0; i < mScreeningDataList.size(); i++) {
				// Sections are matched by getVar(); detail j counts as ticked when the section's
				// isSelected holds true at j. A var with no branch here is ignored.
				if ("online.side".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineDirAdapter.isSelected.get(j)){
							// Index 0 alone never marks the filter; any later tick does, even
							// together with index 0.
							if(j>0){
								cheakstate = true;
							}
							// Ticked details with values x and y build "x,y," and the strip below
							// removes only the last comma, giving "x,y". An empty result skips the
							// strip, so substring never runs on "".
							TApplication.Onlineside = TApplication.Onlineside+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlineside)){
						TApplication.Onlineside = TApplication.Onlineside.substring(0, TApplication.Onlineside.length()-1);
						Log.e("--", "方向"+TApplication.Onlineside);
					}
				}else if ("online.tenor".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineDateAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							TApplication.Onlinedate = TApplication.Onlinedate+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					// The typed tenor range is read only inside this branch, after the ticks have
					// been joined.
					date1Str = date1.getText().toString().trim();
					date2Str = date2.getText().toString().trim();
					if(!"".equals(TApplication.Onlinedate)){
						TApplication.Onlinedate = TApplication.Onlinedate.substring(0, TApplication.Onlinedate.length()-1);
						if(!"".equals(date1Str) || !"".equals(date2Str)){
							cheakstate = true;
							if("".equals(date1Str)){
								date1Str = "0";
							}
							// A typed range replaces the ticked options rather than adding to
							// them. Onlinedate ends up as "min:max", with a missing min filled
							// with "0" and a missing max left open. For example, "" and "12" give
							// "0:12", and "12" and "" give "12:".
							TApplication.Onlinedate = date1Str+":"+date2Str;
						}
						Log.e("--", "期限"+TApplication.Onlinedate);
					}else{
						// With nothing ticked, the same min:max form is produced, so a typed range
						// gives the same string whether or not any option was ticked.
						if(!"".equals(date1Str) || !"".equals(date2Str)){
							cheakstate = true;
							if("".equals(date1Str)){
								date1Str = "0";
							}
							TApplication.Onlinedate = TApplication.Onlinedate+date1Str+":"+date2Str;
						}
					}
				}else if ("online.collateral".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineModelAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							TApplication.Onlinesub_type = TApplication.Onlinesub_type+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlinesub_type)){
						TApplication.Onlinesub_type = TApplication.Onlinesub_type.substring(0, TApplication.Onlinesub_type.length()-1);
					}
					Log.e("--", "模式"+TApplication.Onlinesub_type);
				}else if ("online.counter".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineRivAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							TApplication.Onlinecounter = TApplication.Onlinecounter+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlinecounter)){
						TApplication.Onlinecounter = TApplication.Onlinecounter.substring(0, TApplication.Onlinecounter.length()-1);
					}
					Log.e("--", "对手"+TApplication.Onlinecounter);
				}else if ("online.rate".equals(mScreeningDataList.get(i).getVar())) {
					// Stops one short of the detail count, as showAskTheSouceCheckBoxListView does
					// when building listRate, so the last online.rate detail is never a grid item
					// and never read; the two bounds must change together.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size()-1; j++) {
						if(OnlineRateAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							TApplication.Onlinerate = TApplication.Onlinerate+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					rate1Str = rate1.getText().toString().trim();
					rate2Str= rate2.getText().toString().trim();
					if(!"".equals(TApplication.Onlinerate)){
						TApplication.Onlinerate = TApplication.Onlinerate.substring(0,TApplication.Onlinerate.length()-1);
						if(!"".equals(rate1Str) || !"".equals(rate2Str)){
							cheakstate = true;
							if("".equals(rate1Str)){
								rate1Str = "0";
							}
							// A typed rate range replaces the ticked values, as for tenor; for
							// example "" and "4" give "0:4".
							TApplication.Onlinerate = rate1Str+":"+rate2Str;
						}
						Log.e("--", "利率"+TApplication.Onlinerate);
					}else{
						if(!"".equals(rate1Str) || !"".equals(rate2Str)){
							cheakstate = true;
							if("".equals(rate1Str)){
								rate1Str = "0";
							}
							TApplication.Onlinerate = TApplication.Onlinerate+rate1Str+":"+rate2Str;
						}
						Log.e("--", "利率"+TApplication.Onlinerate);
					}
				}else if ("online.amount".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						// The money grid's click handler does not clear index 0, so index 0 and
						// later items can be ticked together and all their values are joined.
						if(OnlineMoneyAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							TApplication.Onlineamount = TApplication.Onlineamount+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					amount1Str = amount1.getText().toString().trim();
					amount2Str = amount2.getText().toString().trim();
					if(!"".equals(TApplication.Onlineamount)){
						TApplication.Onlineamount = TApplication.Onlineamount.substring(0, TApplication.Onlineamount.length()-1);
						if(!"".equals(amount1Str) || !"".equals(amount2Str)){
							cheakstate = true;
							if("".equals(amount1Str)){
								amount1Str = "0";
							}
							// Amount follows the tenor rule: the typed range replaces the ticks
							// and an empty min becomes "0", so "" and "500" give "0:500".
							TApplication.Onlineamount = amount1Str+":"+amount2Str;
						}
						Log.e("--", "金额"+TApplication.Onlineamount);
					}else{
						if(!"".equals(amount1Str) || !"".equals(amount2Str)){
							cheakstate = true;
							if("".equals(amount1Str)){
								amount1Str = "0";
							}
							TApplication.Onlineamount = TApplication.Onlineamount+amount1Str+":"+amount2Str;
						}
						Log.e("--", "金额"+TApplication.Onlineamount);
					}
				}else if ("online.rcv_dt".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineTimeAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							// Receive-date values are only joined; this section has no typed
							// range.
							TApplication.Onlinercv_dt = TApplication.Onlinercv_dt+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlinercv_dt)){
						TApplication.Onlinercv_dt = TApplication.Onlinercv_dt.substring(0, TApplication.Onlinercv_dt.length()-1);
					}
					Log.e("--", "时间"+TApplication.Onlinercv_dt);
				}else if ("online.vinstAddr".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineAreaAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							// Appends after any province ids added above, and the strip below
							// removes the final comma of the combined list.
							TApplication.Onlinearea = TApplication.Onlinearea+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlinearea)){
						TApplication.Onlinearea = TApplication.Onlinearea.substring(0, TApplication.Onlinearea.length()-1);
					}
					Log.e("--", "区域"+TApplication.Onlinearea);
				}else if ("online.vinstType".equals(mScreeningDataList.get(i).getVar())) {
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if(OnlineInsAdapter.isSelected.get(j)){
							if(j>0){
								cheakstate = true;
							}
							// Institution-type values are joined the same way, with index 0 alone
							// not marking the filter.
							TApplication.Onlineins = TApplication.Onlineins+mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue()+",";
						}
					}
					if(!"".equals(TApplication.Onlineins)){
						TApplication.Onlineins = TApplication.Onlineins.substring(0, TApplication.Onlineins.length()-1);
					}
					Log.e("--", "机构类型"+TApplication.Onlineins);
				}
			}
		}

		// These defaults apply whether or not the section branches ran. The test uses untrimmed
		// text, so a field holding only spaces keeps the trimmed "" set above rather than "0".
		if ("".equals(date1.getText().toString())) {
			date1Str = "0";
		}
		if ("".equals(date2.getText().toString())) {
			date2Str = "";
		}
		if ("".equals(rate1.getText().toString())) {
			rate1Str = "0";
		}
		if ("".equals(rate2.getText().toString())) {
			rate2Str = "";
		}
		if ("".equals(amount1.getText().toString())) {
			amount1Str = "0";
		}
		if ("".equals(amount2.getText().toString())) {
			amount2Str = "";
		}
		// The range fields are normalised here, after every branch above. An empty min counts as
		// "0" and an empty max stays open, and a reversed pair is swapped both on screen and in
		// the stored filter. For example, date1 "3" with date2 "1" becomes "1:3". A pair that
		// does not parse as numbers, such as one with an empty max, is left unswapped.
		if(NumberUtil.isGreater(date1Str, date2Str)){
			String temp = date1Str;
			date1Str = date2Str;
			date2Str = temp;
			date1.setText(date1Str);
			date2.setText(date2Str);
			TApplication.Onlinedate = "";
			TApplication.Onlinedate = TApplication.Onlinedate+date1Str+":"+date2Str;
		}
		if(NumberUtil.isGreater(rate1Str, rate2Str)){
			String temp = rate1Str;
			rate1Str = rate2Str;
			rate2Str = temp;
			rate1.setText(rate1Str);
			rate2.setText(rate2Str);
			TApplication.Onlinerate = "";
			TApplication.Onlinerate = TApplication.Onlinerate+rate1Str+":"+rate2Str;
		}
		if(NumberUtil.isGreater(amount1Str, amount2Str)){
			String temp = amount1Str;
			amount1Str = amount2Str;
			amount2Str = temp;
			amount1.setText(amount1Str);
			amount2.setText(amount2Str);
			TApplication.Onlineamount = "";
			TApplication.Onlineamount = TApplication.Onlineamount+amount1Str+":"+amount2Str;
		}
		// True only if some step above found a non-default choice; onStart and reset clear the
		// marker again.
		if(cheakstate){
			TApplication.ONLINE_RED_STATE = true;
		}else{
			TApplication.ONLINE_RED_STATE = false;
		}
		// OnlineActivity receives isUser and usertypeid under the key user_ndtype_id; this screen
		// is not finished, so it stays on the back stack.
		startActivity(new Intent(OnlineScreeningActivity.this, OnlineActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		// Cleared after use because it is a field, so the next ok() starts from false.
		cheakstate = false;
	}

	
/*
	* 多选框或单选框列表形式
	*/
	public void showAskTheSouceCheckBoxListView() {
		// Builds one grid per recognised section. Each item map takes the detail's filtername as
		// its label, and the item's index matches the detail index that ok() reads.
		for (int i = 0; i < mScreeningDataList.size(); i++) {
			if ("online.side".equals(mScreeningDataList.get(i).getVar())) {
				listDir = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					// A guest sees every box unticked. A logged-in user sees the server's
					// checkstate, where 0 is unticked and 1 ticked; any other value leaves item_cb
					// out of the map.
					if(!isUser){//非登录用户
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listDir.add(map);
				// The adapter and listener are created inside the item loop, so each pass replaces
				// them and the grid keeps the ones from the last pass, built over the full list. A
				// section with no details gets no adapter at all.
				dirAdapter = new OnlineDirAdapter(this,isUser, listDir, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				dir.setAdapter(dirAdapter);
				dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Relies on each item view carrying a SearcherViewHolder as its tag. The
						// toggled checkbox state is copied into the static isSelected so ok() can
						// read it later.
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineDirAdapter.isSelected.put(position, holder.cb.isChecked());
						// Index 0 is exclusive: ticking it clears every other item, and ticking
						// any other item clears it. Unticking index 0 leaves the rest as they are.
						if (position == 0) {
							for (int i = 1; i < listDir.size(); i++) {
								if (OnlineDirAdapter.isSelected.get(0)) {
									OnlineDirAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineDirAdapter.isSelected.get(0)) {
								OnlineDirAdapter.isSelected.put(0, false);
							}
						}
						// Redraws so the boxes cleared above show; the toggle itself only changed
						// the clicked view.
						dirAdapter.notifyDataSetChanged();
					};
			
				});
			}
			} else if ("online.tenor".equals(mScreeningDataList.get(i).getVar())) {
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listDate.add(map);
				
				dateAdapter = new OnlineDateAdapter(this, isUser,listDate, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				date.setAdapter(dateAdapter);
				date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineDateAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule as the dir grid.
						if (position == 0) {
							for (int i = 1; i < listDate.size(); i++) {
								if (OnlineDateAdapter.isSelected.get(0)) {
									OnlineDateAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineDateAdapter.isSelected.get(0)) {
								OnlineDateAdapter.isSelected.put(0, false);
							}
						}
						dateAdapter.notifyDataSetChanged();
					};
				
				});
				}
			} else if ("online.vinstType".equals(mScreeningDataList.get(i)
					.getVar())) {
				listIns = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listIns.add(map);
				insAdapter = new OnlineInsAdapter(this, isUser,listIns, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				ins.setAdapter(insAdapter);
				ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineInsAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule; institution-type ticks feed Onlineins in
						// ok().
						if (position == 0) {
							for (int i = 1; i < listIns.size(); i++) {
								if (OnlineInsAdapter.isSelected.get(0)) {
									OnlineInsAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineInsAdapter.isSelected.get(0)) {
								OnlineInsAdapter.isSelected.put(0, false);
							}
						}
						insAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			} else if ("online.vinstAddr".equals(mScreeningDataList.get(i)
					.getVar())) {
				listArea = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listArea.add(map);
				areaAdapter = new OnlineAreaAdapter(this, isUser,listArea, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				area.setAdapter(areaAdapter);
				area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineAreaAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule; area ticks are appended to Onlinearea after
						// the provinces.
						if (position == 0) {
							for (int i = 1; i < listArea.size(); i++) {
								if (OnlineAreaAdapter.isSelected.get(0)) {
									OnlineAreaAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineAreaAdapter.isSelected.get(0)) {
								OnlineAreaAdapter.isSelected.put(0, false);
							}
						}
						areaAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			}else if ("online.collateral".equals(mScreeningDataList.get(i).getVar())) {
				listModel = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listModel.add(map);
				modelAdapter = new OnlineModelAdapter(this, isUser,listModel, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				model.setAdapter(modelAdapter);
				model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineModelAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule for the collateral grid.
						if (position == 0) {
							for (int i = 1; i < listModel.size(); i++) {
								if (OnlineModelAdapter.isSelected.get(0)) {
									OnlineModelAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineModelAdapter.isSelected.get(0)) {
								OnlineModelAdapter.isSelected.put(0, false);
							}
						}
						modelAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			}else if ("online.counter".equals(mScreeningDataList.get(i).getVar())) {
				listRiv = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listRiv.add(map);
				rivAdapter = new OnlineRivAdapter(this, isUser,listRiv, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				riv.setAdapter(rivAdapter);
				riv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineRivAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule for the counter grid.
						if (position == 0) {
							for (int i = 1; i < listRiv.size(); i++) {
								if (OnlineRivAdapter.isSelected.get(0)) {
									OnlineRivAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineRivAdapter.isSelected.get(0)) {
								OnlineRivAdapter.isSelected.put(0, false);
							}
						}
						rivAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			}else if ("online.rate".equals(mScreeningDataList.get(i).getVar())) {
				listRate = new ArrayList<HashMap<String, Object>>();
				// Builds one fewer item than there are details, and ok() reads the same range, so
				// the last detail has no box.
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size()-1; j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listRate.add(map);
				rateAdapter = new OnlineRateAdapter(this, isUser,listRate, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				rate.setAdapter(rateAdapter);
				rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineRateAdapter.isSelected.put(position, holder.cb.isChecked());
						// Same exclusive index 0 rule for the rate grid.
						if (position == 0) {
							for (int i = 1; i < listRate.size(); i++) {
								if (OnlineRateAdapter.isSelected.get(0)) {
									OnlineRateAdapter.isSelected.put(i, false);
								}
							}
						} else {
							if (OnlineRateAdapter.isSelected.get(0)) {
								OnlineRateAdapter.isSelected.put(0, false);
							}
						}
						rateAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			}else if ("online.amount".equals(mScreeningDataList.get(i).getVar())) {
				listMoney = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listMoney.add(map);
				moneyAdapter = new OnlineMoneyAdapter(this, isUser,listMoney, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				money.setAdapter(moneyAdapter);
				money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						// Money clicks only record the toggle: there is no exclusive index 0 and
						// no notifyDataSetChanged, since only the clicked view changes.
						OnlineMoneyAdapter.isSelected.put(position, holder.cb.isChecked());
					};
				
				});
				}
				
			}else if ("online.rcv_dt".equals(mScreeningDataList.get(i).getVar())) {
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
					if(!isUser){
						map.put("item_cb", false);
					}else{
						if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==0){
							map.put("item_cb", false);
						}else if(mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate()==1){
							

							map.put("item_cb", true);
						
						}
					}
					listTime.add(map);
				timeAdapter = new OnlineTimeAdapter(this, isUser,listTime, R.layout.search_item,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				time.setAdapter(timeAdapter);
				time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						SearcherViewHolder holder = (SearcherViewHolder) arg1
								.getTag();
						holder.cb.toggle();
						OnlineTimeAdapter.isSelected.put(position, holder.cb.isChecked());
						// The time grid adds a rule: items 1 and 2 exclude each other and index 0,
						// so at most one of them stays ticked, and items from 3 on only clear
						// index 0. For example, ticking 1 and then 2 leaves only 2 ticked.
						if (position == 0) {
							for (int i = 1; i < listTime.size(); i++) {
								if (OnlineTimeAdapter.isSelected.get(0)) {
									OnlineTimeAdapter.isSelected.put(i, false);
								}
							}
						} else if (position == 1) {
							OnlineTimeAdapter.isSelected.put(0, false);
							OnlineTimeAdapter.isSelected.put(2, false);
						} else if (position == 2) {
							OnlineTimeAdapter.isSelected.put(0, false);
							OnlineTimeAdapter.isSelected.put(1, false);
						} else {
							if (OnlineTimeAdapter.isSelected.get(0)) {
								OnlineTimeAdapter.isSelected.put(0, false);
							}
						}
						timeAdapter.notifyDataSetChanged();
					};
				
				});
				}
				
			}
		}
		// Reveals the filter body and collapses the province panel. The state flag is not changed
		// here, so Rlarea's next click uses whatever value it already holds.
		lll.setVisibility(View.VISIBLE);
		RlPro.setVisibility(View.GONE);
	}
	public void showProvinceCheckBoxListView() {
		// The province grid starts fully unticked, even for logged-in users. Nothing is built for
		// an empty list, which leaves listProvince null so reset and ok() skip provinces.
		if(mProvinceList !=null && mProvinceList.size()>0){
			listProvince = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < mProvinceList.size(); j++) {
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_tv", mProvinceList.get(j).getName());
				map.put("item_cb", false);
				listProvince.add(map);
			// As with the section grids, the adapter and listener are replaced on each pass, and
			// the last ones cover the full list.
			provinceAdapter = new OnlineProvinceAdapter(this, listProvince, R.layout.search_item,
					new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
			province.setAdapter(provinceAdapter);
			province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					SearcherViewHolder holder = (SearcherViewHolder) arg1
							.getTag();
					holder.cb.toggle();
					// Clicks only toggle, with no exclusive item; no redraw is needed because only
					// the clicked box changes.
					OnlineProvinceAdapter.isSelected.put(position, holder.cb.isChecked());
				};
			
			});
			}
		}
	}
	
	/**
	 * Builds the fixed two-item fic grid, always unticked at first. ok() maps index 0 to
	 * recommendlevel "0" and index 1 to "1", and the click rule below keeps at most one of the two
	 * ticked.
	 */
	private void showFicCheckBoxListView() {
		String names[] = {"全部","精准"};
		listFic = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < names.length; j++) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", names[j]);
			map.put("item_cb", false);
			listFic.add(map);
		ficAdapter = new OnlineFicAdapter(this, listFic, R.layout.search_item,
				new String[] { "item_tv", "item_cb" }, new int[] {
						R.id.item_tv, R.id.item_cb });
		fic.setAdapter(ficAdapter);
		fic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SearcherViewHolder holder = (SearcherViewHolder) arg1
						.getTag();
				holder.cb.toggle();
				OnlineFicAdapter.isSelected.put(position, holder.cb.isChecked());
				// Same exclusive index 0 rule; with only two items, a click on either one clears
				// the other when it ticks.
				if (position == 0) {
					for (int i = 1; i < listFic.size(); i++) {
						if (OnlineFicAdapter.isSelected.get(0)) {
							OnlineFicAdapter.isSelected.put(i, false);
						}
					}
				} else {
					if (OnlineFicAdapter.isSelected.get(0)) {
						OnlineFicAdapter.isSelected.put(0, false);
					}
				}
				ficAdapter.notifyDataSetChanged();
			};
		
		});
		}
	}
	
	/**
	 * Shows the loading indicator and chains two requests: provinces are requested only after the
	 * screening sections return code "0", and the grids are built only after both succeed. Each
	 * path ends in HelpUtils.closeLoading. The lists are appended to, not cleared, so this expects
	 * one call per instance.
	 */
	private void initData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getSeniorScreening("1", "0", usertypeid, new Callback<ScreeningDataResult>() {
			public void success(ScreeningDataResult screeningDataResult,
					Response response) {
				// Any code other than "0" ends the load with no grids built, leaving lll as the
				// layout defines it.
				if ("0".equals(screeningDataResult.getCode())) {
					for (int i = 0; i < screeningDataResult.getDatas().size(); i++) {
						ScreeningData data = screeningDataResult.getDatas().get(i);
						mScreeningDataList.add(data);
						// Each detail is also added to the flat list, in the same order as the
						// sections.
						for (int j = 0; j < data.getNdFilterDetailList().size(); j++) {
							ScreeningDatas datas = data.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(datas);
						}
					}
					HttpServiceClient.getInstance().getProvince(new
							Callback<ProvinceResult>() {
						public void success(ProvinceResult provinceResult,
								Response response) {
							if ("0".equals(provinceResult.getCode())) {
								for (int i = 0; i < provinceResult.getDatas()
										.size(); i++) {
									Province province = provinceResult.getDatas().get(i);
									mProvinceList.add(province);
								}
								// Provinces are built first, then the section grids, which hide
								// RlPro and show lll, then fic.
								showProvinceCheckBoxListView();
								showAskTheSouceCheckBoxListView();
								showFicCheckBoxListView();
							} else {
								HelpUtils.closeLoading();
							}
							HelpUtils.closeLoading();
						}
					@Override
					public void failure(RetrofitError arg0) {
						// A failed province request leaves every grid unbuilt and all list fields
						// null, so ok() and reset skip their grid loops.
						HelpUtils.closeLoading();
					}
				});
				}else {
					HelpUtils.closeLoading();
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				// A failure of the first request just closes the loading indicator; nothing is
				// retried.
				HelpUtils.closeLoading();
			}
		});
	}
}
