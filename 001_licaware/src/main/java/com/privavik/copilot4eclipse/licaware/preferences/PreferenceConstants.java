/*
 * Holds the preference keys and the two license values stored under the license key, for use by
 * the preference page and the initializer.
 */
package com.privavik.copilot4eclipse.licaware.preferences;

public class PreferenceConstants {
  public static final String P_C4E_NOTIFY_DATETIME = "notifyDateTimePreference";
  public static final String P_C4E_LICENSE = "copilotLicensePreference";
  public static final String P_C4E_LICENSE_CORPORATE = "corporate";
  public static final String P_C4E_LICENSE_INDIVIDUAL = "individual";

}
