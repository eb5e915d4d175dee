package io.openinstall.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 当sdk < 29, 使用外部文件进行存储
 */
public class ExternalFileStorage extends CachedStore {

    public ExternalFileStorage(Context context) {
        super(context);
    }

    /** 读取设备文件里的内容，返回读取的字符串 */
    private String readFile(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return new String(data);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** 将内容写入设备文件 */
    private void writeFile(File file, String value) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(value.getBytes());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public String load(String deviceKey) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            File inFile = new File(root.getAbsolutePath() + "/Installation", deviceKey);
            try {
                return readFile(inFile);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean persist(String deviceKey, String deviceID) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            try {
                File outFile = new File(root.getAbsolutePath() + "/Installation", deviceKey);
                File dirFile = outFile.getParentFile();
                if (dirFile != null && !dirFile.exists()) {
                    dirFile.mkdirs();
                }
                writeFile(outFile, deviceID);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
