/*
 * Drives a form whose button taps and text edits are all written into one BillInput, after which
 * the preview text is rebuilt from that object. afterCreate labels the rows, builds the BillInput
 * and its field watchers through initBillInput, and registers the fragment as listener for every
 * group button; widgetClick dispatches clicks by view id. Most groups allow exactly one choice,
 * kept as a 0/1 int array holding a single 1, while the bank and surplus groups also allow none.
 * The release button checks the rate, then turns the BillInput into a QuoteRequest sent through
 * QuoteHelper.
 */
package com.selnoria.moducle.quote.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.entity.BillInput;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;

public class QuoteBillFragment extends BasicFragment {

	/**
	 * Row captions indexed like tvBill (direction, mode, species, form). afterCreate enlarges the
	 * first character of each, the asterisk.
	 */
	public static final String[] strBill = { "*方向", "*模式", "*种类", "*形式" };
	/**
	 * Holds every choice and typed value. It is replaced with a fresh instance each time
	 * initBillInput runs, so earlier selections are dropped.
	 */
	private BillInput billInput;

	@InjectView(R.id.etAmount)
	EditText etAmount;

	@InjectView(R.id.laySurplusInput)
	LinearLayout laySurplusInput;

	@InjectView(R.id.swContainer)
	ScrollView swContainer;

	@InjectView(R.id.etRate)
	EditText etRate;

	@InjectView(R.id.etRemark)
	EditText etRemark;

	@InjectView(R.id.etSurplus)
	EditText etSurplus;

	@InjectView(R.id.tvPreview)
	TextView tvPreview;

	@InjectViews({ R.id.btnSpecies0, R.id.btnSpecies1, })
	Button[] btnSpecies;

	@InjectViews({ R.id.btnMode0, R.id.btnMode1, R.id.btnMode2, })
	Button[] btnMode;

	@InjectViews({ R.id.btnSurplus0, R.id.btnSurplus1, R.id.btnSurplus2,
			R.id.btnSurplus3, })
	Button[] btnSurplus;

	@InjectViews({ R.id.btnBank0, R.id.btnBank1, R.id.btnBank2, })
	Button[] btnBank;

	@InjectViews({ R.id.btnForm0, R.id.btnForm1 })
	Button[] btnForm;

	@InjectViews({ R.id.tvDirection, R.id.tvMode, R.id.tvSpecies, R.id.tvForm, })
	TextView[] tvBill;

	@InjectViews({ R.id.btnDirection0, R.id.btnDirection1, })
	Button[] btnDirection;

	@InjectViews({ R.id.btnAmount0, R.id.btnAmount1, })
	Button[] btnAmount;

	/**
	 * Belongs to the hosting activity's layout, not this fragment's, which is why afterCreate
	 * looks it up through activity.
	 */
	private Button btnRelease;
	/**
	 * Limits the scroll-to-top in afterCreate to the first afterCreate of this instance.
	 */
	private boolean isFirstLoad = true;

