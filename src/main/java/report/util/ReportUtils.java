package report.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 数据上报用的字符串工具。
 */
public final class ReportUtils {

    /**
     * null, empty or whitespace only.
     */
    public static boolean isBlank(final String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs the text for submitting: the length of its UTF-8 bytes (4 bytes, little-endian),
     * then those bytes gzipped, all in Base64 without line breaks.
     */
    public static String prepareSubmit(final String text) throws IOException {
        final byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(raw.length).array());
        final GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(raw);
        gzip.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The stack trace as text, or "" for null.
     */
    public static String formatError(final Throwable e) {
        if (e == null) {
            return "";
        }
        final StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
