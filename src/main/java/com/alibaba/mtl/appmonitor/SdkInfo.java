/*
 * Exposes a shared map of SDK properties, seeded with the version string, which is put back on
 * each read if a caller removed it.
 */
package com.alibaba.mtl.appmonitor;

import app.analytics.AppState;

import java.util.HashMap;
import java.util.Map;

public class SdkInfo {

  static final String SDK_VERSION = "2.6.4.10" + "_for_bc";
  private static final Map<String, String> properties = new HashMap<String, String>();

  static {
    properties.put("sdk-version", SDK_VERSION);
  }

  public static Map<String, String> getProperties() {
    AppState.ensureInitialized();
    if (!properties.containsKey("sdk-version")) {
      properties.put("sdk-version", SDK_VERSION);
    }

    // The shared map itself is returned, so edits by callers persist.
    return properties;
  }
}
