/*
 * Binds the quote text box etQuote of a QuoteMultiFragment from source on inject, and sets it back
 * to null on reset.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteMultiFragment$$ViewInjector<T extends QuoteMultiFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.etQuote, "field 'etQuote'");
		target.etQuote = (EditText) finder.castView(view, R.id.etQuote, "field 'etQuote'");
	}

	@Override
	public void reset(T target) {
		target.etQuote = null;
	}
}
