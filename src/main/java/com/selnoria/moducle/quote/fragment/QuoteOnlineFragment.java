/*
 * Builds the online quote form: direction, deadline, mode, sub-mode, rate and amount choices made
 * with button groups and text fields, all gathered into the single OnlineInput held in
 * onlineInput. Clicks go through widgetClick and edits through TextWatchers, and each of them ends
 * by calling resetPreviewText, which redraws tvPreview from onlineInput.getInputString. The
 * release button belongs to the host activity; its click runs releaseRequest, which checks
 * deadline, typed rate and amount in that order and only then merges the input into a QuoteRequest
 * for QuoteHelper.sendQuote. initOnlineInput must run before any listener fires, since every one
 * of them dereferences onlineInput.
 */
package com.selnoria.moducle.quote.fragment;

import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.entity.OnlineInput;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;

public class QuoteOnlineFragment extends BasicFragment {

	@InjectView(R.id.etPoint)
	EditText etPoint;
	@InjectView(R.id.etRemark)
	EditText etRemark;
	@InjectView(R.id.tvPreview)
	TextView tvPreview;
	@InjectView(R.id.layPointInput)
	LinearLayout layPointInput;
	@InjectView(R.id.etAmount)
	EditText etAmount;
	@InjectView(R.id.layRateInput)
	LinearLayout layRateInput;
	@InjectView(R.id.etRate)
	EditText etRate;
	@InjectView(R.id.llModeSub)
	LinearLayout layModeSub;
	@InjectView(R.id.etDeadline)
	EditText etDeadline;

	@InjectViews({ R.id.btnRate0, R.id.btnRate1, R.id.btnRate2, R.id.btnRate3 })
	Button[] btnRate;
	@InjectViews({ R.id.btnDeadline0, R.id.btnDeadline1, R.id.btnDeadline2 })
	Button[] btnDeadline;
	@InjectViews({ R.id.tvDirection, R.id.tvDeadline, R.id.tvMode, R.id.tvRate, R.id.tvAmount })
	TextView[] tvOnline;
	@InjectViews({ R.id.btnMode0, R.id.btnMode1, R.id.btnMode2, R.id.btnMode3, R.id.btnMode4, R.id.btnMode5 })
	Button[] btnMode;
	@InjectViews({ R.id.btnAmount0, R.id.btnAmount1 })
	Button[] btnAmount;
	@InjectViews({ R.id.btnModeSub0, R.id.btnModeSub1, R.id.btnModeSub2, R.id.btnModeSub3, R.id.btnModeSub4, R.id.btnModeSub5 })
	Button[] btnModeSub;
	@InjectViews({R.id.btnDirection0,R.id.btnDirection1})Button[] btnDirection;

	/**
	 * This is the single store of every choice and typed value, and it is replaced with a new
	 * instance only in initOnlineInput.
	 */
	private OnlineInput onlineInput;
	/**
	 * These label texts are written into tvOnline by position, so their order and count must match
	 * the five label ids.
	 */
	public static final String[] strOnline = new String[] { "*方向", "*期限", "*模式", "*利率", "*金额" };
	/**
	 * This button is looked up in the activity's view hierarchy, not in this fragment's layout,
	 * which is why it is not among the injected views.
	 */
	private Button btnRelease;

	public static QuoteOnlineFragment getInstance() {
		QuoteOnlineFragment fragment = new QuoteOnlineFragment();
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_quote_online;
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

		// The span sizes only the first character, the leading asterisk, at 18 density-independent
		// pixels (the true flag), and the rest of each label keeps the TextView's own size. The
		// loop is bounded by tvOnline, so strOnline needs at least as many entries.
		for (int i = 0; i < tvOnline.length; i++) {
			SpannableString spanText = new SpannableString(strOnline[i]);
			spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvOnline[i].setText(spanText);
		}
		initOnlineInput();
		// The fragment itself is the listener for all six groups, and widgetClick tells the
		// buttons apart by id.
		setOnClick(btnDirection);
		setOnClick(btnDeadline);
		setOnClick(btnMode);
		setOnClick(btnModeSub);
		setOnClick(btnRate);
		setOnClick(btnAmount);
	}

