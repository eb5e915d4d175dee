package com.qiyukf.basemodule;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.basemodule.interfaces.UnicornService;
import com.qiyukf.basemodule.interfaces.VideoService;

import org.junit.Test;

public class ServiceHelperTest {

    @Test
    public void withoutAVideoModuleThereIsNoVideoServiceToBridgeTo() {
        assertNull(ServiceHelper.getService(VideoService.class));
        assertTrue(ServiceHelper.getServices(VideoService.class).isEmpty());
        assertTrue(ServiceHelper.getServices(UnicornService.class).isEmpty());
    }
}
