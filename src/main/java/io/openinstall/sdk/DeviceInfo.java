/*
 * Gathers app and device facts behind a process-wide singleton. The constructor reads package and
 * Build values once. Android ID, serial number and signature hash are computed on their first
 * getter call and then kept in fields. The two identifier getters first look in PrefsStore under
 * "FM_" keys, fall back to the system, and write back either the value or a marker constant when
 * it is invalid. A stored marker is not empty, so later runs skip the system query and return ""
 * again. The APK signing block and local addresses are read afresh on each call.
 */
package io.openinstall.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息采集器
 * 负责收集和提供设备相关的信息
 * 采用单例模式，提供各种设备标识符和系统信息
 */
public class DeviceInfo {

    private final Context context;
    private static final Object lock = new Object();
    /**
     * Once created, the instance is reused, and the context and store passed on later calls are
     * ignored.
     */
    private static DeviceInfo instance;
    private final PrefsStore store;

    // 设备基本信息
    private final String packageName;        // 应用包名
    private final String osVersion;          // 系统版本
    private final Integer versionCode;       // 应用版本号
    private final String model;              // 设备型号
    private final String buildId;            // 构建 ID
    private final String buildDisplay;       // 构建显示版本
    private final String brand;              // 设备品牌

    // 设备唯一标识符
    private String androidId;                // Android ID
    private String serialNumber;             // 设备序列号
    private String signatureHash;            // 应用签名哈希

    /**
     * 获取 DeviceInfo 单例实例
     * 线程安全的单例实现
     *
     * @param context Android 上下文
     * @param store 存储接口
     * @return DeviceInfo 实例
     */
    public static DeviceInfo getInstance(Context context, PrefsStore store) {
        // Creation happens under a static lock so that concurrent first calls build only one
        // instance; every call, not only the first, takes the lock.
        synchronized (lock) {
            if (instance == null) {
                // The application context is kept, so the singleton holds no reference to the
                // caller's Activity.
                Context appContext = context.getApplicationContext();
                instance = new DeviceInfo(appContext, store);
            }
        }

        return instance;
    }

    /**
     * 私有构造函数
     * 初始化设备基本信息
     *
     * @param context Android 上下文
     * @param store 存储接口
     */
    @SuppressLint("HardwareIds")
    private DeviceInfo(Context context, PrefsStore store) {
        this.context = context;
        this.store = store;

        // 初始化包名
        this.packageName = context.getPackageName();

        // 初始化系统版本
        this.osVersion = Build.VERSION.RELEASE;

        // 初始化应用版本号
        Integer code = null;
        // The version name is read but not kept anywhere.
        String name = null;
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
            // If the package lookup throws NameNotFoundException, code stays null and
            // getVersionCode returns null.
            code = packageInfo.versionCode;
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {}
        this.versionCode = code;

        // 初始化设备模型信息
        this.model = Build.MODEL;
        this.buildId = Build.ID;
        this.buildDisplay = Build.DISPLAY;
        this.brand = Build.BRAND;
    }

    /**
     * 验证序列号是否有效
     * 过滤掉无效的序列号值
     *
     * @param value 序列号值
     * @return 序列号是否无效
     */
    private boolean isInvalidSerial(String value) {
        // A serial is rejected when it is empty or equals the marker constant, ignoring case.
        return TextUtils.isEmpty(value) ||
               value.equalsIgnoreCase(SdkConstants.encodedString10);
    }

