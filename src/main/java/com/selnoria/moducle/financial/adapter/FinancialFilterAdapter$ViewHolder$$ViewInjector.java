/*
 * Binds the single filter button of a FinancialFilterAdapter row holder by its resource id,
 * requiring it to exist as a Button, and nulls that field again on reset.
 */
package com.selnoria.moducle.financial.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class FinancialFilterAdapter$ViewHolder$$ViewInjector<T extends FinancialFilterAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnFilter, "field 'btnFilter'");
    target.btnFilter = (Button) finder.castView(view, R.id.btnFilter, "field 'btnFilter'");
  }

  @Override public void reset(T target) {
    target.btnFilter = null;
  }
}
