/*
 * Binds the skip button of QuoteSingleFragment in inject, failing if its id is missing from
 * source, and sets that field back to null in reset.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.selnoria.activity.R;

public class QuoteSingleFragment$$ViewInjector<T extends QuoteSingleFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnSkip, "field 'btnSkip'");
    target.btnSkip = finder.castView(view, R.id.btnSkip, "field 'btnSkip'");
  }

  @Override public void reset(T target) {
    target.btnSkip = null;
  }
}
