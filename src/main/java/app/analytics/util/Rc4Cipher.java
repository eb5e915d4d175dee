/*
 * Implements RC4: createKeyState runs the key schedule to permute a 256-entry table, then
 * applyKeystream XORs each byte with the generated keystream. Because XOR undoes itself, calling
 * rc4Process twice with the same key restores the input. The given array is modified in place and
 * returned.
 */
package app.analytics.util;

public class Rc4Cipher {

	private static class Rc4State {

		public int index;

		public int offset;

		public int[] state = new int[256];
	}

	private static Rc4State createKeyState(String key) {
		if (key == null) {
			return null;
		}

		Rc4State rc4State = new Rc4State();

		int cnt = 0;
		int wwy = 0;
		int temp = 0;

		for (cnt = 0; cnt < 256; ++cnt) {
			rc4State.state[cnt] = cnt;
		}

		rc4State.index = 0;
		rc4State.offset = 0;

		try {
			for (cnt = 0; cnt < 256; ++cnt) {
				// Key characters are used by their char value. An empty key makes cnt % 0 throw,
				// which is caught and turned into null.
				wwy = (key.charAt(cnt % key.length()) + rc4State.state[cnt] + wwy) % 256;
				temp = rc4State.state[cnt];
				rc4State.state[cnt] = rc4State.state[wwy];
				rc4State.state[wwy] = temp;
			}
		} catch (Exception e) {
			return null;
		}

		return rc4State;
	}

	private static byte[] applyKeystream(byte[] bytes, Rc4State rc4State) {
		if (bytes == null || rc4State == null) {
			return null;
		}

		int step = rc4State.index;
		int cnt = rc4State.offset;
		int temp = 0;

		for (int wwy = 0; wwy < bytes.length; ++wwy) {
			step = (step + 1) % 256;
			cnt = (rc4State.state[step] + cnt) % 256;
			temp = rc4State.state[step];
			rc4State.state[step] = rc4State.state[cnt];
			rc4State.state[cnt] = temp;
			temp = (rc4State.state[step] + rc4State.state[cnt]) % 256;
			bytes[wwy] = (byte) (rc4State.state[temp] ^ bytes[wwy]);
		}

		// Saving both counters lets a later call on the same state continue the keystream, but
		// rc4Process builds a fresh state each time.
		rc4State.index = step;
		rc4State.offset = cnt;

		return bytes;
	}

	/**
	 * Encrypts or decrypts the given bytes in place with RC4.
	 *
	 * @param bytes
	 *            data to process
	 * @param key
	 *            RC4 key
	 * @return the processed bytes, or null if the input or key is invalid
	 */
	public static byte[] rc4Process(byte[] bytes, String key) {
		if (bytes == null || key == null) {
			return null;
		}

		Rc4State rc4State = createKeyState(key);

		if (rc4State == null) {
			return null;
		}

		return applyKeystream(bytes, rc4State);
	}
}
