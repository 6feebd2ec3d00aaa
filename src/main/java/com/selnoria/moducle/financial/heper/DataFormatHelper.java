/*
 * Formats rate and date strings for display. Rates come in as a low and high pair: they are either
 * averaged into one number or shown as a single value or a range, with a fixed text when neither
 * value is positive. Dates are parsed from one server pattern and reformatted to a shorter
 * month/day form through three shared static formatters.
 */
package com.selnoria.moducle.financial.heper;

import android.annotation.SuppressLint;

import com.selnoria.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataFormatHelper {

	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat format0 = new SimpleDateFormat("MM/dd HH:mm");
	public static SimpleDateFormat format1 = new SimpleDateFormat("MM/dd");

	/**
	 * Returns the mean of rate and rateHigh, e.g. "3" and "5" give 4. If only rate is given it is
	 * returned alone; if rate is empty the result is 0 even when rateHigh is set.
	 */
	public static double getDoubleRate(String rate, String rateHigh) {

		// 计算双向利率的平均值
		double dRateShow = 0;
		if (!StringUtils.isEmpty(rate)) {
			dRateShow = StringUtils.toDouble(rate);
			if (!StringUtils.isEmpty(rateHigh)) {
				double dRateHigh = StringUtils.toDouble(rateHigh);
				dRateShow = (dRateShow + dRateHigh) / 2;
			}
		}
		return dRateShow;
	}

	/**
	 * 利率展示
	 * 
	 * @param rate
	 * @param rateHigh
	 * @return
	 */
	public static final String formatRate(String rate, String rateHigh) {
		double dRate = StringUtils.toDouble(rate);
		double dRateHigh = StringUtils.toDouble(rateHigh);
		String rateShow = "";
		// When the two values differ and one of them is 0, only the other one is shown, e.g. "0"
		// and "4.5" show a single rate rather than a range. When neither is positive, the fixed
		// no-rate text is returned.
		if ((dRate > 0) || dRateHigh > 0) {
			if (dRate == dRateHigh)
				rateShow = StringUtils.toTwoString(dRate) + "%";
			else {
				rateShow = StringUtils.toTwoString(dRate) + "%" + "~" + StringUtils.toTwoString(dRateHigh) + "%";
				if (dRate == 0)
					rateShow = StringUtils.toTwoString(dRateHigh) + "%";
				if (dRateHigh == 0)
					rateShow = StringUtils.toTwoString(dRate) + "%";
			}
		} else
			rateShow = "无利率";
		return rateShow;
	}
	
	/**
	 * Same choices as the two-argument version; isNeed controls whether each number gets a "%"
	 * suffix, and " —" replaces the no-rate text.
	 */
	public static final String formatRate(String rate, String rateHigh, boolean isNeed) {
		double dRate = StringUtils.toDouble(rate);
		double dRateHigh = StringUtils.toDouble(rateHigh);
		String rateShow = "";
		if ((dRate > 0) || dRateHigh > 0) {
			if (dRate == dRateHigh)
				rateShow = StringUtils.toTwoString(dRate) + (isNeed ? "%" : "");
			else {
				rateShow = StringUtils.toTwoString(dRate) + (isNeed ? "%" : "") + "~" + StringUtils.toTwoString(dRateHigh) + (isNeed ? "%" : "");
				if (dRate == 0)
					rateShow = StringUtils.toTwoString(dRateHigh) + (isNeed ? "%" : "");
				if (dRateHigh == 0)
					rateShow = StringUtils.toTwoString(dRate) + (isNeed ? "%" : "");
			}
		} else
			rateShow = " —";
		return rateShow;
	}
	

	/**
	 * 求购信息-日期格式化
	 * 
	 * @param sendTime
	 * @param isNeed
	 * @return
	 */
	public static String formatDate(String sendTime, boolean isNeed) {

		if (StringUtils.isEmpty(sendTime)) {
			return "";
		} else {
			String date = "";
			Date currentTime = new Date();
			Date time = null;
			try {
				// The input must match "yyyy-MM-dd HH:mm:ss"; a parse failure logs the exception
				// and returns "" just as empty input does.
				time = format.parse(sendTime);
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
			// isNeed keeps the hour and minute ("MM/dd HH:mm"); otherwise only "MM/dd" is shown.
			date = isNeed ? format0.format(time) : format1.format(time);

			return date;
		}
	}
}
