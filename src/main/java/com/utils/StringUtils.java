/*
 * A null-or-blank check in which whitespace-only strings count as empty because of trim().
 */
package com.utils;

/*
* 字符串工具类
* */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
