/*
 * Provides two independent random identifiers that persist in the UTCommon preferences under
 * separate keys, each stored Base64-encoded. Each getter returns the stored value when it decodes
 * to a non-empty string. Otherwise it generates a fresh ID with generateDeviceId and writes it
 * back, so later calls return the same one. A null context skips both the read and the write, so
 * each such call yields a new ID.
 */
package app.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class PushClient {
	private static final Random random = new Random();

	public static String getDeviceId(Context context) {
		String deviceId = null;

		try {
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
				String alobalOdid = sp.getString("_ie", "");

				if (!TextUtils.isEmpty(alobalOdid)) {
					// Flag 2 is Base64.NO_WRAP, matching the encoding used when storing. A
					// malformed stored value throws, is caught, and leads to regeneration.
					String rawId = new String(Base64.decode(alobalOdid.getBytes(), 2),
							"UTF-8");
					if (!TextUtils.isEmpty(rawId)) {
						return rawId;
					}
				}
			}
		} catch (Exception e) {
		}

		// deviceId is still null here, so reaching this point always generates a new ID.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = generateDeviceId();
		}

		try {
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("_ie", new String(Base64.encode(deviceId.getBytes("UTF-8"), 2)));
				// commit writes synchronously, so the ID is saved before it is returned.
				edit.commit();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return deviceId;
	}

	public static String getSecondaryDeviceId(Context context) {
		String deviceId = null;

		try {
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
				String globalAid = sp.getString("_is", "");
				if (!TextUtils.isEmpty(globalAid)) {
					String rawId = new String(Base64.decode(globalAid.getBytes(), 2), "UTF-8");
					if (!TextUtils.isEmpty(rawId)) {
						return rawId;
					}
				}
			}
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = generateDeviceId();
		}

		try {
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("_is", new String(Base64.encode(deviceId.getBytes("UTF-8"), 2)));
				edit.commit();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return deviceId;
	}

	/**
	 * Builds 16 bytes from two time values and two random ints and encodes them.
	 *
	 * @return deviceId
	 */
	public static final String generateDeviceId() {
		int timestamp = (int) (System.currentTimeMillis() / 1000L);
		int time2 = (int) System.nanoTime();
		int random1 = random.nextInt();
		int random2 = random.nextInt();

		byte[] btTime1 = IntByteConverter.toBytes(timestamp);
		byte[] btTime2 = IntByteConverter.toBytes(time2);
		byte[] btRandom1 = IntByteConverter.toBytes(random1);
		byte[] btRandom2 = IntByteConverter.toBytes(random2);

		// 16 bytes encoded with NO_WRAP give a 24-character string ending in "==".
		byte[] temp = new byte[16];
		System.arraycopy(btTime1, 0, temp, 0, 4);
		System.arraycopy(btTime2, 0, temp, 4, 4);
		System.arraycopy(btRandom1, 0, temp, 8, 4);
		System.arraycopy(btRandom2, 0, temp, 12, 4);

		return Base64.encodeToString(temp, 2);
	}
}
