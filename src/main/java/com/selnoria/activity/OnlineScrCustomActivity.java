/*
 * Presents a custom screening form for online items. It downloads filter groups, provinces, and
 * institution and area lists through three chained requests, shows each filter group as a grid of
 * checkable items, and posts the user's checked options as JSON. Checked state lives in a static
 * isSelected map on each adapter class, keyed by item position. The item-click listeners write
 * these maps, the reset button rewrites them, and the OK handler reads them back by walking
 * mScreeningDataList in the same order the grids were built from. A 200 response sets
 * TApplication.isRefresh and closes the screen.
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
import com.selnoria.adapter.OnlineAreaAdapter;
import com.selnoria.adapter.OnlineDateAdapter;
import com.selnoria.adapter.OnlineDirAdapter;
import com.selnoria.adapter.OnlineInsAdapter;
import com.selnoria.adapter.OnlineModelAdapter;
import com.selnoria.adapter.OnlineMoneyAdapter;
import com.selnoria.adapter.OnlineProvinceAdapter;
import com.selnoria.adapter.OnlineRateAdapter;
import com.selnoria.adapter.OnlineRivAdapter;
import com.selnoria.adapter.OnlineTimeAdapter;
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
 * Grids and their adapters are created only after all three loads succeed. Until then every list
 * field and adapter field stays null, and the click handlers below guard on that.
 */
public class OnlineScrCustomActivity extends BaseActivity {

