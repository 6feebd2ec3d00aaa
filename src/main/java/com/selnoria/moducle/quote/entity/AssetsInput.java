package com.selnoria.moducle.quote.entity;

import com.selnoria.data.QuoteType;
import com.selnoria.service.TApplication;
import com.selnoria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one asset quote form's selections and turns them into display text and a request.
 */
public class AssetsInput {
	public int direction = 0;   // 出 收：0 1
	public int mode = 0;        // 单选，对应 AssetsConstants.mode
	public String  remark;

	/** 合并生成字符串 */
	public String getInputString() {
		StringBuilder sb = new StringBuilder("");
		
		// direction and mode index arrays without a bounds check, so a value outside the array
		// throws ArrayIndexOutOfBoundsException.
		sb.append(AssetsConstants.direction[direction] + " ");
		sb.append(AssetsConstants.mode[mode] + " ");
		sb.append(StringUtils.isEmpty(remark) ? "" : remark);
		
		return sb.toString();
	}
	
	/**
	 * Builds a request holding a single node whose side and product codes come from QuoteConstants,
	 * not from the display labels.
	 */
	public QuoteRequest mergeQuoteModel () {
		Node fbzcModel = new Node();
		fbzcModel.setType(QuoteType.FBZC + "");
		fbzcModel.setSide(QuoteConstants.DIRECTION[direction] + "");
		fbzcModel.setProduct(QuoteConstants.ASSETSMODE[mode] + "");
		fbzcModel.setRemark(remark);
		fbzcModel.setMessage(getInputString());
	
		List<Node> listNode = new ArrayList<Node>();
		listNode.add(fbzcModel);
		
		QuoteRequest quote = new QuoteRequest();
		quote.setDmacct(TApplication.DMACCT);
		quote.setPostuser("");
		// The source is sent as the string "7", which matches QuoteConstants.POSTFROM.
		quote.setPostfrom("7");
		quote.setDatas(listNode);
		
		return quote;
	}
	
}
