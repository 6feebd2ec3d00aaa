/*
 * Binds the views of the FinancialMatchActivity layout to that activity's fields, and later clears
 * them again. inject looks up each id in the source, casts it to the field's type and assigns it.
 * The three array fields are built from several ids in a fixed order. reset sets the same thirteen
 * fields back to null.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class FinancialMatchActivity$$ViewInjector<T extends com.selnoria.moducle.financial.activity.FinancialMatchActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so inject fails as soon as any one of these ids is absent
   * from the source instead of leaving a field null. The quoted string names the field in that
   * failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlAdd, "field 'rlAdd'");
    target.rlAdd = finder.castView(view, R.id.rlAdd, "field 'rlAdd'");
    view = finder.findRequiredView(source, R.id.layMatchHeader, "field 'layMatchHeader'");
    target.layMatchHeader = finder.castView(view, R.id.layMatchHeader, "field 'layMatchHeader'");
    // The layout id matchListView feeds the field named refreshListView. The two names differ, so
    // renaming either one means editing this pair of lines and the annotation on the activity
    // field.
    view = finder.findRequiredView(source, R.id.matchListView, "field 'refreshListView'");
    target.refreshListView = finder.castView(view, R.id.matchListView, "field 'refreshListView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.ivMessage, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.rlMore, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rlMore, "field 'rlMore'");
    view = finder.findRequiredView(source, R.id.rlMessage, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rlMessage, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'");
    target.tvEmptyText = finder.castView(view, R.id.tvEmptyText, "field 'tvEmptyText'");
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.swHeaderScroll, "field 'swHeaderScroll'");
    target.swHeaderScroll = finder.castView(view, R.id.swHeaderScroll, "field 'swHeaderScroll'");
    // Element order follows the order of the ids, from tvMessage0 at index 0 to tvMessage3 at
    // index 3. The activity addresses these TextViews by those indices.
    target.tvMessage = ButterKnife.Finder.arrayOf(finder.<android.widget.TextView>findRequiredView(source, R.id.tvMessage0, "field 'tvMessage'"), finder.<android.widget.TextView>findRequiredView(source, R.id.tvMessage1, "field 'tvMessage'"), finder.<android.widget.TextView>findRequiredView(source, R.id.tvMessage2, "field 'tvMessage'"), finder.<android.widget.TextView>findRequiredView(source, R.id.tvMessage3, "field 'tvMessage'"));
    // The nine header cells are stored from rlDirection at index 0 to rlPublish at index 8. This
    // order must match ivHeaderOrder below and the indices the activity passes to its sort
    // handling, so inserting an id in the middle shifts every later column.
    target.rlHeaderView = ButterKnife.Finder.arrayOf(finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlDirection, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlNature, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlDeadline, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlRate, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlAmount, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlRisk, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlLetter, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlAttention, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlPublish, "field 'rlHeaderView'"));
    // Sort icons use the same nine-slot order as rlHeaderView, so icon i pairs with header cell i
    // by index.
    target.ivHeaderOrder = ButterKnife.Finder.arrayOf(finder.<android.widget.ImageView>findRequiredView(source, R.id.ivDirectionOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivNatureOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivDeadlineOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivRateOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivAmountOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivRiskOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivLetterOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivAttentionOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivPublishOrder, "field 'ivHeaderOrder'"));
  }

  /**
   * Nulls every field that inject set, the arrays included, so the target holds none of these view
   * references after reset.
   */
  @Override public void reset(T target) {
    target.rlAdd = null;
    target.layMatchHeader = null;
    target.refreshListView = null;
    target.tvTitle = null;
    target.ivMessage = null;
    target.rlMore = null;
    target.rlMessage = null;
    target.tvEmptyText = null;
    target.rlBack = null;
    target.swHeaderScroll = null;
    target.tvMessage = null;
    target.rlHeaderView = null;
    target.ivHeaderOrder = null;
  }
}
