package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Image metadata with a thumbnail and a source size and URL, all kept as strings as parsed from
 * JSON.
 */
public class Base64 {
	
	@JsonProperty("thumbWidth")
	private String thumbWidth;
	
	@JsonProperty("thumbHeight")
	private String thumbHeight;
	
	@JsonProperty("thumbUrl")
	private String thumbUrl;

	@JsonProperty("srcWidth")
	private String srcWidth;

	@JsonProperty("srcHeight")
	private String srcHeight;

	@JsonProperty("srcUrl")
	private String srcUrl;

	/**
	 * @return the thumbWidth
	 */
	public String getThumbWidth() {
		return thumbWidth;
	}

	/**
	 * @param thumbWidth the thumbWidth to set
	 */
	public void setThumbWidth(String thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	/**
	 * @return the thumbHeight
	 */
	public String getThumbHeight() {
		return thumbHeight;
	}

	/**
	 * @param thumbHeight the thumbHeight to set
	 */
	public void setThumbHeight(String thumbHeight) {
		this.thumbHeight = thumbHeight;
	}

	/**
	 * @return the srcWidth
	 */
	public String getSrcWidth() {
		return srcWidth;
	}

	/**
	 * @param srcWidth the srcWidth to set
	 */
	public void setSrcWidth(String srcWidth) {
		this.srcWidth = srcWidth;
	}

	/**
	 * @return the srcHeight
	 */
	public String getSrcHeight() {
		return srcHeight;
	}

	/**
	 * @param srcHeight the srcHeight to set
	 */
	public void setSrcHeight(String srcHeight) {
		this.srcHeight = srcHeight;
	}

	/**
	 * @return the srcUrl
	 */
	public String getSrcUrl() {
		return srcUrl;
	}

	/**
	 * @param srcUrl the srcUrl to set
	 */
	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

	/**
	 * @return the thumbUrl
	 */
	public String getThumbUrl() {
		return thumbUrl;
	}

	/**
	 * @param thumbUrl the thumbUrl to set
	 */
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
