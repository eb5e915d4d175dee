package io.openinstall.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdentifier {
    private final Context context;
    private String macCache;
    private String imeiCache;

    public DeviceIdentifier(Context context) {
        this.context = context;
    }

    private boolean isInvalidImei(String imei) {
        return TextUtils.isEmpty(imei)
                || imei.equals(SdkConstants.invalidImei)
                || imei.equals(SdkConstants.otherInvalidImei);
    }

    private boolean isInvalidMac(String mac) {
        return TextUtils.isEmpty(mac)
                || mac.equals(SdkConstants.invalidMac);
    }

    public String getMacAddress() {
        if (macCache != null) return macCache;
        String mac = null;
        // 利用系统服务，获取mac地址
        try {
            WifiManager manager = (WifiManager) context.getSystemService(SdkConstants.wifiService);
            WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception ignored) {
            // ignored
        }
        if (!isInvalidMac(mac)) {
            macCache = mac;
            return mac;
        }

        // 利用系统文件，获取mac地址
        try (BufferedReader br = new BufferedReader(new FileReader(new File(SdkConstants.macAddressFile)))) {
            mac = br.readLine();
        } catch (Exception ignored) {
            // ignored
        }
        if (!isInvalidMac(mac)) {
            macCache = mac;
            return mac;
        }

        // 利用网络接口，获取mac地址
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!SdkConstants.wifiInterface.equalsIgnoreCase(nif.getName())) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) continue;
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                mac = res1.toString();
            }
        } catch (Exception ignored) {
            // ignored
        }
        macCache = isInvalidMac(mac) ? "" : mac;
        return macCache;
    }

    @SuppressLint("HardwareIds")
    public String getImei() {
        if (imeiCache != null) return imeiCache;
        String imei = null;
        if (PermissionUtils.hasPhoneStatePermission(context)) {
            // 获取imei
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei();
                } else {
                    imei = manager.getDeviceId();
                }
            } catch (Exception ignored) {
                // ignored
            }
        }
        imeiCache = isInvalidImei(imei) ? "" : imei;
        return imeiCache;
    }
}
