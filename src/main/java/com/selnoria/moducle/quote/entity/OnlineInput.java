/*
 * Holds an online quote form's choices and renders them either as a readable label string or as a
 * QuoteRequest with one ONLINE node. Indices point into OnlineConstants for the text and into the
 * QuoteConstants tables for the request codes. The collateral choices are 0/1 flags, each sent in
 * its own field. Neither method changes the fields.
 */
package com.selnoria.moducle.quote.entity;

import com.selnoria.data.QuoteType;
import com.selnoria.service.TApplication;
import com.selnoria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineInput {
	public int direction = 0;				// 出 收：0 1
	public int deadline = 0;				// 天数 月数 年
	public int deadlineInput = 0;           // 天数/月数输入框
	public int[] mode = {1, 0, 0, 0, 0, 0};      // 好几个选项
	/**
	 * -1 means no rating is chosen; the text then omits it and the request leaves
	 * collateral_rating unset.
	 */
	public int modesub = -1;                // 子模式
	public int rate = 0;                    // 加点 减点 等
	public double rateInput = 0;
	public int pointInput = 0;              // 基点输入框
	public int amount = 0;
	public double amountInput = 0;
	public String  remark;
	/** 合并生成字符串 */
	public String getInputString() {
		StringBuilder sb = new StringBuilder("");
		sb.append(OnlineConstants.direction[direction] + " ");
		
		if(deadlineInput > 0){
			sb.append(deadlineInput + OnlineConstants.deadline[deadline] + " ");
		}
		
		// Every set flag is printed, not just the first, so {1, 0, 1, 0, 0, 0} gives 押利率 押中债.
		for (int i = 0; i < mode.length; i++) {
			if (mode[i] == 1) {
				sb.append(OnlineConstants.mode[i] + " ");
			}
		}
		
		if(modesub > -1){
			sb.append(OnlineConstants.modesub[modesub] +" ");
		}
		
		// The custom type prints the percentage rate. Other types print their label, with the
		// basis points appended when pointInput is positive, so rate 1 with 5 points gives 加点 5BP.
		if(rate == 3){//3 自定义
			if(rateInput > 0){
				sb.append(StringUtils.toTwoString(rateInput)+"%" +" ");
			}
		}else{
			if(pointInput > 0){
				sb.append(OnlineConstants.rate[rate] +" "+ pointInput +"BP "); 
			}else{
				sb.append(OnlineConstants.rate[rate] +" ");
			}
		}
		
		if(amountInput > 0){
			// A 万 amount prints as a truncated integer, 亿 keeps the decimal; both with the unit and a
			// space before the remark.
			sb.append(amount == 0 ? ((int)amountInput + OnlineConstants.amount[amount] +" ") : (amountInput + OnlineConstants.amount[amount] +" "));
		}
		sb.append(StringUtils.isEmpty(remark) ? "" : remark);
		
		return sb.toString();
	}
	
	public QuoteRequest mergeQuoteModel () {
		Node onlineModel = new Node();
		onlineModel.setType(QuoteType.ONLINE+"");
		onlineModel.setSide(QuoteConstants.DIRECTION[direction] +"");
		// Tenor is converted to days, so 2 years sends 730; both bounds get the same value.
		onlineModel.setTenor_low(deadlineInput * QuoteConstants.DEADLINE[deadline] +"");
		onlineModel.setTenor_high(deadlineInput * QuoteConstants.DEADLINE[deadline] +"");
		onlineModel.setCollateral_rate(mode[0]+"");
		onlineModel.setCollateral_credit(mode[1]+"");
		onlineModel.setCollateral_clear_cn(mode[2]+"");
		onlineModel.setCollateral_clear_sh(mode[3]+"");
		onlineModel.setCollateral_clear_cd(mode[4]+"");
		onlineModel.setCollateral_cp(mode[5]+"");
		if(modesub > -1){
			onlineModel.setCollateral_rating(QuoteConstants.MODESUB[modesub] +"");
		}
		// The rate type is always sent. The rate and basis points below are each sent whenever
		// they are positive, whichever type is chosen.
		onlineModel.setRatetype(QuoteConstants.RATETYPE[rate] +"");
		if(rateInput > 0){
			onlineModel.setRate(StringUtils.toTwoString(rateInput));
		}
		if(amountInput > 0){
			onlineModel.setAmount((int)(amountInput*QuoteConstants.AMOUNT[amount]) +"");
		}
		if(pointInput > 0){
			onlineModel.setRatebp(pointInput +"");
		}
		onlineModel.setRemark(remark);	
		
		List<Node> listNode = new ArrayList<Node>();
		listNode.add(onlineModel);
		
		QuoteRequest quote = new QuoteRequest();
		quote.setDmacct(TApplication.DMACCT);
		quote.setPostuser("");
		quote.setPostfrom("7");
		quote.setDatas(listNode);
		return quote;
	}
	
}
