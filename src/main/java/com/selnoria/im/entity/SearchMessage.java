/*
 * Sits between SearchMessageResult and its entries. The messages array inside datas is bound into
 * a list of SearchMessages.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchMessage {
	@JsonProperty("messages")
	private List<SearchMessages> messages;

	public List<SearchMessages> getMessages() {
		return messages;
	}

	public void setMessages(List<SearchMessages> messages) {
		this.messages = messages;
	}
}
