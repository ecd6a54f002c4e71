/*
 * Holds the name of the custom permission used for push messages.
 */
package com.jalsaria.kongkong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalsaria.kongkong.permission.JPUSH_MESSAGE";
  }
}
