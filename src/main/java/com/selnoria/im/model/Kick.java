/*
 * Builds a muc#admin IQ that kicks the member given by jid, with msg sent as the reason attribute.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class Kick extends IQ {

		private String jid;
		private String msg;

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		@Override
		public String getChildElementXML() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<query xmlns='http://jabber.org/protocol/muc#admin'>");
			buffer.append("<kick>");
			// Only msg passes through escapeForXML. jid is concatenated as it stands, so a jid
			// that was never set appears as the text null.
			buffer.append("<item jid='" + jid + "' reason='" + StringUtils.escapeForXML(msg) + "'/>");
			buffer.append("</kick></query>");
			return buffer.toString();
		}
	}
