package app.analytics.util;

import java.lang.reflect.Method;

/**
 * Calls methods by name. Every failure (no such class or method, or an exception thrown by the
 * call) gives null.
 */
public class ReflectionHelper {

	public static Object invokeStatic(String className, String methodName) {
		try {
			Method method = Class.forName(className).getMethod(methodName);
			return method.invoke(null);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object invoke(Object target, String methodName) {
		return invokeWithArgs(target, methodName, new Object[0]);
	}

	public static Object invokeWithArgs(Object target, String methodName, Object[] args, Class<?>... parameterTypes) {
		try {
			Method method = target.getClass().getMethod(methodName, parameterTypes);
			return method.invoke(target, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
