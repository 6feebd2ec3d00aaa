/*
 * Builds a bond-screening form of checkbox grids, loads its choices from the server, and posts the
 * user's picks back as JSON. initData chains three requests: filter groups, then provinces, then
 * institution and area types. Only when all three succeed are the province grid and the filter
 * grids built. Each filter group is matched by its var string to one MyGridView, and checked state
 * lives in a static isSelected map on that grid's adapter class, keyed by row position. The ok
 * button walks the groups again in the same order to turn checked rows into Option/Options
 * objects. Reset puts the filter grids back to only their first row checked.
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
 * The instance fields are filled by initData's callbacks and read by the click handlers, so
 * nothing here works until the three loading requests have finished. Checked state is not held in
 * these fields but in each adapter class's static isSelected.
 */
public class Bond2ScrCustomActivity extends BaseActivity
{
	/**
	 * Filled from the institution request's OrgaTypeList. Like the other m*List fields it is only
	 * appended to, so it holds one copy of the server data only because initData runs once per
	 * instance.
	 */
	private List<Institutions>   minstitutionsList   = new ArrayList<Institutions>();
	/**
	 * Filled from the same response's AreaTypeList. Each area name is also logged as it is added.
	 */
	private List<Areas>          mareasList          = new ArrayList<Areas>();
	/**
	 * The filter groups in server order. Both showAskTheSouceCheckBoxListView and the ok handler
	 * iterate this list, and the row order inside each group is what ties a grid position to an
	 * option id.
	 */
	private List<ScreeningData>  mScreeningDataList  = new ArrayList<ScreeningData>();
	/**
	 * Every option of every group, flattened in the same order as the groups and their detail
	 * lists.
	 */
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	/**
	 * Rows for the province grid, in server order, so province row i is mProvinceList.get(i).
	 */
	private List<Province>       mProvinceList       = new ArrayList<Province>();

	/**
	 * Each of these lists backs one grid, with one map per row holding "item_tv" (the label) and
	 * "item_cb" (false). A list stays null until a group with its var arrives, and the reset
	 * handler checks for null before using it.
	 */
	private List<HashMap<String, Object>> listTime         = null;
	private ArrayList<HashMap<String, Object>> listIns         = null;
	private ArrayList<HashMap<String, Object>> listArea        = null;
	private List<HashMap<String, Object>> listProvince     = null;
	private List<HashMap<String, Object>> listDir          = null;
	private List<HashMap<String, Object>> listSpe          = null;
	private List<HashMap<String, Object>> listCode         = null;
	private List<HashMap<String, Object>> listMoney        = null;
	private List<HashMap<String, Object>> listRate         = null;
	private List<HashMap<String, Object>> listDate         = null;
	private List<HashMap<String, Object>> listRating       = null;
	private List<HashMap<String, Object>> listPerRating    = null;
	private List<HashMap<String, Object>> listGZ           = null;
	private List<HashMap<String, Object>> listJieBiao      = null;
	private List<HashMap<String, Object>> listFaxingren      = null;

