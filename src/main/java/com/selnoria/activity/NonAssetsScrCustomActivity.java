/*
 * Shows a filter-settings screen where the user ticks options in six checkbox grids and saves them
 * as a custom screening. onCreate starts a chain of three server requests in initData; the grids
 * are built only when all three succeed. Each grid's tick state lives in a static isSelected map
 * on its adapter class. The item click listeners and the reset handler write these maps, and the
 * ok handler reads them. The ok handler turns the ticks into Option objects, serializes them with
 * Gson and posts the JSON on a worker thread, closing the screen when the server answers HTTP 200.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selnoria.adapter.NonAssetsAreaAdapter;
import com.selnoria.adapter.NonAssetsInsAdapter;
import com.selnoria.adapter.NonAssetsProductAdapter;
import com.selnoria.adapter.NonAssetsProvinceAdapter;
import com.selnoria.adapter.NonAssetsSideAdapter;
import com.selnoria.adapter.NonAssetsTimeAdapter;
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

public class NonAssetsScrCustomActivity extends BaseActivity {

	private RelativeLayout pro;
	private ImageView arrow;
	/**
	 * True while the province panel is shown; the rl_area click flips it together with the panel's
	 * visibility and the arrow image. It starts false to match showProvinceCheckBoxListView hiding
	 * the panel.
	 */
	private boolean state = false;
	private RelativeLayout rl_area;
	private MyGridView side;
	private MyGridView time;
	private MyGridView product;
	private MyGridView area;
	private MyGridView ins;
	private MyGridView province; //所在地区
	private RelativeLayout back;
	private Button ok,reset;
	// 1 once at least one option has been selected
	private int isnull = 0;
	/**
	 * Row data for the grids, one map per detail item with the keys item_tv (label) and item_cb
	 * (initially false). Each list stays null until its group arrives from the server, and the
	 * reset handler relies on that to skip grids that were never built.
	 */
	private ArrayList<HashMap<String, Object>> listSide,listIns,listArea;
	static Activity activity;
	OptionResult optionresult = null;
	Option option = null;
	Options options = null;
	/**
	 * Reused on every ok click: it is filled with one Option per group that has ticks, serialized
	 * inside optionresult, then cleared.
	 */
	private List<Option> optionList = new ArrayList<Option>();
	private List<Options> optionsList;
	/**
	 * Screening groups in server order. The ok handler and showAskTheSouceCheckBoxListView both
	 * walk this list and match each group to a grid by its var string.
	 */
	private List<ScreeningData> mScreeningDataList = new ArrayList<ScreeningData>();
	private List<ScreeningDatas> mScreeningDatasList = new ArrayList<ScreeningDatas>();
	private List<Institutions> minstitutionsList = new ArrayList<Institutions>();
	private List<Areas> mareasList = new ArrayList<Areas>();
	private List<Province> mProvinceList = new ArrayList<Province>();
	private NonAssetsSideAdapter sideAdapter;
	private NonAssetsInsAdapter insAdapter;
	private NonAssetsAreaAdapter areaAdapter;
	private NonAssetsTimeAdapter timeAdapter;
	private NonAssetsProvinceAdapter provinceAdapter;
	private NonAssetsProductAdapter ProductAdapter;
	/**
	 * While listProvince is null, the grids have not been built yet; the ok handler checks this
	 * before reading any isSelected map.
	 */
	private List<HashMap<String, Object>> listProvince = null;
	private List<HashMap<String, Object>> listPrduct = null;
	private List<HashMap<String, Object>> listTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_assets_scr_custom);
		setImmerseLayout(findViewById(R.id.rlrl));
		activity = this;
		
		// Retrofit delivers callbacks on the main thread, so none can run before onCreate returns.
		// That means setupView below has already found the grid views by the time the callbacks
		// use them.
		initData();
		setupView();
		addListener();
			
	}
	
	private void initData() {
		// Every path through the three nested callbacks closes this loading indicator: the chain
		// finishing, a response code other than "0", or a failed request.
		HelpUtils.loading(NonAssetsScrCustomActivity.this);

		// The requests run one after another: screening groups first, then provinces, then
		// institution and area types. Each one is started only from the previous one's success
		// with code "0". Any failure stops the chain, so no grid gets built.
		HttpServiceClient.getInstance().getMySeniorScreening("4", "0",new Callback<ScreeningDataResult>() {

			@Override
			public void success(ScreeningDataResult arg0, Response arg1) {
				if("0".equals(arg0.getCode())) {
					// Keeps each group in order and also gathers all of their detail items into
					// one flat list.
					for (int i=0; i<arg0.getDatas().size(); i++) {
						ScreeningData mScreeningData = arg0.getDatas().get(i);

						mScreeningDataList.add(mScreeningData);
						for (int j=0; j<mScreeningData.getNdFilterDetailList().size(); j++) {
							ScreeningDatas msd = mScreeningData.getNdFilterDetailList().get(j);
							
							mScreeningDatasList.add(msd);
							
						}
					}
					
					HttpServiceClient.getInstance().getProvince(new Callback<ProvinceResult>() {

						@Override
						public void success(ProvinceResult arg0, Response arg1) {
							if("0".equals(arg0.getCode())) {
								for (int i=0; i<arg0.getDatas().size(); i++) {
									Province pro = arg0.getDatas().get(i);

									mProvinceList.add(pro);

								}
								
								
								HttpServiceClient.getInstance().getInsAndDir(new Callback<InstitutionResult>() {

									@Override
									public void success(InstitutionResult arg0, Response arg1) {
										if("0".equals(arg0.getCode())) {
											for (int i=0; i<arg0.getDatas().getOrgaTypeList().size(); i++) {
												Institutions insti = arg0.getDatas().getOrgaTypeList().get(i);

												minstitutionsList.add(insti);

											}
											for (int i=0; i<arg0.getDatas().getAreaTypeList().size(); i++) {
												Areas ins = arg0.getDatas().getAreaTypeList().get(i);

												mareasList.add(ins);

											}
											
											// The grids are built only here, after all three
											// responses, so a later request that fails leaves
											// every grid empty even though the earlier lists were
											// already filled.
											showProvinceCheckBoxListView();
											showAskTheSouceCheckBoxListView();
											HelpUtils.closeLoading();
										}else {
											HelpUtils.closeLoading();
										}
									}

									@Override
									public void failure(RetrofitError arg0) {
										HelpUtils.closeLoading();
									}
								});
							}else {
								HelpUtils.closeLoading();
							}
						}

						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.closeLoading();
						}
					});
				}else {
					HelpUtils.closeLoading();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.closeLoading();
			}
		});
		
	}

	private void addListener() {
		rl_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!state) {
					pro.setVisibility(View.VISIBLE);
					arrow.setBackgroundResource(R.drawable.arrow_down);
					state = true;
				}else {
					pro.setVisibility(View.GONE);
					arrow.setBackgroundResource(R.drawable.arrow_up);
					state = false;
				}
			}
		});
		// Closes the screen without posting anything.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Each group's selection is read from its adapter's static isSelected map. The map
				// is indexed by position in that group's getNdFilterDetailList(), so the grid
				// order must match the detail list order. A group with nothing ticked adds no
				// Option.
				// listProvince is set in the same callback that builds the grids, so while it is
				// null the isSelected maps are still empty and no group is read.
				for(int j =0;listProvince!=null&&j<mScreeningDataList.size();j++){
					// A fresh Option for each group. It is added only if the group had at least
					// one tick, so groups with no ticks leave no empty filter in the payload.
					option =new Option();
					
					// The five branches differ only in which adapter's map they read; a group
					// whose var matches none of them is left out. Example: ticking items 0 and 2
					// in the product grid gives one Option whose filterid is the group's id. It
					// holds two Options, carrying those two detail items' ids and filtervalues,
					// each with checkstate "1".
					if("offother.product".equals(mScreeningDataList.get(j).getVar())){
						optionsList =new ArrayList<Options>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							if(NonAssetsProductAdapter.isSelected.get(i)){
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size()>0){
							option.setFilterid(mScreeningDataList.get(j).getId()+"");
							option.setOptions(optionsList);
							optionList.add(option);
						}
						
					}else if("offother.rcv_dt".equals(mScreeningDataList.get(j).getVar())){
						optionsList =new ArrayList<Options>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							if(NonAssetsTimeAdapter.isSelected.get(i)){
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size()>0){
							option.setFilterid(mScreeningDataList.get(j).getId()+"");
							option.setOptions(optionsList);
							optionList.add(option);
						}
						
					}else if("offother.vinstAddr".equals(mScreeningDataList.get(j).getVar())){
						optionsList =new ArrayList<Options>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							if(NonAssetsAreaAdapter.isSelected.get(i)){
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size()>0){
							option.setFilterid(mScreeningDataList.get(j).getId()+"");
							option.setOptions(optionsList);
							optionList.add(option);
						}
						
					}else if("offother.vinstType".equals(mScreeningDataList.get(j).getVar())){
						optionsList =new ArrayList<Options>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							if(NonAssetsInsAdapter.isSelected.get(i)){
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size()>0){
							option.setFilterid(mScreeningDataList.get(j).getId()+"");
							option.setOptions(optionsList);
							optionList.add(option);
						}
						
					}else if("offother.side".equals(mScreeningDataList.get(j).getVar())){
						optionsList =new ArrayList<Options>();
						for(int i=0;i<mScreeningDataList.get(j).getNdFilterDetailList().size();i++){
							if(NonAssetsSideAdapter.isSelected.get(i)){
								isnull = 1;
								options = new Options();
								options.setOptionid(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getId()+"");
								options.setOptionvalue(mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltervalue());
								options.setCheckstate("1");
								optionsList.add(options);
							}
						}
						if(optionsList.size()>0){
							option.setFilterid(mScreeningDataList.get(j).getId()+"");
							option.setOptions(optionsList);
							optionList.add(option);
						}
						
					}
				}
				
				
				
				
				// optionresult was created once in setupView, so each click overwrites the same
				// object's fields.
				optionresult.setDmacct(TApplication.UserName);
				optionresult.setFilters(optionList);
				optionresult.setName(TApplication.name);
				//非资产类型标识
				optionresult.setTradetype("4");

				final Gson gson =new Gson();
				// The JSON is captured as a string before the lists are cleared below, so clearing
				// them cannot change the text that is posted.
				final String content = gson.toJson(optionresult);
				Log.e("--",gson.toJson(optionresult));
				// Cleared so the next click starts from an empty list instead of appending to this
				// click's Options.
				optionList.clear();
				if (optionsList != null) {
					optionsList.clear();
				}
				
				// This check comes after the clearing, so an early return leaves the lists empty
				// for the next try and posts nothing. isnull is never set back to 0 in this code,
				// so once any click has found a tick it stays 1 for every later click.
				if(isnull == 0){
					HelpUtils.showPopMenu(NonAssetsScrCustomActivity.this, ok, "筛选项不可为空");
					return ;
				}
				
				
				// The POST runs on a separate thread because Android rejects network calls made on
				// the main thread.
				new Thread(){

					@Override
					public void run() {
						try {
							// Attaches a Looper to this worker thread.
							Looper.prepare();
							String urlPath = HttpServiceClient.URLJSON;
							URL url = new URL(urlPath);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							// Waits at most 5000 ms to connect; no read timeout is set here.
							conn.setConnectTimeout(5000);
							conn.setDoOutput(true);
							conn.setRequestMethod("POST");
							conn.setRequestProperty("User-Agent", "Fiddler");
							conn.setRequestProperty("Content-Type", "application/json");
							OutputStream os = conn.getOutputStream();
							// String.getBytes() uses the platform default charset, which is UTF-8
							// on Android.
							os.write(content.getBytes());
							os.close();
							// Only status 200 sets TApplication.isRefresh and closes the screen.
							// Any other status just logs the response message and leaves the
							// screen open. I/O errors are printed and also leave it open.
							if (conn.getResponseCode() == 200) {
								TApplication.isRefresh = true;
								finish();
							}
							Log.e("--",conn.getResponseMessage());
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}.start();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A grid that is not built yet, or whose group the server left out, is skipped.
				// Provinces have no "all" item, so every tick is cleared.
				for(int i=0;listProvince!=null&&i<listProvince.size();i++){
					if(NonAssetsProvinceAdapter.isSelected.get(i)){
						NonAssetsProvinceAdapter.isSelected.put(i, false);
					}
				}
				// Every grid except provinces goes back to its default of only item 0 ticked, the
				// item the click listeners treat as excluding the rest.
				for(int i=0;listPrduct!=null&&i<listPrduct.size();i++){
					if(i>0){
						if(NonAssetsProductAdapter.isSelected.get(i)){
							NonAssetsProductAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsProductAdapter.isSelected.put(i, true);
					}
				}
				for(int i=0;listTime!=null&&i<listTime.size();i++){
					if(i>0){
						if(NonAssetsTimeAdapter.isSelected.get(i)){
							NonAssetsTimeAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsTimeAdapter.isSelected.put(i, true);
					}
				}
				for(int i=0;listArea!=null&&i<listArea.size();i++){
					if(i>0){
						if(NonAssetsAreaAdapter.isSelected.get(i)){
							NonAssetsAreaAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsAreaAdapter.isSelected.put(i, true);
					}
				}
				for(int i=0;listIns!=null&&i<listIns.size();i++){
					if(i>0){
						if(NonAssetsInsAdapter.isSelected.get(i)){
							NonAssetsInsAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsInsAdapter.isSelected.put(i, true);
					}
				}
				for(int i=0;listSide!=null&&i<listSide.size();i++){
					if(i>0){
						if(NonAssetsSideAdapter.isSelected.get(i)){
							NonAssetsSideAdapter.isSelected.put(i, false);
						}
					}else{
						NonAssetsSideAdapter.isSelected.put(i, true);
					}
				}
				// The maps were changed directly, so each built adapter is told to redraw; an
				// adapter that is still null belongs to a grid that was never built.
				if(sideAdapter!=null) sideAdapter.notifyDataSetChanged();
				if(areaAdapter!=null) areaAdapter.notifyDataSetChanged();
				if(insAdapter!=null) insAdapter.notifyDataSetChanged();
				if(timeAdapter!=null) timeAdapter.notifyDataSetChanged();
				if(ProductAdapter!=null) ProductAdapter.notifyDataSetChanged();
				if(provinceAdapter!=null) provinceAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setupView() {
		pro = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		arrow = (ImageView) findViewById(R.id.ImageView01);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		// Created here, not per click, so the ok handler always has an object to fill.
		optionresult = new OptionResult();
		side = (MyGridView) findViewById(R.id.gv_side);
		area = (MyGridView) findViewById(R.id.gv_area);
		ins = (MyGridView) findViewById(R.id.gv_ins);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ok = (Button) findViewById(R.id.btn_ok);
		reset = (Button) findViewById(R.id.btn_reset);
		time = (MyGridView) findViewById(R.id.gv_time);
		product = (MyGridView) findViewById(R.id.gv_product);
		province = (MyGridView) findViewById(R.id.province);
		
	}
	
	//所在地区
	public void showProvinceCheckBoxListView() {
		// A new list on each call, so the grid shows exactly the provinces loaded into
		// mProvinceList.
		listProvince = new ArrayList<HashMap<String, Object>>();
		for (int i=0; i<mProvinceList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", mProvinceList.get(i).getName());
			map.put("item_cb", false);

			listProvince.add(map);
			
			// The adapter and click listener are replaced on every pass over the same growing
			// list, so the one left on the grid covers all provinces. With no provinces, none is
			// set and provinceAdapter stays null.
			provinceAdapter = new NonAssetsProvinceAdapter(this, listProvince,
					R.layout.search_item, new String[] { "item_tv", "item_cb" },
					new int[] { R.id.item_tv, R.id.item_cb });

			province.setAdapter(provinceAdapter);
			province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped cell's holder is kept in the view's tag. Toggling its checkbox
					// and copying the new state into the static map keeps that map as the record
					// the ok and reset handlers read. Province ticks have no exclusive item.
					SearcherViewHolder mViewHolder = (SearcherViewHolder) view
							.getTag();
					mViewHolder.cb.toggle();
					NonAssetsProvinceAdapter.isSelected.put(position,
							mViewHolder.cb.isChecked());
				}

			});
		}
		
		// The province panel starts collapsed, which matches state being false.
		pro.setVisibility(View.GONE);
		
	}
	
	/**
	 * Fills each grid from the screening group whose var matches it. A grid whose var never
	 * appears keeps a null list and adapter. The reset handler then skips that grid.
	 */
	public void showAskTheSouceCheckBoxListView() {
		// Grids are built in the order the groups arrive. If two groups share a var, the later one
		// replaces the earlier one's list and adapter.
		for(int j=0;j<mScreeningDataList.size();j++) {
			if ("offother.vinstAddr".equals(mScreeningDataList.get(j).getVar())) {
				listArea = new ArrayList<HashMap<String, Object>>();
				// Each row starts unchecked. It shows the detail item's filtername, while the ok
				// handler sends its filtervalue.
				for (int i=0; i<mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					
					map.put("item_cb", false);

					listArea.add(map);

					// As with provinces, the adapter is rebuilt on each pass, and the last one
					// holds the full list.
					areaAdapter = new NonAssetsAreaAdapter(NonAssetsScrCustomActivity.this,
							false, listArea, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					area.setAdapter(areaAdapter);
					area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder mViewHolder = (SearcherViewHolder) view
									.getTag();
							mViewHolder.cb.toggle();
							NonAssetsAreaAdapter.isSelected.put(position,
									mViewHolder.cb.isChecked());
							// item 0 ("all") excludes the other items
							if (position == 0) {
								// Only ticking item 0 clears the rest; unticking it leaves the
								// others unchanged. Example: items 2 and 3 ticked, tap 0, and the
								// map becomes 0 true, 2 false, 3 false.
								for (int i = 1; i < listArea.size(); i++) {

									if (NonAssetsAreaAdapter.isSelected.get(0)) {
										NonAssetsAreaAdapter.isSelected.put(i, false);
									}
								}
							} else {
								// Tapping any other item, whether it ends up checked or not,
								// clears item 0.
								if (NonAssetsAreaAdapter.isSelected.get(0)) {
									NonAssetsAreaAdapter.isSelected.put(0, false);
								}
							}
							// The map was changed directly, so the grid is redrawn to show the
							// cleared boxes.
							areaAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}else if ("offother.vinstType".equals(mScreeningDataList.get(j).getVar())) {
				listIns = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i<mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					
					map.put("item_cb", false);

					listIns.add(map);

					insAdapter = new NonAssetsInsAdapter(NonAssetsScrCustomActivity.this,
							false, listIns, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					ins.setAdapter(insAdapter);
					ins.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder mViewHolder = (SearcherViewHolder) view
									.getTag();
							mViewHolder.cb.toggle();
							NonAssetsInsAdapter.isSelected.put(position,
									mViewHolder.cb.isChecked());
							// Same exclusive item-0 rule as the area grid.
							if (position == 0) {
								for (int i = 1; i < listIns.size(); i++) {

									if (NonAssetsInsAdapter.isSelected.get(0)) {
										NonAssetsInsAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (NonAssetsInsAdapter.isSelected.get(0)) {
									NonAssetsInsAdapter.isSelected.put(0, false);
								}
							}
							insAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}else if ("offother.product".equals(mScreeningDataList.get(j).getVar())) {
				listPrduct = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i<mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					
					map.put("item_cb", false);

					listPrduct.add(map);

					ProductAdapter = new NonAssetsProductAdapter(NonAssetsScrCustomActivity.this,
							false, listPrduct, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					product.setAdapter(ProductAdapter);
					product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder mViewHolder = (SearcherViewHolder) view
									.getTag();
							mViewHolder.cb.toggle();
							NonAssetsProductAdapter.isSelected.put(position,
									mViewHolder.cb.isChecked());
							// Same exclusive item-0 rule as the area grid.
							if (position == 0) {
								for (int i = 1; i < listPrduct.size(); i++) {

									if (NonAssetsProductAdapter.isSelected.get(0)) {
										NonAssetsProductAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (NonAssetsProductAdapter.isSelected.get(0)) {
									NonAssetsProductAdapter.isSelected.put(0, false);
								}
							}
							ProductAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}else if ("offother.rcv_dt".equals(mScreeningDataList.get(j).getVar())) {
				listTime = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i<mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					
					map.put("item_cb", false);

					listTime.add(map);

					timeAdapter = new NonAssetsTimeAdapter(NonAssetsScrCustomActivity.this,
							false, listTime, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					time.setAdapter(timeAdapter);
					time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder mViewHolder = (SearcherViewHolder) view
									.getTag();
							mViewHolder.cb.toggle();
							NonAssetsTimeAdapter.isSelected.put(position,
									mViewHolder.cb.isChecked());
							// items 1 and 2 exclude each other and item 0
							if (position == 0) {
								for (int i = 1; i < listTime.size(); i++) {

									if (NonAssetsTimeAdapter.isSelected.get(0)) {
										NonAssetsTimeAdapter.isSelected.put(i, false);
									}
								}
							} else if(position == 1){
								// These puts run whatever the tapped item's new state is, so even
								// unticking item 1 clears items 0 and 2. Example: item 2 ticked,
								// tap item 1, and the map becomes 0 false, 1 true, 2 false.
								NonAssetsTimeAdapter.isSelected.put(0, false);
								NonAssetsTimeAdapter.isSelected.put(2, false);
							}else if(position == 2){
								NonAssetsTimeAdapter.isSelected.put(0, false);
								NonAssetsTimeAdapter.isSelected.put(1, false);
							}else {
								if (NonAssetsTimeAdapter.isSelected.get(0)) {
									NonAssetsTimeAdapter.isSelected.put(0, false);
								}
							}
							timeAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}else if ("offother.side".equals(mScreeningDataList.get(j).getVar())) {
				listSide = new ArrayList<HashMap<String, Object>>();
				for (int i=0; i<mScreeningDataList.get(j).getNdFilterDetailList().size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("item_tv", mScreeningDataList.get(j).getNdFilterDetailList().get(i).getFiltername());
					
					map.put("item_cb", false);

					listSide.add(map);

					sideAdapter = new NonAssetsSideAdapter(NonAssetsScrCustomActivity.this,
							false, listSide, R.layout.search_item, new String[] {
									"item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });

					side.setAdapter(sideAdapter);
					side.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							SearcherViewHolder mViewHolder = (SearcherViewHolder) view
									.getTag();
							mViewHolder.cb.toggle();
							NonAssetsSideAdapter.isSelected.put(position,
									mViewHolder.cb.isChecked());
							// Same exclusive item-0 rule as the area grid.
							if (position == 0) {
								for (int i = 1; i < listSide.size(); i++) {

									if (NonAssetsSideAdapter.isSelected.get(0)) {
										NonAssetsSideAdapter.isSelected.put(i, false);
									}
								}
							} else {
								if (NonAssetsSideAdapter.isSelected.get(0)) {
									NonAssetsSideAdapter.isSelected.put(0, false);
								}
							}
							sideAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}
		}
	}
	
}
