/*
 * Binds the eight widgets of a demand list row to the matching fields of a DemandListAdapter row
 * holder, and clears them again. inject looks up each view by its resource id in the given source
 * and casts it to the field's widget type, while reset nulls the same eight fields.
 */
package com.selnoria.moducle.financial.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class DemandListAdapter$ViewHolder$$ViewInjector<T extends DemandListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id goes through findRequiredView and then castView, so a row layout that lacks one of
   * these ids, or holds a different widget type there, fails at this point with the quoted field
   * name in the error text. One local is reused for every lookup, and the fields are filled one
   * after another.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = (Button) finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.ivIsBargain, "field 'ivIsBargain'");
    target.ivIsBargain = (ImageView) finder.castView(view, R.id.ivIsBargain, "field 'ivIsBargain'");
    view = finder.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh'");
    target.btnRefresh = (Button) finder.castView(view, R.id.btnRefresh, "field 'btnRefresh'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.tvRate, "field 'tvRate'");
    target.tvRate = (TextView) finder.castView(view, R.id.tvRate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btnOrder, "field 'btnOrder'");
    target.btnOrder = (Button) finder.castView(view, R.id.btnOrder, "field 'btnOrder'");
    view = finder.findRequiredView(source, R.id.layEdit, "field 'layEdit'");
    target.layEdit = (LinearLayout) finder.castView(view, R.id.layEdit, "field 'layEdit'");
  }

  /**
   * Drops every view reference that inject set, so the holder no longer keeps the row's widgets.
   */
  @Override public void reset(T target) {
    target.btnDelete = null;
    target.ivIsBargain = null;
    target.btnRefresh = null;
    target.tvText = null;
    target.tvRate = null;
    target.tvTitle = null;
    target.btnOrder = null;
    target.layEdit = null;
  }
}
