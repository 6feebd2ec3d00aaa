/*
 * Builds an IQ whose child element is a muc#owner query with a destroy element for the room named
 * by roomjid.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;

public class DelGroupPacket extends IQ{   
    private String roomjid;   
    
    public String getRoomjid() {   
        return roomjid;   
    }   
    public void setRoomjid(String roomjid) {   
        this.roomjid = roomjid;   
    }   
  
    @Override  
    public String getChildElementXML() {   
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query xmlns='http://jabber.org/protocol/muc#owner'>");
        // If setRoomjid was never called, roomjid is null and the attribute reads jid='null'.
        buffer.append("<destroy jid='"+roomjid+"' />");
        buffer.append("</query>");
        return buffer.toString(); 
    }   
}
