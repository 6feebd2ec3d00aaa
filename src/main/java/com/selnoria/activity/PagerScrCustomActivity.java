/*
 * Builds a custom screening form from server data and posts the user's picks back as JSON.
 * initData chains three asynchronous requests: filter groups, then provinces, then institution and
 * area types. Once all three succeed, it fills one check-box grid per filter group plus a province
 * grid. Each grid's check state lives in a class-level isSelected map on its adapter class, keyed
 * by grid position: the item click handlers write it, the reset button rewrites it and the ok
 * button reads it. The ok button turns checked positions back into filter and option ids,
 * serializes them with Gson and posts them on a worker thread, closing the screen on HTTP 200.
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
import com.selnoria.adapter.PagerAreaAdapter;
import com.selnoria.adapter.PagerBankAdapter;
import com.selnoria.adapter.PagerCatalogAdapter;
import com.selnoria.adapter.PagerDateAdapter;
import com.selnoria.adapter.PagerDirAdapter;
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
 * Filter groups are told apart by their var string. The same var-to-adapter pairing appears in
 * showAskTheSouceCheckBoxListView, in the ok handler and, through the row lists, in the reset
 * handler, so a change to one pairing has to be made in all three places.
 */
public class PagerScrCustomActivity extends BaseActivity {
	/**
	 * True while the province panel pro is shown. It starts false because
	 * showProvinceCheckBoxListView hides the panel once the grids are built.
	 */
	private boolean state = false;
	/**
	 * Request body for the ok button; created once in setupView and refilled on each press.
	 */
	OptionResult optionresult = null;
	/**
	 * Scratch objects reused by the ok handler: option is replaced for every filter group, and
	 * options for every checked item.
	 */
	Option option = null;
	Options options = null;
	/**
	 * Filters gathered during one ok press. optionresult keeps a reference to this same list, so
	 * it is cleared only after the JSON string has been produced.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	/**
	 * Filter groups from the first request, in server order. Within a group, the detail list index
	 * is also the grid position used as the isSelected key.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * Every detail of every group, appended in group order while mScreeningDataList is filled.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * Provinces from the second request; each becomes one row of the province grid, in the same
	 * order.
	 */
	private List<Province> mProvinceList = new ArrayList<Province>();
	private ImageView arrow;
	private RelativeLayout pro, rl_area;
	/**
	 * Checked options of the group being processed in ok. A fresh list is made per group, so each
	 * added Option keeps its own list.
	 */
	private List<Options> optionsList;
	private EditText amount1, amount2;
	private Button ok, reset;
	private RelativeLayout back;

	/**
	 * Row data for the province grid: one map per province, with the label under item_tv and false
	 * under item_cb. It stays null until all three requests succeed, which the ok and reset
	 * handlers test.
	 */
	private List<HashMap<String, Object>> listProvince = null;
	/**
	 * Row lists for the filter groups, each null until its var arrives. listDir holds paper.side,
	 * listModel paper.dir, listMoney paper.amount, listCataLog paper.catalog, listForm paper.form,
	 * listBank paper.accpeting_bank, listDate paper.expire, listTime paper.rcv_dt, listArea
	 * paper.vinstAddr and listIns paper.vinstType.
	 */
	private List<HashMap<String, Object>> listDir = null;
	private List<HashMap<String, Object>> listModel = null;
	private List<HashMap<String, Object>> listMoney = null;
	private List<HashMap<String, Object>> listCataLog = null;
	private List<HashMap<String, Object>> listForm = null;
	private List<HashMap<String, Object>> listBank = null;
	private List<HashMap<String, Object>> listDate = null;
	private List<HashMap<String, Object>> listTime = null;
	private List<HashMap<String, Object>> listArea = null;
	private List<HashMap<String, Object>> listIns = null;
	/**
	 * Adapters stay null when their group is absent or has no details, or when the province list
	 * is empty. This is why reset checks each one before notifying it.
	 */
	private PagerProvinceAdapter pagerprovinceAdapter;
	private PagerMoneyAdapter pagermoneyAdapter;
	private PagerCatalogAdapter pagercatalogAdapter;
	private PagerFormAdapter pagerFormAdapter;
	private PagerBankAdapter pagerBankAdapter;
	private PagerDirAdapter dirAdapter;
	private PagerModelAdapter modelAdapter;
	private PagerInsAdapter insAdapter;
	private PagerTimeAdapter timeAdapter;
	private PagerDateAdapter dateAdapter;
	private PagerAreaAdapter areaAdapter;
	/**
	 * Grids found in setupView. Each gets its adapter and click listener only once its data has
	 * been built.
	 */
	private MyGridView GVpro, GVmoney, GVcatalog, GVform, GVbank, GVdirection,
			GVmodel, GVins, GVarea, GVdate, GVtime;