	/**
	 * Creates a new OnlineInput and shows its preview, then wires the deadline, point, rate and
	 * remark fields so that each edit writes its parsed value into onlineInput. Finally it puts
	 * the amount field into whole-number mode through changeAmountInput(0).
	 */
	private void initOnlineInput() {
		onlineInput = new OnlineInput();
		tvPreview.setText(onlineInput.getInputString());
		etDeadline.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Parsing goes through StringUtils.toInt, and releaseRequest later treats a
				// deadline of zero or less as not entered.
				onlineInput.deadlineInput = StringUtils.toInt(str);
				resetPreviewText();
			}
		});
		etPoint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				onlineInput.pointInput = StringUtils.toInt(str);
				resetPreviewText();
			}
		});
		etRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// no leading dot, no leading zeros, at most two decimals
			@Override
			public void afterTextChanged(Editable s) {
				// Deleting from s inside this callback makes Android call it again with the
				// shortened text, and that rerun finds nothing more to trim; rateChange runs on
				// each pass. Traces: '.5' is cleared; '05' becomes '0' because posDot is -1, not
				// 1; '0.125' has posDot 1 and length 5, and 5 - 1 = 4 > 3, so it becomes '0.12';
				// '12.345' becomes '12.34'.
				String temp = s.toString();
				int length = temp.length();
				int posDot = temp.indexOf(".");
				int zeroDot = temp.indexOf("0");
				if (posDot == 0) {
					s.delete(0, length);
					rateChange();
				} else if (zeroDot == 0) {
					if (posDot != 1) {
						s.delete(1, length);
					} else if (length - posDot > 3) {
						s.delete(posDot + 3, length);
					}
					rateChange();
				} else {
					if (posDot != -1 && length - posDot > 3) {
						s.delete(posDot + 3, length);
					}
					rateChange();
				}
			}
		});
		etRemark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				onlineInput.remark = s.toString();
				resetPreviewText();
			}
		});
		// Starts the amount field in whole-number mode; btnAmount clicks call changeAmountInput
		// again to switch modes.
		changeAmountInput(0);
	}

	/**
	 * Resets amountInput and clears etAmount, then sets the keyboard type and adds a watcher for
	 * the chosen mode. Mode 0 accepts digits only and parses the whole text, while mode 1 also
	 * accepts a decimal point and trims to three decimals. Any other position changes nothing.
	 */
	private void changeAmountInput(int position) {
		if (position == 0) {
			onlineInput.amountInput = 0;
			etAmount.setText("");
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
			etAmount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					onlineInput.amountInput = StringUtils.toDouble(str);
					resetPreviewText();
				}
			});
		} else if (position == 1) {
			onlineInput.amountInput = 0;
			etAmount.setText("");
			etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			etAmount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// no leading dot, no leading zeros, at most three decimals
				@Override
				public void afterTextChanged(Editable s) {
					// Uses the same trimming as the rate field, with one more decimal place. For
					// example, '0.1234' has posDot 1 and length 6, and 6 - 1 = 5 > 4, so it
					// becomes '0.123'; '.5' is cleared and '07' becomes '0'.
					String temp = s.toString();
					int length = temp.length();
					int posDot = temp.indexOf(".");
					int zeroDot = temp.indexOf("0");
					if (posDot == 0) {
						s.delete(0, length);
						amountChange();
					} else if (zeroDot == 0) {
						if (posDot != 1) {
							s.delete(1, length);
						} else if (length - posDot > 4) {
							s.delete(posDot + 4, length);
						}
						amountChange();
					} else {
						if (posDot != -1 && length - posDot > 4) {
							s.delete(posDot + 4, length);
						}
						amountChange();
					}
				}
			});
		}
	}

	/**
	 * Parses the field's current text into amountInput and refreshes the preview; the decimal-mode
	 * watcher calls it after trimming.
	 */
	private void amountChange() {
		onlineInput.amountInput = StringUtils.toDouble(etAmount.getText().toString());
		resetPreviewText();
	}

	private void rateChange() {
		onlineInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
		resetPreviewText();
	}

	private void setOnClick(Button[] button) {
		for (Button btn : button) {
			btn.setOnClickListener(this);
		}
	}

	/**
	 * Clicking the rate that is already selected does nothing. Otherwise both the typed rate and
	 * the typed point are cleared, so a value entered under the previous choice never carries
	 * over. The two input rows are then shown by index: 3 shows the rate row, 1 and 2 show the
	 * point row, and 0 shows neither.
	 */
	private void rateButtonClick(int index) {
		if (onlineInput.rate != index) {
			onlineInput.rate = index;
			QuoteHelper.changeButtonState(activity, btnRate, index);
			onlineInput.rateInput = 0;
			etRate.setText("");
			if (index == 3) {
				layRateInput.setVisibility(View.VISIBLE);
			} else {
				layRateInput.setVisibility(View.GONE);
			}
			onlineInput.pointInput = 0;
			etPoint.setText("");
			if (index == 1 || index == 2) {
				layPointInput.setVisibility(View.VISIBLE);
			} else {
				layPointInput.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Toggles one mode flag but never lets all flags be off. For example, if only mode[2] is set
	 * and btnMode2 is clicked, the flag drops to 0 and the sum becomes 0, so the flag is set back
	 * to 1, the button keeps its selected look and a toast is shown. The sub-mode row follows
	 * mode[1] after every click.
	 */
	private void changeModeButton(int index) {
		onlineInput.mode[index] = onlineInput.mode[index] == 0 ? 1 : 0;
		int sumMode = 0;
		for (int m : onlineInput.mode) {
			sumMode += m;
		}
		if (sumMode > 0) {
			changeButtonStatus(btnMode[index], onlineInput.mode[index]);
		} else {
			onlineInput.mode[index] = 1;
			ToastUtils.showShortToast(activity, "模式至少选中一个");
		}
		if (onlineInput.mode[1] == 1) {
			layModeSub.setVisibility(View.VISIBLE);
		} else {
			layModeSub.setVisibility(View.GONE);
		}
	}

	/**
	 * isSelect 1 gives the selected background with white text, and any other value gives the
	 * normal background with gray text.
	 */
	private void changeButtonStatus(Button btn, int isSelect) {
		int text_white = activity.getResources().getColor(R.color.text_white);
		int text_gray = activity.getResources().getColor(R.color.text_gray);
		if (isSelect == 1) {
			btn.setBackgroundResource(QuoteHelper.btn_select);
			btn.setTextColor(text_white);
		} else {
			btn.setBackgroundResource(QuoteHelper.btn_normal);
			btn.setTextColor(text_gray);
		}
	}

	/**
	 * Single-choice groups store the clicked position in onlineInput and pass that same position
	 * to QuoteHelper.changeButtonState. Mode buttons toggle instead, rate clicks go through
	 * rateButtonClick, and amount clicks also rebuild the amount field, so clicking the current
	 * amount button again still clears the typed amount. The preview is refreshed after every
	 * click, including ids not listed.
	 */
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btnDirection0:
			onlineInput.direction = 0;
			QuoteHelper.changeButtonState(activity, btnDirection, 0);
			break;
		case R.id.btnDirection1:
			onlineInput.direction = 1;
			QuoteHelper.changeButtonState(activity, btnDirection, 1);
			break;
		case R.id.btnMode0:
			changeModeButton(0);
			break;
		case R.id.btnMode1:
			changeModeButton(1);
			break;
		case R.id.btnMode2:
			changeModeButton(2);
			break;
		case R.id.btnMode3:
			changeModeButton(3);
			break;
		case R.id.btnMode4:
			changeModeButton(4);
			break;
		case R.id.btnMode5:
			changeModeButton(5);
			break;
		case R.id.btnAmount0:
			onlineInput.amount = 0;
			QuoteHelper.changeButtonState(activity, btnAmount, 0);
			changeAmountInput(0);
			break;
		case R.id.btnAmount1:
			onlineInput.amount = 1;
			QuoteHelper.changeButtonState(activity, btnAmount, 1);
			changeAmountInput(1);
			break;
		case R.id.btnDeadline0:
			onlineInput.deadline = 0;
			QuoteHelper.changeButtonState(activity, btnDeadline, 0);
			break;
		case R.id.btnDeadline1:
			onlineInput.deadline = 1;
			QuoteHelper.changeButtonState(activity, btnDeadline, 1);
			break;
		case R.id.btnDeadline2:
			onlineInput.deadline = 2;
			QuoteHelper.changeButtonState(activity, btnDeadline, 2);
			break;
		case R.id.btnModeSub0:
			onlineInput.modesub = 0;
			QuoteHelper.changeButtonState(activity, btnModeSub, 0);
			break;
		case R.id.btnModeSub1:
			onlineInput.modesub = 1;
			QuoteHelper.changeButtonState(activity, btnModeSub, 1);
			break;
		case R.id.btnModeSub2:
			onlineInput.modesub = 2;
			QuoteHelper.changeButtonState(activity, btnModeSub, 2);
			break;
		case R.id.btnModeSub3:
			onlineInput.modesub = 3;
			QuoteHelper.changeButtonState(activity, btnModeSub, 3);
			break;
		case R.id.btnModeSub4:
			onlineInput.modesub = 4;
			QuoteHelper.changeButtonState(activity, btnModeSub, 4);
			break;
		case R.id.btnModeSub5:
			onlineInput.modesub = 5;
			QuoteHelper.changeButtonState(activity, btnModeSub, 5);
			break;
		case R.id.btnRate0:
			rateButtonClick(0);
			break;
		case R.id.btnRate1:
			rateButtonClick(1);
			break;
		case R.id.btnRate2:
			rateButtonClick(2);
			break;
		case R.id.btnRate3:
			rateButtonClick(3);
			break;
		default:
			break;
		}
		resetPreviewText();
	}

	/**
	 * Rebuilds the whole preview from onlineInput on every call, so the text depends only on the
	 * current input and not on the order of edits.
	 */
	public void resetPreviewText() {
		String preview = onlineInput.getInputString();
		tvPreview.setText(preview);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure; each failure shows a toast,
	 * focuses the field concerned and opens the keyboard. Deadline must be above 0. When rate 3,
	 * the choice that shows the rate row, is selected, the typed rate must be above 0 and at most
	 * 100, and a value such as 120 is also cleared. Amount must then be above 0. Only when all
	 * checks pass is the input merged into a QuoteRequest and sent.
	 */
	private void releaseRequest() {
		if (onlineInput.deadlineInput <= 0) {
			ToastUtils.showShortToast(activity, "请输入期限");
			etDeadline.requestFocus();
			SoftInputManager.showSoftInput(activity);
		} else {
			if (onlineInput.rate == 3) {
				if (onlineInput.rateInput <= 0) {
					ToastUtils.showShortToast(activity, "请输入利率");
					etRate.requestFocus();
					SoftInputManager.showSoftInput(activity);
					return;
				} else if (onlineInput.rateInput > 100) {
					ToastUtils.showShortToast(activity, "利率不能大于100%!");
					onlineInput.rateInput = 0;
					etRate.setText("");
					etRate.requestFocus();
					SoftInputManager.showSoftInput(activity);
					return;
				}
			}

			if (onlineInput.amountInput <= 0) {
				ToastUtils.showShortToast(activity, "请输入金额");
				etAmount.requestFocus();
				SoftInputManager.showSoftInput(activity);
			} else {
				QuoteRequest model = onlineInput.mergeQuoteModel();
				QuoteHelper.sendQuote(activity, model);
			}
		}
	}

	/**
	 * setOnClickListener replaces whatever listener the button had, so after this call the
	 * activity's release button sends this fragment's input.
	 */
	@Override
	public void updateView() {
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRequest();
			}
		});
	}
}
