/*
 * Converts between byte arrays and standard Base64 text with '+' and '/' and '=' padding. encode
 * and decode share two lookup tables that the static initializer fills once when the class loads.
 * Both return null on null input, and decode also returns null on malformed text instead of
 * throwing.
 */
package app.crypto;

public final class Base64Codec {
	private final static byte[] decodeTable;
	private final static char[] encodeTable;
	
	public static String encode(byte[] buf) {
		if (buf == null)
			return null;

		// Input is split into 24-bit groups, so the remainder len is 0, 8 or 16 bits. For example,
		// 4 bytes give 32 bits: one full group plus an 8-bit tail, 8 output chars ending in "==".
		int bitLen = buf.length * 8;
		if (bitLen == 0)
			return "";
		int len = bitLen % 24, bufPos = 0;
		char[] encBuf = new char[(bitLen / 24 + (len != 0 ? 1 : 0)) * 4];
		int encPos = 0;
		int group = 0;
		while (group < bitLen / 24) {
			byte b1 = buf[bufPos++], b2 = buf[bufPos++], b3 = buf[bufPos++];
			byte l = (byte) (b2 & 0xf);
			byte k = (byte) (b1 & 0x3);
			// clear the bits filled in by the sign-extending shift
			byte i2 = (byte) (b1 >> 2 & 0xff);
			if ((b1 & 0xffffff80) != 0)
				i2 ^= 0xc0;
			// The xor with 0xf0 keeps only the high nibble of b2 after the sign-extending shift,
			// so j2 stays in 0..15.
			byte j2 = (byte) (b2 >> 4 & 0xff);
			if ((b2 & 0xffffff80) != 0)
				j2 ^= 0xf0;
			byte k2 = (byte) (b3 >> 6 & 0xff);
			if ((b3 & 0xffffff80) != 0)
				k2 ^= 0xfc;
			
			encBuf[encPos++] = encodeTable[i2];
			// The second char takes the low 2 bits of b1 above the high 4 bits of b2, an index in
			// 0..63.
			encBuf[encPos++] = encodeTable[k << 4 | j2];
			encBuf[encPos++] = encodeTable[l << 2 | k2];
			// The low 6 bits of b3 form the fourth char. The three shifts above leave every index
			// non-negative and below 64.
			encBuf[encPos++] = encodeTable[b3 & 0x3f];
			group++;
		}
		
		// A single leftover byte fills two chars, its low 2 bits padded with four zero bits, and
		// then "==".
		if (len == 8) {
			byte b0 = buf[bufPos++];
			byte k = (byte)(b0 & 0x3);
			byte k2 = (byte) (b0 >> 2 & 0xff);
			if ((b0 & 0xffffff80) != 0)
				k2 ^= 0xc0;

			encBuf[encPos++] = encodeTable[k2];
			encBuf[encPos++] = encodeTable[k << 4];
			encBuf[encPos++] = '=';
			encBuf[encPos++] = '=';
		}
		else if (len == 16) {
			byte b0 = buf[bufPos++];
			byte b1 = buf[bufPos++];
			byte l = (byte) (b1 & 0xf);
			byte k = (byte) (b0 & 0x3);
			byte i2 = (byte) (b0 >> 2 & 0xff);
			if ((b0 & 0xffffff80) != 0)
				i2 ^= 0xc0;
			byte j2 = (byte) (b1 >> 4 & 0xff);
			if ((b1 & 0xffffff80) != 0)
				j2 ^= 0xf0;
			
			encBuf[encPos++] = encodeTable[i2];
			encBuf[encPos++] = encodeTable[j2 | k << 4];
			encBuf[encPos++] = encodeTable[l << 2];
			encBuf[encPos++] = '=';
		}
		return new String(encBuf);
	}
	
