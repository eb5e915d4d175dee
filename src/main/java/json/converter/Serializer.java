/*
 * Contract for ObjectSerializer's chain; a null serialize result defers to the next serializer.
 */
package json.converter;

public interface Serializer {
	boolean supports(Class<?> clazz);
	Object serialize(Object data);
}
