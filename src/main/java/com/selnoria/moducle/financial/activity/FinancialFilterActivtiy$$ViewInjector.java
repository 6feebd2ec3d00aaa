/*
 * Binds the filter screen's views into the activity's fields once its layout is set, and clears
 * those fields again. inject finds each id in source through the finder, casts the view and stores
 * it in the matching field. The six text inputs and the eleven grids are gathered into arrays in
 * the order shown, and the activity reads them by that index. reset empties every field that
 * inject filled.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selnoria.activity.R;
import com.selnoria.model.MyGridView;

public class FinancialFilterActivtiy$$ViewInjector<T extends FinancialFilterActivtiy> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted field name in the message instead of leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swFilter, "field 'swFilter'");
    target.swFilter = finder.castView(view, R.id.swFilter, "field 'swFilter'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.btnReset, "field 'btnReset'");
    target.btnReset = finder.castView(view, R.id.btnReset, "field 'btnReset'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btnAmount1, "field 'btnAmount1'");
    target.btnAmount1 = finder.castView(view, R.id.btnAmount1, "field 'btnAmount1'");
    view = finder.findRequiredView(source, R.id.btnAmount0, "field 'btnAmount0'");
    target.btnAmount0 = finder.castView(view, R.id.btnAmount0, "field 'btnAmount0'");
    // Array positions matter: 0 and 1 are the date bounds, 2 and 3 the rate bounds, and 4 and 5
    // the amount bounds, which is how the activity indexes etFilterInput.
    target.etFilterInput = ButterKnife.Finder.arrayOf(
        finder.<EditText>findRequiredView(source, R.id.etDateInput0, "field 'etFilterInput'"), 
        finder.<EditText>findRequiredView(source, R.id.etDateInput1, "field 'etFilterInput'"), 
        finder.<EditText>findRequiredView(source, R.id.etRateInput0, "field 'etFilterInput'"), 
        finder.<EditText>findRequiredView(source, R.id.etRateInput1, "field 'etFilterInput'"), 
        finder.<EditText>findRequiredView(source, R.id.etAmountInput0, "field 'etFilterInput'"), 
        finder.<EditText>findRequiredView(source, R.id.etAmountInput1, "field 'etFilterInput'")
    );
    // Position 7 is the deadline grid, which the activity handles apart from the other grids when
    // it builds filters.
    target.gvFilters = ButterKnife.Finder.arrayOf(
        finder.<MyGridView>findRequiredView(source, R.id.gvArea, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvAgency, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvSide, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvNature, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvRisk, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvLetter, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvAttention, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvDeadline, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvRate, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvAmount, "field 'gvFilters'"), 
        finder.<MyGridView>findRequiredView(source, R.id.gvScale, "field 'gvFilters'")
    );
  }

  /**
   * Nulls all nine fields set in inject, so none of them keeps a view after teardown.
   */
  @Override public void reset(T target) {
    target.swFilter = null;
    target.btnConfirm = null;
    target.rlBack = null;
    target.btnReset = null;
    target.tvTitle = null;
    target.btnAmount1 = null;
    target.btnAmount0 = null;
    target.etFilterInput = null;
    target.gvFilters = null;
  }
}
