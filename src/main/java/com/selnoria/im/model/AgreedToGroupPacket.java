/*
 * Builds an IQ whose child element is a muc#user query holding a single agree element addressed to
 * the too value.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.IQ;

public class AgreedToGroupPacket extends IQ{

	 private String too;   
	    
	    public String getToo() {   
	        return too;   
	    }   
	    public void setToo(String too) {   
	        this.too = too;   
	    }   
	  
	    @Override  
	    public String getChildElementXML() {   
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("<query xmlns='http://jabber.org/protocol/muc#user'>");
	        // String concatenation writes a too that was never set as the literal text null inside
	        // the attribute.
	        buffer.append("<agree to='"+too+"' />");
	        buffer.append("</query>");
	        return buffer.toString(); 
	    }   
}
