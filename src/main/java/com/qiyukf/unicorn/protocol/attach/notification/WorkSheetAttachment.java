package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.nimlib.util.JsonHelper;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A work sheet's files as the service sends them. The work-sheet screens pass lists of
 * {@link Attachment} between them (also under com.qiyukf.unicorn.protocol.attach.worksheet and
 * com.qiyukf.unicorn.protocol.attachment.worksheet, which are this class).
 */
public class WorkSheetAttachment {

    /**
     * One file: its name and address, from the JSON object {"name": ..., "url": ...}.
     */
    public static class Attachment implements Serializable {

        private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

        private final String name;
        private final String url;

        public Attachment(JSONObject json) {
            name = JsonHelper.getString(json, "name");
            url = JsonHelper.getString(json, "url");
        }

        /**
         * Whether the name has a picture's extension.
         */
        public boolean isImage() {
            int dot = name == null ? -1 : name.lastIndexOf('.');
            return dot >= 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return name;
        }
    }
}
