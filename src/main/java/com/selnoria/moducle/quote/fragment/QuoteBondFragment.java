/*
 * Collects one bond quote through a form and sends it. Each input writes into the shared
 * bondInput: the direction buttons set direction, the text watchers set volume, yield and remark,
 * and the code picker activity returns code and short name through onActivityResult. After each
 * such change, resetPreviewText shows bondInput.getInputString() in tvPreview. The release button
 * belongs to the host activity; pressing it runs isValidInput, and only on success turns bondInput
 * into a QuoteRequest for QuoteHelper.sendQuote. addAsterisk and setupListener read the injected
 * fields, so they need the views already bound.
 */
package com.selnoria.moducle.quote.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.activity.QuoteCodeActivity;
import com.selnoria.moducle.quote.entity.BondInput;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;

public class QuoteBondFragment extends BasicFragment implements View.OnTouchListener {
	@InjectView(R.id.etVol)
	EditText etVol;
	@InjectView(R.id.etYield)
	EditText etYield;
	@InjectView(R.id.etRemark)
	EditText etRemark;
	@InjectView(R.id.etCode)
	EditText etCode;
	@InjectView(R.id.tvPreview)
	TextView tvPreview;
	@InjectView(R.id.etSimple)
	EditText etSimple;
	@InjectViews({ R.id.tvDirection, R.id.tvCode, R.id.tvSimple, R.id.tvVol, R.id.tvYield, })
	TextView[] tvAsterisk;

	@InjectViews({ R.id.btnDirection0, R.id.btnDirection1 })
	Button[] btnDirection;

	/**
	 * Captions for tvAsterisk in the same order as its ids, each beginning with the asterisk that
	 * addAsterisk enlarges. addAsterisk needs at least as many captions as there are labels.
	 */
	String[] strAsterisk = { "*方向", "*代码", "*简称/券种", "*Vol.", "*收益率" };

	/**
	 * Single holder of everything entered. The watchers, click handlers and picker result update
	 * it, and both the preview and the sent request are built from it.
	 */
	BondInput bondInput = new BondInput();
	private Button btnRelease;

	public static QuoteBondFragment getInstance() {
		QuoteBondFragment fragment = new QuoteBondFragment();
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the extras with no check on requestCode or resultCode, so a result that comes back
		// without data would fail here.
		Bundle bundle = data.getExtras();
		String code = bundle.getString("code");
		String simple = bundle.getString("simple");
		// The picker also answers when it is left without a pick, with an empty code: the code
		// already chosen then stays.
		if (StringUtils.isEmpty(code)) return;
		etSimple.setText(simple);
		etSimple.setSelection(simple.length());
		bondInput.simple = simple;
		etCode.setText(code);
		etCode.setSelection(code.length());
		bondInput.code = code;
		resetPreviewText();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_bond;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		addAsterisk();
		setupListener();
		resetPreviewText();
	}

	/**
	 * Nothing is sent when a check fails, because isValidInput has already shown the reason.
	 */
	private void releaseRequest() {
		if (isValidInput()) {
			QuoteRequest model = bondInput.mergeQuoteModel();
			QuoteHelper.sendQuote(activity, model);
		}
	}

	@Override
	protected void widgetClick(View v) {
		// Any other clicked view leaves bondInput unchanged but still refreshes the preview below.
		switch (v.getId()) {
		case R.id.btnDirection0:
			bondInput.direction = 0;
			QuoteHelper.changeButtonState(activity, btnDirection, 0);
			break;

		case R.id.btnDirection1:
			bondInput.direction = 1;
			QuoteHelper.changeButtonState(activity, btnDirection, 1);
			break;
		}
		resetPreviewText();
	}

	@Override
	public void updateView() {
		// Binds the same handler as setupListener. btnRelease belongs to the activity and
		// setOnClickListener replaces any earlier listener, so the fragment that bound it last is
		// the one whose form is sent.
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
	}

	private void addAsterisk() {
		for (int i = 0; i < tvAsterisk.length; i++) {
			SpannableString spanText = new SpannableString(strAsterisk[i]);
			// Only character 0, the asterisk, gets size 18; the true flag makes that size
			// density-independent rather than pixels.
			spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvAsterisk[i].setText(spanText);
		}
	}

