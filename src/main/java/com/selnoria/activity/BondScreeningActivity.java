/*
 * Builds the bond screening page and turns the user's picks into filter strings for BondActivity.
 * initData chains three requests: filter groups, then provinces, then institution and area types.
 * Only when all three return code "0" does it build the checkbox grids. Each grid's checked state
 * lives in a static isSelected map on its adapter class, keyed by item position. ok(), run by both
 * the back row and the OK button, rebuilds every static filter string on TApplication from those
 * maps and the typed range fields, then starts BondActivity. Reset puts the maps and fields back
 * to their defaults.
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
 * 债券高级筛选页面
 * 
 */
public class BondScreeningActivity extends BaseActivity {

	/**
	 * Container for the reset and OK buttons; showAskTheSouceCheckBoxListView makes it visible
	 * once the grids have been built.
	 */
	private LinearLayout restOrOk;
	private ImageView arrow;
	/**
	 * Province panel that holds GVpro; tapping Rlarea shows and hides it, and state records which
	 * of the two it is in.
	 */
	private RelativeLayout RlPro;
	private MyGridView GVpro;
	private RelativeLayout Rlarea;
	private MyGridView GVarea;
	private MyGridView GVins;
	private EditText gz1, gz2;
	private EditText code;
	private EditText rate1, rate2;
	private EditText date1, date2;
	private EditText amount1, amount2;
	private RelativeLayout back;

	private MyGridView GVguzhi;
	private MyGridView GVperrating;
	private MyGridView GVrating;
	private MyGridView GVdate;
	private MyGridView GVrate;
	private MyGridView GVmoney;
	private MyGridView GVcode;
	private MyGridView GVspe;
	private MyGridView GVside;
	private Button ok;
	private Button reset;

	/**
	 * Set to true by ok() whenever a selection other than a group's first item, a province or a
	 * typed value is found. It is copied into TApplication.BOND_RED_STATE and cleared again once
	 * BondActivity has been started.
	 */
	private boolean cheakstate = false;
	private BondProvinceAdapter provinceAdapter;
	private BondAreaAdapter areaAdapter;
	private BondInsAdapter insAdapter;
	private BondGZAdapter gzAdapter;
	private BondPerRatingAdapter perratingAdapter;
	private BondRatingAdapter ratingAdapter;
	private BondDateAdapter dateAdapter;
	private BondRateAdapter rateAdapter;
	private BondMoneyAdapter moneyAdapter;
	private BondCodeAdapter codeAdapter;
	private BondSpeAdapter speAdapter;
	private BondDirAdapter dirAdapter;
	private BondTimeAdapter timeAdapter;

	/**
	 * Backing rows for the area grid; stays null until a bond.vinstAddr group is received, and
	 * reset skips it while null.
	 */
	private ArrayList<HashMap<String, Object>> listArea;
	private ArrayList<HashMap<String, Object>> listIns;

	/**
	 * Trimmed text of the typed range and code fields, kept between ok() calls; ok() normalises an
	 * empty lower field to "0" and an empty upper field to "" before comparing the pair.
	 */
	private String date1Str;
	private String date2Str;
	private String rate1Str;
	private String rate2Str;
	private String amount1Str;
	private String amount2Str;
	private String gz1Str;
	private String gz2Str;
	private String codeStr;
	/**
	 * True while the province panel is expanded; it starts false to match the panel being hidden
	 * after the province grid is built.
	 */
	private boolean state = false;

	/**
	 * Filled from the third response's orgaTypeList, and mareasList beside it from areaTypeList,
	 * in response order.
	 */
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * Filter groups in server order. Each has a var that picks its grid and a detail list whose
	 * index j matches grid position j and key j in that grid's isSelected map.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * Every detail from every group in one flat list, appended in group order while the first
	 * response is read.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Province> mProvinceList = new ArrayList<Province>();

	/**
	 * Grid rows with keys item_tv (label) and item_cb (initial check). Each stays null until the
	 * server sends a group with the matching var.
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
	/**
	 * Set to TApplication.UserName for users and to an empty string otherwise.
	 */
	String username;
	private String usertypeid;
	boolean isUser;
	/**
	 * Static reference to the running instance, replaced on each onCreate.
	 */
	static Activity activity;

