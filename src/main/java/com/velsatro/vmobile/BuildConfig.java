package com.velsatro.vmobile;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.verga.vmobile.fipmoc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fipmoc";
  public static final int VERSION_CODE = 21004;
  public static final String VERSION_NAME = "2.1.4";
}
