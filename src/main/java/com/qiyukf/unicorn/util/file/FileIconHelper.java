package com.qiyukf.unicorn.util.file;

/**
 * The file icons of com.qiyukf.unicorn.utils.file.FileIconHelper under the name the work-sheet
 * screens call.
 */
public class FileIconHelper extends com.qiyukf.unicorn.utils.file.FileIconHelper {

    public static int getIconResId(String fileName, boolean large) {
        return getIconRes(fileName, large);
    }
}
