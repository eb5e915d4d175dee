/*
 * Decrypts a Base64 DES ciphertext with a Base64 key and returns the plaintext as a trimmed
 * string. generateKey decodes the key text and turns it into a DES secret key. decrypt then
 * decodes the message, runs doFinal and converts the bytes with the platform default charset.
 * Every cryptographic failure is thrown to the caller, not caught.
 */
package com.coloros.mcssdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesUtil {
    private static Key generateKey(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytes = Base64.decode(secretKey, Base64.DEFAULT);
        // DESKeySpec uses the first 8 decoded bytes and throws InvalidKeyException if there are
        // fewer than 8.
        DESKeySpec desKeySpec = new DESKeySpec(bytes);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        return secretKeyFactory.generateSecret(desKeySpec);
    }

    public static String decrypt(String message, String secretKey) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The bare "DES" name leaves mode and padding to the provider's defaults, so the
        // ciphertext must have been made with the same ones, or doFinal throws.
        Cipher cipher = Cipher.getInstance("DES");
        Key key = generateKey(secretKey);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decode = Base64.decode(message, Base64.DEFAULT);
        byte[] decrypt = cipher.doFinal(decode);
        // trim removes leading and trailing characters up to and including space, such as
        // padding-like whitespace or control bytes.
        return new String(decrypt, Charset.defaultCharset()).trim();
    }
}
