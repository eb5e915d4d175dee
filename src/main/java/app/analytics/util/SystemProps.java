package app.analytics.util;

import java.lang.reflect.Method;

public class SystemProps {

	/**
	 * Reads a system property through reflection; returns "" on failure.
	 */
	public static String getProperty(String property) {
		String propertyValue = "";

		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class);
			propertyValue = (String) get.invoke(systemProperties, property);
		} catch (Exception ex) {
		}

		return propertyValue;
	}

	/**
	 * Reads a system property through reflection; returns the default value on failure.
	 */
	public static String getPropertyOrDefault(String property, String defaultValue) {
		String propertyValue = defaultValue;

		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class, String.class);
			propertyValue = (String) get.invoke(systemProperties, property, defaultValue);
		} catch (Exception ex) {
		}

		return propertyValue;
	}
}
