/*
 * Binds the activity's annotated view fields to views in its layout through ButterKnife's Finder,
 * and clears them again. inject looks up each id with findRequiredView, which fails with the
 * quoted field description if the view is absent. castView then converts the view to the field's
 * declared type. reset sets the same fields back to null so the activity keeps no view references.
 */
package com.selnoria.moducle.financial.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class FinancialHomeActivity$$ViewInjector<T extends FinancialHomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Fields are filled one at a time, so the first missing id stops injection, and later fields
   * stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlMessage, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rlMessage, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.vpContent, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vpContent, "field 'vpContent'");
    view = finder.findRequiredView(source, R.id.ivCursor, "field 'ivCursor'");
    target.ivCursor = finder.castView(view, R.id.ivCursor, "field 'ivCursor'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.ivMessage, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rlMore, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rlMore, "field 'rlMore'");
    view = finder.findRequiredView(source, R.id.rlFilter, "field 'rlFilter'");
    target.rlFilter = finder.castView(view, R.id.rlFilter, "field 'rlFilter'");
    view = finder.findRequiredView(source, R.id.btnMatch, "field 'btnMatch'");
    target.btnMatch = finder.castView(view, R.id.btnMatch, "field 'btnMatch'");
    view = finder.findRequiredView(source, R.id.ivFilter, "field 'ivFilter'");
    target.ivFilter = finder.castView(view, R.id.ivFilter, "field 'ivFilter'");
    // The three tab views are gathered into one array in the order tvTab0, tvTab1, tvTab2. That
    // order is what makes tabText[i] match ViewPager page i in the activity.
    target.tabText = finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tvTab0, "field 'tabText'"), (TextView) finder.findRequiredView(source, R.id.tvTab1, "field 'tabText'"), (TextView) finder.findRequiredView(source, R.id.tvTab2, "field 'tabText'"));
  }

  /**
   * Nulls all eleven fields set by inject, including the tab array, so no view stays reachable
   * through the target after reset.
   */
  @Override public void reset(T target) {
    target.rlMessage = null;
    target.vpContent = null;
    target.ivCursor = null;
    target.tvTitle = null;
    target.ivMessage = null;
    target.rlBack = null;
    target.rlMore = null;
    target.rlFilter = null;
    target.btnMatch = null;
    target.ivFilter = null;
    target.tabText = null;
  }
}
