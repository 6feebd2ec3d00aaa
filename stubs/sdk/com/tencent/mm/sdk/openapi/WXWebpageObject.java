// Part of the stand-in for the WeChat SDK (stubs/sdk).
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page share object (com.tencent.mm.sdk.openapi.WXWebpageObject).
 */
public class WXWebpageObject {
	public String webpageUrl;
}
