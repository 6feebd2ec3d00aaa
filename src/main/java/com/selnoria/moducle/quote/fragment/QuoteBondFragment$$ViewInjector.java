/*
 * Binds the views of a bond quote form to the fields of a QuoteBondFragment, then clears them
 * again. inject looks up each view id in source through the finder, casts it to the field's widget
 * type and stores it. Five label ids go into one TextView array and the two direction buttons go
 * into one Button array. reset sets every bound field back to null so the fragment holds no views
 * after they are gone.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteBondFragment$$ViewInjector<T extends QuoteBondFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.etVol, "field 'etVol'");
		target.etVol = (EditText) finder.castView(view, R.id.etVol, "field 'etVol'");
		view = (View) finder.findRequiredView(source, R.id.etYield, "field 'etYield'");
		target.etYield = (EditText) finder.castView(view, R.id.etYield, "field 'etYield'");
		view = (View) finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
		target.etRemark = (EditText) finder.castView(view, R.id.etRemark, "field 'etRemark'");
		view = (View) finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
		target.etCode = (EditText) finder.castView(view, R.id.etCode, "field 'etCode'");
		view = (View) finder.findRequiredView(source, R.id.tvPreview, "field 'tvPreview'");
		target.tvPreview = (TextView) finder.castView(view, R.id.tvPreview, "field 'tvPreview'");
		view = (View) finder.findRequiredView(source, R.id.etSimple, "field 'etSimple'");
		target.etSimple = (EditText) finder.castView(view, R.id.etSimple, "field 'etSimple'");
		// The order of ids fixes each label's index. QuoteBondFragment.addAsterisk pairs index i
		// with strAsterisk[i], so tvDirection gets the first caption and tvYield gets the fifth.
		target.tvAsterisk = ButterKnife.Finder.arrayOf(
				(TextView) finder.findRequiredView(source, R.id.tvDirection, "field 'tvAsterisk'"),
				(TextView) finder.findRequiredView(source, R.id.tvCode, "field 'tvAsterisk'"),
				(TextView) finder.findRequiredView(source, R.id.tvSimple, "field 'tvAsterisk'"),
				(TextView) finder.findRequiredView(source, R.id.tvVol, "field 'tvAsterisk'"),
				(TextView) finder.findRequiredView(source, R.id.tvYield, "field 'tvAsterisk'")
		);
		// Index 0 is btnDirection0 and index 1 is btnDirection1, the same index the fragment
		// passes to changeButtonState when it sets the direction.
		target.btnDirection = ButterKnife.Finder.arrayOf(
				(Button) finder.findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'"),
				(Button) finder.findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'")
		);
	}

	@Override
	public void reset(T target) {
		// Each field set in inject is nulled here, arrays included, so a field added to inject
		// needs a matching line here.
		target.etVol = null;
		target.etYield = null;
		target.etRemark = null;
		target.etCode = null;
		target.tvPreview = null;
		target.etSimple = null;
		target.tvAsterisk = null;
		target.btnDirection = null;
	}
}
