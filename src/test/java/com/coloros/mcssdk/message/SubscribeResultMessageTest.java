/*
 * Checks SubscribeResultMessage.parseSubscribeResultList, which reads the JSON array under a given
 * key into SubscribeItem objects using the given id and name keys.
 */
package com.coloros.mcssdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeResultMessageTest {

    @Test
    public void subscribeListKeepsTheItemsReadBeforeABadOne() {
        String json = "{\"tags\":[{\"id\":\"1\",\"name\":\"news\"},{\"id\":\"2\"},{\"id\":\"3\",\"name\":\"deals\"}]}";
        // The second item lacks name, so reading stops there, and the valid third item is lost
        // too.
        List<SubscribeItem> items = SubscribeResultMessage.parseSubscribeResultList(json, "tags", "id", "name");
        assertEquals(1, items.size());
        assertEquals("subscribeId:1,content:news", items.get(0).toString());
        // A missing array key gives null, not an empty list.
        assertNull(SubscribeResultMessage.parseSubscribeResultList("{}", "tags", "id", "name"));
    }
}
