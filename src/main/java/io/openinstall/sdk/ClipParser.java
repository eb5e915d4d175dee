/*
 * Collects clipboard text and HTML from the first item of a ClipData, or from JSON, and writes
 * them back out as JSON with the keys "pbText", "pbHtml" and "pbType". fromClipData keeps the HTML
 * or the text only when it contains a marker constant; text without the marker is kept only if its
 * decodeSecondary form contains it. Kept HTML sets bit 2 of type and kept text sets bit 1, and
 * hasType tests those bits. The expiry check runs, but setValid discards its argument, so the
 * result never reaches the object.
 */
package io.openinstall.sdk;

import android.content.ClipData;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剪切板解析器
 * 用于解析 Android 剪切板中的数据
 * 支持解析文本、HTML 等不同类型的剪切板内容
 */
public class ClipParser {

    // 剪切板内容
    private String text;
    private String html;
    // 剪切板内容类型（1 - 文本，2 - HTML，按位组合）
    private int type = 0;

    /**
     * 从 ClipData 对象创建剪切板解析器
     * 解析剪切板中的文本和 HTML 内容
     *
     * @param clip 剪切板数据对象
     * @return 剪切板解析器实例
     */
    public static ClipParser fromClipData(ClipData clip) {
        if (null == clip) {
            return null;
        }
        ClipParser result = new ClipParser();

        String html = null;
        String text = null;

        // Only the first item is read; any further items in the clip are ignored.
        if (clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (null != item) {
                // getHtmlText exists from API 16 (JELLY_BEAN) on; on older systems html stays null
                // and only text is examined.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    html = item.getHtmlText();
                }
                if (item.getText() != null) {
                    text = item.getText().toString();
                }
            }
        }

        if (null != html) {
            if (html.contains(SdkConstants.encodedString01)) {
                result.setHtml(html);
                result.addType(2);
            }
            // The expiry check runs even when the HTML lacks the marker and was not kept, but its
            // result goes to setValid, which stores nothing.
            result.setValid(isNotExpired(html));
        }
        
        if (null != text) {
            boolean valid;
            if (text.contains(SdkConstants.encodedString01)) {
                result.setText(text);
                result.addType(1);
                valid = isNotExpired(text);
            } else {
                // The marker is searched in the decoded form, yet the raw text, not the decoded
                // one, is what gets stored.
                String temp = StringCrypto.decodeSecondary(text);
                if (temp.contains(SdkConstants.encodedString01)) {
                    result.setText(text);
                    result.addType(1);
                }
                // When the raw text lacks the marker, expiry is judged on the decoded form as
                // well.
                valid = isNotExpired(temp);
            }
            result.setValid(valid);
        }
        
        return result;
    }

    /**
     * 检查剪切板内容是否未过期
     * 解析内容中的时间戳，判断是否在有效期内
     *
     * @param text 剪切板文本内容
     * @return 内容是否未过期
     */
    private static boolean isNotExpired(String text) {
        boolean result = false;
        if (text.contains(SdkConstants.encodedString02)) {
            long day = 0;
            try {
                // The digits between the end of the marker and the next "-" are read as a deadline
                // in epoch milliseconds. If no "-" follows, indexOf gives -1 and substring throws;
                // the exception is swallowed, day stays 0 and the result is false.
                int s = text.indexOf(SdkConstants.encodedString02) + SdkConstants.encodedString02.length();
                int e = text.indexOf("-", s);
                day = Long.parseLong(text.substring(s, e));
            } catch (Exception ignored) {
            }
            // A deadline of 0 or one already passed gives false; only a deadline later than the
            // current time gives true.
            if (System.currentTimeMillis() < day) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 从 JSON 字符串创建剪切板解析器
     * 解析 JSON 格式的剪切板数据
     *
     * @param data JSON 格式的剪切板数据
     * @return 剪切板解析器实例
     */
    public static ClipParser fromJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ClipParser result = new ClipParser();
        JSONObject temp;
        try {
            // Malformed JSON yields null rather than an empty parser, the same as empty input.
            temp = new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
        if (temp.has("pbText")) {
            result.setText(temp.optString("pbText"));
        }
        if (temp.has("pbHtml")) {
            result.setHtml(temp.optString("pbHtml"));
        }
        if (temp.has("pbType")) {
            // The stored type is taken as is; its bits are not checked against 1 and 2.
            result.setType(temp.optInt("pbType"));
        }
        return result;
    }

    /**
     * 获取剪切板内容类型
     *
     * @return 内容类型标识
     */
    public int getType() {
        return type;
    }

    /**
     * 获取剪切板文本内容
     *
     * @return 文本内容
     */
    public String getText() {
        return text;
    }

    /**
     * 设置剪切板内容类型
     *
     * @param type 内容类型标识
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置剪切板文本内容
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 获取剪切板 HTML 内容
     *
     * @return HTML 内容
     */
    public String getHtml() {
        return html;
    }

    /**
     * 接收剪切板内容有效性，该值不被保存
     *
     * @param valid 内容是否有效
     */
    public void setValid(boolean valid) {
    }

    /**
     * 添加内容类型标识
     *
     * @param type 要添加的类型标识
     */
    public void addType(int type) {
        // Bits are OR-ed, so adding 2 and then 1 gives 3, and hasType(1) and hasType(2) are then
        // both true.
        this.type |= type;
    }

    /**
     * 设置剪切板 HTML 内容
     *
     * @param html HTML 内容
     */
    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * 检查是否包含指定类型的内容
     *
     * @param type 要检查的类型标识
     * @return 是否包含该类型
     */
    public boolean hasType(int type) {
        // True if any bit is shared, so hasType(3) is true when either text or HTML was kept.
        return (type & this.type) != 0;
    }

    /**
     * 将解析器转换为 JSON 字符串
     * 包含文本内容、HTML 内容和类型信息
     *
     * @return JSON 格式的字符串
     */
    public String toJson() {
        JSONObject temp = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so absent text or HTML is left out
            // of the output, and fromJson then leaves that field null.
            temp.put("pbText", text);
            temp.put("pbHtml", html);
            temp.put("pbType", type);
        } catch (JSONException ignored) {
        }
        return temp.toString();
    }
}
