/*
 * Turns the "name" field of a JSON result into commands. The value is split on ';', each piece is
 * typed by its scheme prefix, pieces typed None are dropped, and the arguments are read from
 * inside the parentheses.
 */
package com.alipay.sdk.protocol;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ProtocolCommand {

	public String[] args;

	public ProtocolType type;

	private ProtocolCommand(String url, ProtocolType type) {

		this.type = type;
	}

	public static List<ProtocolCommand> parseCommands(JSONObject result) {
		List<ProtocolCommand> cmds = new ArrayList<ProtocolCommand>();
		if (result == null) {
			return cmds;
		}

		// 会传输多个url，用“;”分开
		String url = result.optString("name", "");
		String[] urls = null;
		if (!TextUtils.isEmpty(url)) {
			urls = url.split(";");
		}
		if (urls == null) {
			return cmds;
		}

		for (int i = 0; i < urls.length; ++i) {
			// 得到type，如果没有找到，没有对应的ProtocolType，直接忽略该指令
			ProtocolType type = ProtocolType.fromUrl(urls[i]);

			if (type != ProtocolType.None) {
				ProtocolCommand cmd = new ProtocolCommand(urls[i], type);
				// 得到参数
				String[] args = parseArgs(urls[i]);
				cmd.args = args;
				cmds.add(cmd);
			}
		}
		return cmds;
	}

	private static String[] parseArgs(String url) {
		List<String> result = new ArrayList<String>();

		int s = url.indexOf('(');
		int e = url.lastIndexOf(')');

		if (s == -1 || e == -1 || e <= s) {
			return null;
		}

		String ss = url.substring(s + 1, e);
		String[] tmp = ss.split(",");
		if (tmp != null) {
			for (int i = 0; i < tmp.length; ++i) {
				// The emptiness check runs before trim, so a blank piece such as " " is kept as an
				// empty string.
				if (!TextUtils.isEmpty(tmp[i])) {
					result.add(tmp[i].trim().replaceAll("'", "").replaceAll("\"", ""));
				}
			}
		}

		return result.toArray(new String[] {});
	}
}
