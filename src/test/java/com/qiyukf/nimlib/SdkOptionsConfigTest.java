/*
 * Checks that SdkOptionsConfig survives a trip through JSON text, and how it converts to
 * SDKOptions and back. The conversion to SDKOptions shares nested objects rather than copying
 * them. Two fields are not carried back from SDKOptions.
 */
package com.qiyukf.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkOptionsConfigTest {

    @Test
    public void optionsSurviveJsonAndConvertToSdkOptionsAndBack() throws Exception {
        SdkOptionsConfig config = new SdkOptionsConfig();
        config.appKey = "key";
        config.databaseEncryptKey = "secret";
        config.thumbnailSize = 200;
        config.useNtServer = false;
        config.fetchServerTimeInterval = 5000L;
        config.serverAddresses = new ServerAddresses();
        config.serverAddresses.nosUpload = "http://127.0.0.1:9";
        config.mixPushConfig = new MixPushConfig();
        config.mixPushConfig.mzAppId = "mz1";
        // Of the three flags only the second is false, and isCaptureOsVersion reads false after
        // the trip.
        config.captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, false, true);
        config.secondTimeoutConfig = new SecondTimeoutConfig(15);

        // Going through toString and a new JSONObject tests the text form, not just the object
        // tree.
        SdkOptionsConfig back = SdkOptionsConfig.fromJson(new JSONObject(config.toJson().toString()));
        assertEquals("key", back.appKey);
        assertEquals("secret", back.databaseEncryptKey);
        assertEquals(200, back.thumbnailSize);
        assertFalse(back.useNtServer);
        assertEquals(5000L, back.fetchServerTimeInterval);
        assertEquals("http://127.0.0.1:9", back.serverAddresses.nosUpload);
        assertEquals("mz1", back.mixPushConfig.mzAppId);
        assertFalse(back.captureDeviceInfoConfig.isCaptureOsVersion());
        assertEquals(15, back.secondTimeoutConfig.timeout);
        // A null string is left out and reads back as its default, null.
        assertNull(back.sdkStorageRootPath);
        assertNull(back.flutterSdkVersion);

        SDKOptions options = SdkOptionsConfig.toSdkOptions(back);
        // The nested objects are passed by reference, so a change to one shows in the other.
        assertSame(back.serverAddresses, options.serverConfig);
        assertSame(back.secondTimeoutConfig, options.secondTimeoutForSendMessage);
        assertEquals(200, options.thumbnailSize);
        SdkOptionsConfig again = SdkOptionsConfig.fromSdkOptions(options);
        assertEquals(5000L, again.fetchServerTimeInterval);
        // fromSdkOptions gives a null databaseEncryptKey and a useNtServer of true, although back
        // held a key and false.
        assertNull(again.databaseEncryptKey);
        assertTrue(again.useNtServer);
    }

    @Test
    public void anEmptyObjectGivesTheDefaultsOfANewConfig() {
        SdkOptionsConfig fresh = new SdkOptionsConfig();
        SdkOptionsConfig read = SdkOptionsConfig.fromJson(new JSONObject());
        // Comparing the JSON text checks every field that toJson writes in one step.
        assertEquals(fresh.toJson().toString(), read.toJson().toString());
        // A null source gives null from both fromJson and toSdkOptions, not an exception.
        assertNull(SdkOptionsConfig.fromJson(null));
        assertNull(SdkOptionsConfig.toSdkOptions(null));
    }
}
