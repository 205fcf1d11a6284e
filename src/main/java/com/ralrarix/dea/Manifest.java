/*
 * Holds the package's custom permission name for push messages.
 */
package com.ralrarix.dea;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ralrarix.dea.permission.JPUSH_MESSAGE";
  }
}
