/*
 * Stores strings in the default shared preferences, encrypted with TripleDesCipher and encoded as
 * Base64. The key is derived once from the package name and cached statically. Write failures are
 * ignored, and cipher failures are reported through StatisticManager.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.crypto.TripleDesCipher;

import com.alipay.sdk.app.statistic.StatisticManager;

public final class EncryptedPrefs {

  private static String cipherKey;

  private static String getCipherKey(Context context) {
    if (TextUtils.isEmpty(cipherKey)) {
      String packageName = "";
      try {
        packageName =  context.getApplicationContext().getPackageName();
      } catch (Throwable ignored) {
        // ignored
      }

      // The package name is padded with '0' characters and cut to 24 characters, so a 10-character
      // name gets 14 padding characters.
      cipherKey = (packageName + "0000000000000000000000000000").substring(0, 24);
    }

    return cipherKey;
  }

  public static void removeEncrypted(Context context, String key) {
    try {
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .remove(key)
          .commit();
    } catch (Throwable ignored) {
      // ignored
    }
  }

  public static void putEncrypted(Context context, String key, String value) {
    try {
      String encrypted = TripleDesCipher.encryptToBase64(getCipherKey(context), value);
      // A non-empty input that produces an empty ciphertext is logged, but that empty result is
      // still stored.
      if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(encrypted)) {
        StatisticManager.log("cp", "TriDesDecryptError", key);
      }

      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(key, encrypted)
          .commit();
    } catch (Throwable ignored) {
      // ignored
    }
  }

  public static String getEncrypted(Context context, String key, String defaultValue) {
    String result = null;
    try {
      String encrypted = PreferenceManager.getDefaultSharedPreferences(context)
          .getString(key, null);
      // Only an absent key returns defaultValue. An empty stored value, a failed decryption or an
      // exception returns null.
      if (encrypted == null) {
        return defaultValue;
      }
      if (!TextUtils.isEmpty(encrypted)) {
        result = TripleDesCipher.decryptFromBase64(getCipherKey(context), encrypted);
      }

      if (!TextUtils.isEmpty(encrypted) && TextUtils.isEmpty(result)) {
        StatisticManager.log("cp", "TriDesEncryptError", String.format("%s,%s", key, encrypted));
      }
    } catch (Exception ignored) {
      // ignored
    }

    return result;
  }
}
