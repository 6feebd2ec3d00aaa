/*
 * Binds QuoteListFragment's view fields to its layout: each view is looked up by id in source,
 * cast to the field's type and stored on target, and the quoted field name describes any failure.
 * The two arrays are built in a fixed column order (direction, nature, deadline, rate, amount,
 * risk, letter, attention, publish), which is the index the fragment uses for its sort state.
 * reset clears every field that inject set, so the fragment no longer refers to the old views.
 */
package com.selnoria.moducle.financial.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnoria.activity.R;
import com.selnoria.moducle.financial.view.QuoteHorizontalScrollView;

/**
 * Butterknife binder for QuoteListFragment; every binding is required.
 */
public class QuoteListFragment$$ViewInjector<T extends com.selnoria.moducle.financial.fragment.QuoteListFragment> implements ButterKnife.Injector<T> {
  /**
   * Must run once the layout exists in source. A missing required id fails at that lookup, and
   * none of the later fields are set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.offerListView, "field 'refreshListView'");
    target.refreshListView = (PullToRefreshListView) finder.castView(view, R.id.offerListView, "field 'refreshListView'");
    view = (View) finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'");
    target.tvEmptyText = (TextView) finder.castView(view, R.id.tvEmptyText, "field 'tvEmptyText'");
    view = (View) finder.findRequiredView(source, R.id.swHeaderScroll, "field 'swHeaderScroll'");
    target.swHeaderScroll = (QuoteHorizontalScrollView) finder.castView(view, R.id.swHeaderScroll, "field 'swHeaderScroll'");
    // Nine header cells in column order. Index i here must match index i of ivHeaderOrder and of
    // the fragment's sort state, so reordering one list means reordering all of them.
    target.rlHeaderView = ButterKnife.Finder.arrayOf(finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlDirection, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlNature, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlDeadline, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlRate, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlAmount, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlRisk, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlLetter, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlAttention, "field 'rlHeaderView'"), finder.<android.widget.RelativeLayout>findRequiredView(source, R.id.rlPublish, "field 'rlHeaderView'"));
    // Sort icons, one per header cell, in the same column order as rlHeaderView.
    target.ivHeaderOrder = ButterKnife.Finder.arrayOf(finder.<android.widget.ImageView>findRequiredView(source, R.id.ivDirectionOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivNatureOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivDeadlineOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivRateOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivAmountOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivRiskOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivLetterOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivAttentionOrder, "field 'ivHeaderOrder'"), finder.<android.widget.ImageView>findRequiredView(source, R.id.ivPublishOrder, "field 'ivHeaderOrder'"));
  }

  /**
   * Nulls the same five fields that inject set, so the view tree can be released after unbinding.
   */
  @Override public void reset(T target) {
    target.refreshListView = null;
    target.tvEmptyText = null;
    target.swHeaderScroll = null;
    target.rlHeaderView = null;
    target.ivHeaderOrder = null;
  }
}
