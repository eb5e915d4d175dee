/*
 * Computes MD5 digests of byte arrays and writes them as lowercase hex.
 */
package app.analytics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
  public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
          '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  /**
   * 将byte数组转换为十六进制字符串
   * 
   * @param data
   * @return
   */
  public static String toHex(byte[] data) {
    StringBuilder md5Builder = new StringBuilder(data.length * 2);
    for (int i = 0; i < data.length; i++) {
      // Masking with 0xf0 and the unsigned shift keep negative bytes in range; byte 0x3A gives '3'
      // then 'a'.
      md5Builder.append(hexDigits[(data[i] & 0xf0) >>> 4]);
      md5Builder.append(hexDigits[data[i] & 0xf]);
    }
    return md5Builder.toString();
  }

  /**
   * 计算源字节数组的MD5摘要
   * 
   * @param sourceByte
   * @return MD5摘要字节数组
   */
  public static byte[] md5(byte[] sourceByte) {
    byte[] data = null;
    // Null input returns null without hashing. Null is also returned if MD5 is unavailable.
    if (sourceByte == null)
      return data;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(sourceByte);
      data = md5.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return data;
  }

  /**
   * 源字节数组MD5摘要的十六进制字符串
   * 
   * @param sourceStr
   * @return
   */
  public static String md5Hex(byte[] sourceStr) {
    String result = null;
    byte[] data = md5(sourceStr);
    if(data != null) result = toHex(data);
    else result = "0000000000000000";
    return result;
  }
}
