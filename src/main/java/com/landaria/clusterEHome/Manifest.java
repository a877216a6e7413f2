/*
 * Permission name constants for JPush messages and for receiving messages, each prefixed with the
 * app's package name.
 */
package com.landaria.clusterEHome;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.landaria.clusterEHome.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.landaria.clusterEHome.permission.RECEIVE_MSG";
  }
}
