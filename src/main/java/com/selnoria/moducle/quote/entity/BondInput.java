/*
 * Holds a bond quote's direction, code, short name, volume, yield and remark, and renders them as
 * a readable label string or as a QuoteRequest with one CRASH_SELL node. The string skips empty or
 * non-positive parts and ends each present part with a space, remark included.
 */
package com.selnoria.moducle.quote.entity;

import com.selnoria.data.QuoteType;
import com.selnoria.service.TApplication;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BondInput {
	public int direction = 0;				// 卖 买
	public String code;						// 债券代码
	public String simple;
	public int volInput = 0;				// 交易量输入框
	public double yield = 0;				// 收益率
	public String  remark= "";
	/** 合并生成字符串 */
	public String getInputString() {
		StringBuilder sb = new StringBuilder("");
		
		sb.append(BondConstants.direction[direction] + " ");
		sb.append(StringUtils.isEmpty(code) ? "" : (code +" "));
		sb.append(StringUtils.isEmpty(simple) ? "" : (simple+" "));
		// With direction 1, volume 500 and yield 3.2, and no code, name or remark, the text reads
		// 收 500万 3.2% followed by a space.
		sb.append((volInput > 0) ? (volInput + "万" + " ") : "");
		sb.append((yield > 0) ? (yield + "%" + " ") : "");
		sb.append(StringUtils.isEmpty(remark) ? "" : (remark + " "));
		return sb.toString();
	}
	
	public QuoteRequest mergeQuoteModel() {
		Node bondsModel = new Node();
		bondsModel.setType(QuoteType.CRASH_SELL+"");
		bondsModel.setSide(QuoteConstants.DIRECTION[direction]+"");
		bondsModel.setBond_code(code);
		bondsModel.setBond_name(simple);
		// Volume and yield are sent even when 0, as "0" and "0.0", and each value fills both the
		// low and high field.
		bondsModel.setAmount(volInput +"");
		bondsModel.setAmount_high(volInput +"");
		bondsModel.setBond_range_low(yield +"");
		bondsModel.setBond_range_high(yield +"");
		bondsModel.setRemark(remark);
		
		List<Node> listNode = new ArrayList<Node>();
		listNode.add(bondsModel);
		
		QuoteRequest quote = new QuoteRequest();
		quote.setDmacct(TApplication.DMACCT);
		quote.setPostfrom("7");
		quote.setPostuser("");
		quote.setDatas(listNode);
		return quote;
	}
	
}
