/*
 * Holds the fully qualified name of the app's own custom permission as a constant.
 */
package com.pelterel.yueyou.tongxing;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pelterel.yueyou.tongxing.permission.JPUSH_MESSAGE";
  }
}
