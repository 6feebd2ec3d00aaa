/*
 * Holds a bill quote form's selections and turns them into two outputs: a readable label string
 * built from BillConstants, and a QuoteRequest whose single node carries codes from
 * QuoteConstants. Choice groups are stored as 0/1 flag arrays whose positions follow the
 * BillConstants arrays. The string shows only the first set flag of each group, while the request
 * sends every flag. Both methods only read the fields, so they can be called in any order.
 */
package com.selnoria.moducle.quote.entity;

import com.selnoria.data.QuoteType;
import com.selnoria.service.TApplication;
import com.selnoria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BillInput {
	public int direction = 0;   // 出 收：0 1
	/**
	 * Each position is 0 or 1 and lines up with BillConstants.mode, and the defaults select the
	 * first choice; the request sends all three flags, so more than one may be set.
	 */
	public int[] mode = {1, 0, 0};        // 多选
	public int[] species = {1, 0};
	public int[] form = {1, 0};
	public int[] bank = {1, 0, 0};
	public int[] surplus = {1, 0, 0, 0};   // 足月、非足月、足年、月份
	public int surplusInput = 0;           // 月份输入框
	public double rateInput = 0;
	public int amount = 0;
	public double amountInput = 0;
	public String  remark ;
	/** 合并生成字符串 */
	public String getInputString() {
		StringBuilder sb = new StringBuilder("");
		
		sb.append(BillConstants.direction[direction] + " ");
		// Only the first set flag of each group is printed, so flags {0, 1, 1} print 买断 alone, and
		// a group with no set flag prints nothing.
		for (int i = 0; i < mode.length; i++) {
			if (mode[i] == 1) {
				sb.append(BillConstants.mode[i] + " ");
				break;
			}
		}
		for (int i = 0; i < species.length; i++) {
			if (species[i] == 1) {
				sb.append(BillConstants.species[i] + " ");
				break;
			}
		}
		for (int i = 0; i < form.length; i++) {
			if (form[i] == 1) {
				sb.append(BillConstants.form[i] + " ");
				break;
			}
		}
		for (int i = 0; i < bank.length; i++) {
			if (bank[i] == 1) {
				sb.append(BillConstants.bank[i] + " ");
				break;
			}
		}
		for (int i = 0; i < surplus.length; i++) {
			if (surplus[i] == 1) {
				// Position 3 prints the month input, e.g. 6月到期 when surplusInput is 6, and prints
				// nothing when that input is 0 or less; other positions print their label.
				if(3 == i){
					if(surplusInput > 0){
						sb.append(surplusInput +"月到期" + " ");
					}
				}else{
					sb.append(BillConstants.surplus[i] + " ");
				}
				break;
			}
		}
		if(rateInput > 0){
			sb.append(StringUtils.toTwoString(rateInput)+"%" +" ");
		}
		if(amountInput > 0){
			// A 万 amount prints as a truncated integer with its unit; 亿 keeps the decimal and unit.
			sb.append(amount == 0 ? ((int)amountInput + OnlineConstants.amount[amount] + " ") : (amountInput + OnlineConstants.amount[amount] + " "));
		}
		sb.append(StringUtils.isEmpty(remark) ? "" : remark);
		
		return sb.toString();
	}
	
	public QuoteRequest mergeQuoteModel () {
		Node bills = new Node();
		bills.setType(QuoteType.PAPER + "");
		// direction must be 0 or 1, or the array lookup throws.
		bills.setSide(QuoteConstants.DIRECTION[direction] +"");
		bills.setPaper_dir_sellout(mode[0] + "");
		bills.setPaper_dir_buyout(mode[1] + "");
		bills.setPaper_dir_repo(mode[2] + "");
		bills.setPaper_catalog_bank(species[0] + "");
		bills.setPaper_catalog_merchant(species[1] + "");
		bills.setPaper_form_paper(form[0] + "");
		bills.setPaper_form_electric(form[1] + "");
		bills.setPaper_accepting_bank(bank[0] + "");
		bills.setPaper_accepting_merchant(bank[1] + "");
		bills.setPaper_accepting_rural(bank[2] + "");
		
		// Without the month choice, the last set flag among the first three picks the PAPEREXPIRE
		// code, so {0, 1, 0, 0} sends 13, and paper_expire stays unset if none is set; with the
		// month choice, the month count itself is sent, or an empty string if it is not positive.
		if (surplus[3] != 1) {
			int tmp = -1;
			for(int i=0; i < 3; i++){
				if(surplus[i] == 1){
					tmp = i;
				}
			}
			if(tmp != -1){
				bills.setPaper_expire(QuoteConstants.PAPEREXPIRE[tmp] +"");
			}
		}else{
			bills.setPaper_expire(surplusInput > 0 ? (surplusInput+"") : "");
		}
		
		if(rateInput > 0){
			bills.setRate(StringUtils.toTwoString(rateInput));
		}
		if(amountInput > 0){
			// The amount is scaled by QuoteConstants.AMOUNT and truncated, so 1.5 in 亿 sends 15000
			// and 200.7 in 万 sends 200.
			bills.setAmount((int)(amountInput*QuoteConstants.AMOUNT[amount]) +"");
		}
		bills.setRemark(remark);
		
		List<Node> listNode = new ArrayList<Node>();
		listNode.add(bills);
		
		QuoteRequest quote = new QuoteRequest();
		quote.setDmacct(TApplication.DMACCT);
		quote.setPostuser("");
		quote.setPostfrom("7");
		quote.setDatas(listNode);
		return quote;
	}
	
}
