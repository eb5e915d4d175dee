/*
 * Maps ordinary objects field by field, walking from the concrete class up through each superclass
 * until Object. deserialize needs a no-argument constructor and fills each non-static field whose
 * name is a key, recursing through JsonConverter.deserialize with the field's generic type.
 * serialize puts non-null, non-static field values, each converted by
 * ObjectSerializer.toPlainObject, into a TreeMap so keys come out sorted by field name. Any
 * Throwable from reflection is rethrown unchanged through sneakyThrow.
 */
package json.converter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

/** 用于复杂对象的JSON转换 */
public final class BeanConverter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> clazz) {
		// Accepts every class, so it has to stay last in both converter lists, where it acts as
		// the fallback.
		return true;
	}

	/**
	 * 按字段名将json对象反序列化为指定类型实例，包括父类字段
	 */
	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		try {
			if (!jsonObject.getClass().equals(b.class)) {
				return null;
			}
			b map = (b) jsonObject;
			Class<?> clazz = (Class<?>) type;
			// newInstance needs an accessible no-argument constructor; its failure reaches the
			// catch below and is rethrown as-is.
			Object result = clazz.newInstance();

			// Subclass fields are visited first; if a superclass declares a field with the same
			// name and the key is present, that field is set from the same value as well.
			while (!clazz.equals(Object.class)) {
				Field[] fields = clazz.getDeclaredFields();
				if (fields == null || fields.length <= 0) {
					clazz = clazz.getSuperclass();
					continue;
				}

				for (Field field : fields) {
					String fieldName = field.getName();
					Type genericClass = field.getGenericType();
					if (map.b(fieldName) && !Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(result, JsonConverter.deserialize(map.a(fieldName), genericClass));
					}
				}
				clazz = clazz.getSuperclass();
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		} 
	}

	/**
	 * 将对象的非空字段（包括父类字段）转换为按字段名排序的Map
	 */
	@Override
	public final Object serialize(Object data) {
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonMap = new TreeMap<String, Object>();
			Class<?> clazz = data.getClass();
			while (true) {
				Field[] fields = clazz.getDeclaredFields();
				if (clazz.equals(Object.class)) {
					break;
				}
				if (fields == null || fields.length <= 0) {
					clazz = clazz.getSuperclass();
					continue;
				}
				for (Field field : fields) {
					Object value = null;
					// Skips the implicit field through which a non-static inner class refers to
					// its enclosing instance, so the outer object is not pulled into the map.
					if (field != null && data != null && !"this$0".equals(field.getName())
							&& !Modifier.isStatic(field.getModifiers())) {
						boolean oldStatus = field.isAccessible();
						field.setAccessible(true);
						Object itemValue = field.get(data);
						if (itemValue != null) {
							field.setAccessible(oldStatus);// 还原
							value = ObjectSerializer.toPlainObject(itemValue);
						}
					}
					// Null field values produce no key at all rather than an entry holding null.
					if (value != null) {
						jsonMap.put(field.getName(), value);
					}
				}
				clazz = clazz.getSuperclass();
			}
			
			return jsonMap;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		} 
	}
	
	/**
	 * The cast to T is erased, so the original Throwable is thrown unwrapped without being
	 * declared; the RuntimeException return type only lets callers write throw sneakyThrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
