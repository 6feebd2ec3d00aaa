/*
 * Binds the views of a UserDetailActivity to its fields, and later clears them. inject looks up
 * each of eighteen ids in source through the finder, casts each found view to its field's declared
 * type and stores it on target. reset sets the same eighteen fields back to null. The fields it
 * writes are package-private in UserDetailActivity, so this class must stay in that package.
 */
package com.selnoria.moducle.financial.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;
import com.selnoria.moducle.financial.view.CircleImageView;

/**
 * Bounding T by UserDetailActivity lets the same injector fill a subclass, since every field it
 * writes is declared on UserDetailActivity.
 */
public class UserDetailActivity$$ViewInjector<T extends UserDetailActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and each value is only a step before the
    // typed cast.
    View view;
    // A required lookup fails with an error that carries the quoted field description when source
    // lacks the id. So a layout missing any of these eighteen ids stops injection at that point,
    // and later fields stay unset.
    view = (View) finder.findRequiredView(source, R.id.tvPhoneText, "field 'tvPhoneText'");
    // castView checks the found view against the field's type and reports the id and description
    // on a mismatch. Changing a view's class in the layout must be matched by the field type here.
    target.tvPhoneText = (TextView) finder.castView(view, R.id.tvPhoneText, "field 'tvPhoneText'");
    view = (View) finder.findRequiredView(source, R.id.tvQuoteRate, "field 'tvQuoteRate'");
    target.tvQuoteRate = (TextView) finder.castView(view, R.id.tvQuoteRate, "field 'tvQuoteRate'");
    view = (View) finder.findRequiredView(source, R.id.rlIDM, "field 'rlIDM'");
    target.rlIDM = (RelativeLayout) finder.castView(view, R.id.rlIDM, "field 'rlIDM'");
    view = (View) finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.rlQQ, "field 'rlQQ'");
    target.rlQQ = (RelativeLayout) finder.castView(view, R.id.rlQQ, "field 'rlQQ'");
    view = (View) finder.findRequiredView(source, R.id.llQuoteImage, "field 'llQuoteImage'");
    target.llQuoteImage = (LinearLayout) finder.castView(view, R.id.llQuoteImage, "field 'llQuoteImage'");
    view = (View) finder.findRequiredView(source, R.id.rlMobile, "field 'rlMobile'");
    target.rlMobile = (RelativeLayout) finder.castView(view, R.id.rlMobile, "field 'rlMobile'");
    view = (View) finder.findRequiredView(source, R.id.rlBack, "field 'rlBack'");
    target.rlBack = (RelativeLayout) finder.castView(view, R.id.rlBack, "field 'rlBack'");
    view = (View) finder.findRequiredView(source, R.id.tvIDMText, "field 'tvIDMText'");
    target.tvIDMText = (TextView) finder.castView(view, R.id.tvIDMText, "field 'tvIDMText'");
    view = (View) finder.findRequiredView(source, R.id.rlPhone, "field 'rlPhone'");
    target.rlPhone = (RelativeLayout) finder.castView(view, R.id.rlPhone, "field 'rlPhone'");
    view = (View) finder.findRequiredView(source, R.id.tvQQText, "field 'tvQQText'");
    target.tvQQText = (TextView) finder.castView(view, R.id.tvQQText, "field 'tvQQText'");
    view = (View) finder.findRequiredView(source, R.id.ivUserPhoto, "field 'ivUserPhoto'");
    // The layout must declare this id as a CircleImageView, or a subclass of it, for the cast to
    // pass.
    target.ivUserPhoto = (CircleImageView) finder.castView(view, R.id.ivUserPhoto, "field 'ivUserPhoto'");
    view = (View) finder.findRequiredView(source, R.id.tvUserCompany, "field 'tvUserCompany'");
    target.tvUserCompany = (TextView) finder.castView(view, R.id.tvUserCompany, "field 'tvUserCompany'");
    view = (View) finder.findRequiredView(source, R.id.tvMoreOffer, "field 'tvMoreOffer'");
    target.tvMoreOffer = (TextView) finder.castView(view, R.id.tvMoreOffer, "field 'tvMoreOffer'");
    view = (View) finder.findRequiredView(source, R.id.ivQuoteImage, "field 'ivQuoteImage'");
    target.ivQuoteImage = (ImageView) finder.castView(view, R.id.ivQuoteImage, "field 'ivQuoteImage'");
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvQuoteDetail, "field 'tvQuoteDetail'");
    target.tvQuoteDetail = (TextView) finder.castView(view, R.id.tvQuoteDetail, "field 'tvQuoteDetail'");
    view = (View) finder.findRequiredView(source, R.id.tvMobileText, "field 'tvMobileText'");
    target.tvMobileText = (TextView) finder.castView(view, R.id.tvMobileText, "field 'tvMobileText'");
  }

  /**
   * Called when the views are released, so target no longer holds references to them. Any field
   * read after this returns null until inject runs again.
   */
  @Override
  public void reset(T target) {
    target.tvPhoneText = null;
    target.tvQuoteRate = null;
    target.rlIDM = null;
    target.tvUserName = null;
    target.rlQQ = null;
    target.llQuoteImage = null;
    target.rlMobile = null;
    target.rlBack = null;
    target.tvIDMText = null;
    target.rlPhone = null;
    target.tvQQText = null;
    target.ivUserPhoto = null;
    target.tvUserCompany = null;
    target.tvMoreOffer = null;
    target.ivQuoteImage = null;
    target.tvTitle = null;
    target.tvQuoteDetail = null;
    target.tvMobileText = null;
  }
}
