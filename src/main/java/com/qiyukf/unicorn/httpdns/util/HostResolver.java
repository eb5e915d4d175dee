/*
 * Resolves a host name through the system resolver and returns its addresses as text, with null
 * standing for any failure or an empty result rather than an empty list.
 */
package com.qiyukf.unicorn.httpdns.util;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地域名解析工具
 */
public final class HostResolver {

    /**
     * 本地DNS解析
     *
     * @param host 主机地址或域名
     * @return 解析失败或无结果时，返回null
     */
    public static List<String> resolve(String host) {
        // Null, empty and whitespace-only hosts return null before any lookup is tried.
        if (host == null || TextUtils.isEmpty(host.trim())) {
            return null;
        }

        InetAddress[] addresses = null;
        // Each of the three caught exceptions only prints a trace and leaves addresses null, so it
        // ends in the null return below.
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (final UnknownHostException e) {
            e.printStackTrace();
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }

        if (addresses == null || addresses.length == 0) {
            return null;
        } else {
            final int length = addresses.length;
            List<String> ips = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // The list keeps the order of the array from the lookup, and each entry is the
                // numeric text form of the address.
                ips.add(addresses[i].getHostAddress());
            }
            return ips;
        }
    }

}