	private String amount1Str = "", amount2Str = "";

	/**
	 * Set to 1 by the ok handler as soon as any checked item is found in a filter group; while it
	 * is 0 the form is not posted. Province picks are not read by ok, so they never set it.
	 */
	private int isnull = 0;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_scr_custom);
		activity = this;
		setImmerseLayout(findViewById(R.id.rlrl));
		// initData only starts asynchronous requests, so setupView below has found every grid
		// before any callback fills them.
		initData();
		setupView();
		addListener();
	}

	/**
	 * 数据填充
	 */
	private void initData() {
		// The loading indicator is closed on every exit of the chain below: a failed request, a
		// non-"0" code, or the end of the last success.
		HelpUtils.loading(PagerScrCustomActivity.this);
		// First of three chained requests. Each later request is started only from the previous
		// one's success with code "0".
		HttpServiceClient.getInstance().getMySeniorScreening("3", "0",
				new Callback<ScreeningDataResult>() {

					@Override
					public void success(ScreeningDataResult screeningResult,
							Response response) {
						// Only code "0" counts as success. Any other code skips the rest of the
						// chain and closes the loading indicator at the end of this method.
						if ("0".equals(screeningResult.getCode())) {
							for (int i = 0; i < screeningResult.getDatas()
									.size(); i++) {

								ScreeningData screeningData = screeningResult
										.getDatas().get(i);
								mScreeningDataList.add(screeningData);

								// Details are also copied into one flat list, group by group. For
								// two groups with 3 and 4 details, that list ends with 7 entries.
								for (int j = 0; j < screeningData
										.getNdFilterDetailList().size(); j++) {

									ScreeningDatas screeningDatas = screeningData
											.getNdFilterDetailList().get(j);
									mScreeningDatasList.add(screeningDatas);
								}
							}

							// Second request, for provinces, started only after the filter groups
							// are stored.
							HttpServiceClient.getInstance().getProvince(
									new Callback<ProvinceResult>() {

										@Override
										public void success(
												ProvinceResult provinceResult,
												Response response) {
											if ("0".equals(provinceResult
													.getCode())) {
												for (int i = 0; i < provinceResult
														.getDatas().size(); i++) {

													Province province = provinceResult
															.getDatas().get(i);
													mProvinceList.add(province);
												}
												// Third request, for institution and area types. The
												// grids are built only when this one also returns
												// code "0".
												HttpServiceClient.getInstance()
														.getInsAndDir(
																new Callback<InstitutionResult>() {

																	@Override
																	public void success(
																			InstitutionResult institutionResult,
																			Response response) {
																		if ("0"
																				.equals(institutionResult
																						.getCode())) {
																			// Institution types and area types are stored in
																			// separate lists, in server order.
																			for (int i = 0; i < institutionResult
																					.getDatas()
																					.getOrgaTypeList()
																					.size(); i++) {
																				Institutions minstitutions = institutionResult
																						.getDatas()
																						.getOrgaTypeList()
																						.get(i);
																				minstitutionsList
																						.add(minstitutions);
																			}
																			for (int i = 0; i < institutionResult
																					.getDatas()
																					.getAreaTypeList()
																					.size(); i++) {
																				Areas areas = institutionResult
																						.getDatas()
																						.getAreaTypeList()
																						.get(i);
																				mareasList
																						.add(areas);
																			}

																			// Filter grids are built first and the province grid
																			// last. A non-null listProvince therefore means
																			// every group present in mScreeningDataList already
																			// has its list and adapter.
																			showAskTheSouceCheckBoxListView();
																			showProvinceCheckBoxListView();
																		}
																		// Reached for both code outcomes of the last
																		// request, so the indicator closes even when the
																		// grids are not built.
																		HelpUtils
																				.closeLoading();
																	}

																	@Override
																	public void failure(
																			RetrofitError error) {
																		HelpUtils
																				.closeLoading();
																	}
																});
											} else {
												// Province request returned a non-"0" code: the
												// chain stops here with no grids built.
												HelpUtils.closeLoading();
											}
										}

										@Override
										public void failure(RetrofitError error) {
											HelpUtils.closeLoading();
										}
									});
							// Returning here leaves closing the indicator to the chained
							// callbacks. Falling through would close it while the next request is
							// still running.
							return;
						}
						HelpUtils.closeLoading();
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * 初期化控件
	 */
	private void setupView() {
		// Finds the views that the listeners and grid builders use. It must run before
		// addListener, which attaches handlers to ok, reset, back and rl_area.
		pro = (RelativeLayout) findViewById(R.id.rl_pro);
		arrow = (ImageView) findViewById(R.id.iv_arrow);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		// One request object for the life of the screen; the ok handler overwrites all four of its
		// fields on each press.
		optionresult = new OptionResult();
		amount1 = (EditText) findViewById(R.id.et_amount1);
		amount2 = (EditText) findViewById(R.id.et_amount2);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		GVbank = (MyGridView) findViewById(R.id.gv_bank);
		back = (RelativeLayout) findViewById(R.id.rl_back);

		GVtime = (MyGridView) findViewById(R.id.gv_time);
		GVmoney = (MyGridView) findViewById(R.id.gv_money);
		GVform = (MyGridView) findViewById(R.id.gv_form);
		GVcatalog = (MyGridView) findViewById(R.id.gv_catalog);
		GVmodel = (MyGridView) findViewById(R.id.gv_model);
		GVdirection = (MyGridView) findViewById(R.id.gv_direction);
		GVins = (MyGridView) findViewById(R.id.gv_ins);
		GVpro = (MyGridView) findViewById(R.id.gv_pro);
		GVarea = (MyGridView) findViewById(R.id.gv_area);
		GVdate = (MyGridView) findViewById(R.id.gv_date);
	}

	/**
	 * 添加监听事件
	 */
	private void addListener() {
		// Tapping the area row shows or hides the province panel and flips the arrow drawable,
		// with state recording which of the two is current.
		rl_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the start state false, the first tap shows the panel with arrow_down and
				// the second hides it with arrow_up.
				if (!state) {
					pro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = true;
				} else {
					pro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = false;
				}
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks the filter groups in server order. Each group's var picks which adapter's
				// isSelected map is read. Index i in a group's detail list is the same as the grid
				// position, because each grid was built from that list in the same order.
				// listProvince is built last, so while it is null the maps are still empty and
				// no group is read.
				for (int j = 0; listProvince != null && j < mScreeningDataList.size(); j++) {

					// A new Option per group. It is added to optionList only if the group has at
					// least one checked item, so groups with nothing checked are left out of the
					// request.
					option = new Option();
					// paper.side was built into GVdirection with PagerDirAdapter, so its check
					// state is read from that adapter's map.
					if ("paper.side".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							// Index i is both the detail index and the grid position. For a group
							// whose items 0 and 2 are checked, two Options are built, from details
							// 0 and 2.
							if (PagerDirAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								// Detail ids are sent as strings, together with the detail's
								// filtervalue and a checkstate of "1".
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								// Only checked items are sent; unchecked ones are absent rather
								// than sent with another checkstate.
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							// The filter id is the group's own id, also sent as a string.
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							// Groups are appended in mScreeningDataList order, so the request
							// lists filters in the order the server returned them.
							optionList.add(option);
						}
					}

					else if ("paper.dir".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.dir was built into GVmodel, so PagerModelAdapter's map is read.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerModelAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.amount".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.amount reads PagerMoneyAdapter. Its grid has no exclusive first
						// item, so any mix of its items may be checked here.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerMoneyAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.catalog".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.catalog reads PagerCatalogAdapter, whose grid is GVcatalog.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerCatalogAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.form".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.form reads PagerFormAdapter, whose grid is GVform.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerFormAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.accpeting_bank"
							.equals(mScreeningDataList.get(j).getVar())) {
						// paper.accpeting_bank reads PagerBankAdapter, whose grid is GVbank.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerBankAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.expire".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.expire reads PagerDateAdapter, whose grid is GVdate.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerDateAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.rcv_dt".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.rcv_dt reads PagerTimeAdapter. Its grid never leaves items 1 and 2
						// both checked, so at most one of those two is sent.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerTimeAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.vinstAddr".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.vinstAddr reads PagerAreaAdapter, whose grid is GVarea.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerAreaAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}

					else if ("paper.vinstType".equals(mScreeningDataList.get(j)
							.getVar())) {
						// paper.vinstType reads PagerInsAdapter, whose grid is GVins.
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j)
								.getNdFilterDetailList().size(); i++) {
							if (PagerInsAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(new StringBuilder(String.valueOf(
										mScreeningDataList.get(j)
												.getNdFilterDetailList().get(i)
												.getId())).toString());
								options.setOptionvalue(mScreeningDataList
										.get(j).getNdFilterDetailList().get(i)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(new StringBuilder(String.valueOf(
									mScreeningDataList.get(j).getId()))
									.toString());
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
				}

				// The body carries the account and name held in TApplication, the selected
				// filters, and a trade type of "3", the same value passed first to
				// getMySeniorScreening.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				optionresult.setTradetype("3");
				final Gson gson = new Gson();
				// The JSON is fixed here, before optionList is cleared below; the worker thread
				// sends this string, not the object.
				final String content = gson.toJson(optionresult);
				Log.e("--", gson.toJson(optionresult));

				// Clearing lets the next press start empty. optionresult still points at
				// optionList, which stays empty until the next press refills it.
				optionList.clear();
				// optionsList is null until some group has matched one of the var strings.
				if (optionsList != null) {
					optionsList.clear();
				}

				// No checked item in any filter group: nothing is sent, and a pop-up anchored to
				// the ok button is shown instead.
				if (isnull == 0) {
					HelpUtils.showPopMenu(PagerScrCustomActivity.this, ok,
							"\u7b5b\u9009\u9879\u4e0d\u53ef\u4e3a\u7a7a");
				} else {

					// Android does not allow network I/O on the main thread, so the post runs on a
					// new thread and the click handler returns at once.
					new Thread() {
						@Override
						public void run() {
							try {
								// Gives this worker thread its own Looper; Looper.loop is not
								// called, so the thread ends when run returns.
								Looper.prepare();

								String urlPath = HttpServiceClient.URLJSON;
								URL url = new URL(urlPath);

								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();
								// The 5000 ms limit applies to connecting only, not to reading the
								// response.
								conn.setConnectTimeout(5000);
								conn.setDoOutput(true);
								// POST together with setDoOutput(true) lets getOutputStream carry
								// the request body.
								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Fiddler");
								// Declares the body as JSON, matching the Gson output written
								// below.
								conn.setRequestProperty("Content-Type",
										"application/json");

								// Writing the body and closing the stream come before
								// getResponseCode, which sends the request and waits for the
								// status.
								OutputStream os = conn.getOutputStream();
								// getBytes uses the platform default charset, which is UTF-8 on
								// Android.
								os.write(content.getBytes());
								os.close();

								// Only status 200 counts: it sets TApplication.isRefresh and
								// finishes this activity. Any other status leaves the screen open
								// with the picks unchanged.
								if (conn.getResponseCode() == 200) {
									TApplication.isRefresh = true;
									finish();
								}

								// Logged for every exchange that returns a status, after the 200
								// check.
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

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Province items are all unchecked; unlike the filter groups, no province is
				// checked by default.
				for (int i = 0; listProvince != null && i < listProvince.size(); i++) {
					if (PagerProvinceAdapter.isSelected.get(i)) {
						PagerProvinceAdapter.isSelected.put(i, false);
					}
				}
				// Each filter group is reset to its first item checked and all others unchecked.
				// For four items the map becomes true, false, false, false.
				for (int i = 0; listDir != null && i < listDir.size(); i++) {
					if (i > 0) {
						if (PagerDirAdapter.isSelected.get(i)) {
							PagerDirAdapter.isSelected.put(i, false);
						}
					} else {
						PagerDirAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listModel != null && i < listModel.size(); i++) {
					if (i > 0) {
						if (PagerModelAdapter.isSelected.get(i)) {
							PagerModelAdapter.isSelected.put(i, false);
						}
					} else {
						PagerModelAdapter.isSelected.put(i, true);
					}
				}
				// paper.amount gets the same reset, even though its click handler does not treat
				// the first item specially.
				for (int i = 0; listMoney != null && i < listMoney.size(); i++) {
					if (i > 0) {
						if (PagerMoneyAdapter.isSelected.get(i)) {
							PagerMoneyAdapter.isSelected.put(i, false);
						}
					} else {
						PagerMoneyAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listCataLog != null && i < listCataLog.size(); i++) {
					if (i > 0) {
						if (PagerCatalogAdapter.isSelected.get(i)) {
							PagerCatalogAdapter.isSelected.put(i, false);
						}
					} else {
						PagerCatalogAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listForm != null && i < listForm.size(); i++) {
					if (i > 0) {
						if (PagerFormAdapter.isSelected.get(i)) {
							PagerFormAdapter.isSelected.put(i, false);
						}
					} else {
						PagerFormAdapter.isSelected.put(i, true);
					}
				}

				for (int i = 0; listBank != null && i < listBank.size(); i++) {
					if (i > 0) {
						if (PagerBankAdapter.isSelected.get(i)) {
							PagerBankAdapter.isSelected.put(i, false);
						}
					} else {
						PagerBankAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listDate != null && i < listDate.size(); i++) {
					if (i > 0) {
						if (PagerDateAdapter.isSelected.get(i)) {
							PagerDateAdapter.isSelected.put(i, false);
						}
					} else {
						PagerDateAdapter.isSelected.put(i, true);
					}
				}
				// The time group follows the same reset, which also keeps its rule that items 1
				// and 2 are never both checked.
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if (i > 0) {
						if (PagerTimeAdapter.isSelected.get(i)) {
							PagerTimeAdapter.isSelected.put(i, false);
						}
					} else {
						PagerTimeAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					if (i > 0) {
						if (PagerAreaAdapter.isSelected.get(i)) {
							PagerAreaAdapter.isSelected.put(i, false);
						}
					} else {
						PagerAreaAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if (i > 0) {
						if (PagerInsAdapter.isSelected.get(i)) {
							PagerInsAdapter.isSelected.put(i, false);
						}
					} else {
						PagerInsAdapter.isSelected.put(i, true);
					}
				}

				// The two amount fields are emptied along with the grids.
				amount1.setText("");
				amount2.setText("");

				// The maps changed without touching any check box, so each built adapter is told
				// to redraw. Null adapters belong to groups that never arrived.
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
				if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if (pagerBankAdapter != null) pagerBankAdapter.notifyDataSetChanged();
				if (pagerFormAdapter != null) pagerFormAdapter.notifyDataSetChanged();
				if (pagercatalogAdapter != null) pagercatalogAdapter.notifyDataSetChanged();
				if (pagermoneyAdapter != null) pagermoneyAdapter.notifyDataSetChanged();
				if (modelAdapter != null) modelAdapter.notifyDataSetChanged();
				if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if (pagerprovinceAdapter != null) pagerprovinceAdapter.notifyDataSetChanged();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the screen without sending anything.
				finish();
			}
		});
	}

	/**
	 * checkbox给listview填充数据
	 */
	public void showProvinceCheckBoxListView() {
		// A new list replaces any earlier one, so calling this again does not duplicate rows.
		listProvince = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < mProvinceList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", mProvinceList.get(i).getName());
			// Every province row starts with item_cb false.
			map.put("item_cb", false);

			listProvince.add(map);

			// Adapter and listener are built on every pass over the same growing list, so the grid
			// ends up with the pair from the final pass, covering all rows. An empty province list
			// leaves the grid without an adapter. The key item_tv binds to R.id.item_tv and
			// item_cb to R.id.item_cb, in that order.
			pagerprovinceAdapter = new PagerProvinceAdapter(
					PagerScrCustomActivity.this,
					listProvince, R.layout.search_item, new String[] {
							"item_tv", "item_cb" }, new int[] { R.id.item_tv,
							R.id.item_cb });
			GVpro.setAdapter(pagerprovinceAdapter);
			GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tag is the SearcherViewHolder stored on each row view. Toggling its
					// check box updates the row at once, so no notify call is needed here.
					SearcherViewHolder holder = (SearcherViewHolder) view
							.getTag();
					holder.cb.toggle();
					// Stores the new state under the tapped position, which the reset handler
					// later clears.
					PagerProvinceAdapter.isSelected.put(position,
							holder.cb.isChecked());
				}
			});
		}
		// Hidden once built, matching state false, so the first tap on rl_area shows it.
		pro.setVisibility(View.GONE);
	}

	/**
	 * Builds one grid per known filter group. For each group, item labels come from the detail
	 * filternames in server order, every item starts unchecked, and the click handler keeps the
	 * group's isSelected map in step with its check boxes. A group whose var matches none of the
	 * ten strings gets no grid and is also ignored by ok.
	 */
	public void showAskTheSouceCheckBoxListView() {

		for (int j = 0; j < mScreeningDataList.size(); j++) {

			if ("paper.side".equals(mScreeningDataList.get(j).getVar())) {
				// paper.side fills listDir and GVdirection through PagerDirAdapter. As with
				// provinces, the adapter and listener are rebuilt on each pass, and the final
				// pass's pair stays on the grid.
				listDir = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listDir.add(map);
					dirAdapter = new PagerDirAdapter(PagerScrCustomActivity.this, false,
							listDir, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVdirection.setAdapter(dirAdapter);
					GVdirection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							// Records the toggled state before the exclusive rule below reads it.
							PagerDirAdapter.isSelected.put(position,
									holder.cb.isChecked());

							// The first item excludes the rest: checking item 0 clears every other
							// item, and tapping any other item clears item 0. With items 1 and 2
							// checked, tapping 0 leaves only 0 checked; tapping 0 again just
							// unchecks it and clears nothing.
							if (position == 0) {
								for (int i = 1; i < listDir.size(); i++) {
									if (PagerDirAdapter.isSelected.get(0)) {
										PagerDirAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (PagerDirAdapter.isSelected.get(0)) {
									PagerDirAdapter.isSelected.put(0, false);
								}
							}

							// Other rows may have changed in the map only, so the whole grid is
							// redrawn from it.
							dirAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.dir".equals(mScreeningDataList.get(j).getVar())) {
				// paper.dir fills listModel and GVmodel through PagerModelAdapter, with the same
				// exclusive first item.
				listModel = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listModel.add(map);
					modelAdapter = new PagerModelAdapter(PagerScrCustomActivity.this, false,
							listModel, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVmodel.setAdapter(modelAdapter);
					GVmodel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerModelAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listModel.size(); i++) {
									if (PagerModelAdapter.isSelected.get(0)) {
										PagerModelAdapter.isSelected.put(i,
												false);
									}
								}
							} else {
								if (PagerModelAdapter.isSelected.get(0)) {
									PagerModelAdapter.isSelected.put(0, false);
								}
							}

							modelAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.amount".equals(mScreeningDataList.get(j).getVar())) {
				// paper.amount fills listMoney and GVmoney through PagerMoneyAdapter.
				listMoney = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listMoney.add(map);
					pagermoneyAdapter = new PagerMoneyAdapter(PagerScrCustomActivity.this, false,
							listMoney, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVmoney.setAdapter(pagermoneyAdapter);
					GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							// This handler only toggles and records, with no exclusive first item
							// and no redraw of other rows.
							PagerMoneyAdapter.isSelected.put(position,
									holder.cb.isChecked());
						}
					});
				}
			}

			else if ("paper.catalog".equals(mScreeningDataList.get(j).getVar())) {
				// paper.catalog fills listCataLog and GVcatalog through PagerCatalogAdapter, with
				// the exclusive first item.
				listCataLog = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listCataLog.add(map);

					pagercatalogAdapter = new PagerCatalogAdapter(PagerScrCustomActivity.this,
							false, listCataLog, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					GVcatalog.setAdapter(pagercatalogAdapter);
					GVcatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerCatalogAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listCataLog.size(); i++) {
									if (PagerCatalogAdapter.isSelected.get(0)) {
										PagerCatalogAdapter.isSelected.put(i,
												false);
									}
								}
							} else {
								if (PagerCatalogAdapter.isSelected.get(0)) {
									PagerCatalogAdapter.isSelected.put(0, false);
								}
							}

							pagercatalogAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.form".equals(mScreeningDataList.get(j).getVar())) {
				// paper.form fills listForm and GVform through PagerFormAdapter, with the
				// exclusive first item.
				listForm = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listForm.add(map);
					pagerFormAdapter = new PagerFormAdapter(PagerScrCustomActivity.this, false,
							listForm, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVform.setAdapter(pagerFormAdapter);
					GVform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerFormAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listForm.size(); i++) {
									if (PagerFormAdapter.isSelected.get(0)) {
										PagerFormAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (PagerFormAdapter.isSelected.get(0)) {
									PagerFormAdapter.isSelected.put(0, false);
								}
							}

							pagerFormAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.accpeting_bank".equals(mScreeningDataList.get(j)
					.getVar())) {
				// paper.accpeting_bank fills listBank and GVbank through PagerBankAdapter, with
				// the exclusive first item.
				listBank = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listBank.add(map);
					pagerBankAdapter = new PagerBankAdapter(PagerScrCustomActivity.this, false,
							listBank, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVbank.setAdapter(pagerBankAdapter);
					GVbank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerBankAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listBank.size(); i++) {
									if (PagerBankAdapter.isSelected.get(0)) {
										PagerBankAdapter.isSelected
												.put(i, false);
									}
								}
							} else {
								if (PagerBankAdapter.isSelected.get(0)) {
									PagerBankAdapter.isSelected.put(0, false);
								}
							}

							pagerBankAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.expire".equals(mScreeningDataList.get(j).getVar())) {
				// paper.expire fills listDate and GVdate through PagerDateAdapter, with the
				// exclusive first item.
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listDate.add(map);
					dateAdapter = new PagerDateAdapter(PagerScrCustomActivity.this, false,
							listDate, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVdate.setAdapter(dateAdapter);
					GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerDateAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listDate.size(); i++) {
									if (PagerDateAdapter.isSelected.get(0)) {
										PagerDateAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (PagerDateAdapter.isSelected.get(0)) {
									PagerDateAdapter.isSelected.put(0, false);
								}
							}

							dateAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
				// paper.rcv_dt fills listTime and GVtime through PagerTimeAdapter. Its handler
				// adds a rule that items 1 and 2 exclude each other.
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listTime.add(map);
					timeAdapter = new PagerTimeAdapter(PagerScrCustomActivity.this, false,
							listTime, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVtime.setAdapter(timeAdapter);
					GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerTimeAdapter.isSelected.put(position,
									holder.cb.isChecked());

							// Item 0 still clears the rest when it becomes checked.
							if (position == 0) {
								for (int i = 1; i < listTime.size(); i++) {
									if (PagerTimeAdapter.isSelected.get(0)) {
										PagerTimeAdapter.isSelected.put(i, false);
									}
								}
							} else if (position == 1) {
								// Tapping item 1 always clears items 0 and 2, whether item 1 was
								// just checked or unchecked. With item 2 checked, a tap on 1
								// leaves only 1 checked.
								PagerTimeAdapter.isSelected.put(0, false);
								PagerTimeAdapter.isSelected.put(2, false);
							} else if (position == 2) {
								// Mirror case: tapping item 2 clears items 0 and 1.
								PagerTimeAdapter.isSelected.put(0, false);
								PagerTimeAdapter.isSelected.put(1, false);
							} else {
								// Items from index 3 on follow the general rule and only clear
								// item 0.
								if (PagerTimeAdapter.isSelected.get(0)) {
									PagerTimeAdapter.isSelected.put(0, false);
								}
							}

							timeAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
				// paper.vinstAddr fills listArea and GVarea through PagerAreaAdapter, with the
				// exclusive first item.
				listArea = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listArea.add(map);
					areaAdapter = new PagerAreaAdapter(PagerScrCustomActivity.this, false,
							listArea, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVarea.setAdapter(areaAdapter);
					GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerAreaAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listArea.size(); i++) {
									if (PagerAreaAdapter.isSelected.get(0)) {
										PagerAreaAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (PagerAreaAdapter.isSelected.get(0)) {
									PagerAreaAdapter.isSelected.put(0, false);
								}
							}

							areaAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			else if ("paper.vinstType".equals(mScreeningDataList.get(j)
					.getVar())) {
				// paper.vinstType fills listIns and GVins through PagerInsAdapter, with the
				// exclusive first item.
				listIns = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);

					listIns.add(map);
					insAdapter = new PagerInsAdapter(PagerScrCustomActivity.this, false,
							listIns, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					GVins.setAdapter(insAdapter);
					GVins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder holder = (SearcherViewHolder) view
									.getTag();
							holder.cb.toggle();
							PagerInsAdapter.isSelected.put(position,
									holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listIns.size(); i++) {
									if (PagerInsAdapter.isSelected.get(0)) {
										PagerInsAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (PagerInsAdapter.isSelected.get(0)) {
									PagerInsAdapter.isSelected.put(0, false);
								}
							}

							// Redraws the whole grid so rows cleared in the map by the rule above
							// show as unchecked.
							insAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
}
