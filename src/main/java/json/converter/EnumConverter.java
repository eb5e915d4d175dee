/*
 * Represents enums by constant name: serialize returns name(), and deserialize looks that text up
 * with Enum.valueOf on the target class.
 */
package json.converter;

import java.lang.reflect.Type;

public final class EnumConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		return Enum.class.isAssignableFrom(clazz);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		Class clazz = (Class) type;
		String typeValue = jsonObject.toString();
		// An unknown name makes Enum.valueOf throw IllegalArgumentException rather than return
		// null.
		return Enum.valueOf(clazz, typeValue);
	}

	@Override
	public final Object serialize(Object data) {
		Enum<?> dataEnum = (Enum<?>) data;
		return dataEnum.name();
	}

}
