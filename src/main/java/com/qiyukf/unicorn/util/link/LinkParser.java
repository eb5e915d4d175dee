package com.qiyukf.unicorn.util.link;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the web links in a text.
 */
public final class LinkParser {

    /**
     * A link: its text and where it stands (end exclusive).
     */
    public static class LinkInfo {

        public final String url;

        public final int start;

        public final int end;

        LinkInfo(String url, int start, int end) {
            this.url = url;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * The links in the text, in order; an empty list when there are none.
     */
    public static List<LinkInfo> findLinks(String text) {
        List<LinkInfo> links = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(new LinkInfo(matcher.group(), matcher.start(), matcher.end()));
        }
        return links;
    }
}
