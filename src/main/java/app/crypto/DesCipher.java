/*
 * Encrypts text to Base64 or decrypts Base64 back to text with DES, choosing the direction from a
 * Cipher mode constant.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

	/**
	 * Decrypt mode Base64-decodes the input and builds the result with the default charset. Other
	 * modes encrypt UTF-8 bytes and Base64-encode them. Any exception yields null.
	 */
	public static String crypt(int cryptMode, String cryptData, String keyData) {
		try {
			SecretKeySpec sk = new SecretKeySpec(keyData.getBytes(), "DES");
			Cipher c = Cipher.getInstance("DES");
			c.init(cryptMode, sk);
			byte[] buf = cryptMode == Cipher.DECRYPT_MODE ? Base64Codec.decode(cryptData)
					: cryptData.getBytes("UTF-8");
			byte[] resBuf = c.doFinal(buf);
			return cryptMode == Cipher.DECRYPT_MODE ? new String(resBuf)
					: Base64Codec.encode(resBuf);
		}
		catch (Exception e) {
		}
		return null;
	}
}
