/*
 * Checks DesUtil.decrypt against ciphertext made here with the platform's DES cipher, and checks
 * the tag, level and prefix that LogUtil puts on log lines.
 */
package com.coloros.mcssdk.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ColorOsUtilTest {

    @Test
    public void desDecryptsABase64PayloadWithABase64KeyAndTrimsIt() throws Exception {
        byte[] key = "k3y-8byt".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        // The plain text ends in two spaces, which decrypt is expected to trim.
        byte[] sealed = cipher.doFinal("{\"title\":\"Sale\"}  ".getBytes(StandardCharsets.UTF_8));

        // The payload comes first and the key second, both Base64-encoded.
        assertEquals("{\"title\":\"Sale\"}", DesUtil.decrypt(Base64.encodeToString(sealed, Base64.DEFAULT),
                Base64.encodeToString(key, Base64.DEFAULT)));
    }

    @Test
    public void logLinesCarryTheSdkTagAndPrefix() {
        LogUtil.d("arrived");
        LogUtil.e("failed");
        // Lines are read back from Robolectric's log capture by tag, in the order written, with
        // MCS--> in front of each message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("com.coloros.mcssdk---");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("MCS-->arrived", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("MCS-->failed", logs.get(1).msg);
    }
}
