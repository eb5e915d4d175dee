/*
 * Picks a file's icon drawable from the extension of its name. The extension is lowercased and
 * checked against five groups in turn, and anything unmatched gets the "other" icon. The large
 * flag chooses between two sizes of the same icon.
 */
package com.qiyukf.unicorn.utils.file;

import com.qiyukf.unicorn.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The icon of a file by the extension of its name: picture, video, audio, document, archive or
 * other, each in a small (message row) and a large (attachment preview) size.
 */
public class FileIconHelper {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "rmvb", "wmv", "flv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "ogg", "flac");
    private static final List<String> DOCUMENT = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final List<String> ARCHIVE = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    public static int getIconRes(String fileName, boolean large) {
        // A null name becomes "", which matches no group. Lowercasing with Locale.ROOT makes
        // "PHOTO.JPG" match "jpg" whatever the device language, since some locales change the case
        // of "i". For example, "report.PDF" gives "pdf", which selects the document icon.
        String extension = fileName == null ? "" : FileUtils.getExtension(fileName).toLowerCase(Locale.ROOT);
        // No extension appears in two groups, so the order of these checks does not change any
        // result.
        if (IMAGE.contains(extension)) {
            return large ? R.drawable.ysf_file_icon_image_large : R.drawable.ysf_file_icon_image;
        } else if (VIDEO.contains(extension)) {
            return large ? R.drawable.ysf_file_icon_video_large : R.drawable.ysf_file_icon_video;
        } else if (AUDIO.contains(extension)) {
            return large ? R.drawable.ysf_file_icon_audio_large : R.drawable.ysf_file_icon_audio;
        } else if (DOCUMENT.contains(extension)) {
            return large ? R.drawable.ysf_file_icon_document_large : R.drawable.ysf_file_icon_document;
        } else if (ARCHIVE.contains(extension)) {
            return large ? R.drawable.ysf_file_icon_archive_large : R.drawable.ysf_file_icon_archive;
        }
        return large ? R.drawable.ysf_file_icon_other_large : R.drawable.ysf_file_icon_other;
    }

    /**
     * Same result as getIconRes, under a second name.
     */
    public static int getFileIconResId(String fileName, boolean large) {
        return getIconRes(fileName, large);
    }
}
