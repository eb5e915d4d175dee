/*
 * Covers three helpers. EncryptedPrefs stores strings Triple-DES encrypted and Base64-encoded in
 * the default shared preferences. GatewayUrls picks a gateway from the EnvUtils environment and
 * the static AppConfig.gatewayUrl. JsonMerger joins two JSON objects. The gateway test changes
 * both static settings and sets them back in a finally block, so later tests see the saved URL and
 * the online environment.
 */
package com.alipay.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.config2.AppConfig;
import app.crypto.TripleDesCipher;

import com.alipay.sdk.app.EnvUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayUtilTest {

    @Test
    public void encryptedPrefsKeepValuesEncryptedWithThePackageKey() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The value goes under the same key it is read back with, and both non-ASCII text and
        // digits survive the round trip.
        EncryptedPrefs.putEncrypted(context, "record", "[(订单,42)]");
        assertEquals("[(订单,42)]", EncryptedPrefs.getEncrypted(context, "record", null));

        String stored = prefs.getString("record", null);
        // The stored form differs from the plain text, so the digits are not visible in it.
        assertFalse(stored.contains("42"));
        // The key is the package name padded with zeros to 24 characters.
        assertEquals("[(订单,42)]", TripleDesCipher.decryptFromBase64("cn.telneno.angus99900000", stored));

        EncryptedPrefs.removeEncrypted(context, "record");
        assertNull(EncryptedPrefs.getEncrypted(context, "record", null));
        // A value not written by putEncrypted fails to decrypt, and the default, null, is returned
        // instead of an error.
        prefs.edit().putString("foreign", "bm90IG91cnM=").commit();
        assertNull(EncryptedPrefs.getEncrypted(context, "foreign", null));
    }

    @Test
    public void gatewayIsSandboxOrTheConfiguredProductionOne() {
        String production = AppConfig.gatewayUrl;
        try {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            // Sandbox gives the sandbox gateway whatever the context.
            assertEquals("https://mobilegw.alipaydev.com/mgw.htm", GatewayUrls.getGatewayUrl(RuntimeEnvironment.getApplication()));
            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
            // Online returns AppConfig.gatewayUrl, here still at its starting value, and a null
            // context is accepted.
            assertEquals("https://mobilegw.alipay.com/mgw.htm", GatewayUrls.getGatewayUrl(null));
            AppConfig.gatewayUrl = "http://127.0.0.1:8083/mgw.htm";
            assertEquals("http://127.0.0.1:8083/mgw.htm", GatewayUrls.getGatewayUrl(RuntimeEnvironment.getApplication()));
        } finally {
            AppConfig.gatewayUrl = production;
            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        }
    }

    @Test
    public void mergeTakesBothObjectsAndTheSecondWins() throws Exception {
        JSONObject first = new JSONObject("{\"a\":1,\"b\":{\"x\":true}}");
        JSONObject second = new JSONObject("{\"a\":2,\"c\":\"s\"}");
        JSONObject merged = JsonMerger.merge(first, second);
        assertEquals(2, merged.getInt("a"));
        // The nested object from the first argument is carried over, since the second has no b
        // key.
        assertEquals(true, merged.getJSONObject("b").getBoolean("x"));
        assertEquals("s", merged.getString("c"));
        assertEquals(3, merged.length());
        // With a null second argument the result holds exactly the first object's content.
        assertEquals("{\"a\":1,\"b\":{\"x\":true}}", JsonMerger.merge(first, null).toString());
    }
}