	/**
	 * Reads the caller's isUser flag before starting the load, because the request and the initial
	 * checkbox states both depend on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond_screening);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		Intent intent = getIntent();
		isUser = intent.getBooleanExtra("isUser", false);
		if (isUser) {
			username = TApplication.UserName;
			// usertypeid is only read for users; for other callers it stays null and is passed as
			// null to getSeniorScreening and in the Intent built by ok().
			usertypeid = intent.getStringExtra("usertypeid");
		} else {
			username = "";
		}
		// The requests started here only touch views from their response callbacks, and setupView
		// assigns those views right after, in the same onCreate.
		initData();
		setupView();
		addListener();
	}

	/**
	 * Returning true for the back key consumes it, so the system back action never runs here; the
	 * page is left through the back row or OK, and both call ok().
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
	 * Shows the loading indicator and starts the request chain. Each next request is sent only
	 * when the previous response has code "0". Every failure and every other code closes the
	 * indicator and stops the chain, which leaves the grids unbuilt and all list fields null.
	 */
	private void initData() {
		HelpUtils.loading(this);
		// The response holds the filter groups; for users, their details also carry the checkstate
		// values used to preselect boxes.
		HttpServiceClient.getInstance().getSeniorScreening("9", "0", usertypeid, new Callback<ScreeningDataResult>() {

			@Override
			public void success(ScreeningDataResult data, Response response) {
				// Only code "0" counts as success; any other code ends the chain with the
				// indicator closed.
				if ("0".equals(data.getCode())) {
					for (int i = 0; i < data.getDatas().size(); i++) {
						ScreeningData mChildProduct = data.getDatas().get(i);
						mScreeningDataList.add(mChildProduct);
						// Details are also flattened into mScreeningDatasList, while the group
						// itself keeps its own list for building its grid.
						for (int j = 0; j < mChildProduct.getNdFilterDetailList().size(); j++) {
							ScreeningDatas mNdFilterDetailList = mChildProduct.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(mNdFilterDetailList);
						}
					}

					// Provinces are requested only after the groups have loaded, so a failed first
					// request leaves mProvinceList empty.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

						@Override
						public void success(ProvinceResult data, Response response) {
							if ("0".equals(data.getCode())) {
								for (int i = 0; i < data.getDatas().size(); i++) {
									Province province = data.getDatas().get(i);
									mProvinceList.add(province);
								}

								// Third request; its success branch is the only place where the
								// grids are built and the loading indicator closes after a full
								// load.
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {

									@Override
									public void success(InstitutionResult data, Response response) {
										if ("0".equals(data.getCode())) {
											// Both lists come from one response object:
											// institution types from getOrgaTypeList and area
											// types from getAreaTypeList.
											for (int i = 0; i < data.getDatas().getOrgaTypeList().size(); i++) {
												Institutions institutions = data.getDatas().getOrgaTypeList().get(i);
												minstitutionsList.add(institutions);
											}

											for (int i = 0; i < data.getDatas().getAreaTypeList().size(); i++) {
												Areas areas = data.getDatas().getAreaTypeList().get(i);
												mareasList.add(areas);
											}

											// The province grid is built first, and both grids are
											// built before the indicator closes, so ok() and reset
											// can rely on listProvince being non-null whenever the
											// groups' grids exist.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											HelpUtils.closeLoading();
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
	 * Binds every view field by id. It must run before any response callback or listener uses the
	 * grids, the fields or RlPro.
	 */
	private void setupView() {

		restOrOk = (LinearLayout) this.findViewById(R.id.my_lll);
		arrow = (ImageView) this.findViewById(R.id.iv_arrow);
		RlPro = (RelativeLayout) this.findViewById(R.id.rl_pro);
		Rlarea = (RelativeLayout) this.findViewById(R.id.rl_area);
		GVarea = (MyGridView) this.findViewById(R.id.gv_area);
		GVins = (MyGridView) this.findViewById(R.id.gv_ins);
		gz1 = (EditText) this.findViewById(R.id.et_gz1);
		gz2 = (EditText) this.findViewById(R.id.et_gz2);
		code = (EditText) this.findViewById(R.id.et_code);
		rate1 = (EditText) this.findViewById(R.id.et_rate1);
		rate2 = (EditText) this.findViewById(R.id.et_rate2);
		date1 = (EditText) this.findViewById(R.id.et_date1);
		date2 = (EditText) this.findViewById(R.id.et_date2);
		amount1 = (EditText) this.findViewById(R.id.et_amount1);
		amount2 = (EditText) this.findViewById(R.id.et_amount2);
		back = (RelativeLayout) this.findViewById(R.id.rl_back);

		GVguzhi = (MyGridView) this.findViewById(R.id.gv_guzhi);
		GVperrating = (MyGridView) this.findViewById(R.id.gv_perrating);
		GVrating = (MyGridView) this.findViewById(R.id.gv_rating);
		GVdate = (MyGridView) this.findViewById(R.id.gv_date);
		GVrate = (MyGridView) this.findViewById(R.id.gv_rate);
		GVmoney = (MyGridView) this.findViewById(R.id.gv_money);
		GVcode = (MyGridView) this.findViewById(R.id.gv_code);
		GVspe = (MyGridView) this.findViewById(R.id.gv_spe);
		GVside = (MyGridView) this.findViewById(R.id.gv_side);
		ok = (Button) this.findViewById(R.id.btn_ok);
		reset = (Button) this.findViewById(R.id.btn_reset);

		// GVtime is declared further down in the class but is bound here with the others.
		GVtime = (MyGridView) this.findViewById(R.id.gv_time);
		GVpro = (MyGridView) this.findViewById(R.id.province);

	}

	/**
	 * Wires the date2 input check, the province panel toggle, the two exits that both call ok(),
	 * and reset.
	 */
	private void addListener() {

		// Keeps the upper tenor field from starting with a zero digit.
		date2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A leading "0" clears the whole field; for example, typing "0" and then "5"
				// leaves "5", because the field was emptied after the "0". Clearing fires this
				// watcher again with empty text, which fails the length check and stops.
				if (s.length() > 0 && "0".equals(String.valueOf(s.charAt(0)))) {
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

		// Flips state and the arrow icon together so the icon always matches the panel; the panel
		// starts hidden with state false.
		Rlarea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// The back row does not simply close the page: it runs ok() exactly like the OK button,
		// applying the current picks and starting BondActivity.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ok();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ok();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {

			// Reset clears every province and puts each other group back to "only index 0
			// checked". The list fields are filled only once loading has finished, and a group
			// the server did not send is skipped.
			// isSelected.get unboxes a Boolean, so a missing index would also throw.
			@Override
			public void onClick(View v) {

				// Provinces have no default item, so every checked province is cleared;
				// notifyDataSetChanged redraws the checkboxes from the updated map.
				if (listProvince != null && listProvince.size() > 0) {
					for (int i = 0; i < listProvince.size(); i++) {
						if (BondProvinceAdapter.isSelected.get(i)) {
							BondProvinceAdapter.isSelected.put(i, false);
						}
					}
					provinceAdapter.notifyDataSetChanged();
				}

				// The null test sits in the loop condition, so a group that never arrived is
				// skipped without an index lookup.
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if (i > 0) {
						if (BondTimeAdapter.isSelected.get(i)) {
							BondTimeAdapter.isSelected.put(i, false);
						}
					} else {
						// Index 0 is forced to checked whatever its earlier state was, and every
						// other index is unchecked, so after reset ok() finds only index 0 in this
						// group and does not set cheakstate for it.
						BondTimeAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listDir != null && i < listDir.size(); i++) {
					if (i > 0) {
						if (BondDirAdapter.isSelected.get(i)) {
							BondDirAdapter.isSelected.put(i, false);
						}
					} else {
						BondDirAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listSpe != null && i < listSpe.size(); i++) {
					if (i > 0) {
						if (BondSpeAdapter.isSelected.get(i)) {
							BondSpeAdapter.isSelected.put(i, false);
						}
					} else {
						BondSpeAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listCode != null && i < listCode.size(); i++) {
					if (i > 0) {
						if (BondCodeAdapter.isSelected.get(i)) {
							BondCodeAdapter.isSelected.put(i, false);
						}
					} else {
						BondCodeAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listMoney != null && i < listMoney.size(); i++) {
					if (i > 0) {
						if (BondMoneyAdapter.isSelected.get(i)) {
							BondMoneyAdapter.isSelected.put(i, false);
						}
					} else {
						BondMoneyAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listRate != null && i < listRate.size(); i++) {
					if (i > 0) {
						if (BondRateAdapter.isSelected.get(i)) {
							BondRateAdapter.isSelected.put(i, false);
						}
					} else {
						BondRateAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listDate != null && i < listDate.size(); i++) {
					if (i > 0) {
						if (BondDateAdapter.isSelected.get(i)) {
							BondDateAdapter.isSelected.put(i, false);
						}
					} else {
						BondDateAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listRating != null && i < listRating.size(); i++) {
					if (i > 0) {
						if (BondRatingAdapter.isSelected.get(i)) {
							BondRatingAdapter.isSelected.put(i, false);
						}
					} else {
						BondRatingAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listPerRating != null && i < listPerRating.size(); i++) {
					if (i > 0) {
						if (BondPerRatingAdapter.isSelected.get(i)) {
							BondPerRatingAdapter.isSelected.put(i, false);
						}
					} else {
						BondPerRatingAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listGZ != null && i < listGZ.size(); i++) {
					if (i > 0) {
						if (BondGZAdapter.isSelected.get(i)) {
							BondGZAdapter.isSelected.put(i, false);
						}
					} else {
						BondGZAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					if (i > 0) {
						if (BondAreaAdapter.isSelected.get(i)) {
							BondAreaAdapter.isSelected.put(i, false);
						}
					} else {
						BondAreaAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if (i > 0) {
						if (BondInsAdapter.isSelected.get(i)) {
							BondInsAdapter.isSelected.put(i, false);
						}
					} else {
						BondInsAdapter.isSelected.put(i, true);
					}
				}
				// Clearing the text fields here means the next ok() sends no typed range again.
				TApplication.BOND_RED_STATE = false;
				// Emptying date2 also fires its watcher with empty text, which changes nothing.
				gz1.setText("");
				gz2.setText("");
				code.setText("");
				rate1.setText("");
				rate2.setText("");
				date1.setText("");
				date2.setText("");
				amount1.setText("");
				amount2.setText("");
				// Each adapter exists only if its group was received, hence the null checks; the
				// province adapter was already refreshed inside its own guarded block above.
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if (gzAdapter != null) gzAdapter.notifyDataSetChanged();
				if (perratingAdapter != null) perratingAdapter.notifyDataSetChanged();
				if (ratingAdapter != null) ratingAdapter.notifyDataSetChanged();
				if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if (rateAdapter != null) rateAdapter.notifyDataSetChanged();
				if (moneyAdapter != null) moneyAdapter.notifyDataSetChanged();
				if (codeAdapter != null) codeAdapter.notifyDataSetChanged();
				if (speAdapter != null) speAdapter.notifyDataSetChanged();
				if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rebuilds each TApplication filter string from scratch. A checkbox group becomes the
	 * comma-joined filtervalues of its checked items; a typed range becomes "low:high". The result
	 * is left in TApplication's static fields, and the method then opens BondActivity.
	 */
	protected void ok() {

		// All strings are cleared first because every group below appends with +=; without this,
		// values from an earlier ok() would pile up.
		TApplication.Bondside = "";// 方向
		TApplication.Bondname = "";// 名称
		TApplication.Bondcode = "";// 代码
		TApplication.Bondtenor = "";// 期限
		TApplication.Bondissuer_rating = "";// 发行人评级
		TApplication.Bondrating = "";// 评级
		TApplication.Bondrate = "";// 利率
		TApplication.Bondamount = "";// 金额
		TApplication.Bondrcv_dt = "";// 时点
		TApplication.Bondrange = "";// 估值
		TApplication.Bondarea = "";// 区域
		TApplication.Bondins = "";// 机构类别

		// 区域
		if (listProvince != null && listProvince.size() > 0) {
			// Provinces feed Bondarea by id; index m in mProvinceList matches grid position m. Any
			// checked province sets cheakstate, since this grid has no default first item.
			for (int m = 0; m < listProvince.size(); m++) {
				if (BondProvinceAdapter.isSelected.get(m)) {
					cheakstate = true;
					// The trailing comma is kept here and removed only in the bond.vinstAddr
					// branch, which appends its area values to this same string. For example,
					// province ids 3 and 7 plus area value v give "3,7,v," and then "3,7,v".
					TApplication.Bondarea += mProvinceList.get(m).getId() + ",";
				}
			}
		}

		// The groups are read only once the grids exist; they are built in the same callback
		// that sets listProvince.
		if (mScreeningDataList != null && mScreeningDataList.size() > 0 && listProvince != null) {
			for (int i = 0; i < mScreeningDataList.size(); i++) {

				// The first branch whose var matches handles a group. Each branch reads the
				// isSelected map of the adapter that built that group's grid, so a var and its
				// adapter class must stay paired the same way here as in
				// showAskTheSouceCheckBoxListView.
				if ("bond.rcv_dt".equals(mScreeningDataList.get(i).getVar())) {// 时点

					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						// Position j in the map matches detail j of this group, because the grid
						// rows were built from the same detail list in the same order.
						if (BondTimeAdapter.isSelected.get(j)) {
							// Only a checked item after the first sets cheakstate; a group with
							// just index 0 checked counts as untouched.
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondrcv_dt += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondrcv_dt)) {
						// Strips the last comma of the join; for example, checked values "a" and
						// "b" give "a,b," and then "a,b". An empty string means nothing was
						// checked and is left as it is.
						TApplication.Bondrcv_dt = TApplication.Bondrcv_dt.substring(0, TApplication.Bondrcv_dt.length() - 1);
					}
					Log.e("--", "时间" + TApplication.Bondrcv_dt);
				} else if ("bond.side".equals(mScreeningDataList.get(i).getVar())) {// 方向

					// Direction group; it is read from BondDirAdapter and stored in Bondside.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondDirAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondside += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondside)) {
						TApplication.Bondside = TApplication.Bondside.substring(0, TApplication.Bondside.length() - 1);
					}
					Log.e("--", "方向" + TApplication.Bondside);
				} else if ("bond.name".equals(mScreeningDataList.get(i).getVar())) {// 名称

					// The bond.name group is read from BondSpeAdapter, the adapter that built its
					// grid, and stored in Bondname.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondSpeAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondname += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondname)) {
						TApplication.Bondname = TApplication.Bondname.substring(0, TApplication.Bondname.length() - 1);
					}
					Log.e("--", "spe" + TApplication.Bondname);
				} else if ("bond.code".equals(mScreeningDataList.get(i).getVar())) {// 代码

					// Code presets come from BondCodeAdapter; the typed code is then merged in
					// below.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondCodeAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondcode += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}

					// The code group has presets and at least one is checked. If text was also
					// typed, it is appended after the joined preset values with a comma, or alone
					// when only the empty "all" value was checked. For example, presets "a,b" plus
					// typed "X" give "a,b,X".
					// Changing the join or the separator here changes what is sent.
					if (!"".equals(TApplication.Bondcode)) {
						TApplication.Bondcode = TApplication.Bondcode.substring(0, TApplication.Bondcode.length() - 1);
						codeStr = code.getText().toString().trim();
						if ("".equals(codeStr)) {
							codeStr = "";
							TApplication.Bondcode = TApplication.Bondcode;
						} else {
							cheakstate = true;
							TApplication.Bondcode += ("".equals(TApplication.Bondcode) ? "" : ",") + codeStr;
						}
						Log.e("--", "代码" + TApplication.Bondcode);
					} else {
						// With no preset checked, Bondcode is just the trimmed typed text, which
						// may be empty.
						codeStr = code.getText().toString().trim();
						if ("".equals(codeStr)) {
							codeStr = "";
						}
						TApplication.Bondcode += codeStr;
						Log.e("--", "代码" + TApplication.Bondcode);

					}
				} else if ("bond.amount".equals(mScreeningDataList.get(i).getVar())) {// 金额

					// Amount presets come from BondMoneyAdapter; typed bounds, if any, replace the
					// joined presets further down.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondMoneyAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondamount += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					// Both bounds are read whether or not a preset was checked, so the fields are
					// filled on every pass that finds this group.
					amount1Str = amount1.getText().toString().trim();
					amount2Str = amount2.getText().toString().trim();

					// Typed amount bounds replace the joined preset values completely. An empty
					// lower bound becomes "0" and an empty upper bound stays empty, leaving the
					// range open. For example, amount1 left empty with amount2 set to 50 gives
					// "0:50", and 50 with amount2 empty gives "50:".
					if (!"".equals(TApplication.Bondamount)) {
						TApplication.Bondamount = TApplication.Bondamount.substring(0, TApplication.Bondamount.length() - 1);
						if (!"".equals(amount1Str) || !"".equals(amount2Str)) {
							cheakstate = true;
							if ("".equals(amount1Str)) {
								amount1Str = "0";
							}
							TApplication.Bondamount = amount1Str + ":" + amount2Str;
						}
						Log.e("--", "金额" + TApplication.Bondamount);
					} else {
						if (!"".equals(amount1Str) || !"".equals(amount2Str)) {
							cheakstate = true;
							if ("".equals(amount1Str)) {
								amount1Str = "0";
							}
							TApplication.Bondamount = amount1Str + ":" + amount2Str;
						}
						Log.e("--", "金额" + TApplication.Bondamount);

					}
				} else if ("bond.range".equals(mScreeningDataList.get(i).getVar())) {// 利率

					// The bond.range group is read from BondRateAdapter and written to Bondrate,
					// using the rate1 and rate2 fields as its typed bounds.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondRateAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondrate += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}

					// Works like the amount group: typed bounds replace the presets and an empty
					// lower bound becomes "0". For example, rate1 left empty and rate2 set to 5
					// give "0:5".
					rate1Str = rate1.getText().toString().trim();
					rate2Str = rate2.getText().toString().trim();

					if (!"".equals(TApplication.Bondrate)) {
						TApplication.Bondrate = TApplication.Bondrate.substring(0, TApplication.Bondrate.length() - 1);
						if (!"".equals(rate1Str) || !"".equals(rate2Str)) {
							cheakstate = true;
							if ("".equals(rate1Str)) {
								rate1Str = "0";
							}
							TApplication.Bondrate = rate1Str + ":" + rate2Str;
						}
						Log.e("--", "利率" + TApplication.Bondrate);

					} else {
						if (!"".equals(rate1Str) || !"".equals(rate2Str)) {
							cheakstate = true;
							if ("".equals(rate1Str)) {
								rate1Str = "0";
							}
							TApplication.Bondrate = rate1Str + ":" + rate2Str;
						}
						Log.e("--", "利率:" + TApplication.Bondrate);
					}
				} else if ("bond.tenor".equals(mScreeningDataList.get(i).getVar())) {// 期限

					// The bond.tenor group is read from BondDateAdapter and written to Bondtenor,
					// using date1 and date2 as its typed bounds.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondDateAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondtenor += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					// The upper bound has already passed the date2 watcher, so it never starts
					// with "0" here.
					date1Str = date1.getText().toString().trim();
					date2Str = date2.getText().toString().trim();

					// Typed tenor bounds replace the checked presets. An empty lower bound becomes
					// "0"; an empty upper bound stays empty.
					if (!"".equals(TApplication.Bondtenor)) {
						TApplication.Bondtenor = TApplication.Bondtenor.substring(0, TApplication.Bondtenor.length() - 1);

						if (!"".equals(date1Str) || !"".equals(date2Str)) {
							cheakstate = true;
							if ("".equals(date1Str)) {
								date1Str = "0";
							}
							TApplication.Bondtenor = date1Str + ":" + date2Str;
						}
						Log.e("--", "期限" + TApplication.Bondtenor);
					} else {

						if (!"".equals(date1Str) || !"".equals(date2Str)) {
							cheakstate = true;
							if ("".equals(date1Str)) {
								date1Str = "0";
							}
							TApplication.Bondtenor = date1Str + ":" + date2Str;
						}
						Log.e("--", "期限" + TApplication.Bondtenor);
					}
				} else if ("bond.issuer_rating".equals(mScreeningDataList.get(i).getVar())) {// 发行人评级
					// No typed range exists for this group; issuer rating is read from
					// BondRatingAdapter and is only the joined checked values.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondRatingAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondissuer_rating += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondissuer_rating)) {
						TApplication.Bondissuer_rating = TApplication.Bondissuer_rating.substring(0, TApplication.Bondissuer_rating.length() - 1);
					}
				}

				else if ("bond.rating".equals(mScreeningDataList.get(i).getVar())) {// 评级
					// The bond.rating group is read from BondPerRatingAdapter and written to
					// Bondrating; like issuer rating, it has no typed range.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondPerRatingAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondrating += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondrating)) {
						TApplication.Bondrating = TApplication.Bondrating.substring(0, TApplication.Bondrating.length() - 1);
					}
				}

				else if ("bond.rate".equals(mScreeningDataList.get(i).getVar())) {// 估值
					// The bond.rate group is read from BondGZAdapter and written to Bondrange,
					// using the gz fields as its typed bounds.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondGZAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondrange += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					// Same replacement rule as amount and tenor; for example, gz1 set to 2 with
					// gz2 empty gives "2:".
					gz1Str = gz1.getText().toString().trim();
					gz2Str = gz2.getText().toString().trim();

					if (!"".equals(TApplication.Bondrange)) {
						TApplication.Bondrange = TApplication.Bondrange.substring(0, TApplication.Bondrange.length() - 1);
						if (!"".equals(gz1Str) || !"".equals(gz2Str)) {
							cheakstate = true;
							if ("".equals(gz1Str)) {
								gz1Str = "0";
							}
							TApplication.Bondrange = gz1Str + ":" + gz2Str;
						}
						Log.e("--", "估值" + TApplication.Bondrange);
					} else {
						if (!"".equals(gz1Str) || !"".equals(gz2Str)) {
							cheakstate = true;
							if ("".equals(gz1Str)) {
								gz1Str = "0";
							}
							TApplication.Bondrange = gz1Str + ":" + gz2Str;
						}
						Log.e("--", "估值" + TApplication.Bondrange);
					}
				}

				else if ("bond.vinstAddr".equals(mScreeningDataList.get(i).getVar())) {// 区域
					// Area values are appended after any province ids already in Bondarea, so one
					// string carries both selections.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondAreaAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							// Area items at positions after 0 set cheakstate, just as in the other
							// groups.
							TApplication.Bondarea += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondarea)) {
						TApplication.Bondarea = TApplication.Bondarea.substring(0, TApplication.Bondarea.length() - 1);
					}
					Log.e("--", "区域" + TApplication.Bondarea);
				} else if ("bond.vinstType".equals(mScreeningDataList.get(i).getVar())) {// 机构类别
					// Institution type group; it is read from BondInsAdapter and joined into
					// Bondins.
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						if (BondInsAdapter.isSelected.get(j)) {
							if (j > 0) {
								cheakstate = true;
							}
							TApplication.Bondins += mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltervalue() + ",";
						}
					}
					if (!"".equals(TApplication.Bondins)) {
						TApplication.Bondins = TApplication.Bondins.substring(0, TApplication.Bondins.length() - 1);
					}
					Log.e("--", "机构类型" + TApplication.Bondins);
				}
			}

		}

		// Each empty lower field is set to "0" and each empty upper field to "" here, so that the
		// comparisons below never see null. The Str fields are only assigned inside the loop when
		// the server sends the matching group, so without this step they could still be null. A
		// field that is not empty but was never read in the loop keeps its previous value.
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
		if ("".equals(gz1.getText().toString())) {
			gz1Str = "0";
		}
		if ("".equals(gz2.getText().toString())) {
			gz2Str = "";
		}

		// Runs after the loop over the filter groups, so a reversed range always ends up as
		// "low:high" no matter what the loop built. For example, a tenor typed as 10 and 3 is
		// swapped to 3 and 10, written back into the two fields, and Bondtenor becomes "3:10".
		// A pair that does not parse as numbers, such as one with an empty upper bound, is left
		// unswapped.
		if (NumberUtil.isGreater(date1Str, date2Str)) {
			String tetnor = date1Str;
			date1Str = date2Str;
			date2Str = tetnor;
			date1.setText(date1Str);
			date2.setText(date2Str);
			TApplication.Bondtenor = "";
			TApplication.Bondtenor = date1Str + ":" + date2Str;
		}

		// Same swap for the rate bounds. For example, 6 and 4 become "4:6", and the two fields are
		// rewritten as 4 and 6.
		if (NumberUtil.isGreater(rate1Str, rate2Str)) {
			String rate = rate1Str;
			rate1Str = rate2Str;
			rate2Str = rate;
			rate1.setText(rate1Str);
			rate2.setText(rate2Str);
			TApplication.Bondrate = "";
			TApplication.Bondrate = rate1Str + ":" + rate2Str;
		}

		// Same swap for the amount bounds. For example, 100 and 20 become "20:100", and the fields
		// are rewritten as 20 and 100.
		if (NumberUtil.isGreater(amount1Str, amount2Str)) {
			String amount = amount1Str;
			amount1Str = amount2Str;
			amount2Str = amount;
			amount1.setText(amount1Str);
			amount2.setText(amount2Str);
			TApplication.Bondamount = "";
			TApplication.Bondamount = amount1Str + ":" + amount2Str;
		}

		// Same swap for the gz bounds, which rewrites Bondrange; for example, 9 and 1 become
		// "1:9".
		if (NumberUtil.isGreater(gz1Str, gz2Str)) {
			String rage = gz1Str;
			gz1Str = gz2Str;
			gz2Str = rage;
			gz1.setText(gz1Str);
			gz2.setText(gz2Str);
			TApplication.Bondrange = "";
			TApplication.Bondrange = gz1Str + ":" + gz2Str;
		}

		// BOND_RED_STATE is set here on every call, so it always reflects this pass and never an
		// older one.
		if (cheakstate) {
			TApplication.BOND_RED_STATE = true;
		} else {
			TApplication.BOND_RED_STATE = false;
		}
		// The filter strings are passed through TApplication's static fields; the Intent carries
		// only isUser and usertypeid, the latter under the key user_ndtype_id.
		startActivity(new Intent(BondScreeningActivity.this, BondActivity.class).putExtra("isUser", isUser).putExtra("user_ndtype_id", usertypeid));
		// Cleared after the start call so the next ok() begins from false and only counts its own
		// picks.
		cheakstate = false;

	}


	/**
	 * 设置省份的CheckBox数据
	 */
	public void showProvinceCheckBoxListView() {

		// Runs only when provinces were received. Every row starts unchecked, and a fresh adapter
		// and click listener are made on each pass over the growing list, so after the loop GVpro
		// holds an adapter over all provinces.
		if (mProvinceList != null && mProvinceList.size() > 0) {
			listProvince = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < mProvinceList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_tv", mProvinceList.get(i).getName());
				map.put("item_cb", false);
				listProvince.add(map);
				// Each row maps item_tv to the province name and item_cb to false, using the same
				// keys and view ids as the other grids.
				provinceAdapter = new BondProvinceAdapter(this, listProvince, R.layout.search_item, new String[] { "item_tv", "item_cb" },
						new int[] { R.id.item_tv, R.id.item_cb });
				GVpro.setAdapter(provinceAdapter);
				GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The row view's tag holds its SearcherViewHolder; the checkbox is toggled
						// in the view and its new state written to the static map read by ok() and
						// reset.
						SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
						holder.cb.toggle();
						BondProvinceAdapter.isSelected.put(position, holder.cb.isChecked());
					}
				});
				// Collapses the panel after it is filled, which matches state being false; tapping
				// Rlarea expands it.
				RlPro.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Grid for the bond.rcv_dt group, bound in setupView.
	 */
	private MyGridView GVtime;

	/**
	 * 设置各筛选条件的CheckBox数据
	 */
	public void showAskTheSouceCheckBoxListView() {
		// Builds one checkbox grid for each server group, chosen by its var. Groups the server
		// does not send leave their list null, and reset then skips it.
		if (mScreeningDataList != null && mScreeningDataList.size() > 0) {
			// Groups are handled in server order. A repeated var would replace that grid's list
			// and adapter with the later group's rows.
			for (int i = 0; i < mScreeningDataList.size(); i++) {
				if ("bond.side".equals(mScreeningDataList.get(i).getVar())) {
					listDir = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						// Non-users start every box unchecked. For users, checkstate 1 checks a
						// box and 0 unchecks it; any other value puts no item_cb key into the row.
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							// The same checkstate rule is repeated unchanged for every grid built
							// below.
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listDir.add(map);

						// As with provinces, the adapter is rebuilt on each row so that the last
						// one covers the full list; it also receives isUser.
						dirAdapter = new BondDirAdapter(this, isUser, listDir, R.layout.search_item, new String[] { "item_tv", "item_cb" },
								new int[] { R.id.item_tv, R.id.item_cb });
						GVside.setAdapter(dirAdapter);
						GVside.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondDirAdapter.isSelected.put(position, holder.cb.isChecked());

								// Position 0 excludes the rest. Checking it unchecks every other
								// position, and checking any other position unchecks 0. For
								// example, with 0 checked, tapping 2 gives 0 false and 2 true.
								// Unchecking 0 leaves the others as they are. notifyDataSetChanged
								// then redraws the boxes changed in the map.
								if (position == 0) {
									for (int i = 1; i < listDir.size(); i++) {
										if (BondDirAdapter.isSelected.get(0)) {
											BondDirAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondDirAdapter.isSelected.get(0)) {
										BondDirAdapter.isSelected.put(0, false);
									}
								}
								dirAdapter.notifyDataSetChanged();
							}
						});
					}
				} else if ("bond.name".equals(mScreeningDataList.get(i).getVar())) {
					// Same build and same position-0 rule as direction, for the bond.name group
					// backed by BondSpeAdapter.
					listSpe = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listSpe.add(map);

						speAdapter = new BondSpeAdapter(this, isUser, listSpe, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVspe.setAdapter(speAdapter);
						GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondSpeAdapter.isSelected.put(position, holder.cb.isChecked());

								if (position == 0) {
									for (int i = 1; i < listSpe.size(); i++) {
										if (BondSpeAdapter.isSelected.get(0)) {
											BondSpeAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondSpeAdapter.isSelected.get(0)) {
										BondSpeAdapter.isSelected.put(0, false);
									}
								}
								speAdapter.notifyDataSetChanged();

							}
						});

					}

				} else if ("bond.code".equals(mScreeningDataList.get(i).getVar())) {
					// Code presets are built the same way, but their click handler below applies
					// no position-0 rule.
					listCode = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listCode.add(map);
						codeAdapter = new BondCodeAdapter(this, isUser, listCode, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVcode.setAdapter(codeAdapter);
						GVcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Only the tapped box changes; no other position is touched, so no
								// redraw is requested.
								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondCodeAdapter.isSelected.put(position, holder.cb.isChecked());

							}
						});
					}

				} else if ("bond.amount".equals(mScreeningDataList.get(i).getVar())) {
					// Amount grid, built like the code grid, with the same handler that toggles
					// one box only.
					listMoney = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listMoney.add(map);
						moneyAdapter = new BondMoneyAdapter(this, isUser, listMoney, R.layout.search_item, new String[] { "item_tv", "item_cb" },
								new int[] { R.id.item_tv, R.id.item_cb });
						GVmoney.setAdapter(moneyAdapter);
						GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Several amount presets can be checked together, including
								// position 0.
								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondMoneyAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}
				} else if ("bond.range".equals(mScreeningDataList.get(i).getVar())) {
					// Grid for the bond.range group, whose checked values ok() stores in Bondrate.
					listRate = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listRate.add(map);
						rateAdapter = new BondRateAdapter(this, isUser, listRate, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVrate.setAdapter(rateAdapter);
						GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Toggles only the tapped box, with no position-0 rule.
								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondRateAdapter.isSelected.put(position, holder.cb.isChecked());

							}
						});
					}
				} else if ("bond.tenor".equals(mScreeningDataList.get(i).getVar())) {
					// Tenor grid; its handler applies the same position-0 rule as direction.
					listDate = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listDate.add(map);
						dateAdapter = new BondDateAdapter(this, isUser, listDate, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVdate.setAdapter(dateAdapter);

						GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondDateAdapter.isSelected.put(position, holder.cb.isChecked());

								// For example, with positions 1 and 3 checked, tapping 0 checks 0
								// and clears 1 and 3.
								if (position == 0) {
									for (int i = 1; i < listDate.size(); i++) {
										if (BondDateAdapter.isSelected.get(0)) {
											BondDateAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondDateAdapter.isSelected.get(0)) {
										BondDateAdapter.isSelected.put(0, false);
									}
								}
								dateAdapter.notifyDataSetChanged();
							}
						});
					}
				} else if ("bond.issuer_rating".equals(mScreeningDataList.get(i).getVar())) {
					// Grid for bond.issuer_rating, backed by BondRatingAdapter, with the
					// position-0 rule.
					listRating = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listRating.add(map);
						ratingAdapter = new BondRatingAdapter(this, isUser, listRating, R.layout.search_item, new String[] { "item_tv", "item_cb" },
								new int[] { R.id.item_tv, R.id.item_cb });
						GVrating.setAdapter(ratingAdapter);
						GVrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondRatingAdapter.isSelected.put(position, holder.cb.isChecked());

								// Same exclusion between position 0 and the rest as in the other
								// ruled grids.
								if (position == 0) {
									for (int i = 1; i < listRating.size(); i++) {
										if (BondRatingAdapter.isSelected.get(0)) {
											BondRatingAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondRatingAdapter.isSelected.get(0)) {
										BondRatingAdapter.isSelected.put(0, false);
									}
								}
								ratingAdapter.notifyDataSetChanged();
							}
						});
					}

				} else if ("bond.rating".equals(mScreeningDataList.get(i).getVar())) {
					// Grid for bond.rating, backed by BondPerRatingAdapter, with the position-0
					// rule.
					listPerRating = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listPerRating.add(map);
						perratingAdapter = new BondPerRatingAdapter(this, isUser, listPerRating, R.layout.search_item,
								new String[] { "item_tv", "item_cb" }, new int[] { R.id.item_tv, R.id.item_cb });
						GVperrating.setAdapter(perratingAdapter);
						GVperrating.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondPerRatingAdapter.isSelected.put(position, holder.cb.isChecked());

								if (position == 0) {
									for (int i = 1; i < listPerRating.size(); i++) {
										if (BondPerRatingAdapter.isSelected.get(0)) {
											BondPerRatingAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondPerRatingAdapter.isSelected.get(0)) {
										BondPerRatingAdapter.isSelected.put(0, false);
									}
								}
								perratingAdapter.notifyDataSetChanged();
							}
						});
					}
				} else if ("bond.rate".equals(mScreeningDataList.get(i).getVar())) {
					// Grid for bond.rate, backed by BondGZAdapter; its handler toggles one box
					// only.
					listGZ = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listGZ.add(map);

						gzAdapter = new BondGZAdapter(this, isUser, listGZ, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVguzhi.setAdapter(gzAdapter);
						GVguzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Several gz presets may be checked at once; ok() joins all of
								// them unless typed gz bounds replace the join.
								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondGZAdapter.isSelected.put(position, holder.cb.isChecked());
							}
						});
					}

				} else if ("bond.rcv_dt".equals(mScreeningDataList.get(i).getVar())) {// 时点

					// Grid for bond.rcv_dt; its click rule differs from the other grids for
					// positions 1 and 2.
					listTime = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listTime.add(map);

						timeAdapter = new BondTimeAdapter(this, isUser, listTime, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVtime.setAdapter(timeAdapter);
						GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondTimeAdapter.isSelected.put(position, holder.cb.isChecked());

								// Position 0 clears the rest as in the other grids, but positions
								// 1 and 2 also exclude each other. For example, tapping 1 sets 0
								// and 2 to false, and tapping 2 sets 0 and 1 to false. Positions
								// from 3 on only clear 0.
								if (position == 0) {
									for (int i = 1; i < listTime.size(); i++) {
										if (BondTimeAdapter.isSelected.get(0)) {
											BondTimeAdapter.isSelected.put(i, false);
										}
									}
								} else if (position == 1) {
									// Keys 0 and 2 are written even when the list has fewer than
									// three rows; ok() and reset loop only to the list size, so
									// such an extra key is never read.
									BondTimeAdapter.isSelected.put(0, false);
									BondTimeAdapter.isSelected.put(2, false);
								} else if (position == 2) {
									BondTimeAdapter.isSelected.put(0, false);
									BondTimeAdapter.isSelected.put(1, false);
								} else {
									if (BondTimeAdapter.isSelected.get(0)) {
										BondTimeAdapter.isSelected.put(0, false);
									}
								}
								timeAdapter.notifyDataSetChanged();

							}
						});
					}

				} else if ("bond.vinstAddr".equals(mScreeningDataList.get(i).getVar())) {
					// Area grid for bond.vinstAddr, with the position-0 rule; ok() joins its
					// values after any province ids.
					listArea = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listArea.add(map);

						areaAdapter = new BondAreaAdapter(this, isUser, listArea, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVarea.setAdapter(areaAdapter);
						GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondAreaAdapter.isSelected.put(position, holder.cb.isChecked());

								if (position == 0) {
									for (int i = 1; i < listArea.size(); i++) {
										if (BondAreaAdapter.isSelected.get(0)) {
											BondAreaAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondAreaAdapter.isSelected.get(0)) {
										BondAreaAdapter.isSelected.put(0, false);
									}
								}
								areaAdapter.notifyDataSetChanged();

							}
						});
					}

				} else if ("bond.vinstType".equals(mScreeningDataList.get(i).getVar())) {
					// Institution type grid for bond.vinstType, with the position-0 rule; ok()
					// joins its values into Bondins.
					listIns = new ArrayList<HashMap<String, Object>>();
					for (int j = 0; j < mScreeningDataList.get(i).getNdFilterDetailList().size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("item_tv", mScreeningDataList.get(i).getNdFilterDetailList().get(j).getFiltername());
						if (!isUser) {
							map.put("item_cb", false);
						} else {
							if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 0) {
								map.put("item_cb", false);
							} else if (mScreeningDataList.get(i).getNdFilterDetailList().get(j).getCheckstate() == 1) {
								map.put("item_cb", true);
							}

						}
						listIns.add(map);

						insAdapter = new BondInsAdapter(this, isUser, listIns, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
						GVins.setAdapter(insAdapter);
						GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
								holder.cb.toggle();
								BondInsAdapter.isSelected.put(position, holder.cb.isChecked());

								if (position == 0) {
									for (int i = 1; i < listIns.size(); i++) {
										if (BondInsAdapter.isSelected.get(0)) {
											BondInsAdapter.isSelected.put(i, false);
										}
									}
								} else {
									if (BondInsAdapter.isSelected.get(0)) {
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
		// The reset and OK bar appears only after every received group has its grid. Because this
		// method runs only on a full successful load, the bar stays hidden after a failure.
		restOrOk.setVisibility(View.VISIBLE);

	}

}
