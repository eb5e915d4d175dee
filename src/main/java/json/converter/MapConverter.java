/*
 * Converts Map objects for the JSON converters: deserialize accepts only an instance of class b,
 * reading keys from json.a() and converting each json.a(key) to the map's declared value type
 * through JsonConverter; serialize builds a String-keyed HashMap whose values pass through
 * ObjectSerializer.toPlainObject.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.alipay.b;

/** 用于Map与json对象之间的转换，值按Map的第二个泛型参数转换 */
public final class MapConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		return Map.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		// The class must match exactly, so a subclass of b or any other type yields null instead
		// of a map.
		if (!jsonObject.getClass().equals(b.class)) {
			return null;
		}
		b json = (b) jsonObject;
		Type valueType = Object.class;
		if (type instanceof ParameterizedType) {
			// Index 1 is the value type, e.g. Map<String, Integer> gives Integer; a raw Map keeps
			// Object.
			valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
		}
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<?> keys = json.a(); keys.hasNext();) {
			String key = (String) keys.next();
			map.put(key, JsonConverter.deserialize(json.a(key), valueType));
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object serialize(Object data) {
		Map<Object, Object> map = (Map<Object, Object>) data;
		Map<String, Object> converts = new HashMap<String, Object>();
		for (Map.Entry<Object, Object> entry : map.entrySet()) {
			// Keys become text through String.valueOf, so keys 1 and "1" land on the same entry
			// and the one iterated last wins.
			converts.put(String.valueOf(entry.getKey()), ObjectSerializer.toPlainObject(entry.getValue()));
		}
		return converts;
	}

}
