/*
 * Writes text to a file after creating its parent directories and the file itself, and reads a
 * file back as one string. Every I/O failure is swallowed rather than reported.
 */
package io.openinstall.sdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Errors are ignored here, so callers see a failure only as a later open or write that does
     * nothing.
     */
    public static void ensureFile(File file) {
        try {
            File dir = file.getParentFile();
            //noinspection ConstantConditions
            if (dir != null && !dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch (Exception ignore) {
        }
    }

    public static void writeString(File file, String text, boolean append) {
        writeFile(file, text, false, append);
    }

    /**
     * With byLine set, a line separator follows the text. Any IOException leaves the method
     * silently.
     */
    public static void writeFile(File file, String text, boolean byLine, boolean append) {
        ensureFile(file);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(file, append);
            bw = new BufferedWriter(fw);
            bw.write(text);
            if (byLine) bw.newLine();
            bw.flush();
        } catch (IOException ignore) {
        } finally {
            try {
                if (bw != null) bw.close();
                if (fw != null) fw.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        FileReader mReader = null;
        BufferedReader mBufferedReader = null;
        // 读取文件
        try {
            mReader = new FileReader(file);
            mBufferedReader = new BufferedReader(mReader);
            String mLine;
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // A missing or unreadable file yields an empty string.
            while ((mLine = mBufferedReader.readLine()) != null) {
                sb.append(mLine);
            }
        } catch (IOException ignore) {
        } finally {
            try {
                if (mReader != null) mReader.close();
                if (mBufferedReader != null) mBufferedReader.close();
            } catch (IOException ignore) {
            }
        }
        return sb.toString(); // 返回文件的无格式文本内容
    }
}
