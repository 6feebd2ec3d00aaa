package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope of a reply that carries only code ("0" = ok) and message.
 */
public class Result {
	/**
	 * Annotated fields let Jackson 1.x fill them without setters.
	 */
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
