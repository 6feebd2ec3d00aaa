/*
 * Screen for entering a financing demand: the user picks options with button groups and switches
 * and types a term, rate and amount, and all of it is recorded in one DemandInput object. Every
 * change ends in changeMatchButton, which compares the input's string form with a saved snapshot
 * and enables the host activity's match button only when the two differ. Pressing that button
 * validates term and rate, maps the input into a DemandModel and posts it. On success the snapshot
 * is refreshed and the user moves on with the first returned id. Guide prices are fetched at
 * creation and shown in two rows of four cells.
 */
package com.selnoria.moducle.financial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.selnoria.activity.R;
import com.selnoria.base.BasicFragment;
import com.selnoria.moducle.financial.activity.GuidePriceActivity;
import com.selnoria.moducle.financial.entity.CommonConstants;
import com.selnoria.moducle.financial.entity.CommonResult;
import com.selnoria.moducle.financial.entity.CommonResults;
import com.selnoria.moducle.financial.entity.Demand;
import com.selnoria.moducle.financial.entity.DemandInput;
import com.selnoria.moducle.financial.entity.DemandModel;
import com.selnoria.moducle.financial.entity.GuidePrice;
import com.selnoria.moducle.financial.heper.DemandHelper;
import com.selnoria.moducle.financial.http.FinanceServiceClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.RecordUtil;
import com.selnoria.utils.SoftInputManager;
import com.selnoria.utils.StringUtils;
import com.selnoria.utils.ToastUtils;
import com.selnoria.utils.Tool;
import com.selnoria.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Option buttons and tvDemandMore register the fragment itself as their click listener, and
 * widgetClick handles those clicks keyed on view id.
 */
public class DemandInputFragment extends BasicFragment {

    @InjectView(R.id.etAmount)
    EditText etAmount;
    @InjectView(R.id.tvPriceTitle)
    TextView tvPriceTitle;
    @InjectView(R.id.swPublishOffer)
    SwitchView swPublishOffer;
    @InjectView(R.id.swHideRate)
    SwitchView swHideRate;
    @InjectView(R.id.rlHideRate)
    RelativeLayout rlHideRate;
    @InjectView(R.id.tvDemandMore)
    TextView tvDemandMore;
    // 期限输入框
    @InjectView(R.id.etDeadline)
    EditText etDeadline;
    @InjectView(R.id.llRisk)
    LinearLayout llRisk;
    @InjectView(R.id.swContainer)
    ScrollView swContainer;
    // 利率
    @InjectView(R.id.etRate)
    EditText etRate;

    @InjectViews({R.id.btnLetter0, R.id.btnLetter1, R.id.btnLetter2})
    Button[] btnLetter;
    @InjectViews({R.id.tvOut0, R.id.tvOut1, R.id.tvOut2, R.id.tvOut3})
    TextView[] tvOut;
    @InjectViews({R.id.btnAttention0, R.id.btnAttention1, R.id.btnAttention2})
    Button[] btnAttention;
    @InjectViews({R.id.btnDeadline0, R.id.btnDeadline1, R.id.btnDeadline2})
    Button[] btnDeadline;
    @InjectViews({R.id.tvEnter0, R.id.tvEnter1, R.id.tvEnter2, R.id.tvEnter3})
    TextView[] tvEnter;
    @InjectViews({R.id.btnRisk1, R.id.btnRisk2, R.id.btnRisk3, R.id.btnRisk4, R.id.btnRisk5})
    Button[] btnRisk;

    // 供需，交易性/流动性，风险...
    @InjectViews({R.id.btnDirection0, R.id.btnDirection1})
    Button[] btnDirection;
    @InjectViews({R.id.btnNature0, R.id.btnNature1})
    Button[] btnNature;
    //这种写法可以是引用Button，也可以引用TextView
    @InjectViews({R.id.btnAmount0, R.id.btnAmount1})
    Button[] btnAmount;

    
    /**
     * This button sits in the host activity's layout rather than this fragment's, so it is looked
     * up through activity and its click handler is set both in afterCreate and in updateView.
     */
    private Button btnMatch;

