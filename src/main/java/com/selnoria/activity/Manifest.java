/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.selnoria.activity;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.selnoria.activity.permission.JPUSH_MESSAGE";
  }
}
