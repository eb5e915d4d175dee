/*
 * Contract for JsonConverter's chain; a null deserialize result defers to the next converter.
 */
package json.converter;

import java.lang.reflect.Type;

public interface Deserializer {
	boolean supports(Class<?> clazz);
	Object deserialize(Object jsonObject, Type type);
}
