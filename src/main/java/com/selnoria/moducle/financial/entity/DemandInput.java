/*
 * Collects a demand form's choices in public fields and turns the multi-choice arrays into
 * integers. getRisk reads risk as bits weighted by position. getLetter sums the LETTER codes of
 * the selected letter slots, and toString joins the values with dashes.
 */
package com.selnoria.moducle.financial.entity;

public class DemandInput {

	public int direction = -1;
	public int nature = -1;

	// 使用时按位组合成整数
	public int[] risk = new int[5];

	public int deadline = 0;
	public int deadlineInput = 0;

	public double rateInput = 0.0;

	// amount使用时等于：amount + amountInput
	public int amount = -1;
	public int amountInput = 0;

	public int attention = -1; // 默认-1

	public int[] atten = new int[3];

	public int[] letter = new int[3]; // 2=保本保息,1=银行承兑,4=开证

	public boolean isPublish = true;
	public boolean isHideRate = false;

	// 第i项为1时加2^i，求和
	private int array2Int(int[] array) {
		int returnValue = 0;
		for (int i = 0, j = array.length; i < j; i++) {
			returnValue += array[i] * Math.pow(2, i);
		}
		return returnValue;
	}

	public int getRisk() {
		return array2Int(risk);
	}

	public int getLetter() {
		int returnValue = 0;
		for (int i = 0; i < letter.length; i++) {
			// Only slots equal to 1 count. For example, {1,0,1} gives 2 + 4 = 6.
			returnValue += letter[i] == 1 ? CommonConstants.LETTER[i] : 0;
		}
		return returnValue;
	}

	@Override
	public String toString() {
		// The deadline and amount parts appear only when their input is positive, so the number of
		// dash-separated parts varies. For example, deadline 30 with deadlineInput 5 adds "35-".
		return direction + "-" + nature + "-" + getRisk() + "-" + (deadlineInput > 0 ? (deadlineInput + deadline) + "-" : "")
				+ rateInput + "-" + (amountInput > 0 ? (amountInput + amount) + "-" : "") + attention + "-"
				+ getLetter() + "-" + isPublish + "-" + isHideRate;
	}
}
