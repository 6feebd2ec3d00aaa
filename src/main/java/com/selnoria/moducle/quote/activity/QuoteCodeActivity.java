/*
 * Provides a bond-code search screen that returns the picked code and its short name to the
 * activity that opened it. Every text change in the search field requests matching codes from
 * QuoteServiceClient, and a response replaces the shared list that the adapter shows. When the
 * field is empty, a row of history chips built from earlier picks is shown instead. Picking a
 * result or a chip, the back button and the on-screen back row all go through
 * saveSearchHistoryAndSetSearchResult. That method stores the pick in a JSON map of at most 10
 * entries in SharedPreferences, then sets result code 1 with "code" and "simple" extras and
 * finishes.
 */
package com.selnoria.moducle.quote.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.selnoria.activity.R;
import com.selnoria.base.BasicActivity;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.quote.adapter.QuoteCodeAdapter;
import com.selnoria.moducle.quote.entity.QuoteCode;
import com.selnoria.moducle.quote.http.QuoteServiceClient;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;
import com.selnoria.view.ClearEditText;
import com.selnoria.view.NewLineLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuoteCodeActivity extends BasicActivity{

    @InjectView(R.id.rlBack)
    RelativeLayout rlBack;
    @InjectView(R.id.etCodeSearch)
    ClearEditText etCodeSearch;
    @InjectView(R.id.codeListView)
    ListView codeListView;
    @InjectView(R.id.rlHistory)
    RelativeLayout rlHistory;
    @InjectView(R.id.layCodeHistory)
    NewLineLinearLayout layCodeHistory;
    @InjectView(R.id.rlCodeDelete)
    RelativeLayout rlCodeDelete;

    private QuoteCodeAdapter mAdapter;
    private List<QuoteCode> dataList;

    /**选中的债券code和简称**/
    private String selectCode = "";
    /**
     * Both values start empty, and saveSearchHistory only records a pick when both are non-empty.
     * Leaving without a pick therefore returns two empty strings and adds nothing to the history.
     */
    private String selectName = "";
    private int padding_small,padding_normal;
    
    /**
     * The preferences file "userloction" holds the history JSON under the key "history". Every
     * write goes through this single editor with commit(), which writes synchronously.
     */
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor editor;
	/**
	 * Maps code to short name. getSearchHistory loads it in afterCreate before the chips are built
	 * from it.
	 */
	private HistoryMap history;
    
    
    
	/**
	 * Wraps the map in a field so that Gson stores it as an object with a "codename" member and
	 * reads it back into this type.
	 */
	private class HistoryMap {
		public Map<String, String> codename = new HashMap<String, String>();
	}
	
    @Override
    protected int getLayoutId() {
        return R.layout.aty_quote_code;
    }

    @Override
    public void onBackPressed() {
    	// Records any current pick and sets the activity result before the default back handling
    	// runs.
    	saveSearchHistoryAndSetSearchResult();
        super.onBackPressed();
    }
    
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    	mySharedPreferences = getSharedPreferences("userloction", MODE_PRIVATE);
    	editor = mySharedPreferences.edit();
        dataList = new ArrayList<QuoteCode>();
        // This must run before the chip loop below, because that loop reads history.
        getSearchHistory();
        rlBack.setOnClickListener(this);
        rlCodeDelete.setOnClickListener(this);
        
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        padding_small = (int) getResources().getDimension(R.dimen.padding_small);
        padding_normal = (int) getResources().getDimension(R.dimen.padding_normal);
        layCodeHistory.removeAllViews();
        if(history != null){
        	// There is one chip per stored code. The order follows HashMap iteration, not when
        	// each code was picked.
        	for (Entry<String, String> entry : history.codename.entrySet()) {
        		TextView tv = new TextView(this);
        		tv.setText(entry.getKey());
        		tv.setBackgroundResource(R.drawable.btn_code_history_selector);
        		tv.setPadding(padding_normal, padding_small, padding_normal, padding_small);
        		tv.setGravity(Gravity.CENTER);
        		tv.setOnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				// The chip text is the code, and it serves as the key to recover the
        				// matching short name from the map.
        				selectCode = (((TextView)v).getText().toString());
        				selectName = history.codename.get(selectCode);
        				saveSearchHistoryAndSetSearchResult();
        			}
        		});
        		layCodeHistory.addView(tv);
        	}
        }
        etCodeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // A non-empty query starts a request. Otherwise the results are emptied and the
                // history panel takes the list's place.
                if (!StringUtils.isEmpty(code)) {
                    getCodeList(code);
                } else {
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    rlHistory.setVisibility(View.VISIBLE);
                    codeListView.setVisibility(View.GONE);
                }
            }
        });
        // The adapter is given the same dataList instance, so clearing or filling that list and
        // then calling notifyDataSetChanged refreshes what the adapter shows.
        mAdapter = new QuoteCodeAdapter(activity, dataList);
        codeListView.setAdapter(mAdapter);
        codeListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes directly into dataList, the list the adapter shows.
                selectCode = dataList.get(position).getCode();
                selectName = dataList.get(position).getName();
                saveSearchHistoryAndSetSearchResult();
            }
        });
    }

    private void getCodeList(final String code) {
        // Every keystroke sends its own request. Only a response for the text currently in the
        // field replaces the list.
        QuoteServiceClient.getInstance().getBondInfoListByCode(code, new Callback<CommonResults<List<QuoteCode>>>() {
            @Override
            public void success(CommonResults<List<QuoteCode>> result, Response response) {
                if (!code.equals(etCodeSearch.getText().toString())) {
                    return;
                }
                // "0" marks success, and the new results replace the old ones and hide the
                // history. Any other code only shows the server message and leaves the current
                // list as it is.
                if ("0".equals(result.getCode())) {
                    dataList.clear();
                    dataList.addAll(result.getDatas());
                    rlHistory.setVisibility(View.GONE);
                    codeListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(activity, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure is passed to Tool.httpfailure, and the list is left
                // unchanged.
                Tool.httpfailure(activity, error);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
            	// The on-screen back row behaves like the hardware back button.
            	saveSearchHistoryAndSetSearchResult();
                break;
            case R.id.rlCodeDelete:
            	layCodeHistory.removeAllViews();
            	if (history != null) {
            		history.codename.clear();
            	}
            	// Storing "" makes getSearchHistory start with a fresh empty map on the next
            	// launch.
            	editor.putString("history", "").commit();
            	break;
        }
    }
    
    
    /**
     * The extras keys are "code" and "simple", and finish() closes the screen right after the
     * result is set.
     */
    private void setSearchResult() {
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putString("code", selectCode);
    	bundle.putString("simple", selectName);
    	intent.putExtras(bundle);
    	this.setResult(1, intent); // 第一个参数为结果码
    	finish();
    }
    
    private void saveSearchHistory() {
    	// With 10 codes stored and a new code picked, one entry is removed and the new one added,
    	// so the size stays 10. If an already stored code is picked, the put only replaces its
    	// name and the size does not change.
    	if(!"".equals(selectCode) && !"".equals(selectName)){
	    	// Caps the history at 10. The entry dropped is whichever comes first in HashMap
	    	// iteration, which has no defined order. Re-picking a stored code only overwrites it,
	    	// so nothing is dropped for it.
	    	if(history.codename.size() == 10 && !history.codename.containsKey(selectCode)) {
	    		Entry<String, String> entry = history.codename.entrySet().iterator().next();
	    		history.codename.remove(entry.getKey());
	    	}
	    	history.codename.put(selectCode, selectName);
    	}
    	// The map is written back even when nothing new was added.
    	Gson gson = new Gson();
    	String historyJson = gson.toJson(history);
    	editor.putString("history",historyJson).commit();
    }
    
    private void getSearchHistory() {
    	// "" means no history yet or a history that was cleared, and both cases start with an
    	// empty map.
    	String historyJson = mySharedPreferences.getString("history", "");
    	Gson gson = new Gson();
    	if("".equals(historyJson)){
    		history = new HistoryMap();
    	}else{
    		history = gson.fromJson(historyJson, HistoryMap.class);
    	}
    }
    
    private void saveSearchHistoryAndSetSearchResult() {
    	// The history has to be saved first, because setSearchResult calls finish().
    	saveSearchHistory();
    	setSearchResult();
	}
}
