/*
 * Holds six profile fields as a plain bean that Jackson 1.x (org.codehaus) reads from and writes
 * to JSON. Each field is bound by @JsonProperty to a JSON key spelled the same, so renaming a Java
 * field does not change the wire format. The getters and setters only read and write these fields.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 匿名情况下，显示的个人信息
 */
public class ShowNames {

    @JsonProperty("companyshort")
    private String companyshort;

    @JsonProperty("city")
    private String city;

    @JsonProperty("message")
    private String message;

    /**
     * isscreen, onlinestate and anonymous are primitive ints, so a key missing from the JSON
     * leaves them at 0 rather than null.
     */
    @JsonProperty("isscreen")
    private int isscreen;

    @JsonProperty("onlinestate")
    private int onlinestate;
    @JsonProperty("anonymous")
    private int anonymous;

    public String getCompanyshort() {
        return companyshort;
    }

    public void setCompanyshort(String companyshort) {
        this.companyshort = companyshort;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsscreen() {
        return isscreen;
    }

    public void setIsscreen(int isscreen) {
        this.isscreen = isscreen;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(int onlinestate) {
        this.onlinestate = onlinestate;
    }
}
