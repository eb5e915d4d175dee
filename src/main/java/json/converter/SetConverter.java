/*
 * Deserializes into a Set chosen from the declared type, converting each element of the `a` input
 * with the first type argument through JsonConverter.deserialize. It has no serialize side, so
 * sets are serialized by CollectionConverter.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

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
		// Builds a HashSet unless the declared type is a sorted, linked or enum set. Without type arguments,
		// elements are converted as Object.
		Collection<Object> collection = new HashSet<Object>();

		Type itemType = Object.class;
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterizedType = (ParameterizedType) type;
			itemType = parameterizedType.getActualTypeArguments()[0];
		}
		// When the raw type is not a plain Class, the choice below falls back to treating the
		// target as Set.
		Type rawType = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
		Class<?> setClass = rawType instanceof Class ? (Class<?>) rawType : Set.class;
		if (EnumSet.class.isAssignableFrom(setClass) && itemType instanceof Class) {
			collection = EnumSet.noneOf((Class) itemType);
		} else if (setClass.isAssignableFrom(TreeSet.class) && !setClass.isAssignableFrom(HashSet.class)) {
			collection = new TreeSet<Object>();
		} else if (setClass.isAssignableFrom(LinkedHashSet.class) && !setClass.isAssignableFrom(HashSet.class)) {
			collection = new LinkedHashSet<Object>();
		}
		for (int i = 0; i < jsonArray.a(); i++) {
			collection.add(JsonConverter.deserialize(jsonArray.a(i), itemType));
		}
		return collection;
	}

}
