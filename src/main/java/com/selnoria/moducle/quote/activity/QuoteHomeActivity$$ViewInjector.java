/*
 * Binds the header views, the tab cursor, the pager and the two tab labels into the fields of
 * QuoteHomeActivity, and clears them again. inject finds and casts each single view by id, then
 * gathers the two tab TextViews into one array. reset sets every field it bound back to null.
 */
package com.selnoria.moducle.quote.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteHomeActivity$$ViewInjector<T extends QuoteHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.ivMessage, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.ivCursor, "field 'ivCursor'");
    target.ivCursor = finder.castView(view, R.id.ivCursor, "field 'ivCursor'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlMessage, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rlMessage, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.vpContent, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vpContent, "field 'vpContent'");
    view = finder.findRequiredView(source, R.id.rlMore, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rlMore, "field 'rlMore'");
    // The array follows the id order tvTab0, tvTab1. QuoteHomeActivity reads tabText[i] as the
    // label of pager page i, so this order has to match the page order.
    target.tabText = ButterKnife.Finder.<TextView>arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tvTab0, "field 'tabText'"),
        finder.<TextView>findRequiredView(source, R.id.tvTab1, "field 'tabText'")
    );
  }

  /**
   * tabText is cleared as a whole array, not element by element.
   */
  @Override public void reset(T target) {
    target.ivMessage = null;
    target.rlBack = null;
    target.ivCursor = null;
    target.tvTitle = null;
    target.rlMessage = null;
    target.vpContent = null;
    target.rlMore = null;
    target.tabText = null;
  }
}
