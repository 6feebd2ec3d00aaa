/*
 * Butterknife calls inject to find the fragment's four views in source by id, cast them, and store
 * them in its package-private fields. reset clears the same fields again.
 */
package com.selnoria.moducle.financial.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnoria.activity.R;
import com.selnoria.view.SwitchView;

/**
 * Butterknife binder for DemandPasteFragment; every binding is required.
 */
public class DemandPasteFragment$$ViewInjector<T extends com.selnoria.moducle.financial.fragment.DemandPasteFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has the wrong
    // type; both name the field in the message.
    view = (View) finder.findRequiredView(source, R.id.etPaste, "field 'etPaste'");
    target.etPaste = (EditText) finder.castView(view, R.id.etPaste, "field 'etPaste'");
    view = (View) finder.findRequiredView(source, R.id.swPublishOffer, "field 'swPublishOffer'");
    target.swPublishOffer = (SwitchView) finder.castView(view, R.id.swPublishOffer, "field 'swPublishOffer'");
    view = (View) finder.findRequiredView(source, R.id.swHideRate, "field 'swHideRate'");
    target.swHideRate = (SwitchView) finder.castView(view, R.id.swHideRate, "field 'swHideRate'");
    view = (View) finder.findRequiredView(source, R.id.rlHideRate, "field 'rlHideRate'");
    target.rlHideRate = (RelativeLayout) finder.castView(view, R.id.rlHideRate, "field 'rlHideRate'");
  }

  /**
   * After reset the fragment's view fields are null until inject runs again, so no code may touch
   * them in between.
   */
  @Override public void reset(T target) {
    target.etPaste = null;
    target.swPublishOffer = null;
    target.swHideRate = null;
    target.rlHideRate = null;
  }
}
