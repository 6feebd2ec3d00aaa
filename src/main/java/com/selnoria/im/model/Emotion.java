package com.selnoria.im.model;

/**
 * One emotion of an emotion page (assets/emotionsN.xml); its name is also the name of its
 * drawable and is written into the text as "[name]".
 */
public class Emotion {

	/**
	 * Must match a drawable name, since the text stores only "[name]".
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
