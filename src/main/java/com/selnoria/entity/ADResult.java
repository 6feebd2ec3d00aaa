/*
 * Server reply carrying the list of ads under the JSON key "ads".
 */
package com.selnoria.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ADResult extends OtherResult<Object> {

	@JsonProperty("ads")
	private List<AD> ads;

	public List<AD> getAds() {
		return ads;
	}

}
