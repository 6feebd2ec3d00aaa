/*
 * Binds the five views of a UserDemandAdapter row holder: inject finds each view by id in the
 * source, casts it to the field's type and stores it on the target, and reset sets the same five
 * fields back to null. Each lookup carries a field description so that a missing view can be named
 * when findRequiredView fails.
 */
package com.selnoria.moducle.financial.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class UserDemandAdapter$ViewHolder$$ViewInjector<T extends com.selnoria.moducle.financial.adapter.UserDemandAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {

  /**
   * The local view is reused for every field, so each cast must come right after its own lookup.
   * The five lookups run in the order the holder declares its fields.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlRight, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rlRight, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tvRate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
  }

  /**
   * Clears every bound field so that the holder stops referencing the views it was injected with.
   */
  @Override public void reset(T target) {
    target.rlRight = null;
    target.tvTitle = null;
    target.tvRate = null;
    target.tvText = null;
    target.ivRight = null;
  }
}
