/*
 * Splits an int into four big-endian bytes; 258 becomes {0, 0, 1, 2}.
 */
package app.analytics.util;

public class IntByteConverter {
  public static byte[] toBytes(int num) {
    byte[] retValue;
    retValue = new byte[4];
    for (int i = 3; i >= 0; i--) {
      retValue[i] = (byte) (num % 256);
      num = num >> 8;
    }
    return retValue;
  }
}