    /**
     * 验证 Android ID 是否有效
     * 过滤掉无效的 Android ID 值
     *
     * @param value Android ID 值
     * @return Android ID 是否无效
     */
    private boolean isInvalidAndroidId(String value) {
        // An Android ID is rejected when it is empty or matches either of two constants, ignoring
        // case.
        return TextUtils.isEmpty(value) ||
               value.equalsIgnoreCase(SdkConstants.encodedString06) ||
               value.equalsIgnoreCase(SdkConstants.encodedString10);
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号，获取失败时返回 null
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * 获取 Android ID
     * 从缓存或系统中获取，处理无效值
     *
     * @return Android ID，无效时返回空字符串
     */
    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        // After the first call the field is non-null even when the result was "", so the store and
        // the system are not queried again.
        if (androidId != null) {
            return androidId;
        }
        
        // A marker saved by an earlier run is returned here as non-empty, so the system lookup is
        // skipped and the validity check rejects it again.
        String value = store.getString2("FM_android_id");
        if (TextUtils.isEmpty(value)) {
            try {
                value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        if (isInvalidAndroidId(value)) {
            // The marker is persisted instead of an empty string, so the invalid verdict survives
            // restarts.
            store.putString("FM_android_id", SdkConstants.encodedString10);
            value = "";
        } else {
            store.putString("FM_android_id", value);
        }
        androidId = value;
        
        return androidId;
    }

    /**
     * 获取设备序列号
     * 从缓存或系统中获取，处理无效值
     *
     * @return 设备序列号，无效时返回空字符串
     */
    @SuppressLint("HardwareIds")
    public String getSerialNumber() {
        if (serialNumber != null) {
            return serialNumber;
        }
        
        String value = store.getString2("FM_serial_number");
        if (TextUtils.isEmpty(value)) {
            // Build.SERIAL is used before Android O; from O on, getSerial can throw without
            // permission, and value then stays null and is treated as invalid.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                value = Build.SERIAL;
            } else {
                try {
                    value = Build.getSerial();
                } catch (Exception ignored) {}
            }
        }
        if (isInvalidSerial(value)) {
            store.putString("FM_serial_number", SdkConstants.encodedString10);
            value = "";
        } else {
            store.putString("FM_serial_number", value);
        }
        serialNumber = value;
        
        return serialNumber;
    }

    /**
     * 获取应用签名哈希值
     * 计算应用签名的 SHA1 哈希值
     *
     * @return 签名哈希值，计算失败时返回 null
     */
    public String getSignatureHash() {
        // The hash is kept only on success; after a failure the field stays null and the next call
        // tries again.
        if (signatureHash != null) {
            return signatureHash;
        }
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            byte[] sigBytes = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] sigHash = md.digest(sigBytes);
            StringBuilder hexString = new StringBuilder();
            for (byte aSigHash : sigHash) {
                // Each byte is masked to 0 to 255 and printed as two uppercase hex digits, so 0x0A
                // becomes "0A" and -1 becomes "FF".
                String h = Integer.toHexString(0xFF & aSigHash).toUpperCase(Locale.US);
                if (h.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(h).append(":");
            }
            String result = hexString.toString();
            // The trailing colon is dropped; a 20-byte SHA-1 gives 20 pairs and 19 colons, 59
            // characters in all.
            signatureHash = result.substring(0, result.length() - 1);
        } catch (final Exception ignore) {
        }
        
        return signatureHash;
    }

    /**
     * 获取应用包名
     * 
     * @return 应用包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取系统版本
     * 
     * @return 系统版本号
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取设备型号
     * 
     * @return 设备型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取设备构建 ID
     * 
     * @return 设备构建 ID
     */
    public String getBuildId() {
        return buildId;
    }

    /**
     * 获取设备构建显示版本
     * 
     * @return 设备构建显示版本
     */
    public String getBuildDisplay() {
        return buildDisplay;
    }

    /**
     * 获取 APK 签名块
     * 读取并编码 APK 的签名块数据
     *
     * @return 签名块数据的 Base64 编码，签名块或其数据缺失时返回空字符串，读取出错时返回 null
     */
    public String getApkSigningBlock() {
        // sourceDir is the path of the installed APK, which is opened read-only.
        String path = context.getApplicationInfo().sourceDir;
        FileChannel channel = null;
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            channel = file.getChannel();
            // There are three outcomes: Base64 text when block and bytes exist, "" when either is
            // null, and null when any exception is thrown.
            DataBuffer dataBuffer = ApkChannelWriter.readSigningBlock(channel);
            if (dataBuffer != null) {
                byte[] bytes = dataBuffer.readBytes();
                if (bytes != null) {
                    // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the
                    // result on a single line.
                    byte[] encode = Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
                    return new String(encode, Charsets.UTF_8);
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {}
            }
        }
        // Reached when readSigningBlock returns null or the block yields no bytes.
        return "";
    }

    /**
     * 获取设备品牌
     * 
     * @return 设备品牌
     */
    public String getBuildBrand() {
        return brand;
    }

    /**
     * 获取本地 IP 地址列表
     * 遍历所有已启用的网络接口，获取非回环接口的地址
     *
     * @return 本地 IP 地址列表
     */
    public List<String> getLocalIpAddresses() {
        List<String> addresses = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // The JDK can return null when the system reports no interfaces; an empty list is
            // returned then.
            if (networkInterfaces == null) {
                return addresses;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Loopback and down interfaces are skipped; every address of the rest, IPv4 and
                // IPv6 alike, is added.
                if (networkInterface.isLoopback()) {
                    continue;
                }
                if (!networkInterface.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    addresses.add(inetAddresses.nextElement().getHostAddress());
                }
            }
        } catch (Exception ignore) {}
        return addresses;
    }
}
