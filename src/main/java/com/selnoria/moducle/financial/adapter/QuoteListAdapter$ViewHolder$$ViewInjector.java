/*
 * Binds each view field of QuoteListAdapter.ViewHolder to the view with the matching id in a row
 * layout, and clears them again. ButterKnife.inject, called from the holder's constructor, finds
 * this class by its $$ViewInjector name and passes the inflated row as the source. reset undoes
 * inject field by field. Ids here, the holder's @InjectView annotations and item_quote_list must
 * agree, since each field is found only by its id.
 */
package com.selnoria.moducle.financial.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteListAdapter$ViewHolder$$ViewInjector<T extends QuoteListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call throws, with the quoted field text in the message, when the id is
   * missing. castView then casts the view to the field's type, so a swOfferScroll that is not a
   * QuoteHorizontalScrollView fails here, when the row is inflated, instead of in getView.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for all sixteen lookups, and each field is looked up and assigned before
    // the next starts.
    View view;
    view = finder.findRequiredView(source, R.id.tvRate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tvRate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tvNature, "field 'tvNature'");
    target.tvNature = finder.castView(view, R.id.tvNature, "field 'tvNature'");
    view = finder.findRequiredView(source, R.id.ivIsOnline, "field 'ivIsOnline'");
    target.ivIsOnline = finder.castView(view, R.id.ivIsOnline, "field 'ivIsOnline'");
    view = finder.findRequiredView(source, R.id.tvUserCompany, "field 'tvUserCompany'");
    target.tvUserCompany = finder.castView(view, R.id.tvUserCompany, "field 'tvUserCompany'");
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.tvPublish, "field 'tvPublish'");
    view = finder.findRequiredView(source, R.id.ivRate, "field 'ivRate'");
    target.ivRate = finder.castView(view, R.id.ivRate, "field 'ivRate'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.swOfferScroll, "field 'swOfferScroll'");
    target.swOfferScroll = finder.castView(view, R.id.swOfferScroll, "field 'swOfferScroll'");
    view = finder.findRequiredView(source, R.id.rlRate, "field 'rlRate'");
    target.rlRate = finder.castView(view, R.id.rlRate, "field 'rlRate'");
    view = finder.findRequiredView(source, R.id.ivDirection, "field 'ivDirection'");
    target.ivDirection = finder.castView(view, R.id.ivDirection, "field 'ivDirection'");
    view = finder.findRequiredView(source, R.id.tvAttention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tvAttention, "field 'tvAttention'");
    view = finder.findRequiredView(source, R.id.tvDeadline, "field 'tvDeadline'");
    target.tvDeadline = finder.castView(view, R.id.tvDeadline, "field 'tvDeadline'");
    view = finder.findRequiredView(source, R.id.tvLetter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tvLetter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.layScrollContent, "field 'layScrollContent'");
    target.layScrollContent = finder.castView(view, R.id.layScrollContent, "field 'layScrollContent'");
    view = finder.findRequiredView(source, R.id.tvRisk, "field 'tvRisk'");
    target.tvRisk = finder.castView(view, R.id.tvRisk, "field 'tvRisk'");
    view = finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tvAmount, "field 'tvAmount'");
  }

  /**
   * Nulls all sixteen fields that inject assigns, so the holder no longer keeps the row's views
   * reachable; a field bound above but skipped here would stay referenced.
   */
  @Override public void reset(T target) {
    target.tvRate = null;
    target.tvNature = null;
    target.ivIsOnline = null;
    target.tvUserCompany = null;
    target.tvPublish = null;
    target.ivRate = null;
    target.tvUserName = null;
    target.swOfferScroll = null;
    target.rlRate = null;
    target.ivDirection = null;
    target.tvAttention = null;
    target.tvDeadline = null;
    target.tvLetter = null;
    target.layScrollContent = null;
    target.tvRisk = null;
    target.tvAmount = null;
  }
}