	/**
	 * Checkbox grids, one per filter group. The group's var string decides which grid a group
	 * lands in, for example online.side goes to dir and online.rcv_dt goes to time.
	 */
	private MyGridView time, money, rate, riv;
	private MyGridView model, date, dir;
	private MyGridView area, ins;
	/**
	 * Rlarea is the tappable header that expands and collapses the RlPro panel holding the
	 * province grid.
	 */
	private RelativeLayout Rlarea;
	private RelativeLayout RlPro;
	/**
	 * Range inputs for dates, rates and amounts; the reset button empties all six.
	 */
	private EditText date1, date2;
	private EditText rate1, rate2;
	private EditText amount1, amount2;
	private Button ok, reset;
	private RelativeLayout back;
	/**
	 * Shows arrow_up while the province panel is open and arrow_down while it is closed.
	 */
	private ImageView arrow;
	/**
	 * Set to 1 as soon as the OK handler collects any checked option. While it is still 0, that
	 * handler shows a pop-up message instead of sending the request.
	 */
	private int isnull = 0;
	private MyGridView province;
	/**
	 * True while the province panel is expanded. It starts false, matching
	 * showProvinceCheckBoxListView hiding RlPro.
	 */
	private boolean state = false;
	static Activity activity;
	/**
	 * Each adapter stays null until its filter group arrives, so reset checks each one before
	 * notifying.
	 */
	private OnlineAreaAdapter areaAdapter;
	private OnlineDateAdapter dateAdapter;
	private OnlineDirAdapter dirAdapter;
	private OnlineInsAdapter insAdapter;
	private OnlineModelAdapter modelAdapter;
	private OnlineMoneyAdapter moneyAdapter;
	private OnlineProvinceAdapter provinceAdapter;
	private OnlineRateAdapter rateAdapter;
	private OnlineRivAdapter rivAdapter;
	private OnlineTimeAdapter timeAdapter;
	/**
	 * Filter groups in response order. The OK handler walks this list, so the order of groups in
	 * the posted JSON follows the server's order, not the screen's.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<>();
	/**
	 * Every detail row of every group, flattened in order by initData.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<>();
	private List<Institutions> minstitutionsList = new ArrayList<>();
	private List<Areas> mareasList = new ArrayList<>();
	private List<Province> mProvinceList = new ArrayList<>();
	private String date1Str = "";
	private String date2Str = "";
	private String rate1Str = "";
	private String rate2Str = "";
	private String amount1Str = "";
	private String amount2Str = "";
	/**
	 * Collects one Option per group that has at least one checked item during an OK tap. It is
	 * cleared right after serialisation, so each tap starts from empty.
	 */
	private List<Option> optionList = new ArrayList<>();
	/**
	 * Backing rows for the grids: one HashMap per detail, holding an item_tv label and an item_cb
	 * flag. Their sizes bound the reset loops, and null means the matching group never arrived.
	 */
	private List<HashMap<String, Object>> listProvince = null;
	private List<HashMap<String, Object>> listDir = null;
	private List<HashMap<String, Object>> listDate = null;
	private List<HashMap<String, Object>> listModel = null;
	private List<HashMap<String, Object>> listRiv = null;
	private List<HashMap<String, Object>> listRate = null;
	private List<HashMap<String, Object>> listMoney = null;
	private List<HashMap<String, Object>> listTime = null;
	private List<HashMap<String, Object>> listArea = null;
	private List<HashMap<String, Object>> listIns = null;
	/**
	 * Scratch list for the group currently being collected. It is reassigned for each group and
	 * emptied after each OK tap.
	 */
	private List<Options> optionsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_scr_custom);
		setImmerseLayout(findViewById(R.id.rlrl));

		// initData only starts the requests. Its callbacks later dereference the grids and RlPro,
		// which setupView assigns below, so that work depends on the responses arriving after
		// onCreate has returned.
		initData();

		setupView();
		// Listeners are attached before any data exists, which is why each handler copes with null
		// list and adapter fields.
		addListener();
	}

	/**
	 * Binds every view field and creates the OptionResult posted by the OK handler. It has to run
	 * before any initData callback touches the grids or RlPro.
	 */
	private void setupView() {
		// One OptionResult serves every OK tap; its fields are overwritten on each tap rather than
		// rebuilt.
		optionresult = new OptionResult();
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
	}

	/**
	 * Wires four handlers: the province header toggle, back, OK (collect and post) and reset
	 * (restore defaults).
	 */
	private void addListener() {
		Rlarea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips the panel and the arrow together and records the new state, so the next
				// tap does the opposite.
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

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the screen without posting anything; TApplication.isRefresh is left
				// unchanged.
				finish();
			}
		});
		// 提交信息
		ok.setOnClickListener(new View.OnClickListener() {
			// Endpoint URL, assigned on the worker thread each time a request is sent.
			URL url;

			// Each group's isSelected map is read at the same positions the grid was built with.
			// Example: a group with details A, B, C where B and C are checked yields one Option
			// whose filterid is the group id. It holds two Options entries, each with that
			// detail's id as optionid, its filtervalue as optionvalue, and checkstate "1".
			@Override
			public void onClick(View arg0) {
				// listProvince is set in the same callback that builds the grids, so while it is
				// null the isSelected maps are still empty and no group is read.
				for (int j = 0; listProvince != null && j < mScreeningDataList.size(); j++) {
					// A fresh Option is made for every group but is added only when something in
					// the group is checked, so untouched groups are absent from the JSON.
					option = new Option();
					// The var string picks which adapter's isSelected map holds this group's
					// state; groups with any other var are skipped.
					if ("online.side".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							// Position i in the map lines up with detail i because the grid rows
							// came from the same detail list in the same order. Index 0 is sent
							// like any other checked item.
							if (OnlineDirAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						// Empty groups are dropped, so no filterid is posted with an empty options
						// list.
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.tenor".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineDateAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}

					} else if ("online.collateral".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineModelAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.counter".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineRivAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);

						}
					} else if ("online.rate".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineRateAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.amount".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							// Amount items have no item-0 exclusivity in their click listener, so
							// any combination of them can be sent here.
							if (OnlineMoneyAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							// In the time grid, tapping item 1 clears item 2 and tapping item 2
							// clears item 1, so the two are not read as checked together here.
							if (OnlineTimeAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineAreaAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					} else if ("online.vinstType".equals(mScreeningDataList.get(j).getVar())) {
						optionsList = new ArrayList<Options>();
						for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
							if (OnlineInsAdapter.isSelected.get(i)) {
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");

								optionsList.add(options);
							}
						}
						if (optionsList.size() > 0) {
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
				}
				// Account and display name come from TApplication; tradetype is fixed at "1" for
				// this screen.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				optionresult.setTradetype("1");
				Gson gson = new Gson();
				// Serialised before clearing: content is a separate String, so emptying optionList
				// and optionsList below does not alter what the thread sends.
				final String content = gson.toJson(optionresult);
				Log.e("--", gson.toJson(optionresult));
				// Cleared so the next tap starts from an empty list instead of appending onto this
				// tap's groups.
				optionList.clear();
				if (optionsList != null)
					optionsList.clear();
				// A value of 0 means no checked option was ever collected. The request is skipped
				// and a pop-up message is anchored to the OK button.
				if (isnull == 0) {
					HelpUtils.showPopMenu(OnlineScrCustomActivity.this, ok, "筛选项不可为空");
				} else {
					// Network I/O runs on a new thread because HttpURLConnection blocks. content
					// is a final local, so the thread posts exactly this tap's JSON.
					new Thread() {
						public void run() {
							try {
								Looper.prepare();
								String urlPath = HttpServiceClient.URLJSON;
								url = new URL(urlPath);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								// 5000 ms limits only the connect phase; no read timeout is set
								// here.
								conn.setConnectTimeout(5000);
								// setDoOutput(true) together with POST lets the JSON be written as
								// the request body.
								conn.setDoOutput(true);
								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Fiddler");
								conn.setRequestProperty("Content-Type", "application/json");
								OutputStream os = conn.getOutputStream();
								// getBytes() uses the platform default charset, which is UTF-8 on
								// Android.
								os.write(content.getBytes());
								os.close();
								// getResponseCode blocks until the status line arrives, and only
								// exactly 200 counts as success. On success the refresh flag is
								// set before the screen finishes.
								if (conn.getResponseCode() == 200) {
									TApplication.isRefresh = true;
									finish();
								}
								// Logged for every status, including non-200 ones, which otherwise
								// leave the screen open with no message.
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

		// Restores the default selections. Provinces all become unchecked. In every other group
		// item 0 becomes checked and the rest unchecked; for example, a four-item tenor group ends
		// as true, false, false, false.
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only positions already true are rewritten, so keys missing from the map stay
				// missing.
				for (int i = 0; listProvince != null && i < listProvince.size(); i++) {
					if (OnlineProvinceAdapter.isSelected.get(i)) {
						OnlineProvinceAdapter.isSelected.put(i, false);
					}
				}
				for (int i = 0; listDir != null && i < listDir.size(); i++) {
					// Position 0 is put as true unconditionally, so it gains a key even if it had
					// none.
					if (i > 0) {
						if (OnlineDirAdapter.isSelected.get(i)) {
							OnlineDirAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineDirAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listDate != null && i < listDate.size(); i++) {
					if (i > 0) {
						if (OnlineDateAdapter.isSelected.get(i)) {
							OnlineDateAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineDateAdapter.isSelected.put(i, true);
					}

				}
				for (int i = 0; listModel != null && i < listModel.size(); i++) {
					if (i > 0) {
						if (OnlineModelAdapter.isSelected.get(i)) {
							OnlineModelAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineModelAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listRiv != null && i < listRiv.size(); i++) {
					if (i > 0) {
						if (OnlineRivAdapter.isSelected.get(i)) {
							OnlineRivAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineRivAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listRate != null && i < listRate.size(); i++) {
					if (i > 0) {
						if (OnlineRateAdapter.isSelected.get(i)) {
							OnlineRateAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineRateAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listMoney != null && i < listMoney.size(); i++) {
					if (i > 0) {
						if (OnlineMoneyAdapter.isSelected.get(i)) {
							OnlineMoneyAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineMoneyAdapter.isSelected.put(i, true);
					}

				}
				for (int i = 0; listTime != null && i < listTime.size(); i++) {
					if (i > 0) {
						if (OnlineTimeAdapter.isSelected.get(i)) {
							OnlineTimeAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineTimeAdapter.isSelected.put(i, true);
					}

				}
				for (int i = 0; listArea != null && i < listArea.size(); i++) {
					if (i > 0) {
						if (OnlineAreaAdapter.isSelected.get(i)) {
							OnlineAreaAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineAreaAdapter.isSelected.put(i, true);
					}
				}
				for (int i = 0; listIns != null && i < listIns.size(); i++) {
					if (i > 0) {
						if (OnlineInsAdapter.isSelected.get(i)) {
							OnlineInsAdapter.isSelected.put(i, false);
						}
					} else {
						OnlineInsAdapter.isSelected.put(i, true);
					}
				}
				date1.setText("");
				date2.setText("");
				rate1.setText("");
				rate2.setText("");
				amount1.setText("");
				amount2.setText("");
				// Adapters are null for groups that never loaded. Notifying redraws the checkboxes
				// from the rewritten maps.
				if (dirAdapter != null)
					dirAdapter.notifyDataSetChanged();
				if (provinceAdapter != null)
					provinceAdapter.notifyDataSetChanged();
				if (dateAdapter != null)
					dateAdapter.notifyDataSetChanged();
				if (modelAdapter != null)
					modelAdapter.notifyDataSetChanged();
				if (rivAdapter != null)
					rivAdapter.notifyDataSetChanged();
				if (rateAdapter != null)
					rateAdapter.notifyDataSetChanged();
				if (moneyAdapter != null)
					moneyAdapter.notifyDataSetChanged();
				if (timeAdapter != null)
					timeAdapter.notifyDataSetChanged();
				if (areaAdapter != null)
					areaAdapter.notifyDataSetChanged();
				if (insAdapter != null)
					insAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds one grid per known filter group in mScreeningDataList, choosing the grid, list field
	 * and adapter class by the group's var. Each row pairs the detail's filtername with an
	 * unchecked flag. Item clicks keep position 0 exclusive of the other items. The exceptions are
	 * the amount grid, which only toggles, and the time grid, which also keeps items 1 and 2
	 * exclusive of each other.
	 */
	public void showAskTheSouceCheckBoxListView() {

		for (int j = 0; j < mScreeningDataList.size(); j++) {
			if ("online.side".equals(mScreeningDataList.get(j).getVar())) {
				// A new list replaces any earlier one, so listDir always matches the last
				// online.side group seen.
				listDir = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDir.add(map);
					// The adapter and click listener are recreated on every pass of the row loop,
					// each over the same growing list. The ones from the final pass, covering all
					// rows, stay on the grid. A group with no details leaves the adapter null and
					// the list empty. The key array and view-id array are passed in matching
					// order.
					dirAdapter = new OnlineDirAdapter(this, false, listDir, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					dir.setAdapter(dirAdapter);
					dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							// The tapped row's tag is cast to SearcherViewHolder. Toggling its
							// CheckBox updates the screen at once, and the new state is copied
							// into the shared map.
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineDirAdapter.isSelected.put(position, holder.cb.isChecked());
							// Example with four items: checking 0 clears items 1 to 3, and
							// checking 2 while 0 is on clears 0. Unchecking 0 changes nothing
							// else, because the loop tests isSelected.get(0), which is now false.
							if (position == 0) {
								for (int i = 1; i < listDir.size(); i++) {
									if (OnlineDirAdapter.isSelected.get(0))
										OnlineDirAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineDirAdapter.isSelected.get(0))
									OnlineDirAdapter.isSelected.put(0, false);
							}
							// Redraws the rows so that boxes cleared through the map, rather than
							// through their views, show as unchecked.
							dirAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.tenor".equals(mScreeningDataList.get(j).getVar())) {
				listDate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDate.add(map);
					dateAdapter = new OnlineDateAdapter(this, false, listDate, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					date.setAdapter(dateAdapter);
					date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineDateAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listDate.size(); i++) {
									if (OnlineDateAdapter.isSelected.get(0))
										OnlineDateAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineDateAdapter.isSelected.get(0))
									OnlineDateAdapter.isSelected.put(0, false);
							}
							dateAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.vinstType".equals(mScreeningDataList.get(j).getVar())) {
				listIns = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listIns.add(map);
					insAdapter = new OnlineInsAdapter(this, false, listIns, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					ins.setAdapter(insAdapter);
					ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineInsAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listIns.size(); i++) {
									if (OnlineInsAdapter.isSelected.get(0))
										OnlineInsAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineInsAdapter.isSelected.get(0))
									OnlineInsAdapter.isSelected.put(0, false);
							}
							insAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
				listArea = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listArea.add(map);
					areaAdapter = new OnlineAreaAdapter(this, false, listArea, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					area.setAdapter(areaAdapter);
					area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineAreaAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listArea.size(); i++) {
									if (OnlineAreaAdapter.isSelected.get(0))
										OnlineAreaAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineAreaAdapter.isSelected.get(0))
									OnlineAreaAdapter.isSelected.put(0, false);
							}
							areaAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.collateral".equals(mScreeningDataList.get(j).getVar())) {
				listModel = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listModel.add(map);
					modelAdapter = new OnlineModelAdapter(this, false, listModel, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					model.setAdapter(modelAdapter);
					model.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineModelAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listModel.size(); i++) {
									if (OnlineModelAdapter.isSelected.get(0))
										OnlineModelAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineModelAdapter.isSelected.get(0))
									OnlineModelAdapter.isSelected.put(0, false);
							}
							modelAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.counter".equals(mScreeningDataList.get(j).getVar())) {
				listRiv = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listRiv.add(map);
					rivAdapter = new OnlineRivAdapter(this, false, listRiv, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					riv.setAdapter(rivAdapter);
					riv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineRivAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listRiv.size(); i++) {
									if (OnlineRivAdapter.isSelected.get(0))
										OnlineRivAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineRivAdapter.isSelected.get(0))
									OnlineRivAdapter.isSelected.put(0, false);
							}
							rivAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.rate".equals(mScreeningDataList.get(j).getVar())) {
				listRate = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listRate.add(map);
					rateAdapter = new OnlineRateAdapter(this, false, listRate, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					rate.setAdapter(rateAdapter);
					rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineRateAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listRate.size(); i++) {
									if (OnlineRateAdapter.isSelected.get(0))
										OnlineRateAdapter.isSelected.put(i, false);
								}
							} else {
								if (OnlineRateAdapter.isSelected.get(0))
									OnlineRateAdapter.isSelected.put(0, false);
							}
							rateAdapter.notifyDataSetChanged();
						}
					});
				}
			} else if ("online.amount".equals(mScreeningDataList.get(j).getVar())) {
				listMoney = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listMoney.add(map);
					moneyAdapter = new OnlineMoneyAdapter(this, false, listMoney, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					money.setAdapter(moneyAdapter);
					// Amount items toggle independently: there is no item-0 rule and no
					// notifyDataSetChanged, so only the tapped checkbox changes on screen.
					money.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineMoneyAdapter.isSelected.put(position, holder.cb.isChecked());
						}
					});
				}
			} else if ("online.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listTime.add(map);
					timeAdapter = new OnlineTimeAdapter(this, false, listTime, R.layout.search_item, new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
					time.setAdapter(timeAdapter);
					time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
							SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
							holder.cb.toggle();
							OnlineTimeAdapter.isSelected.put(position, holder.cb.isChecked());
							// items 1 and 2 exclude each other and the "all" item
							if (position == 0) {
								for (int i = 1; i < listTime.size(); i++) {
									if (OnlineTimeAdapter.isSelected.get(0))
										OnlineTimeAdapter.isSelected.put(i, false);
								}
							} else if (position == 1) {
								OnlineTimeAdapter.isSelected.put(0, false);
								OnlineTimeAdapter.isSelected.put(2, false);
							} else if (position == 2) {
								OnlineTimeAdapter.isSelected.put(0, false);
								OnlineTimeAdapter.isSelected.put(1, false);
							} else {
								if (OnlineTimeAdapter.isSelected.get(0))
									OnlineTimeAdapter.isSelected.put(0, false);
							}
							timeAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}

	/**
	 * Fills the province grid from mProvinceList names, all unchecked. A click toggles only the
	 * tapped item and records it in OnlineProvinceAdapter.isSelected, with no exclusivity rule.
	 * The adapter and listener are rebuilt on each pass, as in the filter grids.
	 */
	public void showProvinceCheckBoxListView() {
		listProvince = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mProvinceList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", mProvinceList.get(i).getName());
			map.put("item_cb", false);
			listProvince.add(map);
			provinceAdapter = new OnlineProvinceAdapter(OnlineScrCustomActivity.this, listProvince, R.layout.search_item, new String[] { "item_tv",
					"item_cb" }, new int[] { R.id.item_tv, R.id.item_cb });
			province.setAdapter(provinceAdapter);
			province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
					SearcherViewHolder holder = (SearcherViewHolder) view.getTag();
					holder.cb.toggle();
					OnlineProvinceAdapter.isSelected.put(position, holder.cb.isChecked());
				}
			});
			// Hides the panel so it starts collapsed, matching state being false. With an empty
			// province list this line never runs, and RlPro keeps its layout visibility.
			RlPro.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared between setupView, which creates optionresult, and the OK handler, which creates a
	 * new option for each group and a new options for each checked item.
	 */
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;

	/**
	 * Shows a loading indicator and runs three requests in sequence: filter groups, then
	 * provinces, then institution types and areas. Each request starts only after the previous one
	 * succeeds with code "0". Any failure or other code hides the indicator and stops the chain,
	 * leaving every grid unbuilt and every list field null.
	 */
	private void initData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getMySeniorScreening("1", "0", new Callback<ScreeningDataResult>() {
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.closeLoading();
			}

			@Override
			public void success(ScreeningDataResult result, Response arg1) {
				ScreeningData optData;
				ScreeningDatas optiondatas;
				// Groups are appended in response order, and each group's details are also
				// flattened into mScreeningDatasList.
				if ("0".equals(result.getCode())) {
					for (int i = 0; i < result.getDatas().size(); i++) {
						optData = result.getDatas().get(i);
						mScreeningDataList.add(optData);
						for (int j = 0; j < optData.getNdFilterDetailList().size(); j++) {
							optiondatas = optData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(optiondatas);
						}
					}
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

						@Override
						public void failure(RetrofitError error) {
							HelpUtils.closeLoading();
						}

						@Override
						public void success(ProvinceResult result, Response arg1) {
							Province datas;
							if ("0".equals(result.getCode())) {
								for (int i = 0; i < result.getDatas().size(); i++) {
									datas = result.getDatas().get(i);
									mProvinceList.add(datas);
								}
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {

									@Override
									public void failure(RetrofitError error) {
										HelpUtils.closeLoading();
									}

									@Override
									public void success(InstitutionResult result, Response arg1) {
										Institutions ins;
										Areas areas;
										if ("0".equals(result.getCode())) {
											// Institution types and areas go into
											// minstitutionsList and mareasList. The grids below
											// take their rows from mScreeningDataList and
											// mProvinceList instead.
											for (int i = 0; i < result.getDatas().getOrgaTypeList().size(); i++) {
												ins = result.getDatas().getOrgaTypeList().get(i);
												minstitutionsList.add(ins);
											}
											for (int i = 0; i < result.getDatas().getAreaTypeList().size(); i++) {
												areas = result.getDatas().getAreaTypeList().get(i);
												mareasList.add(areas);
											}
											// Both grid builders run only here, after all three
											// responses succeed. Provinces are built first, then
											// the filter groups, and the loading indicator is
											// hidden once both are in place.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											HelpUtils.closeLoading();
										} else
											HelpUtils.closeLoading();
									}
								});
							} else
								HelpUtils.closeLoading();
						}
					});
				} else
					HelpUtils.closeLoading();
			}
		});
	}

}
