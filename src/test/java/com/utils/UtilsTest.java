/*
 * Exercises three helpers. SpUtils keeps values in separate named preference files. FileUtils
 * creates timestamped JPEG files in an app folder on external storage and creates or deletes files
 * and directories. DateUtils.isAfter compares a date string with a given moment.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void flagsAndTextsAreKeptPerPreferencesFile() {
        SpUtils.init(RuntimeEnvironment.getApplication());
        // The same key written with putBoolean3 and with putBoolean2 under another file name keeps
        // two independent values, as the two reads below show.
        SpUtils.putBoolean3("guided", true);
        SpUtils.putBoolean2("guided", false, "other");
        SpUtils.putString2("token", "t1");
        assertTrue(SpUtils.getBoolean3("guided", false));
        assertFalse(SpUtils.getBoolean2("guided", true, "other"));
        // The value written by putString2 is found in the preferences file opened here by name.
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
    public void aDateIsAfterNowOnlyFromItsMidnight() throws Exception {
        Date midnight = new SimpleDateFormat("yyyy-MM-dd").parse("2020-05-01");
        // isAfter is true only while the moment is strictly before the day's midnight: 1 ms before
        // it gives true, while midnight itself and 1 ms after it give false.
        assertTrue(DateUtils.isAfter("2020-05-01", new Date(midnight.getTime() - 1)));
        assertFalse(DateUtils.isAfter("2020-05-01", midnight));
        assertFalse(DateUtils.isAfter("2020-05-01", new Date(midnight.getTime() + 1)));
    }
}
