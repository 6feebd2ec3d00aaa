/*
 * Serializable holder of a type code, a state code and a username in public fields, with an empty
 * constructor as well.
 */
package com.selnoria.im.model;

import java.io.Serializable;

public class NewFriend implements Serializable {

	public int type;
	public int state;
	public String username;
	public NewFriend(int type,int state,String username){
		this.type=type;
		this.state=state;
		this.username=username;
	}

public NewFriend(){}
}
