/*
 * Fills LocationUploadCache with seventeen GPS fixes and checks that flushing and then draining
 * with nextRecord hands back exactly the encoded records that were added, including one close to
 * its slot size. Each expected entry is built by encoding LocationConfig.buildUploadRecord for the
 * same inputs. The drained set is compared without regard to order.
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUploadCacheTest {

    /**
     * Latitude and time both change with i, so no two fixes give the same record and the sets do
     * not merge entries.
     */
    private static Location fix(int i) {
        Location location = new Location("gps");
        location.setLatitude(31.2 + i * 0.001);
        location.setLongitude(121.4);
        location.setTime(1700000000000L + i);
        return location;
    }

    @Test
    public void recordsGoToTheQueueFileAndComeBackIncludingFullSizeOnes() throws Exception {
        File dir = Files.createTempDirectory("baidu").toFile();
        // Sets f.dataDirPath to an empty temporary directory, where the queue file is then looked
        // for.
        f.dataDirPath = dir.getPath();
        SignalTypes.Placeholder cell = new SignalTypes.Placeholder(4107, 2011);
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            LocationUploadCache.handleLocation(cell, null, fix(i), "&n=" + i);
            expected.add(Jni.encode(LocationConfig.buildUploadRecord(cell, null, fix(i), "&n=" + i, 1)));
        }
        // The sixteenth record filled the memory queue, so the oldest eight went to the high queue file.
        assertTrue(new File(dir, "yoh.dat").length() > 32);

        // A record that nearly fills its 1040-byte slot (more than 1024 bytes).
        StringBuilder payload = new StringBuilder("&big=");
        // Adding one x at a time keeps the final encoded length close to 1030.
        while (Jni.encode(LocationConfig.buildUploadRecord(cell, null, fix(99), payload.toString(), 1)).length() < 1030) {
            payload.append('x');
        }
        String big = Jni.encode(LocationConfig.buildUploadRecord(cell, null, fix(99), payload.toString(), 1));
        assertTrue(big.length() > 1024 && big.length() < 1036);
        LocationUploadCache.handleLocation(cell, null, fix(99), payload.toString());
        expected.add(big);
        // flushData runs before draining, and the drain must then return all seventeen records.
        LocationUploadCache.flushData();

        Set<String> handedOut = new HashSet<>();
        for (String r = LocationUploadCache.nextRecord(); r != null; r = LocationUploadCache.nextRecord()) {
            handedOut.add(r);
        }
        assertEquals(expected, handedOut);
        // Once drained, further calls keep returning null.
        assertNull(LocationUploadCache.nextRecord());
    }
}
