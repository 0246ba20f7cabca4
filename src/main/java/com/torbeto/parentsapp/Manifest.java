/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.torbeto.parentsapp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.torbeto.parentsapp.permission.JPUSH_MESSAGE";
  }
}
