/*
 * Converts match messages between XML, JSON and model objects. getMatchMsg reads an XML stream
 * into a MatchMsg holding the msgtype and the raw matchjson text. getMatchItem turns a JSON object
 * into a list that starts with the source quote and continues with each matched quote.
 * matchMessageXml writes a msgtype plus a list of item status entries as XML. Each method catches
 * every exception and returns what it had built so far, so callers may get null, a partial list or
 * an empty string instead of an error.
 */
package com.selnoria.moducle.machined.helper;

import android.util.Xml;

import com.selnoria.moducle.machined.entity.MatchItem;
import com.selnoria.moducle.machined.entity.MatchMsg;
import com.selnoria.moducle.machined.entity.MsgItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ParseHelper {

    public static final String finished_order = "finished_order"; // 成交数量变化
	public static final String unmatched_deal = "unmatched_deal"; // 自动撮合变化报文

	/**
	 * MatchMsg Parser
	 */
	public static MatchMsg getMatchMsg(InputStream inputStream) {
		// Created only at START_DOCUMENT, so it stays null if the stream cannot be set or read.
		MatchMsg matchMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();

			// Tags are matched by name at any depth, so a later tag with the same name overwrites
			// the earlier value.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					matchMsg = new MatchMsg();
					break;
				case XmlPullParser.START_TAG:
					String sName = parser.getName();
					if ("msgtype".equals(sName)) {
						// nextText reads the element's text and moves to its end tag. An element
						// with child tags throws here, and the fields read so far are returned.
						matchMsg.setMsgType(new String(parser.nextText()));
					} else if ("matchjson".equals(sName)) {
						matchMsg.setMatchJson(new String(parser.nextText()));
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}

		return matchMsg;
	}

	/**
	 * ItemData Parser
	 */
	public static List<MatchItem> getMatchItem(String json) {
		// Filled in order: index 0 is the "source" object, then one entry for each element of the
		// "match" array, which the adapter relies on when it treats position 0 as the user's own
		// quote.
		List<MatchItem> list = new ArrayList<MatchItem>();
		try {
			JSONObject startjson = new JSONObject(json);
			// optJSONObject gives null when "source" is missing, so the next call throws and the
			// list comes back empty.
			JSONObject source = startjson.optJSONObject("source");
			MatchItem item = new MatchItem();
			item.setId(source.optString("id"));
			item.setVinst_short(source.optString("Vinst_short"));
			item.setVname(source.optString("Vname"));
			item.setRcv_dt(source.optString("rcv_dt"));
			item.setMessage(source.optString("rawcontent"));
			item.setType(source.optString("type"));
			item.setSide(source.optString("side"));
			item.setVuser_name(source.optString("Vuser_name"));
			// optInt gives 0 when the key is absent or not numeric, and the adapter treats 0 as a
			// named quote.
			item.setAnonymous(source.optInt("anonymous"));
			list.add(item);

			// A missing "match" array ends parsing after the source item, so the list then holds
			// only that one entry.
			JSONArray datas = startjson.optJSONArray("match");
			for (int i = 0; i < datas.length(); i++) {
				JSONObject jsonData = datas.optJSONObject(i);
				MatchItem matchItem = new MatchItem();
				matchItem.setId(jsonData.optString("id"));
				matchItem.setVinst_short(jsonData.optString("Vinst_short"));
				matchItem.setVname(jsonData.optString("Vname"));
				matchItem.setRcv_dt(jsonData.optString("rcv_dt"));
				matchItem.setMessage(jsonData.optString("rawcontent"));
				matchItem.setType(jsonData.optString("type"));
				matchItem.setSide(jsonData.optString("side"));
				matchItem.setVuser_name(jsonData.optString("Vuser_name"));
				matchItem.setAnonymous(jsonData.optInt("anonymous"));
				list.add(matchItem);
			}
		} catch (Exception e) {
		}

		return list;
	}

	public static String matchMessageXml(String msgtype, List<MsgItem> items) {
		String sContent = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(baos, "UTF-8");
			// msgtype and items are written one after the other at the top level, with no
			// enclosing element around them.
			xml.startDocument("UTF-8", null);
			xml.startTag(null, "msgtype");
			xml.text(msgtype);
			xml.endTag(null, "msgtype");

			xml.startTag(null, "items");
			// A null list throws here and the method returns an empty string, while an empty list
			// writes an empty items element.
			for (MsgItem msgItem : items) {
				xml.startTag(null, "item");
				
				xml.startTag(null, "jid");
				xml.text(msgItem.getJid());
				xml.endTag(null, "jid");
				xml.startTag(null, "id");
				xml.text(msgItem.getId());
				xml.endTag(null, "id");
				xml.startTag(null, "status");
				xml.text(msgItem.getStatus());
				xml.endTag(null, "status");
				
				xml.endTag(null, "item");
			}
			xml.endTag(null, "items");
			xml.endDocument();
			
			// endDocument closes open tags and flushes the serializer into baos, so the bytes are
			// complete before they are decoded as UTF-8.
			byte[] xmlData = baos.toByteArray();
			sContent = new String(xmlData, "UTF-8");
			baos.flush();
			baos.close();
		} catch (Exception e) {
		}
		return sContent;
	}

}
