/*
 * Turns parsed input into typed Java objects by asking each registered Deserializer in order
 * whether it supports the target's raw class; the first non-null result wins. parseJson picks `a`
 * or `b` from the brackets that enclose the trimmed text, and passes any other text straight to
 * that dispatch.
 */
package json.converter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.reflect.TypeUtils;
import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonConverter {
	/**
	 * Order matters: BeanConverter, which accepts every class, has to come last, and SetConverter
	 * comes before CollectionConverter so that sets get its handling.
	 */
	static List<Deserializer> converters;
	static {
		converters = new ArrayList<Deserializer>();
		converters.add(new IdentityConverter());
		converters.add(new EnumConverter());
		converters.add(new DateConverter());
		converters.add(new MapConverter());
		converters.add(new SetConverter());
		converters.add(new CollectionConverter());
		converters.add(new ArrayConverter());
		converters.add(new BeanConverter());
	}

	/** 依次尝试各转换器，将json对象反序列化为指定类型 */
	@SuppressWarnings("unchecked")
	public static final <T> T deserialize(Object jsonObject, Type type) {
		for (Deserializer converter : converters) {
			Class<?> clazz = TypeUtils.getRawClass(type);
			if (converter.supports(clazz)) {
				Object object = converter.deserialize(jsonObject, type);
				if (object != null) {
					return (T) object;
				}
			}
		}
		// Reached only when no converter supports the class or every supporting one returned null.
		return null;
	}

	/**
	 * 根据指定类型，反序列化一个json字符串为指定类型实例
	 * 
	 * @return 反序列化结果，json为空或无法转换时返回null
	 */
	public static final Object parseJson(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		json = json.trim();
		Object jsonObject;
		if (json.startsWith("[") && json.endsWith("]")) {
			jsonObject = new a(json);
		} else if (json.startsWith("{") && json.endsWith("}")) {
			jsonObject = new b(json);
		} else {
			return deserialize(json, type);
		}
		return deserialize(jsonObject, type);
	}

}
