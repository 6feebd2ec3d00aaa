/*
 * Binds each view field of FinancialMatchAdapter.ViewHolder to the view with the matching id in a
 * row layout, and clears those fields again. ButterKnife.inject, called from the ViewHolder
 * constructor, finds this class by its $$ViewInjector name and calls inject with the inflated row
 * as the source. reset is the counterpart that drops every reference. The ids used here must match
 * the @InjectView annotations on the holder and the ids in item_financial_match, because each
 * field is found by its id alone.
 */
package com.selnoria.moducle.financial.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class FinancialMatchAdapter$ViewHolder$$ViewInjector<T extends FinancialMatchAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * For each field, findRequiredView gets the view with that id from the source and throws, with
   * the quoted field text in the message, if the layout lacks it. castView then casts the view to
   * the field's type. So a layout whose swMatchScroll is not a MatchHorizontalScrollView fails
   * here, at inflation, instead of later inside getView.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each pair of lines finishes one field before moving to
    // the next, so a failure names exactly the field that broke.
    View view;
    view = finder.findRequiredView(source, R.id.ivDirection, "field 'ivDirection'");
    target.ivDirection = finder.castView(view, R.id.ivDirection, "field 'ivDirection'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvRate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tvRate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tvAmount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.ivIsOnline, "field 'ivIsOnline'");
    target.ivIsOnline = finder.castView(view, R.id.ivIsOnline, "field 'ivIsOnline'");
    view = finder.findRequiredView(source, R.id.ivRate, "field 'ivRate'");
    target.ivRate = finder.castView(view, R.id.ivRate, "field 'ivRate'");
    view = finder.findRequiredView(source, R.id.swMatchScroll, "field 'swMatchScroll'");
    target.swMatchScroll = finder.castView(view, R.id.swMatchScroll, "field 'swMatchScroll'");
    view = finder.findRequiredView(source, R.id.tvRisk, "field 'tvRisk'");
    target.tvRisk = finder.castView(view, R.id.tvRisk, "field 'tvRisk'");
    view = finder.findRequiredView(source, R.id.tvLetter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tvLetter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.tvPublish, "field 'tvPublish'");
    view = finder.findRequiredView(source, R.id.tvUserCompany, "field 'tvUserCompany'");
    target.tvUserCompany = finder.castView(view, R.id.tvUserCompany, "field 'tvUserCompany'");
    view = finder.findRequiredView(source, R.id.tvNature, "field 'tvNature'");
    target.tvNature = finder.castView(view, R.id.tvNature, "field 'tvNature'");
    view = finder.findRequiredView(source, R.id.tvDeadline, "field 'tvDeadline'");
    target.tvDeadline = finder.castView(view, R.id.tvDeadline, "field 'tvDeadline'");
    view = finder.findRequiredView(source, R.id.tvAttention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tvAttention, "field 'tvAttention'");
    view = finder.findRequiredView(source, R.id.rlRate, "field 'rlRate'");
    target.rlRate = finder.castView(view, R.id.rlRate, "field 'rlRate'");
    view = finder.findRequiredView(source, R.id.layScrollContent, "field 'layScrollContent'");
    target.layScrollContent = finder.castView(view, R.id.layScrollContent, "field 'layScrollContent'");
  }

  /**
   * Nulls the same sixteen fields that inject fills, so the holder stops keeping the row's views
   * reachable; any field bound in inject but left out here would keep its view alive.
   */
  @Override public void reset(T target) {
    target.ivDirection = null;
    target.tvUserName = null;
    target.tvRate = null;
    target.tvAmount = null;
    target.ivIsOnline = null;
    target.ivRate = null;
    target.swMatchScroll = null;
    target.tvRisk = null;
    target.tvLetter = null;
    target.tvPublish = null;
    target.tvUserCompany = null;
    target.tvNature = null;
    target.tvDeadline = null;
    target.tvAttention = null;
    target.rlRate = null;
    target.layScrollContent = null;
  }
}
