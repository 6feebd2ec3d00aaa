/*
 * Builds an offline quote from button choices and typed fields, all held in one OfflineInput, and
 * sends it when the activity's release button is pressed. afterCreate wires the release button,
 * styles the labels, creates the OfflineInput with its text watchers and then registers the button
 * groups. Every watcher and click writes into offlineInput and then calls resetPreviewText, which
 * shows offlineInput.getInputString() in tvPreview. releaseRequest validates the deadline and the
 * rate before it merges the input into a QuoteRequest for QuoteHelper.sendQuote. offlineInput must
 * exist before any handler fires, which is why initOfflineInput runs before the click wiring.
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
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.quote.entity.OfflineInput;
import com.selnoria.moducle.quote.entity.QuoteRequest;
import com.selnoria.moducle.quote.helper.QuoteHelper;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;

public class QuoteOfflineFragment extends BasicFragment
{
    @InjectView(R.id.etDeadline) EditText etDeadline;
    @InjectView(R.id.etAmount)   EditText etAmount;
    @InjectView(R.id.etRemark)   EditText etRemark;
    @InjectView(R.id.tvPreview)  TextView tvPreview;
    @InjectView(R.id.etRate)     EditText etRate;

    /**
     * Within each button array, index i is also the value stored in offlineInput for that choice,
     * so the id order in these annotations fixes what 0, 1, 2 and 3 mean.
     */
    @InjectViews({R.id.btnMoney0, R.id.btnMoney1, R.id.btnMoney2, R.id.btnMoney3}) Button[] btnMoney;
    @InjectViews({R.id.tvDirection, R.id.tvMoney, R.id.tvDeadline, R.id.tvSpecies})  TextView[] tvOffline;

    @InjectViews({R.id.btnAmount0, R.id.btnAmount1})      Button[] btnAmount;
    @InjectViews({R.id.btnDeadline0, R.id.btnDeadline1, R.id.btnDeadline2}) Button[] btnDeadline;
    @InjectViews({R.id.btnSpecies0, R.id.btnSpecies1, R.id.btnSpecies2}) Button[] btnSpecies;
    @InjectViews({R.id.btnDirection0, R.id.btnDirection1}) Button[] btnDirection;

    /**
     * Each label starts with an asterisk that afterCreate enlarges; this array needs at least as
     * many entries as tvOffline, or the label loop runs past its end.
     */
    public static final String[] strOffline = {"*方向", "*币种", "*期限", "*种类"};

    private OfflineInput offlineInput;
    /**
     * Looked up in the host activity rather than injected from this layout, so it is null until
     * afterCreate assigns it.
     */
    private Button btnRelease;

    public static QuoteOfflineFragment getInstance()
    {
        QuoteOfflineFragment fragment = new QuoteOfflineFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frg_quote_offline;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        btnRelease = (Button) activity.findViewById(R.id.btnRelease);
        btnRelease.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                releaseRequest();
            }
        });

        // The span from 0 to 1 covers only the leading asterisk, and passing true makes 18 a
        // density-independent size.
        for(int i=0; i<tvOffline.length; i++)
        {
            SpannableString spanText = new SpannableString(strOffline[i]);
            spanText.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOffline[i].setText(spanText);
        }

        // Must precede the setOnClick calls, because every click handler writes into the
        // offlineInput created here.
        initOfflineInput();
        setOnClick(btnDirection);
        setOnClick(btnMoney);
        setOnClick(btnDeadline);

        setOnClick(btnSpecies);
        setOnClick(btnAmount);
    }
    /**
     * Creates a fresh OfflineInput, shows its preview, and attaches watchers that copy the
     * deadline, rate and remark into it as they are typed.
     */
    private void initOfflineInput()
    {
        offlineInput = new OfflineInput();
        tvPreview.setText(offlineInput.getInputString());

        etDeadline.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String str = s.toString();
                // Parsed on every edit, so releaseRequest sees the latest deadline without reading
                // the field.
                offlineInput.deadlineInput = StringUtils.toInt(str);
                resetPreviewText();
            }
        });

        // 利率最多两位小数，以0开头时只能是0.xx
        etRate.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Deleting from s inside afterTextChanged fires this watcher again with the
                // shorter text, and that pass finds nothing left to trim.
                String temp = s.toString();
                int length = temp.length();
                int posDot = temp.indexOf( "." );
                int zeroDot = temp.indexOf( "0" );
                // A leading dot empties the field, e.g. ".5" becomes "".
                if( posDot == 0 )
                {
                    s.delete(0, length);
                    rateChange();
                }
                else if( zeroDot == 0 ){
                    if( posDot != 1 )
                        s.delete( 1, length );
                    else if (length - posDot > 3 )
                        s.delete( posDot + 3, length );
                        // Runs after either branch above, and it rereads the field once any
                        // deletion is done.
                        rateChange();
                } else
                {
                    // The same two-decimal cap applies here: "12.345" gives 6 - 2 = 4 > 3 and
                    // becomes "12.34"; text without a dot is kept whole.
                    if ( posDot != -1 && (length - posDot > 3) ) {
                        s.delete(posDot + 3, length);
                    }
                    rateChange();
                }
            }
        });

        etRemark.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                offlineInput.remark = s.toString();
                resetPreviewText();
            }
        });

        // Starts the amount field in whole-number mode, the mode btnAmount0 selects.
        changeAmountInput(0);
    }

    /**
     * Position 0 limits etAmount to digits and parses the text directly. Position 1 allows a
     * decimal point and trims the text to three decimals first. Any other position changes
     * nothing.
     */
    private void changeAmountInput(int position)
    {
        if(position == 0)
        {
            offlineInput.amountInput = 0;
            // setText("") also fires watchers already attached to etAmount, which parse the empty
            // text and refresh the preview.
            etAmount.setText("");
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
            etAmount.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    String str = s.toString();
                    offlineInput.amountInput = StringUtils.toDouble(str);
                    resetPreviewText();
                }
            });
        }
        else if(position == 1)
        {
            offlineInput.amountInput = 0;
            etAmount.setText("");
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // 金额最多三位小数，以0开头时只能是0.xxx
            etAmount.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    String temp = s.toString();
                    int length = temp.length();
                    int posDot = temp.indexOf(".");
                    int zeroDot = temp.indexOf("0");
                    // As with the rate, a leading dot clears the field, and a leading 0 must be
                    // followed directly by the dot.
                    if (posDot == 0) {
                        s.delete(0, length);
                        amountChange();
                    } else if (zeroDot == 0) {
                        if (posDot != 1) {
                            s.delete(1, length);
                        }
                        else if ((length - posDot) > 4) {
                            s.delete(posDot + 4, length);
                        }
                        amountChange();
                    } else {
                        // For "12.3456": 7 - 2 = 5 > 4, so delete(6, 7) leaves "12.345".
                        if (posDot != -1 && (length - posDot > 4)) {
                            s.delete(posDot + 4, length);
                        }
                        amountChange();
                    }
                }
            });
        }
    }

    /**
     * Reads the widget rather than the watcher's Editable, so the stored value reflects any
     * trimming just applied; rateChange below works the same way.
     */
    private void amountChange()
    {
        offlineInput.amountInput = StringUtils.toDouble(etAmount.getText().toString());
        resetPreviewText();
    }


    private void rateChange()
    {
        offlineInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
        resetPreviewText();
    }

    /**
     * The fragment itself becomes the click listener for every button in the group, and
     * widgetClick tells the buttons apart by view id.
     */
    private void setOnClick(Button[] button)
    {
        for(Button btn : button)
        {
            btn.setOnClickListener(this);
        }
    }

    /**
     * Keeps money one-hot: every flag is cleared, then only index is set to 1. index must be below
     * both money.length and btnMoney.length.
     */
    private void changeMoneyButton(int index)
    {
        for(int i=0; i<offlineInput.money.length; i++)
            offlineInput.money[i] = 0;

        offlineInput.money[index] = 1;
        QuoteHelper.changeButtonState(activity, btnMoney, index);
    }

    /**
     * Each case stores the button's position within its group in the matching OfflineInput field
     * and restyles that group. The amount buttons also switch the input mode, which clears the
     * typed amount.
     */
    @Override
    protected void widgetClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btnDirection0:
                offlineInput.direction = 0;
                QuoteHelper.changeButtonState(activity, btnDirection, 0);
                break;
            case R.id.btnDirection1:
                offlineInput.direction = 1;
                QuoteHelper.changeButtonState(activity, btnDirection, 1);
                break;
            case R.id.btnSpecies0:
                offlineInput.species = 0;
                QuoteHelper.changeButtonState(activity, btnSpecies, 0);
                break;
            case R.id.btnSpecies1:
                offlineInput.species = 1;
                QuoteHelper.changeButtonState(activity, btnSpecies, 1);
                break;
            case R.id.btnAmount0:
                offlineInput.amount = 0;
                QuoteHelper.changeButtonState(activity, btnAmount, 0);
                changeAmountInput(0);
                break;
            case R.id.btnAmount1:
                offlineInput.amount = 1;
                QuoteHelper.changeButtonState(activity, btnAmount, 1);
                changeAmountInput(1);
                break;
            case R.id.btnMoney0:
                changeMoneyButton(0);
                break;
            case R.id.btnMoney1:
                changeMoneyButton(1);
                break;
            case R.id.btnMoney2:
                changeMoneyButton(2);
                break;
            case R.id.btnMoney3:
                changeMoneyButton(3);
                break;
            case R.id.btnDeadline0:
                offlineInput.deadline = 0;
                QuoteHelper.changeButtonState(activity, btnDeadline, 0);
                break;
            case R.id.btnDeadline1:
                offlineInput.deadline = 1;
                QuoteHelper.changeButtonState(activity, btnDeadline, 1);
                break;
            case R.id.btnDeadline2:
                offlineInput.deadline = 2;
                QuoteHelper.changeButtonState(activity, btnDeadline, 2);
                break;
            case R.id.btnSpecies2:
                offlineInput.species = 2;
                QuoteHelper.changeButtonState(activity, btnSpecies, 2);
                break;
        }

        // Runs for every click, including ids not listed above, so the preview matches
        // offlineInput afterwards.
        resetPreviewText();
    }

    /**
     * Needs both the injected tvPreview and the offlineInput created by initOfflineInput.
     */
    public void resetPreviewText()
    {
        String preview = offlineInput.getInputString();
        tvPreview.setText(preview);
    }

    private void releaseRequest()
    {
        // Checks run in order and only the first failure is reported: first a deadline of 0 or
        // less, then a rate above 100. Each one moves focus to its field and opens the keyboard.
        if(offlineInput.deadlineInput <= 0)
        {
            ToastUtils.showShortToast(activity, "请输入期限");
            etDeadline.requestFocus();
            SoftInputManager.showSoftInput(activity);
        }
        else if(offlineInput.rateInput > 100)
        {
            ToastUtils.showShortToast(activity, "利率不能大于100%!");
            // Clears both the stored rate and the field; setText("") also passes through the rate
            // watcher, which parses the empty text again.
            offlineInput.rateInput = 0;
            etRate.setText("");
            etRate.requestFocus();
            SoftInputManager.showSoftInput(activity);
        }
        else
        {
            // Reached only when both checks pass.
            QuoteRequest model = offlineInput.mergeQuoteModel();
            QuoteHelper.sendQuote(activity, model);
        }

    }

    /**
     * Puts the release handler back on the activity's btnRelease, so a later press validates and
     * sends this fragment's input; afterCreate must already have assigned btnRelease.
     */
    @Override
    public void updateView()
    {
        btnRelease.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                releaseRequest();
            }
        });
    }
}
