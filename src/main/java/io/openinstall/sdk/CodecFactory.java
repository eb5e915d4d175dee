package io.openinstall.sdk;

import android.util.Base64;

/**
 * The codecs StringCrypto uses: Base64 for values the SDK stores or sends (the encoder and the
 * primary decoder undo each other), and URL-safe Base64 for clipboard text shared from a web page.
 * A decoder throws IllegalArgumentException on text that is not Base64.
 */
public class CodecFactory {

    public interface Decoder {
        byte[] decode(String text);
    }

    public interface Encoder {
        byte[] encode(byte[] data);
    }

    public static Decoder primaryDecoder() {
        return text -> Base64.decode(text, Base64.NO_WRAP);
    }

    public static Decoder secondaryDecoder() {
        return text -> Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static Encoder encoder() {
        return data -> Base64.encode(data, Base64.NO_WRAP);
    }
}
