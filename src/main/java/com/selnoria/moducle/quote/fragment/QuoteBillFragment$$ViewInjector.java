/*
 * Binds the fragment's views for Butter Knife. inject looks up each required view by id in the
 * given source, casts it, and stores it in the fragment's package-private fields. reset sets every
 * one of those fields back to null. Grouped buttons and labels are packed into arrays in the order
 * their ids are listed, so an array index matches the digit at the end of each id, and the
 * fragment's click handling relies on that. inject must run before any of these fields is read.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteBillFragment$$ViewInjector<T extends com.selnoria.moducle.quote.fragment.QuoteBillFragment>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from source and puts the quoted field name
		// in the message. A layout lacking any of these views therefore fails here rather than
		// later with a null field.
		view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
		target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
		view = finder.findRequiredView(source, R.id.laySurplusInput, "field 'laySurplusInput'");
		target.laySurplusInput = finder.castView(view, R.id.laySurplusInput, "field 'laySurplusInput'");
		view = finder.findRequiredView(source, R.id.swContainer, "field 'swContainer'");
		target.swContainer = finder.castView(view, R.id.swContainer, "field 'swContainer'");
		view = finder.findRequiredView(source, R.id.etRate, "field 'etRate'");
		target.etRate = finder.castView(view, R.id.etRate, "field 'etRate'");
		view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
		target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
		view = finder.findRequiredView(source, R.id.etSurplus, "field 'etSurplus'");
		target.etSurplus = finder.castView(view, R.id.etSurplus, "field 'etSurplus'");
		view = finder.findRequiredView(source, R.id.tvPreview, "field 'tvPreview'");
		target.tvPreview = finder.castView(view, R.id.tvPreview, "field 'tvPreview'");
		// arrayOf keeps argument order, so btnSpecies[0] is btnSpecies0 and btnSpecies[1] is
		// btnSpecies1. Every group below follows the same pattern.
		target.btnSpecies = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnSpecies0, "field 'btnSpecies'"),
				finder.<Button>findRequiredView(source, R.id.btnSpecies1, "field 'btnSpecies'"));
		target.btnMode = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnMode0, "field 'btnMode'"),
				finder.<Button>findRequiredView(source, R.id.btnMode1, "field 'btnMode'"),
				finder.<Button>findRequiredView(source, R.id.btnMode2, "field 'btnMode'"));
		target.btnSurplus = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnSurplus0, "field 'btnSurplus'"),
				finder.<Button>findRequiredView(source, R.id.btnSurplus1, "field 'btnSurplus'"),
				finder.<Button>findRequiredView(source, R.id.btnSurplus2, "field 'btnSurplus'"),
				finder.<Button>findRequiredView(source, R.id.btnSurplus3, "field 'btnSurplus'"));
		target.btnBank = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnBank0, "field 'btnBank'"),
				finder.<Button>findRequiredView(source, R.id.btnBank1, "field 'btnBank'"),
				finder.<Button>findRequiredView(source, R.id.btnBank2, "field 'btnBank'"));
		target.btnForm = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnForm0, "field 'btnForm'"),
				finder.<Button>findRequiredView(source, R.id.btnForm1, "field 'btnForm'"));
		// tvBill is ordered direction, mode, species, form. That is the order of the four captions
		// in QuoteBillFragment.strBill, which afterCreate pairs with these labels by index.
		target.tvBill = ButterKnife.Finder.arrayOf(finder.<TextView>findRequiredView(source, R.id.tvDirection, "field 'tvBill'"),
				finder.<TextView>findRequiredView(source, R.id.tvMode, "field 'tvBill'"),
				finder.<TextView>findRequiredView(source, R.id.tvSpecies, "field 'tvBill'"),
				finder.<TextView>findRequiredView(source, R.id.tvForm, "field 'tvBill'"));
		target.btnDirection = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'"),
				finder.<Button>findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'"));
		target.btnAmount = ButterKnife.Finder.arrayOf(finder.<Button>findRequiredView(source, R.id.btnAmount0, "field 'btnAmount'"),
				finder.<Button>findRequiredView(source, R.id.btnAmount1, "field 'btnAmount'"));
	}

	@Override
	public void reset(T target) {
		target.etAmount = null;
		target.laySurplusInput = null;
		target.swContainer = null;
		target.etRate = null;
		target.etRemark = null;
		target.etSurplus = null;
		target.tvPreview = null;
		target.btnSpecies = null;
		target.btnMode = null;
		target.btnSurplus = null;
		target.btnBank = null;
		target.btnForm = null;
		target.tvBill = null;
		target.btnDirection = null;
		target.btnAmount = null;
	}
}
