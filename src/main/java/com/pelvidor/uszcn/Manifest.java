/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.pelvidor.uszcn;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pelvidor.uszcn.permission.JPUSH_MESSAGE";
  }
}
