package com.selnoria.xmpp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Xml;

import java.io.StringReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** Enquiries travel as messages of type quote / quote_reply, which the served Smack does not know. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteMessageTest {
    @Test
    public void anEnquiryReplyKeepsItsTypeThroughSmacksParser() throws Exception {
        Message sent = new Message("q1@anonymous.selnoria/buyer", Message.Type.quote_reply);
        sent.setBody("ok");
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(sent.toXML()));
        parser.next();
        Message received = (Message) PacketParserUtils.parseMessage(parser);
        assertEquals(Message.Type.quote_reply, received.getType());
        assertEquals("ok", received.getBody());
    }
}
