/*
 * Binds the views of the online quote form to the fields of a QuoteOnlineFragment, and releases
 * them again. inject looks up each id in source through the finder, casts the found view to the
 * field's type and assigns it. Button and label groups go into arrays whose element order follows
 * the listed ids, and the fragment depends on that order when it passes a clicked button's
 * position to its helpers. reset sets the same sixteen fields back to null so the fragment holds
 * no views after they are released.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.selnoria.activity.R;

public class QuoteOnlineFragment$$ViewInjector<T extends QuoteOnlineFragment> implements Injector<T> {
  /**
   * Every lookup is required: if an id is absent from source, the finder fails with an error whose
   * message carries the quoted field description. A layout that drops any of these ids therefore
   * breaks the fragment at binding time rather than later with a null.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPoint, "field 'etPoint'");
    target.etPoint = finder.castView(view, R.id.etPoint, "field 'etPoint'");
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tvPreview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tvPreview, "field 'tvPreview'");
    view = finder.findRequiredView(source, R.id.layPointInput, "field 'layPointInput'");
    target.layPointInput = finder.castView(view, R.id.layPointInput, "field 'layPointInput'");
    view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.layRateInput, "field 'layRateInput'");
    target.layRateInput = finder.castView(view, R.id.layRateInput, "field 'layRateInput'");
    view = finder.findRequiredView(source, R.id.etRate, "field 'etRate'");
    target.etRate = finder.castView(view, R.id.etRate, "field 'etRate'");
    // The field is named layModeSub but is bound to the llModeSub id, so a rename on either side
    // must keep this pairing.
    view = finder.findRequiredView(source, R.id.llModeSub, "field 'layModeSub'");
    target.layModeSub = finder.castView(view, R.id.llModeSub, "field 'layModeSub'");
    view = finder.findRequiredView(source, R.id.etDeadline, "field 'etDeadline'");
    target.etDeadline = finder.castView(view, R.id.etDeadline, "field 'etDeadline'");
    // The position of each rate button matters to the fragment: position 3 shows the typed rate
    // row and positions 1 and 2 show the point row, so the order here must not change.
    target.btnRate = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnRate0, "field 'btnRate'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnRate1, "field 'btnRate'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnRate2, "field 'btnRate'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnRate3, "field 'btnRate'"));
    target.btnDeadline = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnDeadline0, "field 'btnDeadline'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnDeadline1, "field 'btnDeadline'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnDeadline2, "field 'btnDeadline'"));
    // The five labels are ordered direction, deadline, mode, rate, amount. This matches the five
    // strings in QuoteOnlineFragment.strOnline, which the fragment writes into tvOnline by
    // position, so adding a label here without a matching string would run past that array.
    target.tvOnline = finder.arrayOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.tvDirection, "field 'tvOnline'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tvDeadline, "field 'tvOnline'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tvMode, "field 'tvOnline'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tvRate, "field 'tvOnline'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tvAmount, "field 'tvOnline'"));
    // The six mode buttons are indexed 0 to 5, the same way as the fragment's onlineInput.mode
    // flags that they toggle.
    target.btnMode = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode0, "field 'btnMode'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode1, "field 'btnMode'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode2, "field 'btnMode'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode3, "field 'btnMode'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode4, "field 'btnMode'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnMode5, "field 'btnMode'"));
    target.btnAmount = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnAmount0, "field 'btnAmount'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnAmount1, "field 'btnAmount'"));
    target.btnModeSub = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub0, "field 'btnModeSub'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub1, "field 'btnModeSub'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub2, "field 'btnModeSub'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub3, "field 'btnModeSub'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub4, "field 'btnModeSub'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnModeSub5, "field 'btnModeSub'"));
    target.btnDirection = finder.arrayOf(
        finder.<android.widget.Button>findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'"), 
        finder.<android.widget.Button>findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'"));
  }

  /**
   * Clears exactly the fields that inject assigned, one for one, so a field added to inject needs
   * a matching null here.
   */
  @Override public void reset(T target) {
    target.etPoint = null;
    target.etRemark = null;
    target.tvPreview = null;
    target.layPointInput = null;
    target.etAmount = null;
    target.layRateInput = null;
    target.etRate = null;
    target.layModeSub = null;
    target.etDeadline = null;
    target.btnRate = null;
    target.btnDeadline = null;
    target.tvOnline = null;
    target.btnMode = null;
    target.btnAmount = null;
    target.btnModeSub = null;
    target.btnDirection = null;
  }
}
