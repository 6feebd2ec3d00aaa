/*
 * Lets the user choose financing filter options from checkbox grids, then posts the choices as
 * JSON. onCreate starts three requests in a chain: screening groups, then provinces, then
 * institutions and areas. It then looks up the views and wires the buttons. The grids are built
 * only when the last request succeeds. Each adapter class keeps a static isSelected map keyed by
 * cell position, and that map is the shared state: grid taps, reset and submit all read and write
 * it. On submit, each screening group's var string picks which map to read. The checked cells
 * become Option/Options entries in an OptionResult, which Gson serializes and a background thread
 * POSTs; an HTTP 200 sets TApplication.isRefresh and closes the screen.
 */
package com.selnoria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selnoria.adapter.FinAreaAdapter;
import com.selnoria.adapter.FinBBXZAdapter;
import com.selnoria.adapter.FinDateAdapter;
import com.selnoria.adapter.FinDirAdapter;
import com.selnoria.adapter.FinInsAdapter;
import com.selnoria.adapter.FinProvinceAdapter;
import com.selnoria.adapter.FinRateAdapter;
import com.selnoria.adapter.FinTimeAdapter;
import com.selnoria.adapter.FinbaohanAdapter;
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

public class FinancingScrCustomActivity extends BaseActivity {

	/**
	 * One grid per filter group. GVprovince shows the province list; every other grid shows the
	 * detail list of the screening group whose var matches it.
	 */
	private MyGridView GVarea, GVins, GVprovince, GVside, GVbaobenxingzhi,
			GVbaohan, GVdate, GVrate, GVtime;
	/**
	 * Adapters stay null until showProvinceCheckBoxListView and showAskTheSouceCheckBoxListView
	 * run. If a request fails, or a group var never appears, the adapter is never created, which
	 * is why reset null-checks each one before refreshing.
	 */
	private FinAreaAdapter areaAdapter;
	private FinInsAdapter insAdapter;
	private FinProvinceAdapter provinceAdapter;
	private FinDirAdapter dirAdapter;
	private FinBBXZAdapter BBXZAdapter;
	private FinbaohanAdapter baohanAdapter;
	private FinDateAdapter dateAdapter;
	private FinRateAdapter rateAdapter;
	private FinTimeAdapter timeAdapter;
	/**
	 * rl_area is the header that expands and collapses the pro panel; back closes the screen
	 * without submitting.
	 */
	private RelativeLayout back, rl_area;
	private Button ok, reset;
	/**
	 * Row maps behind each grid, each holding the keys item_tv (label) and item_cb (initial
	 * false). Reset uses the size of each list to bound how many isSelected entries it rewrites.
	 */
	private ArrayList<HashMap<String, Object>> listArea;
	private ArrayList<HashMap<String, Object>> listIns;
	private ArrayList<HashMap<String, Object>> listDir;
	private ArrayList<HashMap<String, Object>> listBBXZ;
	private ArrayList<HashMap<String, Object>> listbaohan;
	private ArrayList<HashMap<String, Object>> listDate;
	private ArrayList<HashMap<String, Object>> listRate;
	private ArrayList<HashMap<String, Object>> listTime;
	/**
	 * Panel that holds the province grid; it is hidden once the province grid is filled.
	 */
	private RelativeLayout pro;
	/**
	 * True while pro is expanded. It starts false, which matches showProvinceCheckBoxListView
	 * hiding pro.
	 */
	private boolean state = false;
	/**
	 * Free-text range fields that reset empties; submit does not read them.
	 */
	private EditText date1, date2, rate1, rate2;

	/**
	 * Static handle to the current instance, assigned in onCreate.
	 */
	static Activity activity;