    /**
     * These hold resolved color values, not resource ids. They are filled by initButtonColor, so
     * restyling a button before afterCreate runs would use 0.
     */
    private int text_white;
    private int text_gray;
    /**
     * Unlike the colors, these hold drawable resource ids that are passed straight to
     * setBackgroundResource.
     */
    private int btn_select; // 按钮选中背景
    private int btn_normal; // 按钮未选中背景

    /**
     * The single mutable record of every selection and typed value. It is created in
     * initDemandInput, so none of the listeners that write to it may fire before then.
     */
    private DemandInput demandInput;

    /**
     * String form of demandInput at the last saved point, either setup or a successful submit.
     * changeMatchButton treats equality with it as the unchanged state.
     */
    private String demandInputStr = "";
    
    /**
     * Creates the fragment with no arguments. All state is set up later in afterCreate.
     */
    public static DemandInputFragment getInstance() {
        DemandInputFragment fragment = new DemandInputFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_demand_input;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Setup order matters. Colors must be resolved before any button is restyled, and
        // demandInput must exist before the switch listeners that write to it are installed. The
        // price request runs asynchronously and only fills labels.
        btnMatch = (Button) activity.findViewById(R.id.btnMatch);
        
        btnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap under a fixed page key before submitting. The same handler is
                // attached again in updateView.
                RecordUtil.record(activity, "InputPage/match");
                addDemandRequest();
            }
        });
        tvDemandMore.setOnClickListener(this);
        initButtonColor();
        loadPriceData();
        initDemandInput();
        initSwitchButton();
    }

    private void initButtonColor() {
        text_white = getResources().getColor(R.color.text_white);
        text_gray = getResources().getColor(R.color.text_gray);
        btn_select = R.drawable.btn_bg_select_round;
        btn_normal = R.drawable.btn_bg_normal_round;
    }

    private void loadPriceData() {
        // Prices reach refreshPrice only when the body is non-null, the code is "0" and the list
        // is non-empty. Any other code shows the server's message, and transport failures go to
        // Tool.httpfailure.
        FinanceServiceClient.getInstance().getGuidePrice(TApplication.DMACCT,
                new Callback<CommonResults<List<GuidePrice>>>() {

                    @Override
                    public void success(CommonResults<List<GuidePrice>> result, Response response) {
                        if (result != null) {
                            if ("0".equals(result.getCode())) {
                                List<GuidePrice> dataList = result.getDatas();
                                if (dataList != null && dataList.size() > 0) {
                                    refreshPrice(dataList);
                                }
                            } else {
                                ToastUtils.showShortToast(activity, result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Tool.httpfailure(activity, error);
                    }
                });
    }

    /**
     * Each entry is routed by category id: "4" fills tvOut and the title, "5" fills tvEnter, and
     * other ids are ignored. If a category repeats, the later entry overwrites the earlier one.
     */
    private void refreshPrice(List<GuidePrice> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            GuidePrice data = dataList.get(i);
            String category_id = data.getCategory_id();
            if ("4".equals(category_id)) {
                tvOut[0].setText(data.getOne_m());
                tvOut[1].setText(data.getThree_m());
                tvOut[2].setText(data.getSix_m());
                tvOut[3].setText(data.getTwelve_m());
                tvPriceTitle.setText("指导价-范围(" + data.getComtypename() + ")");
            } else if ("5".equals(category_id)) {
                tvEnter[0].setText(data.getOne_m());
                tvEnter[1].setText(data.getThree_m());
                tvEnter[2].setText(data.getSix_m());
                tvEnter[3].setText(data.getTwelve_m());
            }
        }
    }

    /**
     * 初始化按钮选中状态
     */
    private void initDemandInput() {
        // Defaults take element 0 of each constants table. The snapshot is taken right after, so
        // these defaults, together with whatever DemandInput sets itself, count as the unchanged
        // state.
        demandInput = new DemandInput();
        demandInput.direction = CommonConstants.DIRECTION[0];
        demandInput.nature = CommonConstants.NATURE[0];
        demandInput.deadline = CommonConstants.DEADLINE[0];
        demandInput.amount = CommonConstants.AMOUNT[0];
        demandInputStr = demandInput.toString();

        // All seven button groups share one listener, and widgetClick sorts the clicks out by id.
        setOnClick(btnDirection);
        setOnClick(btnNature);
        setOnClick(btnRisk);
        setOnClick(btnDeadline);
        setOnClick(btnAmount);
        setOnClick(btnAttention);
        setOnClick(btnLetter);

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
                // The whole text is parsed again on every edit, so the stored value is replaced
                // each time rather than built up digit by digit.
                demandInput.deadlineInput = StringUtils.toInt(str);
                changeMatchButton();
            }
        });

        etRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the rate text in numeric shape. A leading dot clears the field. A leading
                // 0 is kept only as "0" or as "0." with at most two decimals. Any other text keeps
                // at most two decimals.
                String temp = s.toString();
                int length = temp.length();
                int posDot = temp.indexOf(".");
                // indexOf finds the first '0' anywhere, but only position 0 picks the zero branch.
                // For example "10.5" has zeroDot 1 and takes the general path.
                int zeroDot = temp.indexOf("0");

                if (posDot == 0) {
                    // Deleting inside afterTextChanged calls the watcher again with the shortened
                    // text. That second pass sees an empty string, takes the last branch and
                    // refreshes the match button.
                    s.delete(0, length);
                    demandInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
                } else if (zeroDot == 0) {
                    if (posDot != 1) {
                        // Anything after a leading 0 that is not a dot is dropped, so "07" becomes
                        // "0".
                        s.delete(1, length);
                    } else {
                        // posDot is 1 here. For "0.123" the length is 5, and 5-1=4 > 3, so
                        // delete(4,5) leaves "0.12".
                        if (length - posDot > 3) {
                            s.delete(posDot + 3, length);
                        }
                    }
                    // A rate change that starts with '0' is stored and re-evaluates the button.
                    demandInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
                    changeMatchButton();
                } else {
                    if (posDot != -1) {
                        // For "12.345" the length is 6 and posDot is 2. Since 6-2=4 > 3,
                        // delete(5,6) gives "12.34".
                        if (length - posDot > 3) {
                            s.delete(posDot + 3, length);
                        }
                    }
                    // Reading etRate again, rather than using temp, picks up the trimmed text
                    // after any delete above.
                    demandInput.rateInput = StringUtils.toDouble(etRate.getText().toString());
                    changeMatchButton();
                }

            }
        });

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
                // Mirrors the term field: the full text replaces amountInput on each edit.
                demandInput.amountInput = StringUtils.toInt(str);
                changeMatchButton();
            }
        });
    }

    /**
     * Each listener writes its flag into demandInput, sets the switch's drawn state from here, and
     * refreshes the match button.
     */
    private void initSwitchButton() {
        swPublishOffer.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                demandInput.isPublish = true;
                swPublishOffer.setOpened(true);
                rlHideRate.setVisibility(View.VISIBLE);
                // 打开时，自动下滑到底部
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than run inline, so the scroll happens after the current
                        // event, once rlHideRate has been made visible.
                        swContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                changeMatchButton();
            }

            @Override
            public void toggleToOff(View view) {
                demandInput.isPublish = false;
                // Hiding the rate only matters while publishing, so turning publish off also
                // clears it. The hide switch is reset visually to match.
                demandInput.isHideRate = false;
                swHideRate.setOpened(false);
                swPublishOffer.setOpened(false);
                rlHideRate.setVisibility(View.GONE);
                changeMatchButton();
            }
        });

        swHideRate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                // Only isHideRate changes here. The publishing state is left as it is.
                demandInput.isHideRate = true;
                swHideRate.setOpened(true);
                changeMatchButton();
            }

            @Override
            public void toggleToOff(View view) {
                demandInput.isHideRate = false;
                swHideRate.setOpened(false);
                changeMatchButton();
            }
        });

        // Starting positions: publishing on, hiding the rate off.
        swPublishOffer.setOpened(true);
        swHideRate.setOpened(false);
    }

    /**
     * 设置所有监听事件
     */
    private void setOnClick(Button[] button) {
        // Every button in the group gets the same listener, the fragment itself.
        for (Button btn : button) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        // Single-choice groups (direction, amount, deadline, nature) store the constants entry at
        // the button's position and restyle through changeButtonState. Risk and letter buttons
        // toggle, and attention allows at most one choice.
        switch (v.getId()) {
            case R.id.tvDemandMore:
                startActivity(new Intent(activity, GuidePriceActivity.class));
                break;
            case R.id.btnDirection0:
                demandInput.direction = CommonConstants.DIRECTION[0];
                changeButtonState(btnDirection, 0);
                break;
            case R.id.btnDirection1:
                demandInput.direction = CommonConstants.DIRECTION[1];
                changeButtonState(btnDirection, 1);
                break;
            case R.id.btnAmount0:
                demandInput.amount = CommonConstants.AMOUNT[0];
                changeButtonState(btnAmount, 0);
                break;
            case R.id.btnAmount1:
                demandInput.amount = CommonConstants.AMOUNT[1];
                changeButtonState(btnAmount, 1);
                break;
            case R.id.btnDeadline0:
                demandInput.deadline = CommonConstants.DEADLINE[0];
                changeButtonState(btnDeadline, 0);
                break;
            case R.id.btnDeadline1:
                demandInput.deadline = CommonConstants.DEADLINE[1];
                changeButtonState(btnDeadline, 1);
                break;
            case R.id.btnDeadline2:
                demandInput.deadline = CommonConstants.DEADLINE[2];
                changeButtonState(btnDeadline, 2);
                break;
            case R.id.btnNature0:
                // Going back to the first nature wipes all risk choices and hides their row, so
                // risk values never carry over to it. Choosing the second nature only shows the
                // row and does not reset it.
                clearRiskButton();
                demandInput.nature = CommonConstants.NATURE[0];
                changeButtonState(btnNature, 0);
                llRisk.setVisibility(View.GONE);
                break;
            case R.id.btnNature1:
                demandInput.nature = CommonConstants.NATURE[1];
                changeButtonState(btnNature, 1);
                llRisk.setVisibility(View.VISIBLE);
                break;
            case R.id.btnRisk1:
                // btnRisk1 toggles risk[0]: the ids are one-based and the positions zero-based.
                changeRiskButton(0);
                break;
            case R.id.btnRisk2:
                changeRiskButton(1);
                break;
            case R.id.btnRisk3:
                changeRiskButton(2);
                break;
            case R.id.btnRisk4:
                changeRiskButton(3);
                break;
            case R.id.btnRisk5:
                changeRiskButton(4);
                break;
            case R.id.btnAttention0:
                changeAttentionButton(btnAttention, 0);
                break;
            case R.id.btnAttention1:
                changeAttentionButton(btnAttention, 1);
                break;
            case R.id.btnAttention2:
                changeAttentionButton(btnAttention, 2);
                break;
            case R.id.btnLetter0:
                // Letter buttons 0 and 1 are passed as each other's partner, so they exclude each
                // other. Button 2 toggles on its own.
                letterButtonClick(0, 1);
                break;
            case R.id.btnLetter1:
                letterButtonClick(1, 0);
                break;
            case R.id.btnLetter2:
                // Flips 0 to 1 and any other value to 0.
                demandInput.letter[2] = (demandInput.letter[2] == 0) ? 1 : 0;
                changeButtonStatus(btnLetter[2], demandInput.letter[2]);
                changeMatchButton();
                break;
        }
    }

    /**
     * If the partner is selected, the selection moves to one: with letter [0,1,x], pressing
     * btnLetter0 gives [1,0,x]. Otherwise one simply toggles, so both can end up unselected.
     */
    private void letterButtonClick(int one, int two) {
        if (demandInput.letter[two] == 1) {
            demandInput.letter[one] = 1;
            demandInput.letter[two] = 0;

            btnLetter[one].setBackgroundResource(btn_select);
            btnLetter[one].setTextColor(text_white);

            btnLetter[two].setBackgroundResource(btn_normal);
            btnLetter[two].setTextColor(text_gray);
        } else {
            demandInput.letter[one] = (demandInput.letter[one] == 0) ? 1 : 0;
            changeButtonStatus(btnLetter[one], demandInput.letter[one]);
        }

        changeMatchButton();
    }

    /**
     * Keeps at most one attention flag set. From none, the pressed one is set. Pressing a
     * different one clears all flags and then sets it. Pressing the selected one clears it.
     */
    private void changeAttentionButton(Button[] button, int index) {
        int size = button.length;

        // 判断当前选中的是第几个
        int selectIndex = -1;
        for (int i = 0; i < size; i++) {
            if (demandInput.atten[i] == 1) {
                selectIndex = i;
                break;
            }
        }

        // 之前都未选中
        if (selectIndex == -1) {
            demandInput.atten[index] = 1;
            changeButtonStatus(button[index], 1);
        } else {
            // 选中不同的
            if (selectIndex != index) {
                for (int j = 0; j < size; j++) {
                    demandInput.atten[j] = 0;
                    button[j].setBackgroundResource(btn_normal);
                    button[j].setTextColor(text_gray);
                }

                demandInput.atten[index] = 1;
                changeButtonStatus(button[index], 1);
            } else {
                // 之前选择过
                demandInput.atten[index] = 0;
                changeButtonStatus(button[index], 0);
            }
        }

        // Rescanning after the change decides the stored value: ATTENTION[index] when a flag is
        // set, -1 when none is. For example, atten [0,1,0] with index 1 pressed gives [0,0,0] and
        // attention -1, which mapData sends as an empty field.
        selectIndex = -1;
        for (int k = 0; k < size; k++) {
            if (demandInput.atten[k] == 1) {
                selectIndex = k;
                break;
            }
        }

        if (selectIndex != -1) {
            demandInput.attention = CommonConstants.ATTENTION[index];
        } else {
            demandInput.attention = -1;
        }

        changeMatchButton();

    }

    private void clearRiskButton() {
        // A fresh five-element array matches the five risk buttons, so every risk level reads 0
        // afterwards.
        demandInput.risk = new int[5];
        for (Button btn : btnRisk) {
            btn.setBackgroundResource(btn_normal);
            btn.setTextColor(text_gray);
        }
    }

    private void changeRiskButton(int index) {
        // Risk positions are independent, so several can be on at once.
        demandInput.risk[index] = (demandInput.risk[index] == 0) ? 1 : 0;

        changeButtonStatus(btnRisk[index], demandInput.risk[index]);

        changeMatchButton();
    }

    private void changeButtonStatus(Button btn, int isSelect) {
        // Any value other than 1 draws the unselected style.
        if (isSelect == 1) {
            btn.setBackgroundResource(btn_select);
            btn.setTextColor(text_white);
        } else {
            btn.setBackgroundResource(btn_normal);
            btn.setTextColor(text_gray);
        }
        changeMatchButton();
    }

    /**
     * Radio-style restyle: every button is drawn unselected first, then index is highlighted.
     * index must be within the array.
     */
    private void changeButtonState(Button[] button, int index) {
        int size = button.length;
        for (int i = 0; i < size; i++) {
            button[i].setBackgroundResource(btn_normal);
            button[i].setTextColor(text_gray);
        }
        button[index].setBackgroundResource(btn_select);
        button[index].setTextColor(text_white);

        changeMatchButton();
    }

    private void changeMatchButton() {

        // Always makes the button visible, then enables it only when demandInput's string differs
        // from the snapshot. Because only the strings are compared, undoing a change back to the
        // saved values disables it again.
        btnMatch.setVisibility(View.VISIBLE);
        if (demandInputStr.equals(demandInput.toString())) { // 初始状态
            btnMatch.setBackgroundColor(getResources().getColor(R.color.match_enable));
            btnMatch.setEnabled(false);
        } else {    // 已修改状态
            btnMatch.setBackgroundResource(R.drawable.btn_match_click_selector);
            btnMatch.setEnabled(true);
        }
    }

    /**
     * 数据整理
     */
    private DemandModel mapData() {
        // Builds a request holding exactly one Demand. Unset numeric choices become empty strings
        // rather than 0.
        DemandModel model = new DemandModel();
        model.setUserid(TApplication.userid);
        // 默认不勾选匿名
        model.setHiddenrateflag(demandInput.isHideRate ? 1 : 0);
        // 默认勾选询问过用户
        model.setQuotesendflag(demandInput.isPublish ? 1 : 0);
        model.setPostfrom(7);

        List<Demand> dataList = new ArrayList<Demand>();
        Demand demand = new Demand();
        // Choice values are sent as text through string concatenation.
        demand.setSide(demandInput.direction + "");
        demand.setSubtype(demandInput.nature + "");
        demand.setRiskrating(demandInput.getRisk() > 0 ? demandInput.getRisk() + "" : "");
        demand.setLetterguarantee(demandInput.getLetter() > 0 ? demandInput.getLetter() + "" : "");
        demand.setInvestside(demandInput.attention == -1 ? "" : demandInput.attention + "");
        // The term sent is the typed number times the selected deadline multiplier: 3 with a
        // multiplier of 7 gives "21". The same value fills both the low and high bounds, as the
        // rate does.
        String tenorDays = demandInput.deadlineInput * demandInput.deadline + "";
        demand.setTenorlow(tenorDays);
        demand.setTenorhigh(tenorDays);
        // A rate of 0 or below is sent as an empty string.
        String rate = demandInput.rateInput > 0 ? demandInput.rateInput + "" : "";
        demand.setRate(rate);
        demand.setRatehigh(rate);

        // The typed value is multiplied by the selected AMOUNT entry. A product of 0 or less sends
        // an empty amount.
        long amount = demandInput.amountInput * demandInput.amount;
        demand.setAmount(amount > 0 ? amount + "" : "");

        dataList.add(demand);
        model.setDatas(dataList);
        return model;
    }

    /**
     * 添加需求
     */
    private void addDemandRequest() {
        // Checks run in order and stop at the first failure, which focuses the offending field and
        // opens the keyboard. The term must be positive, while a rate of 0 passes and is sent
        // empty.
        if (demandInput.deadlineInput <= 0) {
            ToastUtils.showShortToast(activity, "请输入期限");
            etDeadline.requestFocus();
            SoftInputManager.showSoftInput(activity);
            return;
        }

        // A rate above 100 is discarded, both the stored value and the text, so the user has to
        // enter it again.
        if (demandInput.rateInput > 100) {
            ToastUtils.showShortToast(activity, "利率不能大于100%!");
            demandInput.rateInput = 0;
            etRate.setText("");
            etRate.requestFocus();
            SoftInputManager.showSoftInput(activity);
            return;
        }

        // The keyboard is closed only once the input has passed both checks.
        SoftInputManager.hideSoftInput(activity);

        FinanceServiceClient.getInstance().addDemand(mapData(), new Callback<CommonResult<List<String>>>() {
            @Override
            public void success(CommonResult<List<String>> result, Response response) {
                // Success needs code "0" and at least one returned id. The snapshot then takes the
                // submitted input, so the match button stays disabled until something changes, and
                // the first id is handed to DemandHelper for navigation.
                if ("0".equals(result.getCode())) {
                    List<String> dataList = result.getData();
                    if (dataList != null && dataList.size() > 0) {
                        demandInputStr = demandInput.toString();
                        changeMatchButton();
                        DemandHelper.toMatchActivity(activity, dataList.get(0));
                    }
                } else {
                    ToastUtils.showShortToast(activity, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tool.httpfailure(activity, error);
            }
        });

    }

    @Override
    public void updateView() {
        // Refreshes the match button's state and attaches the submit handler again. btnMatch
        // belongs to the activity, and setOnClickListener replaces whatever listener it had.
        changeMatchButton();
        
        btnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordUtil.record(activity, "InputPage/match");
                addDemandRequest();
            }
        });
    }

}
