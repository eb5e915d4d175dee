/*
 * Reflection helpers that reduce a generic Type to its raw Class and classify classes as simple
 * values.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

	public TypeUtils() {
	}
	
	public static Class<?> getRawClass(Type type) {
		// Nested parameterized types are unwrapped repeatedly until a Class remains. Any other
		// Type kind, such as a type variable or wildcard, throws IllegalArgumentException.
		while (!(type instanceof Class)) {
			if (type instanceof ParameterizedType)
				type = ((ParameterizedType) type).getRawType();
			else
				throw new IllegalArgumentException("TODO");
		}
		return (Class<?>) type;
	}

	/**
	 * True for primitives (void.class included), String, the eight wrapper classes and Void. A
	 * null argument throws NullPointerException.
	 */
	public static boolean isSimpleType(Class<?> clazz) {
		if (clazz.isPrimitive())
			return true;
		if (clazz.equals(String.class))
			return true;
		if (clazz.equals(Integer.class))
			return true;
		if (clazz.equals(Long.class))
			return true;
		if (clazz.equals(Double.class))
			return true;
		if (clazz.equals(Float.class))
			return true;
		if (clazz.equals(Boolean.class))
			return true;
		if (clazz.equals(Short.class))
			return true;
		if (clazz.equals(Character.class))
			return true;
		if (clazz.equals(Byte.class))
			return true;
		if (clazz.equals(Void.class))
			return true;
		return false;
	}
}
