/*
 * Holds an update-check reply parsed from JSON: a code, the two int flags forceupdate and
 * needupgrade, the upgradeurl and upgraderemark texts and a message. Accessors pass values through
 * unchanged, and an absent flag reads 0, the same as a flag sent as 0, so the two cases cannot be
 * told apart.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取最新更新状态
 * 
 */
public class UpdateAppResult {
	 
	/**
	 * code is held as text, not as a number.
	 */
	@JsonProperty("code")
	private String code;
	
	// 是否强制更新
	@JsonProperty("forceupdate")
	private int forceupdate;
	
	// 有无更新
	@JsonProperty("needupgrade")
	private int needupgrade;
	
	// 更新地址
	@JsonProperty("upgradeurl")
	private String upgradeurl;
	
	// 更新说明
	@JsonProperty("upgraderemark")
	private String upgraderemark;
	
	// message
	@JsonProperty("message")
	private String message;
	
	//*********************************get&&set***************************************

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getForceupdate() {
		return forceupdate;
	}

	public void setForceupdate(int forceupdate) {
		this.forceupdate = forceupdate;
	}

	public int getNeedupgrade() {
		return needupgrade;
	}

	public void setNeedupgrade(int needupgrade) {
		this.needupgrade = needupgrade;
	}

	public String getUpgradeurl() {
		return upgradeurl;
	}

	public void setUpgradeurl(String upgradeurl) {
		this.upgradeurl = upgradeurl;
	}

	public String getUpgraderemark() {
		return upgraderemark;
	}

	public void setUpgraderemark(String upgraderemark) {
		this.upgraderemark = upgraderemark;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
