/*
 * Writes download bytes at any offset of a file that is opened in "rwd" mode and pre-sized to the
 * expected length. A caller can seek to a saved position and continue writing from there, and each
 * write's content is synced to storage.
 */
package app.update.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SeekableFileOutputStream extends OutputStream {
    private RandomAccessFile file;
    public SeekableFileOutputStream(File file, int size) throws IOException {
        try {
            this.file = new RandomAccessFile(file, "rwd");
            // setLength cuts the file down or extends it to the given size, and keeps existing
            // bytes up to that length.
            this.file.setLength(size);
        } catch (FileNotFoundException e2) {
            // Opening failed, so there is no handle to close before rethrowing.
            throw e2;
        } catch (IOException e3) {
            // Release the opened file before rethrowing.
            com.huawei.appmarket.component.dortatro.impl.utils.IOUtils.closeQuietly(this.file);
            throw e3;
        }
    }
    public void seek(long offset) throws IOException {
        file.seek(offset);
    }
    @Override
    public void close() throws IOException {
        file.close();
    }
    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        file.write(bytes, offset, length);
    }
    @Override
    public void write(int value) throws IOException {
        // Only the low 8 bits of value are written, as the OutputStream contract requires.
        write(new byte[]{(byte) value}, 0, 1);
    }
}
