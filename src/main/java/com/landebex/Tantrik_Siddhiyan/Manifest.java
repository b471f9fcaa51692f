/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code.
 */
package com.landebex.Tantrik_Siddhiyan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.landebex.Tantrik_Siddhiyan.permission.C2D_MESSAGE";
  }
}
