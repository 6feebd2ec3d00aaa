/*
 * Shows a search box and a grid of hot words loaded from the server. Typing a term and pressing
 * the Go key, or tapping a hot word, stores the term in the static TApplication.keyword and opens
 * MainSearchResultActivity. Hot words are kept in the shared TApplication.mHotwordsList, so a list
 * loaded earlier still shows if the request fails.
 */
package com.selnoria.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.adapter.HotWordsAdapter;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.HotwordsResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainSearchActivity extends BaseActivity {

	private RelativeLayout del;
	private EditText search = null;
	private GridView gridView;
	private RelativeLayout back;
	private String ContentStr = "";

	@Override
	protected void onStart() {
		// onCreate runs setupView first, so search is set here; focus is requested at once, while
		// the soft keyboard is asked for 998 ms later from a Timer thread.
		if (null != search) {
			search.setFocusableInTouchMode(true);
			search.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) search
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(search, 0);
				}
			}, 998);
		}
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setImmerseLayout(findViewById(R.id.rlrl));
		setupView();
		addListener();
		// Runs after addListener, so the grid click handler is in place before any adapter is
		// attached.
		hotwords();
	}

	private void setupView() {
		del = (RelativeLayout) findViewById(R.id.rl_del);
		search = (EditText) findViewById(R.id.et_search);
		gridView = (GridView) findViewById(R.id.grid_hot_text);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void hotwords() {
		// On code "0" with a non-null list, the shared list is cleared and refilled in server
		// order before the grid is rebuilt; other codes leave the shared list and the grid as they
		// were.
		HttpServiceClient.getInstance().getHotwords(1,
				new Callback<HotwordsResult>() {

					@Override
					public void success(HotwordsResult result, Response response) {
						if ("0".equals(result.getCode())) {
							List<Hotwords> hostwords_list = result.getDatas();
							if (hostwords_list != null) {
								Log.e("---", "4");
								TApplication.mHotwordsList.clear();
								int size = hostwords_list.size();
								for (int i = 0; i < size; i++) {
									Hotwords hotwords = hostwords_list.get(i);
									TApplication.mHotwordsList.add(hotwords);
								}
								refreshView();
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Shows whatever the shared list already holds from an earlier load.
						refreshView();
					}
				});
	}

	private void refreshView() {
		// An empty list sets no adapter, so the grid stays as it was.
		if (TApplication.mHotwordsList.size() > 0) {
			gridView.setAdapter(new HotWordsAdapter(this));
		}
	}

	private void addListener() {
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the shared list directly, the same list and order the adapter
				// was built from.
				TApplication.keyword = TApplication.mHotwordsList.get(position)
						.getName();
				HelpUtils.skipActivityNoFinsh(MainSearchActivity.this,
						MainSearchResultActivity.class);
			}
		});

		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Text is trimmed first, so input of only spaces counts as empty and opens
				// nothing.
				ContentStr = search.getText().toString().trim();
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if (!"".equals(ContentStr)) {
						TApplication.keyword = ContentStr;
						HelpUtils.skipActivityNoFinsh(MainSearchActivity.this,
								MainSearchResultActivity.class);
					}
					// Returning false for Go lets the default editor action still run; every other
					// action is reported as consumed.
					return false;
				} else {
					return true;
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
