/*
 * Converts any Collection. deserialize picks a concrete collection for the declared type in
 * createCollection, then converts each element of the `a` input with the first type argument via
 * JsonConverter.deserialize; a declared type without type arguments is rejected. serialize copies
 * elements into an ArrayList after passing each through ObjectSerializer.toPlainObject, so sets
 * and lists alike come out as lists.
 */
package json.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import app.reflect.TypeUtils;
import org.json.alipay.a;

public final class CollectionConverter implements Deserializer, Serializer {

	/**
	 * 支持如下实现
	 * <ol>
	 * <li>AbstractCollection</li>
	 * <li>HashSet/LinkedHashSet/TreeSet</li>
	 * <li>ArrayList</li>
	 * <li>EnumSet</li>
	 * <li>其他类型通过无参构造创建，失败时抛出异常</li>
	 * </ol>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Collection<Object> createCollection(Class<?> clazz, Type type) {
		Collection<Object> collection = null;
		// Each test asks whether the implementation can be stored where clazz is declared, so the
		// branch order decides interfaces: Collection and Set get HashSet, SortedSet gets TreeSet,
		// and List passes the three set checks and gets ArrayList.
		if (clazz == AbstractCollection.class) {
			collection = new ArrayList<Object>();
		} else if (clazz.isAssignableFrom(HashSet.class)) {
			collection = new HashSet<Object>();
		} else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
			collection = new LinkedHashSet<Object>();
		} else if (clazz.isAssignableFrom(TreeSet.class)) {
			collection = new TreeSet<Object>();
		} else if (clazz.isAssignableFrom(ArrayList.class)) {
			collection = new ArrayList<Object>();
		} else if (clazz.isAssignableFrom(EnumSet.class)) {
			Class<?> itemType = Object.class;
			if (type instanceof ParameterizedType) {
				ParameterizedType parameterizedType = (ParameterizedType) type;
				itemType = (Class<?>) parameterizedType.getActualTypeArguments()[0];
			}
			collection = EnumSet.noneOf((Class) itemType);
		} else {
			try {
				// Any other type needs a public no-argument constructor; every failure is turned
				// into an IllegalArgumentException naming the class.
				collection = (Collection<Object>) clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + clazz.getName());
			}
		}
		return collection;
	}

	@Override
	public final boolean supports(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	/** 这里只处理简单的泛型 */
	@Override
	public final Object deserialize(Object jsonObject, Type type) {
		if (!jsonObject.getClass().equals(a.class)) {
			return null;
		}
		Class<?> clazz = TypeUtils.getRawClass(type);
		a jsonArray = (a) jsonObject;
		Collection<Object> collection = createCollection(clazz, type);

		// 获取集合泛型
		if (!(type instanceof ParameterizedType)) {
			throw new IllegalArgumentException("Does not support the implement for generics.");
		}
		ParameterizedType parameterizedType = (ParameterizedType) type;
		// Only the first type argument is used; for List<Date> each element goes through
		// JsonConverter.deserialize with Date and so reaches DateConverter.
		Type itemType = parameterizedType.getActualTypeArguments()[0];
		for (int i = 0; i < jsonArray.a(); i++) {
			collection.add(JsonConverter.deserialize(jsonArray.a(i), itemType));
		}

		return collection;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object serialize(Object data) {
		Collection<Object> objs = (Collection<Object>) data;
		List<Object> converts = new ArrayList<Object>();
		for (Object obj : objs) {
			converts.add(ObjectSerializer.toPlainObject(obj));
		}
		return converts;
	}

}
