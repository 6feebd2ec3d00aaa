/*
 * Shows the single-quote screen, whose only injected view is btnSkip; clicking it opens
 * QuoteCodeActivity. The fragment keeps no state, so updateView has nothing to refresh.
 */
package com.selnoria.moducle.quote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.activity.QuoteCodeActivity;

public class QuoteSingleFragment extends BasicFragment {

	@InjectView(R.id.btnSkip)
	Button btnSkip;

	public static QuoteSingleFragment getInstance() {
		QuoteSingleFragment fragment = new QuoteSingleFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_single;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		btnSkip.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnSkip:
			// The host activity serves as the Intent's context, and no extras are passed to the
			// new screen.
			startActivity(new Intent(activity, QuoteCodeActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void updateView() {

	}
}
