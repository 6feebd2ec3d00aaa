/*
 * Binds the three view fields of GuidePriceActivity to their layout views by id, and clears those
 * fields again when reset runs.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class GuidePriceActivity$$ViewInjector<T extends GuidePriceActivity> implements ButterKnife.Injector<T> {

    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails injection when the id is missing from the layout. castView then
        // gives the view the declared type of the field, such as WebView for wv.
        view = finder.findRequiredView(source, R.id.wvGuidePrice, "field 'wv'");
        target.wv = finder.castView(view, R.id.wvGuidePrice, "field 'wv'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
        target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    }

    @Override public void reset(T target) {
        // Nulling the fields drops the activity's references to the views that inject bound.
        target.wv = null;
        target.tvTitle = null;
        target.rlBack = null;
    }
}
