/*
 * Passes values through unchanged in both directions for classes TypeUtils.isSimpleType accepts;
 * it sits first in both converter lists.
 */
package json.converter;

import java.lang.reflect.Type;

import app.reflect.TypeUtils;

public final class IdentityConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		return TypeUtils.isSimpleType(clazz);
	}

	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		return jsonObject;
	}

	@Override
	public final Object serialize(Object data) {
		return data;
	}

}
