/*
 * Maps a command URL to a type by checking scheme prefixes in declaration order. A null, empty or
 * unmatched URL gives None, and so does any URL that starts with "none".
 */
package com.alipay.sdk.protocol;

import android.text.TextUtils;

public enum ProtocolType {
	None("none"), WapPay("js://wappay"), Update("js://update");

	private String scheme;

	private ProtocolType(String scheme) {
		this.scheme = scheme;
	}

	public static ProtocolType fromUrl(String url) {
		ProtocolType[] types = values();
		ProtocolType result = None;
		if (TextUtils.isEmpty(url)) {
			return result;
		}

		for (int i = 0; i < types.length; ++i) {
			if (url.startsWith(types[i].scheme)) {
				result = types[i];
				break;
			}
		}
		return result;
	}
}
