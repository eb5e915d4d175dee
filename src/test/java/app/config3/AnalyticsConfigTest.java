/*
 * Checks how AnalyticsConfig.Builder fills its ConfigItem: the collect URL becomes the item name,
 * builder defaults land in the limit, priority and flags, and only an https URL on the expected
 * domain with no path is kept. Any other URL, or null, leaves the name empty.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.settings2.ConfigItem;
import app.settings2.ReportSwitches;

import org.junit.Test;

public class AnalyticsConfigTest {

    @Test
    public void builderValuesLandInTheConfigItemAndItsSwitches() {
        AnalyticsConfig config = new AnalyticsConfig.Builder()
                .setCollectUrl("https://metrics1.data.hicloud.com:6447/")
                .setEnableImei(true)
                .setEnableUdid(true)
                .build();

        ConfigItem item = config.settings;
        // The trailing slash of the given URL is dropped while the port stays.
        assertEquals("https://metrics1.data.hicloud.com:6447", item.getName());
        // Builder defaults: retry count 10, timeout 7 s, reporting on, caching off.
        assertEquals(10, item.getLimit());
        assertEquals(7, item.getPriority());
        assertTrue(item.isDefaultOn());
        assertFalse(item.isEnabled());
        ReportSwitches switches = item.getSwitches();
        assertTrue(switches.isRealtimeEnabled());
        assertTrue(switches.isEventEnabled());
        assertFalse(switches.isWifiOnly());

        // setReportEnabled writes through to the same item, so the change shows on the settings
        // taken before it.
        config.setReportEnabled(false);
        assertFalse(item.isDefaultOn());
    }

    @Test
    public void onlyAnHttpsCollectUrlOnHicloudIsTaken() {
        String[] refused = {
            "http://metrics1.data.hicloud.com",
            "https://collector.example.com",
            "https://hicloud.com.example.net",
            "https://metrics1.data.hicloud.com/path/v2",
            "http://127.0.0.1:8080",
            null,
        };
        for (String url : refused) {
            // String.valueOf names the failing URL in the message and turns the null entry into
            // "null" instead of throwing.
            assertEquals(String.valueOf(url), "",
                    new AnalyticsConfig.Builder().setCollectUrl(url).build().settings.getName());
        }
        assertEquals("https://a-b.data.hicloud.com",
                new AnalyticsConfig.Builder().setCollectUrl("https://a-b.data.hicloud.com").build().settings.getName());
    }
}