	private void setupListener() {
		// Looked up in the activity, not in the fragment's own layout, so the button is shared
		// with whatever else the activity hosts.
		btnRelease = ((Button) activity.findViewById(R.id.btnRelease));
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
		for (int i = 0; i < btnDirection.length; i++) {
			btnDirection[i].setOnClickListener(this);
		}
		// etCode has no text watcher and takes taps only, through onTouch; its value reaches
		// bondInput from the picker result.
		etCode.setOnTouchListener(this);
		etVol.addTextChangedListener(etVolTextWatcher);
		etYield.addTextChangedListener(etYieldTextWatcher);
		etRemark.addTextChangedListener(etRemarkTextWatcher);
	}

	private void rateChange() {
		bondInput.yield = StringUtils.toDouble(etYield.getText().toString());
		resetPreviewText();
	}

	public void resetPreviewText() {
		String preview = bondInput.getInputString();
		tvPreview.setText(preview);
	}

	private boolean isValidInput() {
		boolean valid = false;
		// Checks run in order and stop at the first failure: code, then volume, then yield above
		// 100, then yield not positive. For example, a yield of 120 zeroes bondInput.yield and
		// clears the yield field before the user retypes it.
		if (StringUtils.isEmpty(bondInput.code)) {
			ToastUtils.showShortToast(activity, "请输入代码");
		} else if (bondInput.volInput <= 0) {
			ToastUtils.showShortToast(activity, "请输入Vol.");
		} else if (bondInput.yield > 100) {
			ToastUtils.showShortToast(activity, "收益率不能大于100%!");
			bondInput.yield = 0;
			etYield.setText("");
			etYield.requestFocus();
			SoftInputManager.showSoftInput(activity);
		} else if (bondInput.yield <= 0) {
			ToastUtils.showShortToast(activity, "请输入收益率");
			etYield.requestFocus();
			SoftInputManager.showSoftInput(activity);
		} else {
			valid = true;
		}
		return valid;
	}

	private TextWatcher etVolTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			// Volume is a whole number; the text is parsed with StringUtils.toInt and the preview
			// is refreshed on every change.
			bondInput.volInput = StringUtils.toInt(str);
			resetPreviewText();
		}
	};

	private TextWatcher etYieldTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Trims the text in place to at most two decimals, with no digit after a leading zero.
		// Each delete edits s, which calls this watcher again with the shorter text, and every
		// pass ends in rateChange. Traces: ".5" is cleared, "05" becomes "0", "0.123" becomes
		// "0.12" and "12.345" becomes "12.34".
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int length = temp.length();
			int posDot = temp.indexOf(".");
			int zeroDot = temp.indexOf("0");
			if (posDot == 0) { // 小数点在第一位，直接情况重新输入
				s.delete(0, length);
				rateChange();
			} else if (zeroDot == 0) { // 第一位是0，之后的一位则必需是小数点。否则删除
				if (posDot != 1) {
					s.delete(1, length);
				} else {
					// length - posDot counts the dot and what follows it, so more than 3 means
					// more than two decimals: "0.12" gives 4 - 1 = 3 and is kept.
					if (length - posDot > 3) {
						s.delete(posDot + 3, length);
					}
				}
				rateChange();
			} else {
				if (posDot != -1) { // 有小数点，且小数点之后的字符大于2个，则删除多余字符
					if (length - posDot > 3) {
						s.delete(posDot + 3, length);
					}
				}
				rateChange();
			}
		}
	};

	private TextWatcher etRemarkTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			bondInput.remark = s.toString();
			resetPreviewText();
		}
	};

	/**
	 * Counts the press and release of a tap on etCode; the code picker opens when a press is
	 * followed by its release.
	 */
	private int touchFlag = 0;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// ACTION_DOWN always restarts the count at 1 and ACTION_UP adds one, while other actions
		// such as moves leave it alone. DOWN then UP gives 2 and opens the picker; an UP seen with
		// the count at 0 only reaches 1.
		touchFlag = action == MotionEvent.ACTION_DOWN ? 1
				: (action == MotionEvent.ACTION_UP ? touchFlag + 1 : touchFlag);
		if (touchFlag == 2) {
			Intent intent = new Intent(activity, QuoteCodeActivity.class);
			// Request code 1; onActivityResult does not check it and reads the returned extras
			// "code" and "simple".
			startActivityForResult(intent, 1);
			touchFlag = 0;
		}
		// Returning true consumes every touch, so the EditText's own touch handling never runs and
		// the code can only be picked, not typed.
		return true;
	}
}
