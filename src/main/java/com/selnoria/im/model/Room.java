/*
 * Serializable holder for a room's name, its id and a list of member strings.
 */
package com.selnoria.im.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Room  implements Serializable{
	public String name;   
    public String roomid;  
    public List<String> friendList = new ArrayList<String>();   
  
    public Room() {  
    }   
  
    public Room(String name) {   
        this.name = name;   
    }   
  
  
    /**
     * Rooms are equal by name alone, ignoring roomid and friendList. Any other object falls back
     * to identity.
     */
    @Override  
    public boolean equals(Object o) {   
        if (o instanceof Room) {   
        	Room u = (Room) o;   
            return name.equals(u.name);   
        }   
        return super.equals(o);   
    }   
}
