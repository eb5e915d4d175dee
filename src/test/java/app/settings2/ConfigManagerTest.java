package app.settings2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void instanceSettingsAreKeptByNameAndReadByReportType() {
        ConfigItem oper = new ConfigItem();
        ConfigItem maint = new ConfigItem();
        InstData inst = new InstData("shop");
        inst.setOperConfig(oper);
        inst.setMaintConfig(maint);
        ConfigManager.getInstance().putConfig("shop", inst);

        InstData read = ConfigManager.getInstance().getConfig("shop");
        assertSame(oper, read.getConfig("oper"));
        assertSame(maint, read.getConfig("maint"));
        assertNull(read.getConfig("preins"));
        assertNull(read.getConfig("OPER"));
        assertTrue(ConfigManager.getInstance().getConfigNames().contains("shop"));
        assertNull(ConfigManager.getInstance().getConfig("never-put"));
    }
}
