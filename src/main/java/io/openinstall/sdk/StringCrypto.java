/*
 * Thin wrappers over the CodecFactory codecs that convert between strings and UTF-8 bytes. On any
 * exception a method returns its input unchanged, so callers cannot tell a failed conversion from
 * one that produced identical text.
 */
package io.openinstall.sdk;

public class StringCrypto {

    public static String decodePrimary(String prefsData) {
        try {
            byte[] decoded = CodecFactory.primaryDecoder().decode(prefsData);
            return new String(decoded, Charsets.UTF_8);
        } catch (Exception ignored) {
            return prefsData;
        }
    }

    public static String decodeSecondary(String prefsData) {
        try {
            byte[] decoded = CodecFactory.secondaryDecoder().decode(prefsData);
            return new String(decoded, Charsets.UTF_8);
        } catch (Exception ignored) {
            return prefsData;
        }
    }

    public static String encode(String prefsData) {
        try {
            byte[] encoded = CodecFactory.encoder().encode(prefsData.getBytes(Charsets.UTF_8));
            return new String(encoded, Charsets.UTF_8);
        } catch (Exception ignored) {
            return prefsData;
        }
    }
}
