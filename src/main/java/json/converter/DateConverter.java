/*
 * Represents a Date as its epoch milliseconds: serialize returns getTime() as a long, and
 * deserialize expects a Long and builds a Date from it.
 */
package json.converter;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		return Date.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		return new Date((Long) jsonObject);
	}

	@Override
	public final Object serialize(Object data) {
		Date date = (Date) data;
		return date.getTime();
	}

}