	public static QuoteBillFragment getInstance() {
		QuoteBillFragment fragment = new QuoteBillFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_bill;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		btnRelease = (Button) activity.findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseRequest();

			}
		});

		// Indexes strBill by tvBill's length, so strBill needs at least as many entries as tvBill
		// has labels (four each here). The span covers index 0 to 1, so only the leading character
		// is drawn at 18 dip.
		for (int i = 0; i < tvBill.length; i++) {
			SpannableString spanText = new SpannableString(strBill[i]);
			spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvBill[i].setText(spanText);
		}

		initBillInput();

		setOnClick(btnDirection);
		setOnClick(btnMode);
		setOnClick(btnSpecies);
		setOnClick(btnForm);
		setOnClick(btnBank);
		setOnClick(btnSurplus);
		setOnClick(btnAmount);

		if (isFirstLoad) {

			// Posting defers the scroll until the current call has returned instead of scrolling
			// at once. The Handler uses the looper of the thread running afterCreate.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					swContainer.scrollTo(0, 0);
				}
			});

			isFirstLoad = false;
		}
	}

	private void initBillInput() {
		// The BillInput is created before the watchers are attached, so every watcher writes into
		// this new object.
		billInput = new BillInput();
		tvPreview.setText(billInput.getInputString());

		etSurplus.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Values over 12 are rejected with a toast and the field is cleared. Clearing
				// fires this watcher again with empty text, which then takes the else branch.
				if (StringUtils.toInt(str) > 12) {
					ToastUtils.showShortToast(activity, "月份不能大于12!");
					etSurplus.setText("");
				} else {
					billInput.surplusInput = StringUtils.toInt(str);
					resetPreviewText();
				}
			}
		});

		etRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Rejects a leading dot or leading zeros and keeps at most two decimals.
			@Override
			public void afterTextChanged(Editable s) {
				// Examples: ".5" has its dot first and is emptied. "05" starts with 0 but has no
				// dot at index 1, so it is cut to "0". "12.345" has posDot 2 and length 6; since 6
				// - 2 = 4 > 3, it becomes "12.34". Each delete on s makes Android call this
				// watcher again with the shortened text.
				String temp = s.toString();
				int length = temp.length();
				int posDot = temp.indexOf(".");
				// Only zeroDot == 0 is tested, which means the text begins with "0". A 0
				// elsewhere, as in "10", gives a nonzero index.
				int zeroDot = temp.indexOf("0");

				if (posDot == 0) {
					s.delete(0, length);
					rateChange();
				} else {
					if (zeroDot == 0) {
						if (posDot != 1) {
							s.delete(1, length);
						} else if (length - posDot > 3) {
							s.delete(posDot + 3, length);
						}
						rateChange();
					} else {
						if (posDot != -1) {
							if (length - posDot > 3) {
								s.delete(posDot + 3, length);
							}
						}
						rateChange();
					}
				}
			}
		});

		etRemark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				billInput.remark = s.toString();
				resetPreviewText();
			}
		});

		// Starts in whole-number amount mode, matching btnAmount index 0.
		changeAmountInput(0);
	}

	/**
	 * Each call zeroes the amount, empties the field, then sets the input type and attaches a
	 * watcher for the chosen mode: 0 for whole numbers, 1 for decimals with up to three places.
	 * Any other position changes nothing.
	 */
	private void changeAmountInput(int position) {
		if (position == 0) {
			billInput.amountInput = 0;
			etAmount.setText("");
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
			etAmount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					// In whole-number mode the text is parsed as a double directly, with no
					// trimming.
					billInput.amountInput = StringUtils.toDouble(str);
					resetPreviewText();
				}
			});
		} else if (position == 1) {
			billInput.amountInput = 0;
			etAmount.setText("");
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Rejects a leading dot or leading zeros and keeps at most three decimals.
				@Override
				public void afterTextChanged(Editable s) {
					// Follows the rate field's rules but allows one more decimal. For example,
					// "1.2345" has posDot 1 and length 6; since 6 - 1 = 5 > 4, everything from
					// index 5 is removed, leaving "1.234".
					String temp = s.toString();
					int length = temp.length();
					int posDot = temp.indexOf(".");
					int zeroDot = temp.indexOf("0");

					if (posDot == 0) {
						s.delete(0, length);
						amountChange();
					} else {
						if (zeroDot == 0) {
							if (posDot != 1) {
								s.delete(1, length);
							} else if (length - posDot > 4) {
								s.delete(posDot + 4, length);
							}
							amountChange();
						} else {
							if (posDot != -1) {
								if (length - posDot > 4) {
									s.delete(posDot + 4, length);
								}

							}
							amountChange();
						}
					}
				}
			});
		}
	}

	private void amountChange() {
		// Rereads the field after any trimming, so the stored amount matches the text shown.
		billInput.amountInput = StringUtils.toDouble(etAmount.getText()
				.toString());
		resetPreviewText();
	}

	private void rateChange() {
		billInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
		resetPreviewText();
	}

	private void setOnClick(Button[] button) {
		// Registers the fragment itself as each button's click listener.
		for (Button btn : button) {
			btn.setOnClickListener(this);
		}
	}

	// Toggles a group where at most one button may be selected, or none.
	private void changeUnbothButton(Button[] button, int[] inputs, int index) {
		// inputs needs at least button.length entries. The loop finds the first selected slot. If
		// none is selected, index is selected; if index itself is selected, it is cleared;
		// otherwise every button is cleared and index is selected. For example, with {0,1,0},
		// tapping 1 gives {0,0,0} and tapping 2 gives {0,0,1}.
		int size = button.length;
		int isExit = -1;
		for (int i = 0; i < size; i++) {
			if (inputs[i] == 1) {
				isExit = i;
				break;
			}
		}
		if (isExit == -1) {
			inputs[index] = 1;
			changeButtonStatus(button[index], 1);
		} else {
			if (isExit == index) {
				inputs[index] = 0;
				changeButtonStatus(button[index], 0);
			} else {
				for (int i = 0; i < size; i++) {
					inputs[i] = 0;
					button[i].setBackgroundResource(QuoteHelper.btn_normal);
					button[i].setTextColor(activity.getResources().getColor(
							R.color.text_gray));
				}
				inputs[index] = 1;
				changeButtonStatus(button[index], 1);
			}
		}
	}

	private void changeSurplusButton(int index) {
		changeUnbothButton(btnSurplus, billInput.surplus, index);
		// The entry row shows only when the fourth button (index 3) ends up selected. Every other
		// outcome, including deselecting it, zeroes surplusInput and empties the field before
		// hiding the row.
		if ((index == 3) && (billInput.surplus[index] == 1)) {
			laySurplusInput.setVisibility(View.VISIBLE);
		} else {
			billInput.surplusInput = 0;
			etSurplus.setText("");
			laySurplusInput.setVisibility(View.GONE);
		}
	}

	private void changeButtonStatus(Button btn, int isSelect) {
		int text_white = activity.getResources().getColor(
				R.color.text_white);
		int text_gray = activity.getResources().getColor(
				R.color.text_gray);
		// isSelect 1 styles the button as selected; any other value styles it as normal.
		if (isSelect == 1) {
			btn.setBackgroundResource(QuoteHelper.btn_select);
			btn.setTextColor(text_white);
		} else {
			btn.setBackgroundResource(QuoteHelper.btn_normal);
			btn.setTextColor(text_gray);
		}
	}

	private void changeValueButton(Button[] buttons, final int[] array,
			final int index) {
		// Zeroes the whole array and marks only index, so exactly one entry is 1 afterwards; index
		// must be below array.length. Restyling is left to QuoteHelper.changeButtonState.
		for (int i = 0; i < array.length; i++) {
			array[i] = 0;
		}
		array[index] = 1;
		QuoteHelper.changeButtonState(activity, buttons, index);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnDirection0:
			// Choosing a direction also forces the mode to the same index, so direction 1 selects
			// btnMode1.
			billInput.direction = 0;
			QuoteHelper.changeButtonState(activity, btnDirection, 0);
			changeValueButton(btnMode, billInput.mode, 0);
			break;
		case R.id.btnDirection1:
			billInput.direction = 1;
			QuoteHelper.changeButtonState(activity, btnDirection, 1);
			changeValueButton(btnMode, billInput.mode, 1);
			break;
		case R.id.btnMode0:
			changeValueButton(btnMode, billInput.mode, 0);
			break;
		case R.id.btnMode1:
			changeValueButton(btnMode, billInput.mode, 1);
			break;
		case R.id.btnMode2:
			changeValueButton(btnMode, billInput.mode, 2);
			break;
		case R.id.btnSpecies0:
			changeValueButton(btnSpecies, billInput.species, 0);
			break;
		case R.id.btnSpecies1:
			changeValueButton(btnSpecies, billInput.species, 1);
			break;
		case R.id.btnForm0:
			changeValueButton(btnForm, billInput.form, 0);
			break;
		case R.id.btnForm1:
			changeValueButton(btnForm, billInput.form, 1);
			break;
		case R.id.btnBank0:
			// Bank and surplus buttons go through toggles that allow deselection, unlike the
			// groups above.
			changeUnbothButton(btnBank, billInput.bank, 0);
			break;
		case R.id.btnBank1:
			changeUnbothButton(btnBank, billInput.bank, 1);
			break;
		case R.id.btnBank2:
			changeUnbothButton(btnBank, billInput.bank, 2);
			break;
		case R.id.btnSurplus0:
			changeSurplusButton(0);
			break;
		case R.id.btnSurplus1:
			changeSurplusButton(1);
			break;
		case R.id.btnSurplus2:
			changeSurplusButton(2);
			break;
		case R.id.btnSurplus3:
			changeSurplusButton(3);
			break;
		case R.id.btnAmount0:
			// Switching amount mode discards any typed amount, because changeAmountInput clears
			// it.
			billInput.amount = 0;
			QuoteHelper.changeButtonState(activity, btnAmount, 0);
			changeAmountInput(0);
			break;
		case R.id.btnAmount1:
			billInput.amount = 1;
			QuoteHelper.changeButtonState(activity, btnAmount, 1);
			changeAmountInput(1);
			break;
		}
		// Runs after every click, including ids the switch does not list.
		resetPreviewText();
	}

	public void resetPreviewText() {
		String preview = billInput.getInputString();
		tvPreview.setText(preview);
	}

	private void releaseRequest() {
		// A rate over 100 is not sent: it is zeroed, the field is emptied and focused, and the
		// keyboard is shown. Otherwise the BillInput is converted and sent as it stands.
		if (billInput.rateInput > 100) {
			ToastUtils.showShortToast(activity, "利率不能大于100%!");
			billInput.rateInput = 0;
			etRate.setText("");
			etRate.requestFocus();
			SoftInputManager.showSoftInput(activity);
		} else {
			QuoteRequest model = billInput.mergeQuoteModel();
			QuoteHelper.sendQuote(activity, model);
		}
	}

	@Override
	public void updateView() {
		// Sets a new release listener that behaves like the one set in afterCreate.
		btnRelease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseRequest();

			}
		});
	}
}
