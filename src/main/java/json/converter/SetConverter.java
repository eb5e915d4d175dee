package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

public final class SetConverter implements Deserializer {

	@Override
	public boolean supports(Class<?> clazz) {
		return Set.class.isAssignableFrom(clazz);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object deserialize(Object jsonObject, Type type) {
		if (!jsonObject.getClass().equals(a.class)) {
			return null;
		}
		a jsonArray = (a) jsonObject;
		// Always builds a HashSet, whatever the declared Set type. Without type arguments,
		// elements are converted as Object.
		Collection<Object> collection = new HashSet<Object>();

		Type itemType = Object.class;
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterizedType = (ParameterizedType) type;
			itemType = parameterizedType.getActualTypeArguments()[0];
		}
		for (int i = 0; i < jsonArray.a(); i++) {
			collection.add(JsonConverter.deserialize(jsonArray.a(i), itemType));
		}
		return collection;
	}

}
