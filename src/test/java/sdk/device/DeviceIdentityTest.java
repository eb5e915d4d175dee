package sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.sdk.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.client.core.context.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void identityKeepsTheDeviceIdAndASessionTagPerDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().context = context;
        DeviceInfo device = DeviceInfo.getInstance(context);
        String imei = device.getImei();
        String imsi = device.getImsi();
        assertEquals(15, imei.length());
        assertEquals(15, imsi.length());
        new DeviceStore(context).saveIdentity(imei, imsi, "dev-7", "");

        DeviceIdentity identity = DeviceIdentity.getInstance();
        assertEquals("dev-7", identity.deviceId);
        // No tag was kept, so one is made from the clock: its last 10 hex digits.
        assertTrue(identity.sessionTag, identity.sessionTag.matches("[0-9a-f]{10}"));
        assertSame(identity, DeviceIdentity.getInstance());

        DeviceStore store = new DeviceStore(context);
        assertEquals("dev-7", store.loadDeviceId(imei, imsi));
        assertEquals(identity.sessionTag, store.loadSessionTag(imei, imsi));
        // Another SIM card in the device reads back nothing.
        assertEquals("", store.loadDeviceId(imei, "460011234567890"));
    }
}
