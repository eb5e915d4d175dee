package json.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class JsonConverterTest {
    enum Status { OPEN, PAID }

    public static class Item {
        String sku;
        int qty;
    }

    public static class Base {
        String owner;
    }

    public static class Order extends Base {
        String name;
        int count;
        Status status;
        Date created;
        List<String> tags;
        Map<String, Integer> scores;
        Set<Integer> ids;
        Item[] items;
        String note;
    }

    @Test
    public void beanGoesToJsonAndBack() {
        Order order = new Order();
        order.owner = "ann";
        order.name = "cattle";
        order.count = 3;
        order.status = Status.PAID;
        order.created = new Date(1700000000000L);
        order.tags = Arrays.asList("a", "b");
        order.scores = new LinkedHashMap<>();
        order.scores.put("x", 1);
        order.ids = new HashSet<>(Arrays.asList(7, 8));
        Item item = new Item();
        item.sku = "s1";
        item.qty = 2;
        order.items = new Item[] {item};

        String json = ObjectSerializer.toJson(order);
        // Null fields are left out.
        assertTrue(json, !json.contains("note"));

        Order back = (Order) JsonConverter.parseJson(json, Order.class);
        assertEquals("ann", back.owner);
        assertEquals("cattle", back.name);
        assertEquals(3, back.count);
        assertEquals(Status.PAID, back.status);
        assertEquals(order.created, back.created);
        assertEquals(order.tags, back.tags);
        assertEquals(order.scores, back.scores);
        assertEquals(order.ids, back.ids);
        assertEquals(1, back.items.length);
        assertEquals("s1", back.items[0].sku);
        assertEquals(2, back.items[0].qty);
        assertNull(back.note);
    }

    @Test
    public void topLevelValuesListsAndMaps() {
        assertEquals("\"a\\\"b\"", ObjectSerializer.toJson("a\"b"));
        assertEquals("[1,2]", ObjectSerializer.toJson(Arrays.asList(1, 2)));
        assertEquals("{\"k\":[\"v\"]}", ObjectSerializer.toJson(java.util.Collections.singletonMap("k", Arrays.asList("v"))));
        assertArrayEquals(new String[] {"p", "q"}, (String[]) JsonConverter.parseJson(" [\"p\",\"q\"] ", String[].class));
        assertEquals("plain", JsonConverter.parseJson("plain", String.class));
        assertNull(JsonConverter.parseJson("", String.class));
    }
}
