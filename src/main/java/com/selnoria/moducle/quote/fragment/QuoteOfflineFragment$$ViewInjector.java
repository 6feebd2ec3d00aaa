/*
 * Binds the views of QuoteOfflineFragment's layout into its fields and clears them again. inject
 * looks up each id under source through the finder, casts it to the field's type and assigns it.
 * Related ids are grouped into arrays whose element order follows the order they are listed in.
 * reset sets every bound field back to null, so the fragment no longer references those views.
 */
package com.selnoria.moducle.quote.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnoria.activity.R;

public class QuoteOfflineFragment$$ViewInjector<T extends QuoteOfflineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source; the
    // quoted field name only words that failure.
    view = finder.findRequiredView(source, R.id.etDeadline, "field 'etDeadline'");
    target.etDeadline = finder.castView(view, R.id.etDeadline, "field 'etDeadline'");
    view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tvPreview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tvPreview, "field 'tvPreview'");
    view = finder.findRequiredView(source, R.id.etRate, "field 'etRate'");
    target.etRate = finder.castView(view, R.id.etRate, "field 'etRate'");
    // arrayOf keeps argument order, so btnMoney[0] is btnMoney0 through btnMoney[3]; the fragment
    // uses these indexes when it highlights a selection.
    target.btnMoney = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.btnMoney0, "field 'btnMoney'"),
        finder.<Button>findRequiredView(source, R.id.btnMoney1, "field 'btnMoney'"),
        finder.<Button>findRequiredView(source, R.id.btnMoney2, "field 'btnMoney'"),
        finder.<Button>findRequiredView(source, R.id.btnMoney3, "field 'btnMoney'"));
    // The order here is direction, money, deadline, species, and it must stay aligned with the
    // four labels the fragment writes into tvOffline by index.
    target.tvOffline = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tvDirection, "field 'tvOffline'"),
        finder.<TextView>findRequiredView(source, R.id.tvMoney, "field 'tvOffline'"),
        finder.<TextView>findRequiredView(source, R.id.tvDeadline, "field 'tvOffline'"),
        finder.<TextView>findRequiredView(source, R.id.tvSpecies, "field 'tvOffline'"));
    target.btnAmount = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.btnAmount0, "field 'btnAmount'"),
        finder.<Button>findRequiredView(source, R.id.btnAmount1, "field 'btnAmount'"));
    target.btnDeadline = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.btnDeadline0, "field 'btnDeadline'"),
        finder.<Button>findRequiredView(source, R.id.btnDeadline1, "field 'btnDeadline'"),
        finder.<Button>findRequiredView(source, R.id.btnDeadline2, "field 'btnDeadline'"));
    target.btnSpecies = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.btnSpecies0, "field 'btnSpecies'"),
        finder.<Button>findRequiredView(source, R.id.btnSpecies1, "field 'btnSpecies'"),
        finder.<Button>findRequiredView(source, R.id.btnSpecies2, "field 'btnSpecies'"));
    target.btnDirection = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.btnDirection0, "field 'btnDirection'"),
        finder.<Button>findRequiredView(source, R.id.btnDirection1, "field 'btnDirection'"));
  }

  /**
   * Mirrors inject field for field; a field bound in inject but not nulled here would keep its
   * view referenced after reset.
   */
  @Override public void reset(T target) {
    target.etDeadline = null;
    target.etAmount = null;
    target.etRemark = null;
    target.tvPreview = null;
    target.etRate = null;
    target.btnMoney = null;
    target.tvOffline = null;
    target.btnAmount = null;
    target.btnDeadline = null;
    target.btnSpecies = null;
    target.btnDirection = null;
  }
}
