/*
 * Creates directories and timestamped temporary JPEG files, by default in an image folder named by
 * folderName under StorageUtils.getRootPath(). createTempImageFile() gets that folder from
 * getImageDir, which creates it first, while the path overload uses the given directory as it is.
 * Failures come back as null or false rather than as exceptions.
 */
package com.utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
* 文件工具类
* */
public class FileUtils {
    public static String folderName="aobeef";
    public static String createDir(String dirPath) {
        File destDir = new File(dirPath);
        if (!destDir.exists()) {
            // The mkdirs result is ignored, so the input path is returned even when creation
            // fails.
            destDir.mkdirs();
        }
        return dirPath;
    }
    public static File createTempImageFile(){
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)).format(new Date());
        // createTempFile appends a unique number and .jpg to this prefix, so two calls in the same
        // second still get distinct files.
        String fileName="JPEG_"+timeStamp+"_";
        try {
            File image = File.createTempFile(fileName, ".jpg", new File(getImageDir()));
            return image;
        } catch (IOException e) {
            return null;
        }
    }
    public static File createTempImageFile(String path){
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)).format(new Date());
        String fileName="JPEG_"+timeStamp+"_";
        try {
            File image = File.createTempFile(fileName, ".jpg", new File(path));
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * If not exist, create; if exist but not directory, return false
     */
    public static boolean ensureDirectory(File dir){
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }
    public static boolean ensureDirectory(String dirPath){
        return ensureDirectory(toFile(dirPath));

    }
    public static File toFile(String filePath) {
        return StringUtils.isEmpty(filePath) ? null : new File(filePath);
    }
    public static String getImageDir(){
        String imgCache = StorageUtils.getRootPath() + folderName + File.separator;
        FileUtils.createDir(imgCache);
        return imgCache;
    }
    public static boolean deleteFile(File file){
        // Gives true when the file is already absent, false for null or for a directory, and
        // otherwise the result of delete().
        return file != null && (!file.exists() || (file.isFile() ? file.delete() : false));
    }
}
