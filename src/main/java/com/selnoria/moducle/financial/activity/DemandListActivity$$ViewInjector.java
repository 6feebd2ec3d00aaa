/*
 * Binds the five views of DemandListActivity's layout to its annotated fields and clears them
 * again. inject looks up each id in the given source through the finder, which requires the view
 * to exist, casts it to the field's type and assigns it; the string argument names the field for
 * error messages. reset nulls the same fields so the target no longer holds the views.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;

public class DemandListActivity$$ViewInjector<T extends com.selnoria.moducle.financial.activity.DemandListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // The layout id demandListView fills the field named refreshListView, so id and field name
    // differ here.
    view = finder.findRequiredView(source, R.id.demandListView, "field 'refreshListView'");
    target.refreshListView = finder.castView(view, R.id.demandListView, "field 'refreshListView'");
    view = finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'");
    target.tvEmptyText = finder.castView(view, R.id.tvEmptyText, "field 'tvEmptyText'");
  }

  /**
   * Must null exactly the fields inject assigns; a field set above but left out here keeps its
   * view referenced.
   */
  @Override public void reset(T target) {
    target.tvRight = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.refreshListView = null;
    target.tvEmptyText = null;
  }
}
