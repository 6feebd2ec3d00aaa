/*
 * Binds the four TextViews of a MachinedSmallAdapter row holder to views in the row and clears
 * them again. inject looks up each id in the source view and fails if any one is absent, so the
 * row layout must contain all four ids. reset sets the same fields back to null.
 */
package com.selnoria.moducle.machined.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class MachinedSmallAdapter$ViewHolder$$ViewInjector<T extends MachinedSmallAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description is what the error message names when the view is missing or
        // has the wrong type.
        target.tvQuoteDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvQuoteDate, "field 'tvQuoteDate'"), R.id.tvQuoteDate, "field 'tvQuoteDate'");
        target.tvQuoteInstit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvQuoteInstit, "field 'tvQuoteInstit'"), R.id.tvQuoteInstit, "field 'tvQuoteInstit'");
        target.tvQuoteUser = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvQuoteUser, "field 'tvQuoteUser'"), R.id.tvQuoteUser, "field 'tvQuoteUser'");
        target.tvQuoteContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvQuoteContent, "field 'tvQuoteContent'"), R.id.tvQuoteContent, "field 'tvQuoteContent'");
    }

    public void reset(T target) {
        target.tvQuoteDate = null;
        target.tvQuoteInstit = null;
        target.tvQuoteUser = null;
        target.tvQuoteContent = null;
    }
}
