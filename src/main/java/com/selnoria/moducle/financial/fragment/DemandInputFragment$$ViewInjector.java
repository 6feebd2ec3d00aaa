/*
 * Binds the fragment's view fields from a layout source: inject finds each id as a required view,
 * casts it to the field's type and assigns it, and reset sets every such field back to null.
 * Single widgets are bound first, then groups of buttons and text views are collected into arrays
 * in the order their ids are listed. The fragment indexes those arrays by position, so reordering
 * ids here changes which widget a given index drives. Reset lets the fragment drop its references
 * once the views go away.
 */
package com.selnoria.moducle.financial.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;
import com.selnoria.view.SwitchView;

/**
 * The bound T extends the fragment type, so the same injector also serves its subclasses.
 */
public class DemandInputFragment$$ViewInjector<T extends com.selnoria.moducle.financial.fragment.DemandInputFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches. findRequiredView fails with the quoted field
   * description when an id is absent, so every id listed here has to exist in the inflated layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each single field takes two steps: find the view by id, then castView checks it against the
    // field's declared type and names the field if the cast fails.
    view = (View) finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
    target.etAmount = (EditText) finder.castView(view, R.id.etAmount, "field 'etAmount'");
    view = (View) finder.findRequiredView(source, R.id.tvPriceTitle, "field 'tvPriceTitle'");
    target.tvPriceTitle = (TextView) finder.castView(view, R.id.tvPriceTitle, "field 'tvPriceTitle'");
    view = (View) finder.findRequiredView(source, R.id.swPublishOffer, "field 'swPublishOffer'");
    target.swPublishOffer = (SwitchView) finder.castView(view, R.id.swPublishOffer, "field 'swPublishOffer'");
    view = (View) finder.findRequiredView(source, R.id.swHideRate, "field 'swHideRate'");
    target.swHideRate = (SwitchView) finder.castView(view, R.id.swHideRate, "field 'swHideRate'");
    view = (View) finder.findRequiredView(source, R.id.rlHideRate, "field 'rlHideRate'");
    target.rlHideRate = (RelativeLayout) finder.castView(view, R.id.rlHideRate, "field 'rlHideRate'");
    view = (View) finder.findRequiredView(source, R.id.tvDemandMore, "field 'tvDemandMore'");
    target.tvDemandMore = (TextView) finder.castView(view, R.id.tvDemandMore, "field 'tvDemandMore'");
    view = (View) finder.findRequiredView(source, R.id.etDeadline, "field 'etDeadline'");
    target.etDeadline = (EditText) finder.castView(view, R.id.etDeadline, "field 'etDeadline'");
    view = (View) finder.findRequiredView(source, R.id.llRisk, "field 'llRisk'");
    target.llRisk = (LinearLayout) finder.castView(view, R.id.llRisk, "field 'llRisk'");
    view = (View) finder.findRequiredView(source, R.id.swContainer, "field 'swContainer'");
    target.swContainer = (ScrollView) finder.castView(view, R.id.swContainer, "field 'swContainer'");
    view = (View) finder.findRequiredView(source, R.id.etRate, "field 'etRate'");
    target.etRate = (EditText) finder.castView(view, R.id.etRate, "field 'etRate'");
    // arrayOf keeps argument order, so btnLetter[0], [1] and [2] are btnLetter0, btnLetter1 and
    // btnLetter2.
    target.btnLetter = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnLetter0, "field 'btnLetter'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnLetter1, "field 'btnLetter'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnLetter2, "field 'btnLetter'")
        );
    // Four price cells. The fragment fills them in index order with the one, three, six and twelve
    // month values.
    target.tvOut = ButterKnife.Finder.arrayOf(
        (TextView) finder.findRequiredView(source, R.id.tvOut0, "field 'tvOut'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvOut1, "field 'tvOut'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvOut2, "field 'tvOut'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvOut3, "field 'tvOut'")
        );
    target.btnAttention = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnAttention0, "field 'btnAttention'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnAttention1, "field 'btnAttention'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnAttention2, "field 'btnAttention'")
        );
    target.btnDeadline = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnDeadline0, "field 'btnDeadline'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnDeadline1, "field 'btnDeadline'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnDeadline2, "field 'btnDeadline'")
        );
    target.tvEnter = ButterKnife.Finder.arrayOf(
        (TextView) finder.findRequiredView(source, R.id.tvEnter0, "field 'tvEnter'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvEnter1, "field 'tvEnter'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvEnter2, "field 'tvEnter'")
        , 
        (TextView) finder.findRequiredView(source, R.id.tvEnter3, "field 'tvEnter'")
        );
    // Risk ids start at 1 but array positions start at 0, so btnRisk[0] is btnRisk1 and btnRisk[4]
    // is btnRisk5. The fragment's risk toggling uses these zero-based positions.
    target.btnRisk = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnRisk1, "field 'btnRisk'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnRisk2, "field 'btnRisk'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnRisk3, "field 'btnRisk'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnRisk4, "field 'btnRisk'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnRisk5, "field 'btnRisk'")
        );
    // Two-element groups. The fragment's single-choice handling passes index 0 or 1 into these
    // arrays.
    target.btnDirection = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'")
        );
    target.btnNature = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnNature0, "field 'btnNature'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnNature1, "field 'btnNature'")
        );
    target.btnAmount = ButterKnife.Finder.arrayOf(
        (Button) finder.findRequiredView(source, R.id.btnAmount0, "field 'btnAmount'")
        , 
        (Button) finder.findRequiredView(source, R.id.btnAmount1, "field 'btnAmount'")
        );
  }

  /**
   * Clears every field that inject assigned, the arrays included, so none of the old widgets stay
   * reachable through the fragment. Fields are only usable again after a fresh inject.
   */
  @Override public void reset(T target) {
    target.etAmount = null;
    target.tvPriceTitle = null;
    target.swPublishOffer = null;
    target.swHideRate = null;
    target.rlHideRate = null;
    target.tvDemandMore = null;
    target.etDeadline = null;
    target.llRisk = null;
    target.swContainer = null;
    target.etRate = null;
    target.btnLetter = null;
    target.tvOut = null;
    target.btnAttention = null;
    target.btnDeadline = null;
    target.tvEnter = null;
    target.btnRisk = null;
    target.btnDirection = null;
    target.btnNature = null;
    target.btnAmount = null;
  }
}
