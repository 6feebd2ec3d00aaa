/*
 * Binds the fragment's view fields to views found in a layout source. inject looks up each
 * required id, casts the view and stores it on the target, grouping the numbered choice buttons
 * into arrays. reset clears those same fields. The fragment relies on this array order when it
 * maps a button index to a selection.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteAssetsFragment$$ViewInjector<T extends QuoteAssetsFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPreview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tvPreview, "field 'tvPreview'");
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    // Element i is the button with id btnMode{i}, so indices 0 to 7 line up with the mode values
    // the fragment sets on click.
    target.btnMode = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnMode0, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode1, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode2, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode3, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode4, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode5, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode6, "field 'btnMode'"), 
        (Button) finder.findRequiredView(source, R.id.btnMode7, "field 'btnMode'"));
    target.btnDirection = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'"), 
        (Button) finder.findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'"));
    // The direction label comes first and the mode label second, matching the order of the
    // fragment's strAssets captions.
    target.tvAssets = ButterKnife.Finder.arrayOf(
        (TextView) finder.findRequiredView(source, R.id.tvDirection, "field 'tvAssets'"), 
        (TextView) finder.findRequiredView(source, R.id.tvMode, "field 'tvAssets'"));
  }

  /**
   * Nulls every field that inject set, so the fragment holds no view references after a reset.
   */
  @Override public void reset(T target) {
    target.tvPreview = null;
    target.etRemark = null;
    target.btnMode = null;
    target.btnDirection = null;
    target.tvAssets = null;
  }
}
