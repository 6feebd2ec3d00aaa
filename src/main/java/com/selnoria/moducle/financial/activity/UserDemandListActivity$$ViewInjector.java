/*
 * Binds the list, empty-text label, back button and title fields of UserDemandListActivity to
 * their layout views by id, and nulls all four on reset.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;

public class UserDemandListActivity$$ViewInjector<T extends UserDemandListActivity> implements ButterKnife.Injector<T> {

    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up with findRequiredView, so a layout without one of these ids fails
        // injection instead of leaving a null field. castView gives the view the type of its
        // field, such as PullToRefreshListView for demandListView.
        view = finder.findRequiredView(source, R.id.demandListView, "field 'refreshListView'");
        target.refreshListView = finder.castView(view, R.id.demandListView, "field 'refreshListView'");
        view = finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'");
        target.tvEmptyText = finder.castView(view, R.id.tvEmptyText, "field 'tvEmptyText'");
        view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
        target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    }

    @Override public void reset(T target) {
        // Clears the same four references that inject set, so none of those views is still
        // reachable through the activity once reset has run.
        target.refreshListView = null;
        target.tvEmptyText = null;
        target.rlBack = null;
        target.tvTitle = null;
    }
}
