/*
 * Plain holder for one roster contact. Its public fields are filled by one of three constructors,
 * and any code may read or change them directly.
 */
package com.selnoria.im.model;

import org.jivesoftware.smack.packet.RosterPacket;

public class Friend_f {   
    public String id;   
    public String username;   
    public String mood;   
    public String userHead;
    public RosterPacket.ItemStatus status;   
    public RosterPacket.ItemType type;  
    public boolean isChose;
  
    public Friend_f(String username) {   
        this.username = username;   
    }   
  
    public Friend_f(String username, RosterPacket.ItemType type) {   
        this.username = username;   
        this.type = type;   
    }   
  
    public Friend_f(String id, String username, RosterPacket.ItemStatus status, String mood) {   
        this.id = id;   
        this.username = username;   
        this.status = status;   
        this.mood = mood;   
    }   
  
    /**
     * Two Friend_f objects are equal when their username strings are equal, whatever their id,
     * mood, status or type. Any other object falls back to Object identity.
     */
    @Override  
    public boolean equals(Object o) {   
        if (o instanceof Friend_f) {   
            Friend_f u = (Friend_f) o;   
            return username.equals(u.username);   
        }   
        return super.equals(o);   
    }   
}
