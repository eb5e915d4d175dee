/*
 * Turns objects into plain values built from simple types, lists and maps, then into text.
 * toPlainObject asks each Serializer in order and keeps the first non-null result, and the
 * converters call it back for elements and fields, so nesting is handled recursively. toJson then
 * wraps the plain result according to its shape.
 */
package json.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.reflect.TypeUtils;
import org.json.alipay.a;
import org.json.alipay.b;

public final class ObjectSerializer {
	/**
	 * Same order as the deserializer list but without SetConverter, which only deserializes;
	 * BeanConverter last catches every remaining class.
	 */
	private static List<Serializer> serializers = new ArrayList<Serializer>();
	
	static{
		serializers.add(new IdentityConverter());
		serializers.add(new EnumConverter());
		serializers.add(new DateConverter());
		serializers.add(new MapConverter());
		serializers.add(new CollectionConverter());
		serializers.add(new ArrayConverter());
		serializers.add(new BeanConverter());
	}
	
	/**
	 * 将对象序列化为json字符串，对象中不要包含有泛型变量
	 */
	public static String toJson(Object data) {
		if (data == null) {
			return null;
		}
		data = toPlainObject(data);

		Class<?> clazz = data.getClass();
		if (TypeUtils.isSimpleType(clazz)) {
			return b.d(data.toString());
		}
		// The cast to List relies on the converters shown returning an ArrayList for both
		// collections and arrays.
		if (Collection.class.isAssignableFrom(clazz)) {
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) data;
			return new a(list).toString();
		}
		if (Map.class.isAssignableFrom(clazz)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) data;
			return new b(map).toString();
		}
		throw new IllegalArgumentException("Unsupported Class : " + clazz);
	}

	/**
	 * 将复杂对象转换为集合或Map
	 */
	public static Object toPlainObject(Object data) {
		if (data == null) {
			return null;
		}
		Class<?> clazz = data.getClass();
		Object result = null;
		for(Serializer supports : serializers){
			if (!supports.supports(clazz))
				continue;
			result = supports.serialize(data);
			if(result==null)
				continue;
			break;
		}
		// Thrown when no serializer supports the class or every supporting one returned null.
		if(result==null)
			throw new IllegalArgumentException("Unsupported Class : " + clazz);
		return result;
	}

}
