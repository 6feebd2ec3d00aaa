/*
 * Builds a custom offline filter screen. It downloads filter groups, then provinces, then
 * institution and area types in a chain of three requests, and afterwards fills one checkbox grid
 * per filter group, matched by the group's var string. Each grid's checked state lives in its
 * adapter class's static isSelected map, keyed by grid position; that position equals the entry's
 * index in the group's filter-detail list. The ok button turns the checked entries into
 * Option/Options objects, serializes them with Gson and POSTs the JSON on a worker thread, closing
 * the screen on HTTP 200. Reset returns each grid to its default, and several grids keep entry 0
 * and the other entries from being checked together.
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
import com.selnoria.adapter.OfflineAreaAdapter;
import com.selnoria.adapter.OfflineCurAdapter;
import com.selnoria.adapter.OfflineDateAdapter;
import com.selnoria.adapter.OfflineDirAdapter;
import com.selnoria.adapter.OfflineInsAdapter;
import com.selnoria.adapter.OfflineMoneyAdapter;
import com.selnoria.adapter.OfflineProvinceAdapter;
import com.selnoria.adapter.OfflineRateAdapter;
import com.selnoria.adapter.OfflineSpeAdapter;
import com.selnoria.adapter.OfflineTimeAdapter;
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

public class OfflineScrCustomActivity extends BaseActivity {

	/**
	 * Range input boxes; the reset button empties all six.
	 */
	private EditText date1, date2, rate1, rate2, amount1, amount2; 
	private Button ok, reset;
	/**
	 * Each adapter class keeps its selection in a static isSelected map, which the code reaches
	 * both through the class name and through these instances. The ok and reset handlers read it
	 * by position, so an adapter stays null until its filter group has been built.
	 */
	private OfflineDirAdapter dirAdapter;
	private OfflineCurAdapter curAdapter;
	private OfflineMoneyAdapter moneyAdapter;
	private OfflineDateAdapter dateAdapter;
	private OfflineSpeAdapter speAdapter;
	private OfflineRateAdapter rateAdapter;
	private OfflineAreaAdapter areaAdapter;
	private OfflineTimeAdapter timeAdapter;
	private OfflineProvinceAdapter provinceAdapter;
	private OfflineInsAdapter insAdapter;
	/**
	 * Row data for each grid, with the label under "item_tv" and the initial checkbox value under
	 * "item_cb". These lists stay null until the matching group arrives from the server; the reset
	 * handler's null checks and the ok handler's listProvince guard depend on that.
	 */
	private List<HashMap<String, Object>> listProvince = null;
	private List<HashMap<String, Object>> listDir = null;
	private List<HashMap<String, Object>> listSpe = null;
	private List<HashMap<String, Object>> listCur = null;
	private List<HashMap<String, Object>> listMoney = null;

	private List<HashMap<String, Object>> listDate = null;
	private List<HashMap<String, Object>> listRate = null;
	private List<HashMap<String, Object>> listTime = null;
	private ArrayList<HashMap<String, Object>> listArea,listIns;
	private RelativeLayout itemarea;
	private RelativeLayout back, rl_propro;
	private ImageView arrow;
	/**
	 * True while the province panel rl_propro is shown. It starts false, which matches
	 * showProvinceCheckBoxListView hiding the panel.
	 */
	private boolean state = false;
	private MyGridView GVtime, GVmoney, GVrate, GVcur, GVspe, GVdirection, GVins, GVpro, GVarea, GVdate;
	/**
	 * Filled by the initData response chain in server order; the lists are appended to, never
	 * cleared.
	 */
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * One entry per filter group from the first request. getVar selects which grid and adapter the
	 * group belongs to, and getNdFilterDetailList gives the grid's entries in display order.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Province> mProvinceList = new ArrayList<Province>();
	/**
	 * Set to 1 by the ok handler as soon as any checked entry is found; while it is still 0,
	 * pressing ok shows a popup instead of sending.
	 */
	private int isnull = 0;
	/**
	 * Working buffers for the ok handler. optionList collects one Option per group that has
	 * checked entries; the handler clears both buffers after serializing.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	private List<Options> optionsList = new ArrayList<Options>();
	private String date1Str = "", date2Str = "", rate1Str = "", rate2Str = "", amount1Str = "", amount2Str = "";
	/**
	 * Static reference that onCreate sets to the current instance.
	 */
	static Activity activity;
	/**
	 * Request payload, created in setupView and filled again on every ok press.
	 */
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_scr_custom);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		initData();
		setupView();
		addListener();
	}

	/**
	 * Runs three requests one after another, each started only from the previous one's success
	 * with code "0". The grids are built only when all three succeed. On a non-"0" code or a
	 * RetrofitError at any step, the callback just closes the loading indicator, and the grids
	 * stay empty.
	 */
	private void initData() {
		// Every branch of the chain below ends with HelpUtils.closeLoading, so the indicator shown
		// here is dismissed on both success and failure.
		HelpUtils.loading(this);
		//获取筛选项的数据
		HttpServiceClient.getInstance().getMySeniorScreening("2", "0",
				new Callback<ScreeningDataResult>() {

					@Override
					public void success(ScreeningDataResult result,
							Response response) {
						if ("0".equals(result.getCode())) {// 成功
							// Keeps each group and also flattens every group's detail entries into
							// mScreeningDatasList. For example, two groups with 3 and 4 entries
							// give 2 groups and 7 details.
							for (int i = 0; i < result.getDatas().size(); i++) {
								ScreeningData mScreeningData = result.getDatas()
										.get(i);
								mScreeningDataList.add(mScreeningData);
								for (int j = 0; j < mScreeningData
										.getNdFilterDetailList().size(); j++) {
									ScreeningDatas mScreeningDatas = mScreeningData
											.getNdFilterDetailList().get(j);
									mScreeningDatasList.add(mScreeningDatas);
								}
							}
							// 获取省份筛选条件
							HttpServiceClient.getInstance().getProvince(
									new Callback<ProvinceResult>() {

										@Override
										public void success(
												ProvinceResult result,
												Response response) {
											// Province names are stored here and turned into the
											// province grid at the end of the chain.
											if ("0".equals(result.getCode())) {// 成功
												for (int i = 0; i < result
														.getDatas().size(); i++) {
													Province mProvince = result
															.getDatas().get(i);
													mProvinceList
															.add(mProvince);
												}
												//获取机构、地区筛选项
												HttpServiceClient
														.getInstance()
														.getInsAndDir(
																new Callback<InstitutionResult>() {

																	@Override
																	public void success(
																			InstitutionResult result,
																			Response response) {
																		if ("0".equals(result
																				.getCode())) {// 成功
																			// Institution types and area types are stored in
																			// their own lists; the grids themselves are built
																			// from the filter groups, not from these two lists.
																			for (int i = 0; i < result
																					.getDatas()
																					.getOrgaTypeList()
																					.size(); i++) {
																				Institutions mInstitutions = result
																						.getDatas()
																						.getOrgaTypeList()
																						.get(i);
																				minstitutionsList
																						.add(mInstitutions);
																			}
																			for (int i = 0; i < result
																					.getDatas()
																					.getAreaTypeList()
																					.size(); i++) {
																				Areas mAreas = result
																						.getDatas()
																						.getAreaTypeList()
																						.get(i);
																				mareasList
																						.add(mAreas);
																			}
																			// The filter grids are built before the province
																			// grid. listProvince is assigned only in
																			// showProvinceCheckBoxListView, so a non-null
																			// listProvince means both build passes have run.
																			showAskTheSouceCheckBoxListView();
																			showProvinceCheckBoxListView();
																			HelpUtils
																					.closeLoading();
																		} else {// 失败
																			HelpUtils
																					.closeLoading();
																		}
																	}

																	@Override
																	public void failure(
																			RetrofitError error) {
																		HelpUtils
																				.closeLoading();
																	}
																});
											} else {// 失败
												HelpUtils.closeLoading();
											}
										}

										@Override
										public void failure(RetrofitError error) {
											HelpUtils.closeLoading();
										}
									});

						} else {// 失败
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
	 * Looks up every view that the listeners and grid builders use, and creates the empty payload
	 * object.
	 */
	private void setupView() {
		optionresult = new OptionResult();
		arrow = (ImageView) findViewById(R.id.iv_arrow);
		itemarea = (RelativeLayout) findViewById(R.id.rl_area);
		rl_propro = (RelativeLayout) findViewById(R.id.rl_propro);
		date1 = (EditText) findViewById(R.id.et_date1);
		date2 = (EditText) findViewById(R.id.et_date2);
		rate1 = (EditText) findViewById(R.id.et_rate1);
		rate2 = (EditText) findViewById(R.id.et_rate2);
		amount1 = (EditText) findViewById(R.id.et_amount1);
		amount2 = (EditText) findViewById(R.id.et_amount2);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		GVtime = (MyGridView) findViewById(R.id.gv_time);
		GVmoney = (MyGridView) findViewById(R.id.gv_money);
		GVrate = (MyGridView) findViewById(R.id.gv_rate);
		GVcur = (MyGridView) findViewById(R.id.gv_cur);
		GVspe = (MyGridView) findViewById(R.id.gv_spe);
		GVdirection = (MyGridView) findViewById(R.id.gv_direction);
		GVins = (MyGridView) findViewById(R.id.gv_ins);
		GVpro = (MyGridView) findViewById(R.id.gv_pro);
		GVarea = (MyGridView) findViewById(R.id.gv_area);
		GVdate = (MyGridView) findViewById(R.id.gv_date);
	}

	/**
	 * Wires the province panel toggle, the ok, reset and back buttons. It assumes setupView has
	 * already assigned the views.
	 */
	private void addListener() {
		itemarea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips the panel's visibility and arrow icon, keeping state equal to
				// "panel visible".
				if (state == false) {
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

		// Builds the filter payload from the grids' selections and sends it.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The grids are not built yet.
				if (listProvince == null) {
					return;
				}
				// Every branch follows one pattern. It finds the group by var, reads the grid
				// adapter's isSelected for each entry index i, and for each checked entry adds an
				// Options carrying that detail's id (as a string), its filtervalue and checkstate
				// "1".
				for (int j = 0; j < mScreeningDataList.size(); j++) {
					// A new Option per group; it joins optionList only if at least one entry in
					// the group is checked.
					option = new Option();
					if ("offline.side".equals(mScreeningDataList.get(j)
							.getVar())) {// 询价方向
						// A fresh list per group is needed because the Option keeps a reference to
						// it; reusing one list would make earlier groups share later groups'
						// entries.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							// Index i is both the grid position and the detail-list index, because
							// the grid rows were created from this same list in the same order.
							if (dirAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						// Groups with nothing checked are left out of the payload entirely. For
						// example, if only currency entry 2 is checked, filters holds one Option
						// with one Options.
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.currency".equals(mScreeningDataList.get(
							j).getVar())) {// 币种
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (curAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.amount"
							.equals(mScreeningDataList.get(j).getVar())) {// 金额范围
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (moneyAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.tenor"
							.equals(mScreeningDataList.get(j).getVar())) {// 期限
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (dateAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.rate".equals(mScreeningDataList.get(j)
							.getVar())) {// 利率
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (rateAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.rcv_dt".equals(mScreeningDataList.get(j)
							.getVar())) {// 时间
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (timeAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.vinstAddr".equals(mScreeningDataList
							.get(j).getVar())) {// 地区
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (areaAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.vinstType".equals(mScreeningDataList
							.get(j).getVar())) {// 机构
						optionsList = new ArrayList<Options>();
						// listIns was built from this same vinstType group's detail list, so its
						// size equals that list's size.
						for (int i = 0; i < listIns.size(); i++) {
							if (insAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("offline.sub_type".equals(mScreeningDataList
							.get(j).getVar())) {// 类型
						optionsList = new ArrayList<Options>();
						// listSpe was built from the sub_type group's detail list, so the index
						// range matches that list.
						for (int i = 0; i < listSpe.size(); i++) {
							if (speAdapter.isSelected.get(i)) {// 判断此项是否已勾选
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j)
										.getNdFilterDetailList().get(i).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList.get(
										j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j)
									.getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
				}
				// Adds the account and name values held in TApplication and trade type "2" to the
				// payload.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				optionresult.setTradetype("2");

				Gson gson = new Gson();  
				// Serialized before the buffers are cleared below, so the cleared lists do not
				// affect the content that gets sent.
				final String content = gson.toJson(optionresult); 
				Log.e("--", gson.toJson(optionresult));
				// Clearing lets the next press start with an empty filter list. optionresult still
				// points at optionList, but it is refilled on the next press.
				optionList.clear();
				optionsList.clear();
				// isnull is set only by the loops above, so it stays 0 while no entry has been
				// checked since the activity started.
				if (isnull==0) {
					HelpUtils.showPopMenu(OfflineScrCustomActivity.this, ok, "筛选项不可为空");
				}
				else {
					// The HTTP call runs on its own thread because Android does not allow network
					// I/O on the main thread.
					new Thread() {
						public void run() {
							try {
								// Gives this worker thread a Looper of its own.
								Looper.prepare();
								String urlPath = HttpServiceClient.URLJSON;
								URL url = new URL(urlPath);
								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();

								// 设置连接超时为5秒
								conn.setConnectTimeout(5000);
								// Enables a request body, and the POST below sends the serialized
								// payload as the JSON body.
								conn.setDoOutput(true);// 设置允许输出
								// 设置请求的方式
								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Fiddler");
								conn.setRequestProperty("Content-Type",
									"application/json");
								OutputStream os = conn.getOutputStream();
								// getBytes without an argument uses the platform default charset,
								// which is UTF-8 on Android.
								os.write(content.getBytes());
								os.close();
								// 服务器返回的响应码
								int code = conn.getResponseCode();
								// Only status 200 sets the refresh flag and closes the screen. Any
								// other status just logs the response message and leaves the
								// screen open.
								if (code == 200) {
									TApplication.isRefresh = true;
									finish();
								}
								Log.e("--", conn.getResponseMessage());
							} catch (ProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						};
					}.start();
				}
			}
		});
		// Returns every built grid to its default selection and empties the range boxes.
		reset.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Lists that initData has not built are still null and are skipped.
				for (int j = 0; listProvince != null && j < listProvince.size(); j++) {
					// Provinces have no default entry, so every province is unchecked.
					if (provinceAdapter.isSelected.get(j)) {
						provinceAdapter.isSelected.put(j, false);
					}
				}
				for (int j = 0; listDir != null && j < listDir.size(); j++) {
					// For the other grids, entry 0 is forced on and every later entry is turned
					// off. For example, a grid with selections {0:false, 1:true, 2:true} becomes
					// {0:true, 1:false, 2:false}.
					if (j > 0) {
						if (dirAdapter.isSelected.get(j)) {
							dirAdapter.isSelected.put(j, false);
						}
					}else {
						dirAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listSpe != null && j < listSpe.size(); j++) {
					if (j > 0) {
						if (speAdapter.isSelected.get(j)) {
							speAdapter.isSelected.put(j, false);
						}
					}else {
						speAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listCur != null && j < listCur.size(); j++) {
					if (j > 0) {
						if (curAdapter.isSelected.get(j)) {
							curAdapter.isSelected.put(j, false);
						}
					}else {
						curAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listMoney != null && j < listMoney.size(); j++) {
					if (j > 0) {
						if (moneyAdapter.isSelected.get(j)) {
							moneyAdapter.isSelected.put(j, false);
						}
					}else {
						moneyAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listDate != null && j < listDate.size(); j++) {
					if (j > 0) {
						if (dateAdapter.isSelected.get(j)) {
							dateAdapter.isSelected.put(j, false);
						}
					}else {
						dateAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listRate != null && j < listRate.size(); j++) {
					if (j > 0) {
						if (rateAdapter.isSelected.get(j)) {
							rateAdapter.isSelected.put(j, false);
						}
					}else {
						rateAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listTime != null && j < listTime.size(); j++) {
					if (j > 0) {
						if (timeAdapter.isSelected.get(j)) {
							timeAdapter.isSelected.put(j, false);
						}
					}else {
						timeAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listArea != null && j < listArea.size(); j++) {
					if (j > 0) {
						if (areaAdapter.isSelected.get(j)) {
							areaAdapter.isSelected.put(j, false);
						}
					}else{
						areaAdapter.isSelected.put(j, true);
					}
				}
				for (int j = 0; listIns != null && j < listIns.size(); j++) {
					if (j > 0) {
						if (insAdapter.isSelected.get(j)) {
							insAdapter.isSelected.put(j, false);
						}
					}else{
						insAdapter.isSelected.put(j, true);
					}
				}
				// The range inputs are cleared along with the grid selections.
				date1.setText("");
				date2.setText("");
				rate1.setText("");
				rate2.setText("");
				amount1.setText("");
				amount2.setText("");

				// Adapters for groups the server never sent are still null, so they are skipped;
				// the others redraw from their changed isSelected maps.
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
				if (rateAdapter != null) rateAdapter.notifyDataSetChanged();
				if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if (moneyAdapter != null) moneyAdapter.notifyDataSetChanged();
				if (curAdapter != null) curAdapter.notifyDataSetChanged();
				if (speAdapter != null) speAdapter.notifyDataSetChanged();
				if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if (provinceAdapter != null) provinceAdapter.notifyDataSetChanged();
			}
		});
		back.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	//设置底部勾选项
	public void showProvinceCheckBoxListView() {
		listProvince = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mProvinceList.size(); i++) {
			HashMap<String, Object> mHashMap = new HashMap<String, Object>();
			mHashMap.put("item_tv", mProvinceList.get(i).getName());
			mHashMap.put("item_cb", false);
			listProvince.add(mHashMap);
			// A new adapter is created and set on each pass over the growing list, so after the
			// last pass the grid shows every province.
			provinceAdapter = new OfflineProvinceAdapter(this, listProvince,
					R.layout.search_item, new String[] { "item_tv", "item_cb" },
					new int[] { R.id.item_tv, R.id.item_cb });
			GVpro.setAdapter(provinceAdapter);
			GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped row's view holder carries the checkbox. Toggling it and then
					// storing isChecked keeps the static map in step with what the user sees.
					SearcherViewHolder vHollder = (SearcherViewHolder) view
							.getTag();
					vHollder.cb.toggle();// 改变CheckBox的状态
					OfflineProvinceAdapter.isSelected.put(position,
							vHollder.cb.isChecked());
				}
			});
			// Hiding the panel matches state, which is false at this point, so the first tap on
			// itemarea opens the panel.
			rl_propro.setVisibility(View.GONE);
		}
	}

	//设置底部勾选项
	public void showAskTheSouceCheckBoxListView() {
		for (int j = 0; j < mScreeningDataList.size(); j++) {
			if ("offline.side".equals(mScreeningDataList.get(j).getVar())) {
				listDir = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listDir.add(mHashMap);
					// The adapter is rebuilt on every pass over the growing list; only the adapter
					// from the last pass, which holds every entry, stays attached to the grid.
					dirAdapter = new OfflineDirAdapter(this, false,
							listDir, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVdirection.setAdapter(dirAdapter);
					GVdirection
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineDirAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
									// Entry 0 and the other entries exclude each other. If entry 0
									// is checked, entries 1 through n-1 are cleared; checking any
									// other entry clears entry 0. For example, with {0:false,
									// 1:true}, tapping 0 gives {0:true, 1:false}.
									if (position==0) {
										for (int j = 1; j < listDir.size(); j++) {
											// Reads entry 0 after the toggle, so unchecking entry
											// 0 leaves the other entries as they were.
											if (dirAdapter.isSelected.get(0)) {
												dirAdapter.isSelected.put(j, false);
											}
										}
									}else {
										if (dirAdapter.isSelected.get(0)) {
											dirAdapter.isSelected.put(0, false);
										}
									}
									// The redraw is needed because the rule above can change rows
									// other than the one tapped.
									dirAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("offline.currency".equals(mScreeningDataList.get(j)
					.getVar())) {
				listCur = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listCur.add(mHashMap);
					curAdapter = new OfflineCurAdapter(this, false,
							listCur, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVcur.setAdapter(curAdapter);
					GVcur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineCurAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
									if (position==0) {
										for (int j = 1; j < listCur.size(); j++) {
											if (curAdapter.isSelected.get(0)) {
												curAdapter.isSelected.put(j, false);
											}
										}
									}else {
										if (curAdapter.isSelected.get(0)) {
											curAdapter.isSelected.put(0, false);
										}
									}
									curAdapter.notifyDataSetChanged();
								}
							});
				}
			}  else if ("offline.sub_type".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Type grid, with the same entry-0 exclusion rule as the direction and currency
				// grids.
				listSpe = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listSpe.add(mHashMap);
					speAdapter = new OfflineSpeAdapter(this, false,
							listSpe, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVspe.setAdapter(speAdapter);
					GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineSpeAdapter.isSelected.put(position, vHollder.cb.isChecked());
									if (position==0) {
										for (int j = 1; j < listSpe.size(); j++) {
											if (speAdapter.isSelected.get(0)) {
												speAdapter.isSelected.put(j, false);
											}
										}
									}else {
										if (speAdapter.isSelected.get(0)) {
											speAdapter.isSelected.put(0, false);
										}
									}
									speAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("offline.amount".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Amount grid. Its click listener only records the toggle, with no entry-0 rule,
				// so any mix of entries can be checked.
				listMoney = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listMoney.add(mHashMap);
					moneyAdapter = new OfflineMoneyAdapter(this, false,
							listMoney, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVmoney.setAdapter(moneyAdapter);
					GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineMoneyAdapter.isSelected.put(position, vHollder.cb.isChecked());
								}
							});
				}
			}  else if ("offline.tenor".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Tenor grid, with the same entry-0 exclusion rule as the direction grid.
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listDate.add(mHashMap);
					dateAdapter = new OfflineDateAdapter(this, false,
							listDate, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVdate.setAdapter(dateAdapter);
					GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineDateAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
									if (position==0) {
										for (int j = 1; j < listDate.size(); j++) {
											if (dateAdapter.isSelected.get(0)) {
												dateAdapter.isSelected.put(j, false);
											}
										}
									}else {
										if (dateAdapter.isSelected.get(0)) {
											dateAdapter.isSelected.put(0, false);
										}
									}
									dateAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("offline.rate".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Rate grid. Like the amount grid, it has no exclusion rule between entries.
				listRate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listRate.add(mHashMap);
					rateAdapter = new OfflineRateAdapter(this, false,
							listRate, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVrate.setAdapter(rateAdapter);
					GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineRateAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
								}
							});
				}
			} else if ("offline.rcv_dt".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Time grid. Besides the entry-0 rule, entries 1 and 2 exclude each other and
				// entry 0.
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listTime.add(mHashMap);
					timeAdapter = new OfflineTimeAdapter(this,
							false, listTime, R.layout.search_item,
							new String[] { "item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVtime.setAdapter(timeAdapter);
					GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vHollder = (SearcherViewHolder) view
									.getTag();
							vHollder.cb.toggle();// 改变CheckBox的状态
							OfflineTimeAdapter.isSelected.put(position, vHollder.cb.isChecked());
							// Tapping 1 clears 0 and 2; tapping 2 clears 0 and 1, even when the
							// tap unchecks the tapped entry. For example, {1:true} followed by a
							// tap on 2 gives {0:false, 1:false, 2:true}. Any position from 3 up
							// clears entry 0 only.
							if (position==0) {
								for (int j = 1; j < listTime.size(); j++) {
									if (timeAdapter.isSelected.get(0)) {
										timeAdapter.isSelected.put(j, false);
									}
								}
							}else  if(position==1){
								timeAdapter.isSelected.put(0, false);
								timeAdapter.isSelected.put(2, false);
							}else if(position==2){
								timeAdapter.isSelected.put(0, false);
								timeAdapter.isSelected.put(1, false);
							}else {
								if (timeAdapter.isSelected.get(0)) {
									timeAdapter.isSelected.put(0, false);
								}
							}
							timeAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("offline.vinstAddr".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Area grid, with the same entry-0 exclusion rule as the direction grid.
				listArea = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listArea.add(mHashMap);
					areaAdapter = new OfflineAreaAdapter(this, false,
							listArea, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVarea.setAdapter(areaAdapter);
					GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineAreaAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
									if (position==0) {
										for (int j = 1; j < listArea.size(); j++) {
											if (areaAdapter.isSelected.get(0)) {
												areaAdapter.isSelected.put(j, false);
											}
										}
									}else {
										if (areaAdapter.isSelected.get(0)) {
											areaAdapter.isSelected.put(0, false);
										}
									}
									areaAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("offline.vinstType".equals(mScreeningDataList.get(j)
					.getVar())) {
				// Institution type grid, with the same entry-0 exclusion rule. The ok handler
				// loops over listIns, which is built here.
				listIns = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("item_tv",
							mScreeningDataList.get(j).getNdFilterDetailList()
									.get(i).getFiltername());
					mHashMap.put("item_cb", false);
					listIns.add(mHashMap);
					insAdapter = new OfflineInsAdapter(this, false,
							listIns, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVins.setAdapter(insAdapter);
					GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vHollder = (SearcherViewHolder) view
											.getTag();
									vHollder.cb.toggle();// 改变CheckBox的状态
									OfflineInsAdapter.isSelected.put(position,
											vHollder.cb.isChecked());
									if (position==0) {
										for (int j = 1; j < listIns.size(); j++) {
											if (insAdapter.isSelected.get(0)) {
												insAdapter.isSelected.put(j, false);
											}
										}
									}else {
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
	}
}
