/*
 * Carries one demand's terms as ten strings, mapped to JSON keys through Gson's SerializedName,
 * and can be written to an Android Parcel. Every field starts as an empty string, so a field
 * absent from parsed JSON stays "" rather than null. writeToParcel writes the fields in a fixed
 * order, and anything that reads a Demand back from a parcel has to read them in that same order.
 */
package com.selnoria.moducle.financial.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Demand implements Parcelable {

	/**
	 * Each SerializedName key repeats its field name, so renaming a field in Java leaves the JSON
	 * key unchanged.
	 */
	@SerializedName("side")
	private String side = "";

	@SerializedName("subtype")
	private String subtype = "";

	@SerializedName("riskrating")
	private String riskrating = "";

	@SerializedName("letterguarantee")
	private String letterguarantee = "";

	@SerializedName("investside")
	private String investside = "";

	/**
	 * Tenor and rate each come as a separate low and high string. Nothing here checks that the low
	 * value is below the high one, or that either one is numeric.
	 */
	@SerializedName("tenorlow")
	private String tenorlow = "";

	@SerializedName("tenorhigh")
	private String tenorhigh = "";

	@SerializedName("rate")
	private String rate = "";

	@SerializedName("ratehigh")
	private String ratehigh = "";

	@SerializedName("amount")
	private String amount = "";

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getRiskrating() {
		return riskrating;
	}

	public void setRiskrating(String riskrating) {
		this.riskrating = riskrating;
	}

	public String getLetterguarantee() {
		return letterguarantee;
	}

	public void setLetterguarantee(String letterguarantee) {
		this.letterguarantee = letterguarantee;
	}

	public String getInvestside() {
		return investside;
	}

	public void setInvestside(String investside) {
		this.investside = investside;
	}

	public String getTenorlow() {
		return tenorlow;
	}

	public void setTenorlow(String tenorlow) {
		this.tenorlow = tenorlow;
	}

	public String getTenorhigh() {
		return tenorhigh;
	}

	public void setTenorhigh(String tenorhigh) {
		this.tenorhigh = tenorhigh;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRatehigh() {
		return ratehigh;
	}

	public void setRatehigh(String ratehigh) {
		this.ratehigh = ratehigh;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Setters store null as given. A null field is then written to the parcel as a null string and
	 * no longer reads as "".
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order is side, subtype, riskrating, letterguarantee, investside, tenorlow,
		// tenorhigh, rate, ratehigh, amount. Reordering these lines breaks any reader that expects
		// this sequence.
		dest.writeString(side);
		dest.writeString(subtype);
		dest.writeString(riskrating);
		dest.writeString(letterguarantee);
		dest.writeString(investside);
		dest.writeString(tenorlow);
		dest.writeString(tenorhigh);
		dest.writeString(rate);
		dest.writeString(ratehigh);
		dest.writeString(amount);
	}
}
