/*
 * Lets the user compose an assets quote. Two direction buttons and eight mode buttons pick values
 * stored in one AssetsInput, and the remark box feeds its remark text. After every change, the
 * preview label shows the input's rendered string. afterCreate wires this up in order: captions,
 * then the AssetsInput, then the button listeners. The activity's release button merges the input
 * into a QuoteRequest and hands it to QuoteHelper.
 */
package com.selnoria.moducle.quote.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.entity.AssetsInput;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.helper.QuoteHelper;

public class QuoteAssetsFragment extends BasicFragment {
	/**
	 * Captions for tvAssets by index; afterCreate enlarges the leading asterisk of each one.
	 */
	public static final String[] strAssets = new String[] { "*方向", "*模式" };

	@InjectViews({ R.id.btnDirection0, R.id.btnDirection1 })
	Button[] btnDirection;
	@InjectViews({ R.id.btnMode0, R.id.btnMode1, R.id.btnMode2, R.id.btnMode3, R.id.btnMode4, R.id.btnMode5, R.id.btnMode6, R.id.btnMode7 })
	Button[] btnMode;
	@InjectViews({ R.id.tvDirection, R.id.tvMode })
	TextView[] tvAssets;
	@InjectView(R.id.etRemark)
	EditText etRemark;
	@InjectView(R.id.tvPreview)
	TextView tvPreview;

	private Button btnRelease;
	private AssetsInput assetsInput;

	public static QuoteAssetsFragment getInstance() {
		QuoteAssetsFragment fragment = new QuoteAssetsFragment();
		return fragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_assets;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// The release button is looked up in the activity's layout, not this fragment's, so it
		// must exist there or the next line throws a NullPointerException.
		btnRelease = (Button) activity.findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
		// Indexes strAssets by tvAssets position, so strAssets needs at least as many entries as
		// tvAssets; both hold two.
		for (int i = 0; i < tvAssets.length; i++) {
			SpannableString spanText = new SpannableString(strAssets[i]);
			// The span covers only index 0 to 1, the leading asterisk, at 18 density-independent
			// pixels; the rest of the text keeps the view's size.
			spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvAssets[i].setText(spanText);
		}
		// Must come before the choice-button listeners below, since widgetClick and
		// resetPreviewText both read assetsInput.
		initAssetsInput();
		setOnClick(btnDirection);
		setOnClick(btnMode);
	}

	private void initAssetsInput() {
		assetsInput = new AssetsInput();
		tvPreview.setText(assetsInput.getInputString());
		etRemark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit stores the whole current remark text, then re-renders the preview.
				assetsInput.remark = s.toString();
				resetPreviewText();
			}

		});
	}

	private void setOnClick(Button[] button) {
		for (Button btn : button) {
			// The fragment itself is the click listener for every choice button.
			btn.setOnClickListener(this);
		}
	}

	@Override
	protected void widgetClick(View v) {
		// Each case writes the clicked button's index into direction or mode and passes the same
		// index to changeButtonState with that group's array; for example, btnMode3 sets mode to 3
		// and highlights btnMode[3]. Unmatched ids change nothing but still refresh the preview.
		switch (v.getId()) {
		case R.id.btnDirection0:
			assetsInput.direction = 0;
			QuoteHelper.changeButtonState(activity, btnDirection, 0);
			break;
		case R.id.btnDirection1:
			assetsInput.direction = 1;
			QuoteHelper.changeButtonState(activity, btnDirection, 1);
			break;
		case R.id.btnMode0:
			assetsInput.mode = 0;
			QuoteHelper.changeButtonState(activity, btnMode, 0);
			break;
		case R.id.btnMode1:
			assetsInput.mode = 1;
			QuoteHelper.changeButtonState(activity, btnMode, 1);
			break;
		case R.id.btnMode2:
			assetsInput.mode = 2;
			QuoteHelper.changeButtonState(activity, btnMode, 2);
			break;
		case R.id.btnMode3:
			assetsInput.mode = 3;
			QuoteHelper.changeButtonState(activity, btnMode, 3);
			break;
		case R.id.btnMode4:
			assetsInput.mode = 4;
			QuoteHelper.changeButtonState(activity, btnMode, 4);
			break;
		case R.id.btnMode5:
			assetsInput.mode = 5;
			QuoteHelper.changeButtonState(activity, btnMode, 5);
			break;
		case R.id.btnMode6:
			assetsInput.mode = 6;
			QuoteHelper.changeButtonState(activity, btnMode, 6);
			break;
		case R.id.btnMode7:
			assetsInput.mode = 7;
			QuoteHelper.changeButtonState(activity, btnMode, 7);
			break;
		default:
			break;
		}
		resetPreviewText();
	}

	public void resetPreviewText() {
		String preview = assetsInput.getInputString();
		tvPreview.setText(preview);
	}

	// send the assets quote request
	private void releaseRequest() {
		QuoteRequest model = assetsInput.mergeQuoteModel();
		QuoteHelper.sendQuote(activity, model);
	}

	@Override
	public void updateView() {
		// Replaces the release button's listener with an equivalent one, since a view keeps only
		// one click listener.
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
	}
}