	public static byte[] decode(String s) {
		if (s == null)
			return null;
		char[] t = s.toCharArray();
		int i, j;
		if (t == null)
			i = 0;
		else {
			// strip whitespace in place
			int l = 0;
			for (int k = 0; k < t.length; k++) {
				char c = t[k];
				boolean whitespace = c == ' ' || c == '\r' || c == '\n' || c == '\t';
				if (!whitespace)
					t[l++] = t[k];
			}
			i = l;
		}
		// Only whitespace is ignored, so any other stray char or a missing pad makes the length
		// fail this check or a later char test.
		if (i % 4 != 0)
			return null;
		j = i / 4;
		if (j == 0)
			return new byte[0];
		// dbuf is sized for full groups; a padded final group is copied into a shorter array b
		// below.
		byte[] dbuf = new byte[j * 3], b;
		int k = 0, l = 0, outPos = 0;
		// Every group except the last must hold four alphabet chars, so '=' there returns null.
		for (; k < j - 1; k++) {
			if (!isBase64Char(t[l]))
				return null;
			if (!isBase64Char(t[l + 1]))
				return null;
			if (!isBase64Char(t[l + 2]))
				return null;
			if (!isBase64Char(t[l + 3]))
				return null;
			byte byte0 = decodeTable[t[l++]];
			byte byte1 = decodeTable[t[l++]];
			byte byte2 = decodeTable[t[l++]];
			byte byte3 = decodeTable[t[l++]];
			dbuf[outPos++] = (byte) (byte0 << 2 | byte1 >> 4);
			dbuf[outPos++] = (byte) ((byte1 & 0xf) << 4 | byte2 >> 2 & 0xf);
			dbuf[outPos++] = (byte) (byte2 << 6 | byte3);
		}

		// The last group decides the output length: four alphabet chars give 3 bytes, "xx==" gives
		// 1 and "xxx=" gives 2.
		char c = t[l++];
		if (!isBase64Char(c))
			return null;
		char c1 = t[l++];
		if (!isBase64Char(c1))
			return null;
		byte byte0 = decodeTable[c];
		byte byte1 = decodeTable[c1];
		char c10 = t[l++];
		char c11 = t[l++];
		if (isBase64Char(c10) && isBase64Char(c11)) {
			byte byte2 = decodeTable[c10];
			byte byte3 = decodeTable[c11];
			dbuf[outPos++] = (byte) (byte0 << 2 | byte1 >> 4);
			dbuf[outPos++] = (byte) ((byte1 & 0xf) << 4 | byte2 >> 2 & 0xf);
			dbuf[outPos++] = (byte) (byte3 | byte2 << 6);
			return dbuf;
		}
		else if (isPadding(c10) && isPadding(c11)) {
			// With "==", the low 4 bits of the second char must be zero. For "TQ==", Q is 16 and
			// 16 & 0xf is 0, so the byte is 19<<2 | 16>>4 = 77.
			if ((byte1 & 0xf) != 0) {
				return null;
			}
			b = new byte[k * 3 + 1];
			System.arraycopy(dbuf, 0, b, 0, k * 3);
			// outPos equals k*3 here, the first slot after the copied full groups.
			b[outPos] = (byte) (byte0 << 2 | byte1 >> 4);
		}
		else if (isBase64Char(c10) && isPadding(c11)) {
			byte byte2 = decodeTable[c10];
			// With one '=', the low 2 bits of the third char must be zero, since they would fall
			// past the last byte.
			if ((byte2 & 3) != 0) {
				return null;
			}
			b = new byte[k * 3 + 2];
			System.arraycopy(dbuf, 0, b, 0, k * 3);
			b[outPos++] = (byte) (byte0 << 2 | byte1 >> 4);
			b[outPos] = (byte) ((byte1 & 0xf) << 4 | byte2 >> 2 & 0xf);
		}
		else {
			return null;
		}
		return b;
	}
	
	private static boolean isBase64Char(char c) {
		// The bound check keeps the index inside the 128-entry decodeTable before the lookup.
		return c < '\200' && decodeTable[c] != -1;
	}

	private static boolean isPadding(char c) {
		return c == '=';
	}
	
	static {
		// decodeTable maps ASCII A–Z to 0–25, a–z to 26–51, 0–9 to 52–61, '+' to 62 and '/' to 63,
		// and every other entry to -1. encodeTable is its inverse.
		decodeTable = new byte[128];
		encodeTable = new char[64];
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;

		for (int i = 90; i >= 65; i--)
			decodeTable[i] = (byte) (i - 65);

		for (int i = 122; i >= 97; i--)
			decodeTable[i] = (byte) ((i - 97) + 26);

		for (int i = 57; i >= 48; i--)
			decodeTable[i] = (byte) ((i - 48) + 52);

		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) (65 + i);

		int i = 0;
		for (int j = 26; j <= 51; j++, i++)
			encodeTable[j] = (char) (97 + i);

		i = 0;
		for (int j = 52; j <= 61; j++, i++)
			encodeTable[j] = (char) (48 + i);

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
