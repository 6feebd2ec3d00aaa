/*
 * Binds four views found under a source to fields of an InformationActivity through ButterKnife's
 * Finder, and clears them again. `inject` looks up each id, casts the view to the field's type and
 * stores it; `reset` nulls those same four fields.
 */
package com.selnoria.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InformationActivity$$ViewInjector<T extends com.selnoria.activity.InformationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.rlMessage, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rlMessage, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.ivMessage, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.ivMessage, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.tvWebDataOrInfo, "field 'tvWebDataOrInfo'");
    target.tvWebDataOrInfo = finder.castView(view, R.id.tvWebDataOrInfo, "field 'tvWebDataOrInfo'");
    // The id is `webview`, but the field it fills is `contentWebView`.
    view = finder.findRequiredView(source, R.id.webview, "field 'contentWebView'");
    target.contentWebView = finder.castView(view, R.id.webview, "field 'contentWebView'");
  }

  /**
   * Clears exactly the four fields set in `inject`.
   */
  @Override public void reset(T target) {
    target.rlMessage = null;
    target.ivMessage = null;
    target.tvWebDataOrInfo = null;
    target.contentWebView = null;
  }
}
