/*
 * Converts between Java arrays and lists: deserialize builds a typed array element by element
 * through JsonConverter.deserialize, and serialize copies an object array into an ArrayList,
 * passing each element through ObjectSerializer.toPlainObject so nested values become plain too.
 */
package json.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

/** 数组转换器 */
public final class ArrayConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		return clazz.isArray();
	}

	/** 目前未实现泛型数组的转换 */
	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		// Returning null for any input whose class is not exactly `a` lets
		// JsonConverter.deserialize move on to the next converter in its list.
		if (!jsonObject.getClass().equals(a.class)) {
			return null;
		}
		a jsonArray = (a) jsonObject;

		if (type instanceof GenericArrayType) {
			throw new IllegalArgumentException("Does not support generic array!");
		}

		Class<?> clazz = (Class<?>) type;
		Class<?> componentClass = clazz.getComponentType();
		final int length = jsonArray.a();
		// Array.newInstance with the component class yields a properly typed array, for example an
		// int[] when the target is int[], so Array.set unwraps each converted element into the
		// primitive slot.
		Object result = Array.newInstance(componentClass, length);
		for (int i = 0; i < length; i++) {
			Object value = jsonArray.a(i);
			Object element = JsonConverter.deserialize(value, componentClass);
			Array.set(result, i, element);
	
		}
		return result;
	}

	@Override
	public final Object serialize(Object data) {
		Object[] arr = (Object[]) data;
		List<Object> converts = new ArrayList<Object>();
		for (Object obj : arr) {
			converts.add(ObjectSerializer.toPlainObject(obj));
		}
		return converts;
	}

}
