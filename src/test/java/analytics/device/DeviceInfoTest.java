/*
 * Checks under Robolectric that DeviceInfo reads the phone's device id once, with READ_PHONE_STATE
 * granted and realtime reporting on in the instance's oper settings, and then keeps that first
 * value after the telephony shadow changes. A report type without settings gets an empty id, and
 * the user agent is likewise read once and kept.
 */
package analytics.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.settings2.ConfigItem;
import app.settings2.ConfigManager;
import app.settings2.InstData;

import com.huawei.hianalytics.model.ValueHolder;
import com.huawei.hianalytics.model.DeviceIdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebSettings;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceValuesAreReadOnceWhenAllowedAndThenKept() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("867530912345678");
        // Only the oper settings of instance "device" are set; the later maint lookup relies on
        // there being none for that type.
        ConfigItem oper = new ConfigItem();
        oper.getSwitches().setRealtimeEnabled(true);
        InstData inst = new InstData("device");
        inst.setOperConfig(oper);
        ConfigManager.getInstance().putConfig("device", inst);
        DeviceInfo info = DeviceInfo.getInstance();
        info.init(app);

        ValueHolder id = info.resolveId("device", "oper");
        assertEquals(DeviceIdType.IMEI, id.getType());
        assertEquals("867530912345678", id.getId());

        // Changing the shadow's id after the first resolve shows the value is cached, since the
        // second call still returns the first id.
        shadowOf(telephony).setDeviceId("000000000000000");
        assertEquals("867530912345678", info.resolveId("device", "oper").getId());
        // A report type the instance has no settings for gets no id.
        assertEquals(DeviceIdType.EMPTY, info.resolveId("device", "maint").getType());

        // The user agent and the package name are kept the same way.
        ShadowWebSettings.setDefaultUserAgent("Agent/1");
        assertEquals("Agent/1", info.getUserAgent());
        ShadowWebSettings.setDefaultUserAgent("Agent/2");
        assertEquals("Agent/1", info.getUserAgent());
        // The package name DeviceInfo gives must match the app package in ConfigManager's params.
        assertEquals("cn.telneno.angus999", info.getPackageName());
        assertEquals("cn.telneno.angus999", ConfigManager.getInstance().getParams().getAppPackage());
    }
}
