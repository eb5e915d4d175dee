/*
 * Wraps a character sequence in a new SpannableStringBuilder and marks every link that LinkParser
 * finds in its text with a clickable CustomURLSpan that carries the link's URL and a text colour.
 */
package com.qiyukf.uikit.session.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import androidx.annotation.ColorInt;

import com.qiyukf.unicorn.util.link.LinkParser;

import java.util.List;

/**
 * ---------------------------------------------------------------------
 * Description: 聊天页面工具类
 */
public class SpanUtil {


    /**
     * Colour used by the two-argument replaceWebLinks; it is handed unchanged to every span.
     */
    private static final int DEFAULT_COLOR = 0;

    // 添加超链接
    private static void addWebLinks(Context context, SpannableStringBuilder ssb, int linkTextColor) {
        // Offsets come from the builder's current text, so they line up with the ranges that
        // receive spans.
        List<LinkParser.LinkInfo> urlList = LinkParser.findLinks(ssb.toString());
        if (urlList.size() == 0) {
            return;
        }

        for (LinkParser.LinkInfo bean : urlList) {
            CustomURLSpan clickableSpan = new CustomURLSpan(context, bean.url, linkTextColor);
            // SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing when text is later inserted at
            // either edge of its link range.
            ssb.setSpan(clickableSpan, bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static SpannableStringBuilder replaceWebLinks(Context context, CharSequence originString) {
        return replaceWebLinks(context, originString, DEFAULT_COLOR);
    }

    public static SpannableStringBuilder replaceWebLinks(Context context, CharSequence originString, @ColorInt int linkTextColor) {
        // The input is copied into a fresh builder, so the caller's sequence itself gets no spans.
        SpannableStringBuilder ssb = new SpannableStringBuilder(originString);
        addWebLinks(context, ssb, linkTextColor);
        return ssb;
    }

}
