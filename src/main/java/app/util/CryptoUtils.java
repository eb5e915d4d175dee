package app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC decryption for the push config stores, the counterpart of AbstractAppManager.saveItems.
 */
public final class CryptoUtils {

    /**
     * Key and IV are taken as UTF-8 bytes of the given strings.
     */
    public static byte[] decrypt(String iv, String key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes("utf-8")));
        return cipher.doFinal(data);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