	/**
	 * Each adapter is created in the grid-building methods and stays null until then, so reset
	 * null-checks each one before notifying it.
	 */
	private BondTimeAdapter         timeAdapter;
	private BondInsAdapter          insAdapter;
	private BondAreaAdapter         areaAdapter;
	private BondFaxingrenAdapter	faxingrenAdapter;
	private BondJieBiaoAdapter  	jiebiaoAdapter;
	private BondProvinceAdapter     provinceAdapter;
	private BondGZAdapter		    gzAdapter;
	private BondDirAdapter		    dirAdapter;
	private BondSpeAdapter          speAdapter;
	private BondCodeAdapter         codeAdapter;
	private BondMoneyAdapter        moneyAdapter;
	private BondRateAdapter         rateAdapter;
	private BondDateAdapter         dateAdapter;
	private BondRatingAdapter       ratingAdapter;
	private BondPerRatingAdapter    perratingAdapter;
	/**
	 * rl_area is the header that toggles the province panel pro open and closed. back closes the
	 * screen.
	 */
	private RelativeLayout back, rl_area, pro;
	/**
	 * Starts at 0 and is set to 1 by the ok handler whenever any checked row is found. The only
	 * reset to 0 is the field initialiser, so after one successful click it stays 1 on later
	 * clicks.
	 */
	private int isnull = 0;
	private Button ok, reset ;
	/**
	 * Range inputs that reset clears. Their text is not read anywhere in this class.
	 */
	private EditText gz1, gz2, rate1, rate2, date1, date2, amount1, amount2;
	private String gz1Str, gz2Str, rate1Str, rate2Str, date1Str, date2Str, amount1Str, amount2Str;
	/**
	 * Grids matched to filter vars: GVtime rcv_dt, GVside market, GVspe name, GVcode
	 * bookkeepstatus, GVmoney amount, GVrate range, GVdate tenor, GVrating issuer_rating,
	 * GVperrating rating, GVguzhi guaranteed, GVarea vinstAddr, GVins vinstType, GVjiebiao
	 * closingdate, GVfaxingren issuer. GVpro shows provinces.
	 */
	private MyGridView GVjiebiao, GVfaxingren, GVtime, GVins, GVarea, GVdate, GVpro, GVguzhi, GVperrating, GVrating, GVside, GVspe, GVmoney, GVcode, GVrate;
	private ImageView arrow;
	/**
	 * True while the province panel is shown. It starts false, matching
	 * showProvinceCheckBoxListView hiding pro.
	 */
	private boolean state = false;
	/**
	 * Created once in setupView and reused by every ok click, which overwrites all four of its
	 * fields before serialising.
	 */
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;
	/**
	 * The Options of the group currently being collected. It is a field, so after a click it still
	 * points at the last group's list.
	 */
	private List<Options> optionsList;
	/**
	 * Filters collected by one ok click. It is cleared after serialising so the next click starts
	 * empty instead of sending the earlier groups again.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bond2_scr_custom);
		// setImmerseLayout is given the root view found by R.id.rlrl, so the layout must be set
		// first.
		setImmerseLayout(findViewById(R.id.rlrl));

		Bond2ScrCustomActivity.activity = this;

		// initData only starts the asynchronous requests. Its callbacks use the grid fields that
		// setupView assigns, so they rely on setupView having run by the time they fire.
		initData();

		this.setupView();

		// addListener calls setOnClickListener on views found in setupView, so it must come after
		// setupView or it would dereference null fields.
		this.addListener();
	}

	/**
	 * Runs the three loading requests strictly one after another: provinces are fetched only after
	 * the filter groups succeed, and institutions and areas only after provinces succeed. A server
	 * code other than "0" or a transport failure at any step stops the chain, and then no grid is
	 * built.
	 */
	private void initData()
	{
		// The loading indicator is closed on every failure branch. On success it is closed once
		// the grids have been built.
		HelpUtils.loading(this);

		// Requests the filter groups with the arguments "16" and "0". The same "16" is sent later
		// as the trade type of the saved filters.
		HttpServiceClient.getInstance().getMySeniorScreening("16", "0", new Callback<ScreeningDataResult>()
		{
			@Override
			public void success(ScreeningDataResult arg0, Response arg1)
			{
				// A response counts as success only when its code is the string "0". Any other
				// code ends loading without building anything.
				if("0".equals(arg0.getCode()))
				{
					// Keeps each group whole in mScreeningDataList and also copies its detail rows
					// into the flat mScreeningDatasList, group by group.
					for(int i = 0; i < arg0.getDatas().size(); i++)
					{
						ScreeningData mScreeningData = arg0.getDatas().get(i);
						mScreeningDataList.add(mScreeningData);
						for(int j = 0; j < mScreeningData.getNdFilterDetailList().size(); j++)
						{
							ScreeningDatas mScreeningDatas = mScreeningData.getNdFilterDetailList().get(j);
							mScreeningDatasList.add(mScreeningDatas);
						}
					}

					// Nested inside the first success branch, so the province request is sent only
					// after the filter groups have been stored.
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>()
					{
						@Override
						public void success(ProvinceResult arg0, Response arg1)
						{
							if("0".equals(arg0.getCode()))
							{
								for(int i = 0; i < arg0.getDatas().size(); i++)
								{
									Province mProvince = arg0.getDatas().get(i);
									mProvinceList.add(mProvince);
								}

								// The last request, again sent only after provinces succeeded. Its
								// success branch is the one place where the grids get built.
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>()
								{
									@Override
									public void success(InstitutionResult arg0, Response arg1)
									{
										if("0".equals(arg0.getCode()))
										{
											for(int i = 0; i < arg0.getDatas().getOrgaTypeList().size(); i++)
											{
												Institutions mInstitutions = arg0.getDatas().getOrgaTypeList().get(i);
												minstitutionsList.add(mInstitutions);
											}
											for(int i = 0; i < arg0.getDatas().getAreaTypeList().size(); i++)
											{
												Areas mAreas = arg0.getDatas().getAreaTypeList().get(i);
												mareasList.add(mAreas);
												Log.e("--", arg0.getDatas().getAreaTypeList().get(i).getAreaName());
											}
											// Provinces are built first and the filter grids
											// second. Building the filter grids assigns the list
											// fields that the ok and reset handlers test for null,
											// so until this runs both handlers do nothing with the
											// grids.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											HelpUtils.closeLoading();
										}
										else
										{
											// Non-"0" code for the institution request: loading
											// closes and the form stays empty.
											HelpUtils.closeLoading();
										}
									}

									@Override
									public void failure(RetrofitError arg0)
									{
										HelpUtils.closeLoading();
									}
								});
							}
							else
							{
								HelpUtils.closeLoading();
							}
						}

						@Override
						public void failure(RetrofitError arg0)
						{
							HelpUtils.closeLoading();
						}
					});

				}
				else
				{
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError arg0)
			{
				HelpUtils.closeLoading();
			}
		});
	}

	/**
	 * Looks up every view the handlers and grid builders use. Each cast must match the widget type
	 * in activity_bond2_scr_custom, or the cast throws at startup.
	 */
	private void setupView()
	{
		arrow = (ImageView)findViewById(R.id.iv_arrow);
		rl_area = (RelativeLayout)findViewById(R.id.rl_area);
		GVfaxingren = (MyGridView)findViewById(R.id.gv_faxingren);
		pro = (RelativeLayout)findViewById(R.id.rl_pro);
		GVjiebiao = (MyGridView)findViewById(R.id.MyGridView01);

		// This one OptionResult object is the payload for every ok click.
		optionresult = new OptionResult();

		GVarea = (MyGridView)findViewById(R.id.gv_area);
		GVins = (MyGridView)findViewById(R.id.gv_ins);

		gz1 = (EditText)findViewById(R.id.et_gz1);
		gz2 = (EditText)findViewById(R.id.et_gz2);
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
	 * Wires the province toggle, back, ok and reset. The ok and reset handlers read the static
	 * isSelected maps that the grids' adapters share.
	 */
	private void addListener()
	{
		// Each tap flips state and shows or hides pro. For example, the first tap with state false
		// shows the panel, sets the down arrow and makes state true.
		rl_area.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!state)
				{
					pro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = true;
				}
				else
				{
					pro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = false;
				}
			}
		});

		// Back closes the screen without sending anything.
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bond2ScrCustomActivity.this.finish();
			}
		});

		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each filter group returned by the server is matched by its var string to one
				// grid, and that grid's adapter keeps its checked state in a static isSelected
				// map. Index i in isSelected must be the same as index i in
				// getNdFilterDetailList(). This holds only because each grid was filled from that
				// same list in the same order. Until the grids are built (in the same callback
				// that sets listProvince) no group is read.
				for(int j = 0; listProvince != null && j < mScreeningDataList.size(); j++)
				{
					// A fresh Option for every group, so each filter added to optionList is its
					// own object even when groups are skipped.
					option = new Option();
					// rcv_dt is read from BondTimeAdapter. For example, a group with four rows of
					// which rows 1 and 3 are checked gives two Options, each with that row's id as
					// a string, its filtervalue and checkstate "1". It then gives one Option whose
					// filterid is the group id.
					if("primarybond.rcv_dt".equals(mScreeningDataList.get(j).getVar()))
					{
						// A new list per group, so the Option added for an earlier group keeps its
						// own options.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondTimeAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						// A group with no checked row is left out of the payload altogether rather
						// than sent with an empty option list.
						if(optionsList.size() > 0)
						{
							// The ids are turned into strings by appending "", as the Option and
							// Options setters take text.
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.market".equals(mScreeningDataList.get(j).getVar()))
					{
						// market is read from BondDirAdapter, which backs GVside.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondDirAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.name".equals(mScreeningDataList.get(j).getVar()))
					{
						// name is read from BondSpeAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondSpeAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.bookkeepstatus".equals(mScreeningDataList.get(j).getVar()))
					{
						// bookkeepstatus is read from BondCodeAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondCodeAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.amount".equals(mScreeningDataList.get(j).getVar()))
					{
						// amount is read from BondMoneyAdapter. That grid has no "first row clears
						// the others" rule, so several rows including row 0 may be sent together.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondMoneyAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.range".equals(mScreeningDataList.get(j).getVar()))
					{
						// range is read from BondRateAdapter. Like amount, its grid allows any mix
						// of rows.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondRateAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.tenor".equals(mScreeningDataList.get(j).getVar()))
					{
						// tenor is read from BondDateAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondDateAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.issuer_rating".equals(mScreeningDataList.get(j).getVar()))
					{
						// issuer_rating is read from BondRatingAdapter, which backs GVrating.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondRatingAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.rating".equals(mScreeningDataList.get(j).getVar()))
					{
						// rating is read from BondPerRatingAdapter, which backs GVperrating.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondPerRatingAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.guaranteed".equals(mScreeningDataList.get(j).getVar()))
					{
						// guaranteed is read from BondGZAdapter, which backs GVguzhi.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondGZAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.vinstAddr".equals(mScreeningDataList.get(j).getVar()))
					{
						// vinstAddr is read from BondAreaAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondAreaAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.vinstType".equals(mScreeningDataList.get(j).getVar()))
					{
						// vinstType is read from BondInsAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondInsAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.closingdate".equals(mScreeningDataList.get(j).getVar()))
					{
						// closingdate is read from BondJieBiaoAdapter.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondJieBiaoAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
					else if("primarybond.issuer".equals(mScreeningDataList.get(j).getVar()))
					{
						// issuer is read from BondFaxingrenAdapter. A group whose var matches none
						// of these branches adds nothing.
						optionsList = new ArrayList<Options>();

						for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
						{
							if(BondFaxingrenAdapter.isSelected.get(i))
							{
								isnull = 1;
								options = new Options();

								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId() + "");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size() > 0)
						{
							option.setFilterid(mScreeningDataList.get(j).getId() + "");
							option.setOptions(optionsList);
							optionList.add(option);
						}
					}
				}

				// Wraps the filters with the user account and name held in TApplication, and trade
				// type "16".
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				optionresult.setTradetype("16");

				Gson gson = new Gson();
				// The JSON is built here, before optionList and optionsList are cleared, so
				// clearing them below does not change what is sent.
				final String content = gson.toJson(optionresult);
				Log.e("--", gson.toJson(optionresult));

				optionList.clear();
				// If no group matched any var, optionsList is still the value from an earlier
				// click or null, so it is cleared only when it has been set.
				if(optionsList != null) optionsList.clear();
				// With isnull still 0 no row has ever been found checked, so a pop-up warning is
				// shown at the ok button and nothing is posted.
				if(isnull == 0)
				{
					HelpUtils.showPopMenu(Bond2ScrCustomActivity.this, ok, "筛选项不可为空");
				}
				else
				{
					// The POST runs on a new thread because HttpURLConnection does blocking
					// network I/O, which Android does not allow on the main thread.
					new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								// Prepares a Looper for this worker thread. loop() is never called
								// on it.
								Looper.prepare();

								String urlPath = HttpServiceClient.URLJSON;
								URL url = new URL(urlPath);
								HttpURLConnection conn = (HttpURLConnection)url.openConnection();

								// Connecting may take up to 5000 ms before an IOException is
								// thrown.
								conn.setConnectTimeout(5000);
								conn.setDoOutput(true);    //使用 URL 连接进行输出

								conn.setRequestMethod("POST");
								conn.setRequestProperty("User-Agent", "Fiddler");
								conn.setRequestProperty("Content-Type", "application/json");

								OutputStream os = conn.getOutputStream();
								// getBytes() with no argument uses the platform default charset,
								// which is UTF-8 on Android, matching the JSON content type.
								os.write(content.getBytes());
								os.close();
								// Only status 200 marks the list for refresh through
								// TApplication.isRefresh and closes the screen. Any other status
								// just logs the response message and leaves the screen open.
								if(conn.getResponseCode() == 200)
								{
									TApplication.isRefresh = true;
									Bond2ScrCustomActivity.this.finish();
								}
								// getResponseMessage is read after the code, so it logs the status
								// line text for both success and failure.
								Log.e("--", conn.getResponseMessage());
							}
							catch(ProtocolException e)
							{
								// Exceptions are only printed. The screen stays open and no
								// message is shown.
								e.printStackTrace();
							}
							catch(IOException e)
							{
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		});

		// Puts the form back to its default: provinces all unchecked, every filter grid with only
		// row 0 checked, and all range fields empty. Adapters are notified last so the grids
		// redraw from the updated maps.
		reset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reset reads every list field. They are all null until the three loading requests
				// succeed, so each grid is reset only when its list and adapter exist.
				for(int i = 0; listProvince != null && i < listProvince.size(); i++)
				{
					// Province rows are only cleared. Unlike the filter grids, no province row is
					// turned on.
					if(BondProvinceAdapter.isSelected.get(i))
					{
						BondProvinceAdapter.isSelected.put(i, false);
					}
				}
				for(int i = 0; listTime != null && i < listTime.size(); i++)
				{
					// Row 0 is forced on and every later row that is on is turned off. For
					// example, with rows 1 and 3 checked, after reset only row 0 is checked. A
					// following ok click then finds row 0 in each group and sends it.
					if(i>0){
						if(BondTimeAdapter.isSelected.get(i))
						{
							BondTimeAdapter.isSelected.put(i, false);
						}
					}else{
						BondTimeAdapter.isSelected.put(i, true);
					}
				
				}
				for(int i = 0; listDir != null && i < listDir.size(); i++)
				{
					if (i>0) {
						if(BondDirAdapter.isSelected.get(i))
						{
							BondDirAdapter.isSelected.put(i, false);
						}
					}else{
						BondDirAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listSpe != null && i < listSpe.size(); i++)
				{
					if (i>0) {
						if(BondSpeAdapter.isSelected.get(i))
						{
							BondSpeAdapter.isSelected.put(i, false);
						}
					}else{
						BondSpeAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listCode != null && i < listCode.size(); i++)
				{
					if (i>0) {
						if(BondCodeAdapter.isSelected.get(i))
						{
							BondCodeAdapter.isSelected.put(i, false);
						}
					}else{
						BondCodeAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listMoney != null && i < listMoney.size(); i++)
				{
					if (i>0) {
						if(BondMoneyAdapter.isSelected.get(i))
						{
							BondMoneyAdapter.isSelected.put(i, false);
						}
					}else{
						BondMoneyAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listRate != null && i < listRate.size(); i++)
				{
					if (i>0) {
						if(BondRateAdapter.isSelected.get(i))
						{
							BondRateAdapter.isSelected.put(i, false);
						}
					}else{
						BondRateAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listDate != null && i < listDate.size(); i++)
				{
					if (i>0) {
						if(BondDateAdapter.isSelected.get(i))
						{
							BondDateAdapter.isSelected.put(i, false);
						}
					}else{
						BondDateAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listRating != null && i < listRating.size(); i++)
				{
					if (i>0) {
						if(BondRatingAdapter.isSelected.get(i))
						{
							BondRatingAdapter.isSelected.put(i, false);
						}
					}else{
						BondRatingAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listPerRating != null && i < listPerRating.size(); i++)
				{
					if (i>0) {
						if(BondPerRatingAdapter.isSelected.get(i))
						{
							BondPerRatingAdapter.isSelected.put(i, false);
						}
					}else{
						BondPerRatingAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listGZ != null && i < listGZ.size(); i++)
				{
					if (i>0) {
						if(BondGZAdapter.isSelected.get(i))
						{
							BondGZAdapter.isSelected.put(i, false);
						}
					}else{
						BondGZAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listArea != null && i < listArea.size(); i++)
				{
					if (i>0) {
						if(BondAreaAdapter.isSelected.get(i))
						{
							BondAreaAdapter.isSelected.put(i, false);
						}
					}else{
						BondAreaAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listIns != null && i < listIns.size(); i++)
				{
					if (i>0) {
						if(BondInsAdapter.isSelected.get(i))
						{
							BondInsAdapter.isSelected.put(i, false);
						}
					}else{
						BondInsAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listFaxingren != null && i < listFaxingren.size(); i++)
				{
					if (i>0) {
						if(BondFaxingrenAdapter.isSelected.get(i))
						{
							BondFaxingrenAdapter.isSelected.put(i, false);
						}
					}else{
						BondFaxingrenAdapter.isSelected.put(i, true);
					}
					
				}
				for(int i = 0; listJieBiao != null && i < listJieBiao.size(); i++)
				{
					if (i>0) {
						if(BondJieBiaoAdapter.isSelected.get(i))
						{
							BondJieBiaoAdapter.isSelected.put(i, false);
						}
					}else{
						BondJieBiaoAdapter.isSelected.put(i, true);
					}
				}
				// Clearing the eight range inputs is part of the reset even though their values
				// are not sent.
				gz1.setText("");
				gz2.setText("");
				rate1.setText("");
				rate2.setText("");
				date1.setText("");
				date2.setText("");
				amount1.setText("");
				amount2.setText("");

				// notifyDataSetChanged makes each grid rebind its rows, which is how the changed
				// isSelected values reach the visible checkboxes.
				if(insAdapter != null) insAdapter.notifyDataSetChanged();// 刷新
				if(areaAdapter != null) areaAdapter.notifyDataSetChanged();// 刷新
				if(gzAdapter != null) gzAdapter.notifyDataSetChanged(); //刷新
				if(perratingAdapter != null) perratingAdapter.notifyDataSetChanged();// 刷新
				if(ratingAdapter != null) ratingAdapter.notifyDataSetChanged();// 刷新
				if(dateAdapter != null) dateAdapter.notifyDataSetChanged();// 刷新
				if(rateAdapter != null) rateAdapter.notifyDataSetChanged();// 刷新
				if(moneyAdapter != null) moneyAdapter.notifyDataSetChanged(); //刷新
				if(codeAdapter != null) codeAdapter.notifyDataSetChanged(); //刷新
				if(speAdapter != null) speAdapter.notifyDataSetChanged(); //刷新
				if(dirAdapter != null) dirAdapter.notifyDataSetChanged(); //刷新
				if(provinceAdapter != null) provinceAdapter.notifyDataSetChanged();// 刷新
				if(timeAdapter != null) timeAdapter.notifyDataSetChanged();// 刷新
				if(jiebiaoAdapter != null) jiebiaoAdapter.notifyDataSetChanged();// 刷新
				if(faxingrenAdapter != null) faxingrenAdapter.notifyDataSetChanged();// 刷新
			}
		});
	}

	/**
	 * Builds the province grid from mProvinceList, one row per province. With an empty list the
	 * loop body never runs, so no adapter is set and pro keeps its layout visibility.
	 */
	public void showProvinceCheckBoxListView()
	{
		listProvince = new ArrayList<HashMap<String, Object>>();

		for(int i = 0; i < mProvinceList.size(); i++)
		{
			// Row maps use the same keys as the from-array given to the adapter, so "item_tv"
			// fills R.id.item_tv and "item_cb" fills R.id.item_cb.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", mProvinceList.get(i).getName());
			map.put("item_cb", false);
			listProvince.add(map);

			// The adapter is recreated on each pass over the growing list. The one left on GVpro
			// is from the last pass and covers every province, for example the third adapter for
			// three provinces.
			provinceAdapter = new BondProvinceAdapter(this, listProvince, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
			GVpro.setAdapter(provinceAdapter);
			GVpro.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
				{
					// The row view's tag is the SearcherViewHolder, so toggling holder.cb flips
					// the visible checkbox directly and the grid needs no notify.
					SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
					holder.cb.toggle();
					// The checkbox's new state is copied into the static map under the tapped
					// position. That map is what reset clears.
					BondProvinceAdapter.isSelected.put(position, holder.cb.isChecked());

				}
			});
			// The panel starts hidden. This matches state being false, so the first tap on rl_area
			// opens it.
			pro.setVisibility(View.GONE);

		}
	}

	/**
	 * Builds one grid per filter group, chosen by the group's var. Row i of each grid is detail
	 * row i of that group, which is the order the ok handler relies on. Groups whose var matches
	 * no branch get no grid.
	 */
	public void showAskTheSouceCheckBoxListView()
	{
		for(int j = 0; j < mScreeningDataList.size(); j++)
		{
			// market fills GVside through BondDirAdapter.
			if("primarybond.market".equals(mScreeningDataList.get(j).getVar()))
			{
				listDir = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDir.add(map);

					// Like the province grid, the adapter and listener are replaced on every pass,
					// so the last ones over the full list are what remain.
					dirAdapter = new BondDirAdapter(this, false, listDir, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVside.setAdapter(dirAdapter);
					GVside.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondDirAdapter.isSelected.put(position, holder.cb.isChecked());

							// Row 0 acts as an "all" choice. For example, with rows 2 and 3
							// checked, checking row 0 clears rows 1 to the end. Checking or
							// unchecking any other row turns row 0 off if it was on. Unchecking
							// row 0 leaves the other rows alone, because the loop clears them only
							// when row 0 is now on.
							if (position == 0) {
								for (int i = 1; i < listDir.size(); i++) {
									if (BondDirAdapter.isSelected.get(0))
							        {
										BondDirAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondDirAdapter.isSelected.get(0))
						        {
									BondDirAdapter.isSelected.put(0, false);  
						        }
							}
							// Notify is needed here because the other rows changed in the map
							// without their views being touched.
							dirAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.name".equals(mScreeningDataList.get(j).getVar()))
			{
				listSpe = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listSpe.add(map);

					speAdapter = new BondSpeAdapter(this, false, listSpe, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVspe.setAdapter(speAdapter);
					GVspe.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondSpeAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listSpe.size(); i++) {
									if (BondSpeAdapter.isSelected.get(0))
							        {
										BondSpeAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondSpeAdapter.isSelected.get(0))
						        {
									BondSpeAdapter.isSelected.put(0, false);
						        }
							}
							speAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.bookkeepstatus".equals(mScreeningDataList.get(j).getVar()))
			{
				listCode = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listCode.add(map);

					codeAdapter = new BondCodeAdapter(this, false, listCode, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVcode.setAdapter(codeAdapter);
					GVcode.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondCodeAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listCode.size(); i++) {
									if (BondCodeAdapter.isSelected.get(0))
							        {
										BondCodeAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondCodeAdapter.isSelected.get(0))
						        {
									BondCodeAdapter.isSelected.put(0, false);  
						        }
							}
							codeAdapter.notifyDataSetChanged(); //刷新

						}
					});
				}
			}
			else if("primarybond.amount".equals(mScreeningDataList.get(j).getVar()))
			{
				listMoney = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listMoney.add(map);

					moneyAdapter = new BondMoneyAdapter(this, false, listMoney, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVmoney.setAdapter(moneyAdapter);
					GVmoney.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							// Only the tapped row changes, and no other row is touched, so no
							// notify is needed: the toggle already updated the visible checkbox.
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondMoneyAdapter.isSelected.put(position, holder.cb.isChecked());

						}
					});
				}
			}
			else if("primarybond.range".equals(mScreeningDataList.get(j).getVar()))
			{
				listRate = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listRate.add(map);

					rateAdapter = new BondRateAdapter(this, false, listRate, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVrate.setAdapter(rateAdapter);
					GVrate.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondRateAdapter.isSelected.put(position, holder.cb.isChecked());

						}
					});
				}
			}
			else if("primarybond.tenor".equals(mScreeningDataList.get(j).getVar()))
			{
				listDate = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listDate.add(map);

					dateAdapter = new BondDateAdapter(this, false, listDate, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVdate.setAdapter(dateAdapter);
					GVdate.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondDateAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listDate.size(); i++) {
									if (BondDateAdapter.isSelected.get(0))
							        {
										BondDateAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondDateAdapter.isSelected.get(0))
						        {
									BondDateAdapter.isSelected.put(0, false);  
						        }
							}
							dateAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.issuer_rating".equals(mScreeningDataList.get(j).getVar()))
			{
				listRating = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listRating.add(map);

					ratingAdapter = new BondRatingAdapter(this, false, listRating, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVrating.setAdapter(ratingAdapter);
					GVrating.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondRatingAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listRating.size(); i++) {
									if (BondRatingAdapter.isSelected.get(0))
							        {
										BondRatingAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondRatingAdapter.isSelected.get(0))
						        {
									BondRatingAdapter.isSelected.put(0, false);  
						        }
							}
							ratingAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.rating".equals(mScreeningDataList.get(j).getVar()))
			{
				listPerRating = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listPerRating.add(map);

					perratingAdapter = new BondPerRatingAdapter(this, false, listPerRating, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVperrating.setAdapter(perratingAdapter);
					GVperrating.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondPerRatingAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listPerRating.size(); i++) {
									if (BondPerRatingAdapter.isSelected.get(0))
							        {
										BondPerRatingAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondPerRatingAdapter.isSelected.get(0))
						        {
									BondPerRatingAdapter.isSelected.put(0, false);  
						        }
							}
							perratingAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.guaranteed".equals(mScreeningDataList.get(j).getVar()))
			{
				listGZ = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listGZ.add(map);

					gzAdapter = new BondGZAdapter(this, false, listGZ, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVguzhi.setAdapter(gzAdapter);
					GVguzhi.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondGZAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listGZ.size(); i++) {
									if (BondGZAdapter.isSelected.get(0))
							        {
										BondGZAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondGZAdapter.isSelected.get(0))
						        {
									 BondGZAdapter.isSelected.put(0, false);  
						        }
							}
							gzAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.closingdate".equals(mScreeningDataList.get(j).getVar()))
			{
				listJieBiao = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listJieBiao.add(map);

					jiebiaoAdapter = new BondJieBiaoAdapter(this, false, listJieBiao, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVjiebiao.setAdapter(jiebiaoAdapter);
					GVjiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondJieBiaoAdapter.isSelected.put(position, holder.cb.isChecked());
							if (position == 0) {
								for (int i = 1; i < listJieBiao.size(); i++) {
									if (BondJieBiaoAdapter.isSelected.get(0))
							        {
										BondJieBiaoAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondJieBiaoAdapter.isSelected.get(0))
						        {
									BondJieBiaoAdapter.isSelected.put(0, false);  
						        }
							}
							jiebiaoAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.rcv_dt".equals(mScreeningDataList.get(j).getVar()))
			{
				listTime = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listTime.add(map);

					timeAdapter = new BondTimeAdapter(this, false, listTime, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVtime.setAdapter(timeAdapter);
					GVtime.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondTimeAdapter.isSelected.put(position, holder.cb.isChecked());
							// Rows 0, 1 and 2 exclude one another, whatever the tap did to the
							// tapped row. Tapping row 1 clears rows 0 and 2, and tapping row 2
							// clears rows 0 and 1. For example, with rows 2 and 4 checked, tapping
							// row 1 leaves rows 1 and 4 checked. Tapping any row from 3 up only
							// turns row 0 off, so rows 1 and 2 can sit beside rows 3 and above.
							if (position == 0) {
								for (int i = 1; i < listTime.size(); i++) {
									if (BondTimeAdapter.isSelected.get(0))
							        {
										BondTimeAdapter.isSelected.put(i, false);  
							        }
								}
							}else if (position == 1) {
								BondTimeAdapter.isSelected.put(0, false);
								BondTimeAdapter.isSelected.put(2, false);
							}else if (position == 2) {
								BondTimeAdapter.isSelected.put(0, false);
								BondTimeAdapter.isSelected.put(1, false);
							}else{
								 if (BondTimeAdapter.isSelected.get(0))
						        {
									BondTimeAdapter.isSelected.put(0, false);  
						        }
							}
							timeAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.vinstAddr".equals(mScreeningDataList.get(j).getVar()))
			{
				listArea = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listArea.add(map);

					areaAdapter = new BondAreaAdapter(this, false, listArea, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVarea.setAdapter(areaAdapter);
					GVarea.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondAreaAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listArea.size(); i++) {
									if (BondAreaAdapter.isSelected.get(0))
							        {
										BondAreaAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondAreaAdapter.isSelected.get(0))
						        {
									BondAreaAdapter.isSelected.put(0, false);  
						        }
							}
							areaAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.vinstType".equals(mScreeningDataList.get(j).getVar()))
			{
				listIns = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listIns.add(map);

					insAdapter = new BondInsAdapter(this, false, listIns, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVins.setAdapter(insAdapter);
					GVins.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondInsAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listIns.size(); i++) {
									if (BondInsAdapter.isSelected.get(0))
							        {
										BondInsAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondInsAdapter.isSelected.get(0))
						        {
									BondInsAdapter.isSelected.put(0, false);  
						        }
							}
							insAdapter.notifyDataSetChanged(); //刷新
						}
					});
				}
			}
			else if("primarybond.issuer".equals(mScreeningDataList.get(j).getVar()))
			{
				listFaxingren = new ArrayList<HashMap<String, Object>>();

				for(int i = 0; i < mScreeningDataList.get(j).getNdFilterDetailList().size(); i++)
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					map.put("item_cb", false);
					listFaxingren.add(map);

					faxingrenAdapter = new BondFaxingrenAdapter(this, false, listFaxingren, R.layout.search_item, new String[]{"item_tv", "item_cb"}, new int[]{R.id.item_tv, R.id.item_cb});
					GVfaxingren.setAdapter(faxingrenAdapter);
					GVfaxingren.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
						{
							SearcherViewHolder holder = (SearcherViewHolder)view.getTag();
							holder.cb.toggle();
							BondFaxingrenAdapter.isSelected.put(position, holder.cb.isChecked());

							if (position == 0) {
								for (int i = 1; i < listFaxingren.size(); i++) {
									if (BondFaxingrenAdapter.isSelected.get(0))
							        {
										BondFaxingrenAdapter.isSelected.put(i, false);  
							        }
								}
							}else{
								 if (BondFaxingrenAdapter.isSelected.get(0))
						        {
									BondFaxingrenAdapter.isSelected.put(0, false);  
						        }
							}
							// Redraws the grid so the rows changed only in the map show their new
							// state.
							faxingrenAdapter.notifyDataSetChanged(); //刷新
						}
					});

				}
			}
		}
	}

}
