package com.selnoria.im.model;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * The ext element the server adds to a delivered message (sender name, company, anonymity),
 * as read by MyPacketExtensionProvider. It has no namespace of its own, so it stands in the
 * stream's jabber:client.
 */
public class MyPacketExtension extends DefaultPacketExtension {

	public MyPacketExtension() {
		// DefaultPacketExtension writes these as the element name and xmlns of the extension.
		super("ext", "jabber:client");
	}
}
