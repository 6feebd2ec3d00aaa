/*
 * Holds an offline quote form's choices and renders them either as a readable label string or as a
 * QuoteRequest with one OFFLINE node. Single choices are indices into the OfflineConstants labels
 * and the QuoteConstants code tables, while currency is a set of 0/1 flags. Neither method changes
 * the fields.
 */
package com.selnoria.moducle.quote.entity;

import com.selnoria.data.QuoteType;
import com.selnoria.service.TApplication;
import com.selnoria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineInput {
	public int direction = 0;   // 出 收：0 1
	/**
	 * Flags follow the order of OfflineConstants.money; the text shows only the first set flag,
	 * while the request sends all four.
	 */
	public int[] money = {1, 0, 0, 0};  
	public int deadline = 0;            // 天数 月 年
	public int deadlineInput = 0; 
	public int species = 0;				// 银行同存 非银同存 协议存款
	public double rateInput = 0;
	public int amount = 0;
	public double amountInput = 0;
	public String  remark;
	/** 合并生成字符串 */
	public String getInputString() {
		StringBuilder sb = new StringBuilder("");
		
		sb.append(OfflineConstants.direction[direction] + " ");
		for (int i = 0; i < money.length; i++) {
			if (money[i] == 1) {
				sb.append(OfflineConstants.money[i] + " ");
				break;
			}
		}
		
		// A zero or negative count drops the tenor from the text entirely.
		if(deadlineInput > 0){
			sb.append(deadlineInput + OfflineConstants.deadline[deadline] + " ");
		}
		sb.append(OfflineConstants.species[species] + " ");
		if(rateInput > 0){
			sb.append(StringUtils.toTwoString(rateInput)+"%" +" ");
		}
		if(amountInput > 0){
			// A 万 amount prints as a truncated integer, 亿 keeps the decimal; both with the unit and a
			// trailing space before the remark.
			sb.append(amount == 0 ? ((int)amountInput + OnlineConstants.amount[amount] +" ") : (amountInput + OnlineConstants.amount[amount] +" "));
		}
		
		sb.append(StringUtils.isEmpty(remark) ? "" : remark);
		
		return sb.toString();
	}
	
	public QuoteRequest mergeQuoteModel () {
		Node offlineModel = new Node();
		offlineModel.setType(QuoteType.OFFLINE+"");
		offlineModel.setSide(QuoteConstants.DIRECTION[direction] +"");
		offlineModel.setRmb(money[0]+"");
		offlineModel.setUsd(money[1]+"");
		offlineModel.setEur(money[2]+"");
		offlineModel.setHkd(money[3]+"");
		// Tenor is sent in days as count times the unit factor, so 3 months gives 90. Low and high
		// get the same value, and an empty input sends 0.
		offlineModel.setTenor_low(deadlineInput * QuoteConstants.DEADLINE[deadline] +"");
		offlineModel.setTenor_high(deadlineInput * QuoteConstants.DEADLINE[deadline] +"");
		offlineModel.setSub_type(QuoteConstants.SUB_TYPE[species] +"");
		if(rateInput > 0){
			offlineModel.setRate(StringUtils.toTwoString(rateInput));
		}
		if(amountInput > 0){
			// The amount is scaled by QuoteConstants.AMOUNT and truncated, so 2.5 in 亿 sends
			// 25000.
			offlineModel.setAmount((int)(amountInput*QuoteConstants.AMOUNT[amount]) +"");
		}
		offlineModel.setRemark(remark);
		List<Node> listNode = new ArrayList<Node>();
		listNode.add(offlineModel);
		
		QuoteRequest quote = new QuoteRequest();
		quote.setDmacct(TApplication.DMACCT);
		quote.setPostuser("");
		quote.setPostfrom("7");
		quote.setDatas(listNode);
		return quote;
	}
	
}
