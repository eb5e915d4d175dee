package io.openinstall.sdk;

/**
 * Encodes the keys and values of a query string.
 */
public interface ParamEncoder {
    String encodeKey(String key);

    String encodeValue(String value);
}
