/*
 * Binds the six views of the bond-code search screen into the fields of QuoteCodeActivity and
 * clears them again. inject finds each id in the source and casts it to the type of its field.
 * reset sets the same six fields back to null.
 */
package com.selnoria.moducle.quote.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnoria.activity.R;
import com.selnoria.view.ClearEditText;
import com.selnoria.view.NewLineLinearLayout;

public class QuoteCodeActivity$$ViewInjector<T extends QuoteCodeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found first and then cast, and the quoted field name is the label ButterKnife
   * uses in its error message. findRequiredView throws instead of returning null, so a layout
   * without one of these ids fails here rather than later in the activity.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.etCodeSearch, "field 'etCodeSearch'");
    target.etCodeSearch = finder.castView(view, R.id.etCodeSearch, "field 'etCodeSearch'");
    view = finder.findRequiredView(source, R.id.codeListView, "field 'codeListView'");
    target.codeListView = finder.castView(view, R.id.codeListView, "field 'codeListView'");
    view = finder.findRequiredView(source, R.id.rlHistory, "field 'rlHistory'");
    target.rlHistory = finder.castView(view, R.id.rlHistory, "field 'rlHistory'");
    view = finder.findRequiredView(source, R.id.layCodeHistory, "field 'layCodeHistory'");
    target.layCodeHistory = finder.castView(view, R.id.layCodeHistory, "field 'layCodeHistory'");
    view = finder.findRequiredView(source, R.id.rlCodeDelete, "field 'rlCodeDelete'");
    target.rlCodeDelete = finder.castView(view, R.id.rlCodeDelete, "field 'rlCodeDelete'");
  }

  /**
   * Clears exactly the six fields that inject set.
   */
  @Override public void reset(T target) {
    target.rlBack = null;
    target.etCodeSearch = null;
    target.codeListView = null;
    target.rlHistory = null;
    target.layCodeHistory = null;
    target.rlCodeDelete = null;
  }
}
