/*
 * Binds the four view fields of a WebAnalysisActivity through ButterKnife's finder and clears them
 * again. inject looks up each id as a required view, then casts it to the field's type. reset sets
 * the same four fields back to null.
 */
package com.selnoria.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WebAnalysisActivity$$ViewInjector<T extends WebAnalysisActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of these ids makes injection fail, and the
   * quoted field name identifies which one.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvWebDataOrInfo, "field 'tvWebDataOrInfo'");
    target.tvWebDataOrInfo = finder.castView(view, R.id.tvWebDataOrInfo, "field 'tvWebDataOrInfo'");
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.rlMessage, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rlMessage, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.ivMessage, "field 'ivMessage'");
  }

  /**
   * Clears exactly the fields that inject filled, so the target holds no views after reset.
   */
  @Override public void reset(T target) {
    target.tvWebDataOrInfo = null;
    target.wv = null;
    target.rlMessage = null;
    target.ivMessage = null;
  }
}
