/*
 * Keys and values go through the same UTF-8 form encoding in one helper.
 */
package io.openinstall.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * application/x-www-form-urlencoded in UTF-8, so "a b&c" becomes "a+b%26c".
 */
public class UrlEncoder implements ParamEncoder {

    private String encode(String text) {
        try {
            // A null key or value makes this throw NullPointerException.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so the text comes back unencoded
            // only in theory.
            return text;
        }
    }

    @Override
    public String encodeKey(String key) {
        return encode(key);
    }

    @Override
    public String encodeValue(String value) {
        return encode(value);
    }
}