	/**
	 * optionresult is created in setupView and refilled before every serialization. option and
	 * options are scratch objects, replaced for each group and each checked cell.
	 */
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;
	/**
	 * Reassigned to a fresh list for each matched group during submit, then cleared after the JSON
	 * has been produced.
	 */
	private List<Options> optionsList;
	/**
	 * Filters collected by one submit. It is cleared right after serialization so that the next
	 * tap does not resend the previous groups.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	/**
	 * Screening groups from the first response, kept in server order. Submit walks this list, and
	 * the grids take their cell order from each group's detail list.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	/**
	 * Every detail of every group, flattened into one list as the first response is copied.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	/**
	 * Provinces from the second response, one grid cell each.
	 */
	private List<Province> mProvinceList = new ArrayList<Province>();
	/**
	 * Institution and area types from the third response, copied in the order they arrive.
	 */
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	/**
	 * Submit gate. It starts at 0, which makes submit show a popup instead of posting; it becomes
	 * 1 as soon as any checked cell is collected.
	 */
	private int isnull = 0;
	private String date1Str = "", date2Str = "", rate1Str = "", rate2Str = "";
	private ImageView arrow;
	/**
	 * Null until the province grid is built. Submit and reset both test it, so until the whole
	 * callback chain has succeeded, submit collects nothing.
	 */
	private List<HashMap<String, Object>> listProvince = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_scr_custom);
		setImmerseLayout(findViewById(R.id.rlrl));
		// Stores this instance in the static field.
		activity = this;

		// Only starts the requests and shows the loading indicator; the callbacks fill the grids
		// that setupView looks up on the next line.
		initData();

		// Also creates optionresult, so it must run before any submit tap can reach the code that
		// fills it.
		setupView();

		addListener();

	}

	/**
	 * Wires the expand toggle, reset, back and submit buttons. Until initData has filled the grids
	 * the lists and adapters are null: reset skips any null list or adapter, and submit reads no
	 * group.
	 */
	@SuppressLint("NewApi")
	private void addListener() {

		// Flips pro between visible and gone, swaps the arrow drawable to match, and keeps state
		// in step with what is shown.
		rl_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// Puts every group back to its default selection, empties the range fields, then redraws
		// each grid that exists.
		reset.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				/* 多选 */
				for (int i = 0; listProvince != null && i < listProvince.size(); i++) {
					// Province cells have no "all" cell, so every checked entry is simply cleared.
					if (FinProvinceAdapter.isSelected.get(i)) {
						FinProvinceAdapter.isSelected.put(i, false);
					}
				}

				// The other groups default to cell 0 checked and every other cell unchecked. For
				// example, an area list of 4 cells ends as {0:true, 1:false, 2:false, 3:false}.
				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					if (i > 0) {
						if (FinAreaAdapter.isSelected.get(i)) {
							FinAreaAdapter.isSelected.put(i, false);
						}
					} else {
						FinAreaAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if (i > 0) {
						if (FinInsAdapter.isSelected.get(i)) {
							FinInsAdapter.isSelected.put(i, false);
						}
					} else {
						FinInsAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listDir != null && i < listDir.size(); i++) {
					if (i > 0) {
						if (FinDirAdapter.isSelected.get(i)) {
							FinDirAdapter.isSelected.put(i, false);
						}
					} else {
						FinDirAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listBBXZ != null && i < listBBXZ.size(); i++) {
					if (i > 0) {
						if (FinBBXZAdapter.isSelected.get(i)) {
							FinBBXZAdapter.isSelected.put(i, false);
						}
					} else {
						FinBBXZAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listbaohan != null && i < listbaohan.size(); i++) {
					if (i > 0) {
						if (FinbaohanAdapter.isSelected.get(i)) {
							FinbaohanAdapter.isSelected.put(i, false);
						}
					} else {
						FinbaohanAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listDate != null && i < listDate.size(); i++) {
					if (i > 0) {
						if (FinDateAdapter.isSelected.get(i)) {
							FinDateAdapter.isSelected.put(i, false);
						}
					} else {
						FinDateAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listRate != null && i < listRate.size(); i++) {
					if (i > 0) {
						if (FinRateAdapter.isSelected.get(i)) {
							FinRateAdapter.isSelected.put(i, false);
						}
					} else {
						FinRateAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if (i > 0) {
						if (FinTimeAdapter.isSelected.get(i)) {
							FinTimeAdapter.isSelected.put(i, false);
						}
					} else {
						FinTimeAdapter.isSelected.put(i, true);
					}
				}

				/* 数字 */
				date1.setText("");
				date2.setText("");
				rate1.setText("");
				rate2.setText("");

				/* 刷新 */
				if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
				// Changing the static maps alone does not redraw anything; notifyDataSetChanged
				// makes each grid rebind its cells.
				if (provinceAdapter != null) provinceAdapter.notifyDataSetChanged();
				if (insAdapter != null) insAdapter.notifyDataSetChanged();
				if (dirAdapter != null) dirAdapter.notifyDataSetChanged();
				if (BBXZAdapter != null) BBXZAdapter.notifyDataSetChanged();
				if (baohanAdapter != null) baohanAdapter.notifyDataSetChanged();
				if (dateAdapter != null) dateAdapter.notifyDataSetChanged();
				if (rateAdapter != null) rateAdapter.notifyDataSetChanged();
				if (timeAdapter != null) timeAdapter.notifyDataSetChanged();
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without submitting; the selections remain in the static maps.
				finish();
			}
		});

		// Builds the request body from the checked cells, then posts it on a new thread or shows a
		// popup if nothing was checked.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Collect the checked options of each filter group, once the grids are built (in
				// the same callback that sets listProvince)
				for (int i = 0; listProvince != null && i < mScreeningDataList.size(); i++) {
					// A fresh Option per group; it is added to optionList only if the group has at
					// least one checked cell.
					option = new Option();
					// The group's var string decides which adapter's static map to read. A group
					// whose var matches no branch contributes nothing.
					if ("financing.side".equals(mScreeningDataList.get(i)
							.getVar())) {
						optionsList = new ArrayList<Options>();
						// Index j serves both the map and the detail list because the grid was
						// built from this same detail list in the same order, so cell j is detail
						// j.
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinDirAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								// Each checked cell becomes one Options entry: the detail id as a
								// string, its filtervalue, and a checkstate of "1".
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						// A group with no checked cells is left out of the filters entirely.
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.sub_type".equals(mScreeningDataList
							.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinBBXZAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.letterguarantee"
							.equals(mScreeningDataList.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinbaohanAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.tenor".equals(mScreeningDataList
							.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinDateAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.rate".equals(mScreeningDataList
							.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinRateAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.rcv_dt".equals(mScreeningDataList
							.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinTimeAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.vinstAddr"
							.equals(mScreeningDataList.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int j = 0; j < mScreeningDataList.get(i)
								.getNdFilterDetailList().size(); j++) {
							if (FinAreaAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}

						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("financing.vinstType"
							.equals(mScreeningDataList.get(i).getVar())) {
						optionsList = new ArrayList<Options>();
						// The bound here is listIns.size(), which equals this group's detail count
						// because listIns was built from this same group.
						for (int j = 0; j < listIns.size(); j++) {
							if (FinInsAdapter.isSelected.get(j)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(i)
										.getNdFilterDetailList().get(j).getId()
										+ "");
								options.setOptionvalue(mScreeningDataList
										.get(i).getNdFilterDetailList().get(j)
										.getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(i)
									.getId()
									+ "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
				}

				// Fills the envelope: the account and name from TApplication, the collected
				// filters, and trade type "8", the same code passed to getMySeniorScreening.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				optionresult.setTradetype("8");
				Gson gson = new Gson();

				// Serialized once into a final string so the worker thread reads a snapshot that
				// the clearing below cannot change.
				final String content = gson.toJson(optionresult);

				Log.e("--", new Gson().toJson(optionresult));

				// Cleared after serialization, so content keeps this submit's filters while the
				// next tap starts from an empty list.
				optionList.clear();
				if (optionsList != null) {
					optionsList.clear();
				}

				// Still 0 means no checked cell has been collected, so a popup is anchored to the
				// OK button and no request is sent.
				if (isnull == 0) {
					HelpUtils.showPopMenu(FinancingScrCustomActivity.this, ok,
							"筛选项不可为空");
				} else {
					// Runs the blocking HTTP call off the main thread, with a new thread for each
					// submit.
					new Thread() {

						@Override
						public void run() {
							try {

								// Gives this new thread its own Looper.
								Looper.prepare();
								final String urlPath = HttpServiceClient.URLJSON;
								URL url = new URL(urlPath);
								HttpURLConnection conn = (HttpURLConnection) url
										.openConnection();
								// Waits at most 5000 ms to connect. The body is JSON written to
								// the output stream of a POST.
								conn.setConnectTimeout(5000);
								conn.setDoOutput(true);
								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Fiddler");
								conn.setRequestProperty("Content-Type",
										"application/json");
								OutputStream os = conn.getOutputStream();
								os.write(content.getBytes());
								os.close();
								// Only status 200 counts as success: it flags
								// TApplication.isRefresh and finishes this screen. Any other
								// status leaves the screen open, and the status message is logged
								// in both cases.
								if (conn.getResponseCode() == 200) {
									TApplication.isRefresh = true;
									finish();
								}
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

	}

	/**
	 * Binds every view and creates the empty OptionResult that submit fills.
	 */
	private void setupView() {

		arrow = (ImageView) findViewById(R.id.iv_arrow);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		// pro is the panel holding the province grid that rl_area toggles.
		pro = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		optionresult = new OptionResult();
		date1 = (EditText) findViewById(R.id.et_date1);
		date2 = (EditText) findViewById(R.id.et_date2);
		rate1 = (EditText) findViewById(R.id.et_rate1);
		rate2 = (EditText) findViewById(R.id.et_rate2);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		GVarea = (MyGridView) findViewById(R.id.gv_area);
		GVins = (MyGridView) findViewById(R.id.gv_ins);
		GVprovince = (MyGridView) findViewById(R.id.province);
		GVside = (MyGridView) findViewById(R.id.gv_side);
		GVbaobenxingzhi = (MyGridView) findViewById(R.id.gv_baobenxingzhi);
		GVbaohan = (MyGridView) findViewById(R.id.gv_baohan);
		GVdate = (MyGridView) findViewById(R.id.gv_date);
		GVrate = (MyGridView) findViewById(R.id.gv_rate);
		GVtime = (MyGridView) findViewById(R.id.gv_time);

	}

	/*
	 * 初始化函数
	 */
	private void initData() {
		// Three requests run in a chain, and each one starts only from the previous success with
		// code "0". Any failure, or any other code, closes the loading indicator and stops there,
		// leaving the grids empty and listProvince null.
		HelpUtils.loading(FinancingScrCustomActivity.this);
		HttpServiceClient.getInstance().getMySeniorScreening("8", "0",
				new Callback<ScreeningDataResult>() {
					@Override
					public void success(ScreeningDataResult result,
							Response response) {
						// Only code "0" counts as success. The groups are copied in order, and
						// their details are also added to the flat list.
						if ("0".equals(result.getCode())) {
							for (int i = 0; i < result.getDatas().size(); i++) {
								ScreeningData mScreeningData = result
										.getDatas().get(i);
								mScreeningDataList.add(mScreeningData);

								for (int j = 0; j < mScreeningData
										.getNdFilterDetailList().size(); j++) {
									ScreeningDatas mScreeningDatas = mScreeningData
											.getNdFilterDetailList().get(j);
									mScreeningDatasList.add(mScreeningDatas);
								}
							}
							// Nested inside the first success so that provinces load only after
							// the groups are stored.
							HttpServiceClient.getInstance().getProvince(
									new Callback<ProvinceResult>() {

										@Override
										public void success(
												ProvinceResult arg0,
												Response arg1) {
											if ("0".equals(arg0.getCode())) {
												for (int i = 0; i < arg0
														.getDatas().size(); i++) {
													Province mProvince = arg0
															.getDatas().get(i);
													mProvinceList
															.add(mProvince);
												}
												// The third request is nested the same way, so the
												// grids are built only after all three responses
												// have arrived.
												HttpServiceClient
														.getInstance()
														.getInsAndDir(
																new Callback<InstitutionResult>() {

																	@Override
																	public void failure(
																			RetrofitError arg0) {
																		HelpUtils
																				.closeLoading();
																	}

																	@Override
																	public void success(
																			InstitutionResult result,
																			Response arg1) {
																		if ("0".equals(result
																				.getCode())) {
																			// Copies the institution types and area types into
																			// their own lists.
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

																			// The province grid is built first, then one grid
																			// per matching screening group; the loading
																			// indicator closes after both.
																			showProvinceCheckBoxListView();
																			showAskTheSouceCheckBoxListView();
																			HelpUtils
																					.closeLoading();
																		} else {
																			HelpUtils
																					.closeLoading();
																		}
																	}
																});
											} else {
												HelpUtils.closeLoading();
											}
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

					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
					}
				});
	}

	/*
	 * 填充省
	 */
	public void showProvinceCheckBoxListView() {
		// A fresh list is made on each call. The adapter and click listener are rebuilt on every
		// pass of the loop, so the last pass leaves an adapter holding all n rows. If there are no
		// provinces, the list is empty but non-null, provinceAdapter stays null, and pro keeps its
		// layout visibility.
		listProvince = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mProvinceList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", mProvinceList.get(i).getName());
			map.put("item_cb", false);
			listProvince.add(map);
			provinceAdapter = new FinProvinceAdapter(
					FinancingScrCustomActivity.this, listProvince,
					R.layout.search_item,
					new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
			GVprovince.setAdapter(provinceAdapter);

			GVprovince.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The cell's tag is read as a SearcherViewHolder. Its checkbox is toggled and
					// the new state is stored at this position, with no exclusive cell for
					// provinces.
					SearcherViewHolder vh = (SearcherViewHolder) view.getTag();
					vh.cb.toggle();
					FinProvinceAdapter.isSelected.put(position, vh.cb
							.isChecked());
				}
			});

			// Hides the province panel, which matches state starting as false.
			pro.setVisibility(View.GONE);

		}

	}

	/*
	 * 填充来源
	 */
	@SuppressLint("NewApi")
	public void showAskTheSouceCheckBoxListView() {
		// Each group is matched by var to one grid. When two groups share a var, the later one
		// replaces the earlier list and adapter, and an unknown var is skipped.
		for (int j = 0; j < mScreeningDataList.size(); j++) {
			if ("financing.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
				// As with provinces, the adapter and listener are rebuilt on each pass of the
				// loop; the last pass covers every detail of the group.
				listArea = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listArea.add(map);
					areaAdapter = new FinAreaAdapter(
							FinancingScrCustomActivity.this, false, listArea,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" }, new int[] { R.id.item_tv,
									R.id.item_cb });
					GVarea.setAdapter(areaAdapter);
					GVarea.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							vh.cb.toggle();
							FinAreaAdapter.isSelected.put(position, vh.cb
									.isChecked());

							// Item 0 excludes the other items
							if (position == 0) {
								// Example with 4 cells: checking cell 0 clears cells 1 to 3, while
								// unchecking cell 0 leaves them alone because get(0) is then
								// false. Tapping cell 2 while cell 0 is checked clears cell 0.
								for (int i = 1; i < listArea.size(); i++) {
									if (FinAreaAdapter.isSelected.get(0))
										FinAreaAdapter.isSelected.put(i, false);
								}
							} else if (FinAreaAdapter.isSelected.get(0))
								FinAreaAdapter.isSelected.put(0, false);

							// Redraws the cells whose map entries were changed by the exclusion
							// above, not only the tapped one.
							areaAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("financing.vinstType".equals(mScreeningDataList.get(j)
					.getVar())) {

				listIns = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listIns.add(map);
					insAdapter = new FinInsAdapter(
							FinancingScrCustomActivity.this, false, listIns,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" }, new int[] { R.id.item_tv,
									R.id.item_cb });
					GVins.setAdapter(insAdapter);

					GVins.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							vh.cb.toggle();

							FinInsAdapter.isSelected.put(position, vh.cb
									.isChecked());

							// Same rule as the area grid: cell 0 and the other cells exclude each
							// other.
							if (position == 0) {
								for (int i = 1; i < listIns.size(); i++) {
									if (FinInsAdapter.isSelected.get(0))
										FinInsAdapter.isSelected.put(i, false);
								}
							} else if (FinInsAdapter.isSelected.get(0))
								FinInsAdapter.isSelected.put(0, false);

							insAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("financing.side".equals(mScreeningDataList.get(j)
					.getVar())) {
				listDir = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDir.add(map);
					dirAdapter = new FinDirAdapter(
							FinancingScrCustomActivity.this, false, listDir,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" }, new int[] { R.id.item_tv,
									R.id.item_cb });
					GVside.setAdapter(dirAdapter);
					GVside.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							vh.cb.toggle();

							FinDirAdapter.isSelected.put(position, vh.cb
									.isChecked());
							// Same rule: checking cell 0 clears the rest, and tapping any other
							// cell clears cell 0.
							if (position == 0) {
								for (int i = 1; i < listDir.size(); i++) {
									if (FinDirAdapter.isSelected.get(0))
										FinDirAdapter.isSelected.put(i, false);
								}
							} else if (FinDirAdapter.isSelected.get(0))
								FinDirAdapter.isSelected.put(0, false);

							dirAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("financing.sub_type".equals(mScreeningDataList.get(j)
					.getVar())) {
				listBBXZ = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listBBXZ.add(map);
					BBXZAdapter = new FinBBXZAdapter(
							FinancingScrCustomActivity.this, false, listBBXZ,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" },
							new int[] { R.id.item_tv, R.id.item_cb });
					GVbaobenxingzhi.setAdapter(BBXZAdapter);
					GVbaobenxingzhi
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vh = (SearcherViewHolder) view
											.getTag();
									vh.cb.toggle();

									FinBBXZAdapter.isSelected.put(position,
											vh.cb.isChecked());
									// Same rule as the other exclusive grids, applied to this
									// group's cells.
									if (position == 0) {
										for (int i = 1; i < listBBXZ.size(); i++) {
											if (FinBBXZAdapter.isSelected
													.get(0))
												FinBBXZAdapter.isSelected.put(i,
														false);
										}
									} else if (FinBBXZAdapter.isSelected.get(0))
										FinBBXZAdapter.isSelected.put(0, false);

									BBXZAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("financing.letterguarantee".equals(mScreeningDataList
					.get(j).getVar())) {
				listbaohan = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listbaohan.add(map);
					baohanAdapter = new FinbaohanAdapter(
							FinancingScrCustomActivity.this, false, listbaohan,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" },
							new int[] { R.id.item_tv, R.id.item_cb });
					GVbaohan.setAdapter(baohanAdapter);
					GVbaohan
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									SearcherViewHolder vh = (SearcherViewHolder) view
											.getTag();
									vh.cb.toggle();

									FinbaohanAdapter.isSelected.put(position,
											vh.cb.isChecked());
									// Same rule: cell 0 against all the others.
									if (position == 0) {
										for (int i = 1; i < listbaohan.size(); i++) {
											if (FinbaohanAdapter.isSelected
													.get(0))
												FinbaohanAdapter.isSelected.put(
														i, false);
										}
									} else if (FinbaohanAdapter.isSelected
											.get(0))
										FinbaohanAdapter.isSelected.put(0,
												false);

									baohanAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if ("financing.tenor".equals(mScreeningDataList.get(j)
					.getVar())) {
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDate.add(map);
					dateAdapter = new FinDateAdapter(
							FinancingScrCustomActivity.this, false, listDate,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" },
							new int[] { R.id.item_tv, R.id.item_cb });
					GVdate.setAdapter(dateAdapter);
					GVdate.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							vh.cb.toggle();

							FinDateAdapter.isSelected.put(position, vh.cb
									.isChecked());
							// Same rule: checking cell 0 clears the other cells, and any other tap
							// clears cell 0.
							if (position == 0) {
								for (int i = 1; i < listDate.size(); i++) {
									if (FinDateAdapter.isSelected.get(0))
										FinDateAdapter.isSelected.put(i, false);
								}
							} else if (FinDateAdapter.isSelected.get(0))
								FinDateAdapter.isSelected.put(0, false);

							dateAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("financing.rate".equals(mScreeningDataList.get(j)
					.getVar())) {
				listRate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listRate.add(map);
					rateAdapter = new FinRateAdapter(
							FinancingScrCustomActivity.this, false, listRate,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" },
							new int[] { R.id.item_tv, R.id.item_cb });
					GVrate.setAdapter(rateAdapter);
					GVrate.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							// This grid only toggles, so cell 0 can stay checked together with
							// other cells. Reset still restores cell 0 as the default.
							vh.cb.toggle();
							FinRateAdapter.isSelected.put(position, vh.cb
									.isChecked());
						}
					});
				}
			} else if ("financing.rcv_dt".equals(mScreeningDataList.get(j)
					.getVar())) {
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j)
						.getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j)
							.getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listTime.add(map);
					timeAdapter = new FinTimeAdapter(
							FinancingScrCustomActivity.this, false, listTime,
							R.layout.search_item, new String[] { "item_tv",
									"item_cb" },
							new int[] { R.id.item_tv, R.id.item_cb });
					GVtime.setAdapter(timeAdapter);
					GVtime.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							SearcherViewHolder vh = (SearcherViewHolder) view
									.getTag();
							vh.cb.toggle();

							FinTimeAdapter.isSelected.put(position, vh.cb
									.isChecked());
							// Cells 1 and 2 exclude each other and cell 0, whether the tap checks
							// or unchecks them; for example, tapping cell 1 always clears cells 0
							// and 2. Cells 3 and above clear cell 0 only when it is checked.
							if (position == 0) {
								for (int i = 1; i < listTime.size(); i++) {
									if (FinTimeAdapter.isSelected.get(0))
										FinTimeAdapter.isSelected.put(i, false);
								}
							} else if (position == 1) {
								FinTimeAdapter.isSelected.put(0, false);
								FinTimeAdapter.isSelected.put(2, false);
							} else if (position == 2) {
								FinTimeAdapter.isSelected.put(0, false);
								FinTimeAdapter.isSelected.put(1, false);
							} else if (FinTimeAdapter.isSelected.get(0))
								FinTimeAdapter.isSelected.put(0, false);

							// Redraws so that the entries cleared for cells 0, 1 and 2 appear on
							// screen.
							timeAdapter.notifyDataSetChanged();
						}
					});
				}
			}

		}
	}
}
