/*
 * Reads a token response, scanning from the parser's current event to the closing token tag. It
 * stores the siganature, rand and timestamp texts in static TApplication fields.
 */
package com.selnoria.im.model;

import android.util.Log;

import com.selnoria.service.TApplication;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class ResponseTokenIQProvider implements IQProvider {
		

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		ResponseTokenIQ responseTokenIQ = new ResponseTokenIQ();
		
		// Starting from getEventType instead of next means the event the parser is already on is
		// examined too.
		int eventType = parser.getEventType();
		while (true) {
			if (eventType == XmlPullParser.START_TAG) { // 判断开始标签元素
				String tagName = parser.getName();

				if (tagName != null && "siganature".equals(tagName)) {
					// nextText leaves the parser on this element's end tag, and the next() at the
					// bottom of the loop moves past it.
					TApplication.siganature = parser.nextText();
					Log.e("--", "siganature received");
					
				}
				if (tagName != null && "rand".equals(tagName)) {
					TApplication.rand = parser.nextText();
					Log.e("--", "rand:" + TApplication.rand);
				}
				if (tagName != null && "timestamp".equals(tagName)) {
					TApplication.timestamp = parser.nextText();
					Log.e("--", "timestamp:" + TApplication.timestamp);

				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String tagName = parser.getName();

				if ("token".equals(tagName)) {
					break;
				}
			}
			eventType = parser.next();
		}
		// Returns null, so the parsed values are reachable only through the TApplication fields
		// set above.
		return null;
	}

}
