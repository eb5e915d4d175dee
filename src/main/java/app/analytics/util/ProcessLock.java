/*
 * Holds an exclusive lock on a file named ap.Lock in the app's files directory, so only one
 * process at a time passes tryLock until release is called. The file, channel and lock are static
 * and shared, and both methods are synchronized on the class.
 */
package app.analytics.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProcessLock {

  static FileLock fileLock;
  static FileChannel lockChannel;
  static File lockFile;

  public synchronized static boolean tryLock(Context context) {
    if (null == lockFile) {
      lockFile = new File(context.getFilesDir() + File.separator + "ap.Lock");
    }
    // 如果锁文件不存在且无法创建，则不加锁，tryLock也会通过
    boolean isLockFileExist = lockFile.exists();
    if (!isLockFileExist) {
      try {
        isLockFileExist = lockFile.createNewFile();
      } catch (IOException e) {
      }
    }
    if (!isLockFileExist) {
      return true;
    }
    if (null == lockChannel) {
      try {
        lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
      } catch (Exception e) {
        return false;
      }
    }

    FileLock lock;
    try {
      // Returns null when another process holds the lock. A second call from the same process
      // while its lock is held throws; that is caught, and the method returns false.
      lock = lockChannel.tryLock();
      if (lock != null) {
        fileLock = lock;
        return true;
      }
    } catch (Throwable e) {
      lock = null;
    }
    Log.d("TAG", "mLock:" + lock);
    return false;
  }

  public synchronized static void release() {
    if (fileLock != null) {
      try {
        fileLock.release();
      } catch (IOException e) {
      } finally {
        fileLock = null;
      }
    }
    if (lockChannel != null) {
      try {
        lockChannel.close();
      } catch (Exception e) {
      } finally {
        // Nulling the channel makes the next tryLock open a new one, while lockFile is kept.
        lockChannel = null;
      }
    }
  }
}
