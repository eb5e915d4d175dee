/*
 * Checks that an event query built from a parsed server-URL event answers whether the event's time
 * falls in a range, with both ends of the range inclusive.
 */
package app.event.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventQueryImplTest {

    @Test
    public void anEventIsTestedByItsTime() throws Exception {
        ServerUrlEvent event = new ServerUrlEvent();
        event.parseJson(new JSONObject("{\"eventId\":\"open_app\",\"eventName\":\"open\","
                + "\"eventTime\":\"1700000000000\",\"content\":\"{}\",\"tag\":\"shop\",\"type\":\"oper\","
                + "\"serverUrl\":\"https://metrics1.data.hicloud.com\"}"));
        EventQuery query = new EventQueryImpl(event);

        // The event time is 1700000000000. A range of exactly that instant matches, while ranges
        // ending one ms before it or starting one ms after it do not.
        assertTrue(query.isWithin(1699999999000L, 1700000001000L));
        assertTrue(query.isWithin(1700000000000L, 1700000000000L));
        assertFalse(query.isWithin(1700000000001L, 1800000000000L));
        assertFalse(query.isWithin(0L, 1699999999999L));
    }
}
