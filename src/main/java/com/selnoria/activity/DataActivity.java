/*
 * Shows a screen of ten tappable rows, and each row opens WebDataActivity on a different data
 * page. onCreate inflates the layout, stores the rows in fields and then attaches one click
 * listener to each row. When a row is tapped, its listener reads a base URL and the DMACCT value
 * from TApplication statics. It adds DMACCT as a dmacct query parameter and passes the resulting
 * URL and a display title as the "url" and "title" extras.
 */
package com.selnoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.selnoria.service.TApplication;

public class DataActivity extends Activity {
	/**
	 * Log tag, used only by the online row's listener.
	 */
	private static final String TAG = "devtag-DataActivity";
	/**
	 * Row views filled in by setupView; each one stays null until that method runs.
	 */
	private RelativeLayout in, out, dol, outfin, infin, pager, shibor, online, offline, today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data);
		// setupView must run before addListener, because the listeners are attached to the fields
		// it fills, and calling setOnClickListener on a field that is still null would throw
		// NullPointerException.
		setupView();
		addListener();
	}

	/**
	 * Looks up each row by id in activity_data; a missing id leaves its field null, and a view of
	 * another type makes the cast throw ClassCastException.
	 */
	private void setupView() {
		in = (RelativeLayout) findViewById(R.id.rl_in);
		out = (RelativeLayout) findViewById(R.id.rl_out);
		dol = (RelativeLayout) findViewById(R.id.rl_dol);
		outfin = (RelativeLayout) findViewById(R.id.rl_out_fin);
		infin = (RelativeLayout) findViewById(R.id.rl_in_fin);
		pager = (RelativeLayout) findViewById(R.id.rl_pager);
		shibor = (RelativeLayout) findViewById(R.id.rl_shibor);
		online = (RelativeLayout) findViewById(R.id.rl_online);
		offline = (RelativeLayout) findViewById(R.id.rl_offline);
		today = (RelativeLayout) findViewById(R.id.rl_today);
	}

	/**
	 * Every listener follows one pattern and differs only in the TApplication URL field and the
	 * title it uses. The statics are read inside onClick rather than here, so values changed after
	 * onCreate take effect on the next tap.
	 */
	private void addListener() {
		in.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				// Picks the separator: a base that already holds a query gets "&", any other gets
				// "?". For example, "page?a=1" becomes "page?a=1&dmacct=" plus the account, while
				// "page" becomes "page?dmacct=" plus the account. A null URL_IN would throw
				// NullPointerException at contains, and a null DMACCT is concatenated as the text
				// "null".
				String url = TApplication.URL_IN.contains("?") ? TApplication.URL_IN+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_IN+"?dmacct="+TApplication.DMACCT;
				// Every listener sends the same two extra keys, url and title, so the target
				// activity gets a uniform pair whichever row was tapped.
				intent.putExtra("url", url);
				intent.putExtra("title", "存入");
				startActivity(intent);
			}
		});
		out.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_OUT.contains("?") ? TApplication.URL_OUT+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_OUT+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "存出");
				startActivity(intent);
			}
		});
		dol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_DOLLAR.contains("?") ? TApplication.URL_DOLLAR+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_DOLLAR+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "美元");
				startActivity(intent);
			}
		});
		outfin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_OUT_LICAI.contains("?") ? TApplication.URL_OUT_LICAI+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_OUT_LICAI+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "出理财");
				startActivity(intent);
			}
		});
		infin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_IN_LICAI.contains("?") ? TApplication.URL_IN_LICAI+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_IN_LICAI+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "收理财");
				startActivity(intent);
			}
		});
		pager.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_PAGER.contains("?") ? TApplication.URL_PAGER+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_PAGER+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "票据");
				startActivity(intent);
			}
		});
		
		// Same pattern as the rows above, with URL_SHIBOR and a title that is the plain term
		// instead of a translated label.
		shibor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_SHIBOR.contains("?") ? TApplication.URL_SHIBOR+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_SHIBOR+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "shibor");
				startActivity(intent);
			}
		});
		online.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				// Logs the base URL at error level before the query parameter is added; no other
				// listener logs.
				Log.e(TAG, "TApplication.URL_ONLINE="+TApplication.URL_ONLINE);
				
				// Same separator choice as the rows above, split across lines, with URL_ONLINE as
				// the base.
				String url = TApplication.URL_ONLINE.contains("?") ? 
						TApplication.URL_ONLINE+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_ONLINE+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "线上资金");
				startActivity(intent);
			}
		});
		offline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_OFFLINE.contains("?") ? TApplication.URL_OFFLINE+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_OFFLINE+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "线下资金");
				startActivity(intent);
			}
		});
		// Last row; it uses URL_TODAY with the same query-parameter rule.
		today.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataActivity.this,
						WebDataActivity.class);
				String url = TApplication.URL_TODAY.contains("?") ? TApplication.URL_TODAY+"&dmacct="+TApplication.DMACCT
						: TApplication.URL_TODAY+"?dmacct="+TApplication.DMACCT;
				intent.putExtra("url", url);
				intent.putExtra("title", "今日统计");
				startActivity(intent);
			}
		});
	}

}
