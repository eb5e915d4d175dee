/*
 * Checks the crypto helpers with fixed vectors and round trips. TripleDesCipher is tried with a
 * 24-character key in its Base64 text and byte forms, and gives null for a short key or bad cipher
 * text. DesCipher.crypt takes the mode, the input and the key. Base64Codec is tried for each
 * padding length and for high bytes, and decoding skips a line break in the input.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.crypto.Cipher;

import org.junit.Test;

public class CipherTest {
    /**
     * 24 characters give the 24 key bytes triple DES needs; the five-character "short" key falls
     * short of that.
     */
    private static final String KEY24 = "0123456789abcdefghijklmn";

    @Test
    public void tripleDesMatchesAKnownVectorAndRoundTrips() {
        // Vector from openssl enc -des-ede3-cbc with a zero IV.
        assertEquals("q/qAPO5zsld4GzClqiPtbw==", TripleDesCipher.encryptToBase64(KEY24, "angus999"));
        String text = "order #42, paid by 3DES";
        String enc = TripleDesCipher.encryptToBase64(KEY24, text);
        assertEquals(text, TripleDesCipher.decryptFromBase64(KEY24, enc));
        // 0xff, 0x80 and 0xfe are negative as Java bytes, so this checks they come through the
        // byte-array round trip unchanged.
        byte[] raw = {(byte) 0xff, (byte) 0x80, 0, 1, 127, (byte) 0xfe};
        assertArrayEquals(raw, TripleDesCipher.decrypt(KEY24, TripleDesCipher.encrypt(KEY24, raw)));
    }

    @Test
    public void tripleDesGivesNullForABadKeyOrCipherText() {
        assertNull(TripleDesCipher.encryptToBase64("short", "x"));
        // Four Base64 characters make three bytes, less than one 8-byte DES block, so decryption
        // fails and null comes back.
        assertNull(TripleDesCipher.decryptFromBase64(KEY24, "AAAA"));
    }

    @Test
    public void desMatchesAKnownVectorAndRoundTrips() {
        // Vector from openssl enc -des-ecb (PKCS#5 padding).
        assertEquals("YoJfE2rerSz+uVm31GQvyw==", DesCipher.crypt(Cipher.ENCRYPT_MODE, "angus999", "12345678"));
        assertEquals("angus999", DesCipher.crypt(Cipher.DECRYPT_MODE, "YoJfE2rerSz+uVm31GQvyw==", "12345678"));
    }

    @Test
    public void base64HandlesEveryPaddingLength() {
        assertEquals("", Base64Codec.encode(new byte[0]));
        assertEquals("YQ==", Base64Codec.encode("a".getBytes()));
        assertEquals("YWI=", Base64Codec.encode("ab".getBytes()));
        assertEquals("YWJj", Base64Codec.encode("abc".getBytes()));
        assertEquals("abc", new String(Base64Codec.decode("YWJj")));
        assertEquals("a", new String(Base64Codec.decode("YQ==")));
        byte[] high = {(byte) 0xff, (byte) 0xfe, (byte) 0x80, (byte) 0xc0};
        assertEquals("//6AwA==", Base64Codec.encode(high));
        assertArrayEquals(high, Base64Codec.decode("//6A\nwA=="));
    }
}
