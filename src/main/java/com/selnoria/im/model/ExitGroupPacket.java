/*
 * Builds a fixed IQ child element: a muc#user query holding an empty exit element. It takes no
 * parameters.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;

public class ExitGroupPacket extends IQ{   
  
    public ExitGroupPacket(){   
        super();  
    }   
  
    @Override  
    public String getChildElementXML() {   
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns='http://jabber.org/protocol/muc#user'>");
        buffer.append("<exit />");
        buffer.append("</query>");
        return buffer.toString(); 
    }   
}
