/*
 * Keeps one URL in a static field. getIndexUrl replaces "/app.html#/" with "/index.html#/", so
 * "/app.html#/a" becomes "/index.html#/a".
 */
package cn.telneno.angus999.common.util;

public class WebUrlHolder {

    private static String url = "";

    public static String getUrl() {
        return url;
    }


    public static String getIndexUrl() {
        return url.replace("/app.html#/", "/index.html#/");
    }

    public static void setUrl(String theUrl) {
        url = theUrl;
    }
}
