/*
 * Checks EventFileCache's batching. moveBatch hands out at most 300 records separated by ';' and
 * hands out the same batch again until removeTemp drops it. clearAll empties the cache, so the
 * next event starts a new count.
 */
package io.openinstall.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventFileCacheTest {
    private final EventFileCache cache = new EventFileCache(RuntimeEnvironment.getApplication(), "k1");

    /**
     * Counts records by their separators: split with limit -1 keeps trailing empty strings, so
     * "a;b;" gives 3 parts and therefore 2 records.
     */
    private static int records(String batch) {
        return batch.split(";", -1).length - 1;
    }

    @Test
    public void theFirstEventAfterClearingIsCounted() {
        cache.add(StatEvent.createRegisterEvent());
        cache.clearAll();
        assertTrue(cache.isEmpty());

        cache.add(StatEvent.createCustomEvent("buy", 1, null));
        assertFalse(cache.isEmpty());
        assertEquals(1, records(cache.moveBatch()));
    }

    @Test
    public void uploadsAtMost300EventsABatchAndResendsABatchUntilItIsRemoved() {
        // 301 events is one more than a batch holds, so exactly one event remains once the first
        // batch is removed.
        for (int i = 0; i < 301; i++) {
            cache.add(StatEvent.createTimeEvent(i + 1));
        }
        assertTrue(cache.isFull());

        String batch = cache.moveBatch();
        assertEquals(300, records(batch));
        // Not confirmed by the server yet: the same batch again.
        assertEquals(batch, cache.moveBatch());
        cache.removeTemp();
        assertFalse(cache.isFull());
        assertFalse(cache.isEmpty());
        assertEquals(1, records(cache.moveBatch()));
    }
}
