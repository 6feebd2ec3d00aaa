/*
 * Carries one quote's values as a flat set of text fields that are written only through setters.
 * Nothing in the class reads them back, so they are reached only by reflection, as a serializer
 * does. Every field is a String, numbers and flags included, so callers format values before
 * setting them. Passing null to a setter returns that field to the unset state. Several fields
 * come in low and high pairs that together give a range.
 */
package com.selnoria.moducle.quote.entity;

/**
 * One quote of a QuoteRequest. Each form sets only its own fields; the unset ones stay null and
 * are left out of the JSON. product is the assets mode code, type the market.
 */
public class Node {

	private String type;
	private String side;
	private String product;
	/**
	 * Lower and upper ends of the tenor range. The setters accept any pair of values, so keeping
	 * low at or below high is up to the caller.
	 */
	private String tenor_low;
	private String tenor_high;
	private String rate;
	/**
	 * amount and amount_high form the amount range in the same way.
	 */
	private String amount;
	private String amount_high;
	private String remark;
	private String message;
	/**
	 * Collateral options, one field per option, so any mix of them can be set on one quote.
	 */
	private String collateral_rate;
	private String collateral_credit;
	private String collateral_clear_cn;
	private String collateral_clear_sh;
	private String collateral_clear_cd;
	private String collateral_cp;
	private String collateral_rating;
	/**
	 * The rate type and basis points are separate fields, and nothing here combines them with
	 * rate.
	 */
	private String ratetype;
	private String ratebp;
	/**
	 * One field per currency rather than a single currency field, so several currencies can be set
	 * on the same quote.
	 */
	private String rmb;
	private String usd;
	private String eur;
	private String hkd;
	/**
	 * sub_type is stored apart from type, and both are plain text.
	 */
	private String sub_type;
	/**
	 * Paper options, one field per choice, grouped as direction, catalog, form and accepting
	 * party, followed by the expiry.
	 */
	private String paper_dir_sellout;
	private String paper_dir_buyout;
	private String paper_dir_repo;
	private String paper_catalog_bank;
	private String paper_catalog_merchant;
	private String paper_form_paper;
	private String paper_form_electric;
	private String paper_accepting_bank;
	private String paper_accepting_merchant;
	private String paper_accepting_rural;
	private String paper_expire;
	/**
	 * Bond code and name, then the low and high bounds of the bond range.
	 */
	private String bond_code;
	private String bond_name;
	private String bond_range_low;
	private String bond_range_high;

	public void setType(String type) {
		this.type = type;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setTenor_low(String tenor_low) {
		this.tenor_low = tenor_low;
	}

	public void setTenor_high(String tenor_high) {
		this.tenor_high = tenor_high;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmount_high(String amount_high) {
		this.amount_high = amount_high;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCollateral_rate(String collateral_rate) {
		this.collateral_rate = collateral_rate;
	}

	public void setCollateral_credit(String collateral_credit) {
		this.collateral_credit = collateral_credit;
	}

	public void setCollateral_clear_cn(String collateral_clear_cn) {
		this.collateral_clear_cn = collateral_clear_cn;
	}

	public void setCollateral_clear_sh(String collateral_clear_sh) {
		this.collateral_clear_sh = collateral_clear_sh;
	}

	public void setCollateral_clear_cd(String collateral_clear_cd) {
		this.collateral_clear_cd = collateral_clear_cd;
	}

	public void setCollateral_cp(String collateral_cp) {
		this.collateral_cp = collateral_cp;
	}

	public void setCollateral_rating(String collateral_rating) {
		this.collateral_rating = collateral_rating;
	}

	public void setRatetype(String ratetype) {
		this.ratetype = ratetype;
	}

	public void setRatebp(String ratebp) {
		this.ratebp = ratebp;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public void setUsd(String usd) {
		this.usd = usd;
	}

	public void setEur(String eur) {
		this.eur = eur;
	}

	public void setHkd(String hkd) {
		this.hkd = hkd;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public void setPaper_dir_sellout(String paper_dir_sellout) {
		this.paper_dir_sellout = paper_dir_sellout;
	}

	public void setPaper_dir_buyout(String paper_dir_buyout) {
		this.paper_dir_buyout = paper_dir_buyout;
	}

	public void setPaper_dir_repo(String paper_dir_repo) {
		this.paper_dir_repo = paper_dir_repo;
	}

	public void setPaper_catalog_bank(String paper_catalog_bank) {
		this.paper_catalog_bank = paper_catalog_bank;
	}

	public void setPaper_catalog_merchant(String paper_catalog_merchant) {
		this.paper_catalog_merchant = paper_catalog_merchant;
	}

	public void setPaper_form_paper(String paper_form_paper) {
		this.paper_form_paper = paper_form_paper;
	}

	public void setPaper_form_electric(String paper_form_electric) {
		this.paper_form_electric = paper_form_electric;
	}

	public void setPaper_accepting_bank(String paper_accepting_bank) {
		this.paper_accepting_bank = paper_accepting_bank;
	}

	public void setPaper_accepting_merchant(String paper_accepting_merchant) {
		this.paper_accepting_merchant = paper_accepting_merchant;
	}

	public void setPaper_accepting_rural(String paper_accepting_rural) {
		this.paper_accepting_rural = paper_accepting_rural;
	}

	public void setPaper_expire(String paper_expire) {
		this.paper_expire = paper_expire;
	}

	public void setBond_code(String bond_code) {
		this.bond_code = bond_code;
	}

	public void setBond_name(String bond_name) {
		this.bond_name = bond_name;
	}

	public void setBond_range_low(String bond_range_low) {
		this.bond_range_low = bond_range_low;
	}

	public void setBond_range_high(String bond_range_high) {
		this.bond_range_high = bond_range_high;
	}
}
