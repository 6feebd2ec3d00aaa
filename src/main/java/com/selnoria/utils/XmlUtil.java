/*
 * Reads emoticon names from an XML stream with a pull parser and closes the stream once parsing
 * reaches the end.
 */
package com.selnoria.utils;

import android.util.Xml;

import com.selnoria.im.model.Emotion;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XmlUtil {
	/**
	 * 读表情列表 &lt;emotions&gt;&lt;emotion name="..."/&gt;...&lt;/emotions&gt;，按文件中的顺序
	 */
	public static List<Emotion> getEmotions(InputStream is) throws Exception {
		List<Emotion> emotions = new ArrayList<Emotion>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			// Any start tag named emotion counts, at any depth; a missing name attribute gives a
			// null name.
			if (type == XmlPullParser.START_TAG && "emotion".equals(parser.getName())) {
				Emotion emotion = new Emotion();
				emotion.setName(parser.getAttributeValue(null, "name"));
				emotions.add(emotion);
			}
		}
		is.close();
		return emotions;
	}
}
