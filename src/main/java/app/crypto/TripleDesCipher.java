/*
 * Wraps DESede in CBC mode with PKCS5 padding. The Base64 helpers call the byte-array encrypt and
 * decrypt methods, and every method swallows exceptions and returns null.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesCipher {
	private static String transformation = "DESede/CBC/PKCS5Padding";
	
	public static String encryptToBase64(String key, String s) {
		String r = null;
		try {
			// Plaintext bytes use the platform default charset, which decryptFromBase64 must
			// match. A null from encrypt makes encode return null.
			byte[] enc = TripleDesCipher.encrypt(key, s.getBytes());
			r = Base64Codec.encode(enc);
		}
		catch (Exception e) {
		}
		return r;
	}
	
	public static byte[] encrypt(String key, byte[] indata) {
		byte[] r = null;
		try {
			SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "DESede");
			// The IV is eight zero bytes, identical in decrypt, so the two methods round-trip only
			// because both use this fixed value.
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher c = Cipher.getInstance(transformation);
			c.init(Cipher.ENCRYPT_MODE, sk, iv);
			r = c.doFinal(indata);
		}
		catch (Exception e) {
		}
		return r;
	}
	
	public static String decryptFromBase64(String key, String s) {
		String r = null;
		try {
			byte[] dec = TripleDesCipher.decrypt(key, Base64Codec.decode(s));
			// If decode or decrypt fails, dec is null, and the resulting exception is caught, so
			// the method returns null.
			r = new String(dec);
		}
		catch (Exception e) {
		}
		return r;
	}

	public static byte[] decrypt(String key, byte[] indata) {
		byte[] r = null;
		try {
			SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "DESede");
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher c = Cipher.getInstance(transformation);
			c.init(Cipher.DECRYPT_MODE, sk, iv);
			r = c.doFinal(indata);
		}
		catch (Exception e) {
		}
		return r;
	}
}
