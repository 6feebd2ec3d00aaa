/*
 * Parses a custom ext packet extension. It copies name and companyshort values into a
 * MyPacketExtension and also into static TApplication fields, together with an anonymous flag.
 * parseExtension walks the stream up to the closing ext tag. It passes userinfo elements to
 * processUserInfo and the anonymous element to processAnonymous, and both helpers advance the same
 * parser. Each helper resets its statics before filling them, so the statics reflect the latest
 * userinfo or anonymous element parsed.
 */
package com.selnoria.im.model;

import android.util.Log;

import com.selnoria.service.TApplication;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyPacketExtensionProvider implements PacketExtensionProvider {

	private static String TAG = "devuser" + "-" + "MyPacketExtensionProvider";

	public MyPacketExtensionProvider() {
		super();
	}

	/**
	 * Reads events up to the closing userinfo tag. Each name or companyshort text is appended to
	 * the matching static with a leading space: names a and b give PUSHNAME " a b". The text is
	 * also stored on the extension under that element name.
	 */
	private void processUserInfo(XmlPullParser parser,
			MyPacketExtension extension) throws XmlPullParserException,
			IOException {
		boolean done = false;

		TApplication.PUSHNAME = "";
		TApplication.company_short = "";
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String field = parser.getName();
				if (field.equals("name")) {
					if (parser.isEmptyElementTag()) {
						extension.setValue(field, "");
					} else {
						// The text is used only when the very next event is TEXT. Otherwise that
						// event is consumed and the field is left unset for this element.
						if (parser.next() == XmlPullParser.TEXT) {
							String strNickName = parser.getText();
							TApplication.PUSHNAME += " " + strNickName;
							extension.setValue(field, strNickName);
						}
					}
				}

				if(field.equals("companyshort")){
					if (parser.isEmptyElementTag()) {
						extension.setValue(field, "");
					} else {
						if (parser.next() == XmlPullParser.TEXT) {
							String strCompanyShort = parser.getText();
							TApplication.company_short += " " + strCompanyShort;
							extension.setValue(field, strCompanyShort);
						}
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name.equals("userinfo")) {
					done = true;
				}
			}
		}
	}

	/**
	 * Sets TApplication.isAnonymous to "0", then replaces it with the element's text if the
	 * element is not empty and its first content is text.
	 */
	private void processAnonymous(XmlPullParser parser,
			MyPacketExtension extension) throws XmlPullParserException,
			IOException {
		TApplication.isAnonymous = "0";
		if(!parser.isEmptyElementTag()){
			int eventType = parser.next();
			if(eventType == XmlPullParser.TEXT){
				String isAno = parser.getText();
				TApplication.isAnonymous = isAno;
			}
		}
	}

	/**
	 * Loops until the END_TAG of ext. field is null for TEXT events, but the && test reaches
	 * field.equals only after eventType matches END_TAG, and the switch reads field only for
	 * START_TAG.
	 */
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		MyPacketExtension extension = new MyPacketExtension();

		// Exceptions from the loop are caught below, so a malformed stream returns a partly filled
		// extension instead of raising an error.
		try {
			while (true) {
				int eventType = parser.next();
				String field = parser.getName();

				// 是一个结束标签
				if (XmlPullParser.END_TAG == eventType && field.equals("ext")) {
					break;
				}

				switch (eventType) {
				// 头标签开始
				case XmlPullParser.START_TAG: {
					if (field.equals("userinfo")) {
						processUserInfo(parser, extension);
					} else if (field.equals("anonymous")) {
						processAnonymous(parser, extension);
					} else {
						// Other start tags are only logged. Their child events are then handled by
						// this same loop like any others.
						Log.d("skip field", field);
					}
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The logged statics may still hold values from earlier parses if this ext had no userinfo
		// or anonymous element.
		Log.e(TAG, "in MyPacketExtention, pushname =" + TApplication.PUSHNAME + ", isAnony=" + TApplication.isAnonymous);
		return extension;
	}
}
