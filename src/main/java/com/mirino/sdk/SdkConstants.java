/*
 * Holds build constants for this SDK release, plus the mutable REGION, which starts empty and is
 * set at runtime; checkUpgrade sends it as the partner parameter.
 */
package com.mirino.sdk;

public final class SdkConstants {
  public static final boolean isDebug = false;

  public static final String packageName = "com.mirino.sdk";

  public static final String buildType = "release";

  public static final String flavor = "";

  public static final int versionCode = 34;

  public static final String versionName = "1.4.19.05.14.b";

  /** The channel, read from the APK's META-INF entry by ConfigParser. */
  public static String REGION = "";
}
