/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalvozo.saylove;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zalvozo.saylove.permission.C2D_MESSAGE";
  }
}
