package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Date;

import library.common.util.version.AppNameUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void flagsAndTextsAreKeptPerPreferencesFile() {
        SpUtils.init(RuntimeEnvironment.getApplication());
        SpUtils.putBoolean3("guided", true);
        SpUtils.putBoolean2("guided", false, "other");
        SpUtils.putString2("token", "t1");
        assertTrue(SpUtils.getBoolean3("guided", false));
        assertFalse(SpUtils.getBoolean2("guided", true, "other"));
        assertEquals("t1", SpUtils.getPreferences("stay").getString("token", null));
        SpUtils.clear3("stay");
        assertFalse(SpUtils.getBoolean3("guided", false));
    }

    @Test
    public void imagesGoToTheAppFolderOnExternalStorage() {
        File image = FileUtils.createTempImageFile();
        File dir = new File(Environment.getExternalStorageDirectory(), FileUtils.folderName);
        assertEquals(dir, image.getParentFile());
        assertTrue(image.getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.jpg"));
        assertTrue(FileUtils.deleteFile(image));
        assertFalse(FileUtils.deleteFile(dir));
        assertTrue(FileUtils.ensureDirectory(dir.getPath()));
        assertFalse(FileUtils.ensureDirectory(""));
    }

    @Test
    public void aDateIsAfterNowOnlyFromItsMidnight() {
        Date now = new Date();
        assertTrue(DateUtils.isAfter("2999-01-01", now));
        assertFalse(DateUtils.isAfter("2000-01-01", now));
    }

    @Test
    public void appNameComesFromTheAppNameString() {
        assertEquals("Angus999", AppNameUtil.getAppName(RuntimeEnvironment.getApplication()));
    }
}
