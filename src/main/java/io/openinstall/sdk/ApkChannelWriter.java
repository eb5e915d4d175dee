/*
 * Copies an APK-style zip while rewriting the block that sits between the entry data and the
 * central directory. findEndRecord scans the tail for the end-of-central-directory record, and
 * readSigningBlock uses its central directory offset to find and parse that block into id-keyed
 * entries. writeApkWithChannel then streams the unchanged ranges with transferTo, writes the
 * rebuilt block and re-encodes the end record so its central directory offset points past the
 * resized block.
 */
package io.openinstall.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ApkChannelWriter {

    /**
     * Reads at an absolute position until dst is full or end of file, advancing by each partial
     * read; a positioned FileChannel.read leaves the channel's own position alone. Callers compare
     * the returned count with the size they asked for to detect a truncated file.
     */
    private static int readFully(FileChannel fc, long position, ByteBuffer dst) throws IOException {
        int bytesRead = 0;
        while (dst.hasRemaining()) {
            int n = fc.read(dst, position);
            if (n == -1) break;
            position += n;
            bytesRead += n;
        }
        return bytesRead;
    }

    /**
     * Same loop over a slice of out: the wrapped buffer runs from off to off+len, so the file
     * offset of each read is position plus the bytes already read. On a short read the rest of the
     * slice keeps its old contents.
     */
    private static int readFullyInto(FileChannel fc, long position, byte[] out, int off, int len) throws IOException {
        ByteBuffer dst = ByteBuffer.wrap(out, off, len);
        int bytesRead = 0;
        while (bytesRead < len) {
            int n = fc.read(dst, bytesRead + position);
            if (n == -1) {
                break;
            }
            bytesRead += n;
        }
        return bytesRead;
    }

    /**
     * Returns null when no end record is found, a buffer with only the end record when no valid
     * block precedes the central directory, or the parsed block plus the end record. The block is
     * recognised by the 24 bytes just before the central directory: a size, then the two marker
     * longs.
     */
    public static DataBuffer readSigningBlock(FileChannel fc) throws IOException {
        ZipEndRecord record = findEndRecord(fc);
        if (record == null) return null;
        long cdOffset = record.centralDirOffset;
        // Fewer than 32 bytes cannot hold even an empty block: two 8-byte sizes and two 8-byte
        // markers.
        if (cdOffset < 32) return new DataBuffer(record);

        byte[] ends = new byte[24];
        readFullyInto(fc, cdOffset - 24, ends, 0, 24);

        long size = ByteUtils.readLong(ends, 0, ByteOrder.LITTLE_ENDIAN);
        long id1 = ByteUtils.readLong(ends, 8, ByteOrder.LITTLE_ENDIAN);
        long id2 = ByteUtils.readLong(ends, 16, ByteOrder.LITTLE_ENDIAN);
        if (id1 != ApkSigningBlock.ID_MARK_1 || id2 != ApkSigningBlock.ID_MARK_2) {
            return new DataBuffer(record);
        }

        // The stored size leaves out the leading 8-byte size field, so size 1000 gives a 1008-byte
        // block starting at cdOffset - 1008.
        int blockSize = (int) (size + 8);
        long blockOffset = cdOffset - blockSize;

        if (blockSize >= 32 && blockOffset >= 0) {
            // blocks larger than 20 MiB are not parsed
            if (blockSize > 20971520L) {
                return new DataBuffer(record);
            }
            // Covers the leading size and the entries but not the trailing 24 bytes already
            // checked; in the example above, 984 bytes.
            ByteBuffer block = ByteBuffer.allocate(blockSize - 24);
            block.order(ByteOrder.LITTLE_ENDIAN);
            int readLen = readFully(fc, blockOffset, block);
            if (readLen == block.capacity()) {
                block.flip();
                long size2 = block.getLong();
                // The leading size must repeat the trailing one, or the bytes are not taken as a
                // block.
                if (size2 == size) {
                    ApkSigningBlock signingBlock = new ApkSigningBlock(blockOffset);
                    // Each entry is an 8-byte length, a 4-byte id and length - 4 data bytes.
                    // Parsing stops at the first length under 4 or past the buffer end, keeping
                    // entries already read, and a repeated id replaces the earlier entry in its
                    // position.
                    while (block.remaining() >= 12) {
                        long entrySize = block.getLong();
                        int id = block.getInt();
                        int dataSize = (int) (entrySize - 4);
                        if (dataSize < 0 || dataSize > block.remaining()) {
                            break;
                        }
                        byte[] data = new byte[dataSize];
                        block.get(data, 0, dataSize);
                        signingBlock.putEntry(id, data);
                    }
                    return new DataBuffer(signingBlock, record);
                }
            }
        }

        return new DataBuffer(record);
    }

    /**
     * transferTo may move fewer bytes than asked, so start and count are adjusted by each transfer
     * until the whole range reaches chOut.
     */
    private static void copyRange(FileChannel chIn, FileChannel chOut, long start, long count) throws IOException {
        long bytesRead = 0;
        while (count > 0) {
            bytesRead = chIn.transferTo(start, count, chOut);
            start += bytesRead;
            count -= bytesRead;
        }
    }

    /**
     * Scans back in 128-byte windows for the end-record signature and accepts a hit only if its
     * comment length makes the record end exactly at the file end. The search reaches at most 22 +
     * 65535 bytes from the end, the size of a record with the longest comment.
     */
    private static ZipEndRecord findEndRecord(FileChannel fc) throws IOException {
        final byte[] buffer = new byte[128]; //重用，减少分配
        long len = fc.size();
        if (len < 22) return null;  //没有zip结束记录

        //从文件尾部向前查找结束记录
        final long maxOffset = 22L + 0xFFFF;   //结束记录加最长注释的长度
        // Subtracting 106 keeps the loop going while a window's highest candidate index, 106, can
        // still reach the earliest possible record start.
        final long minPos = (len > maxOffset ? len - maxOffset : 0L) - 106L;
        long pos = len - 128;
        while (pos >= minPos) {
            final int cnt;
            // A window reaching before offset 0 has its first -pos bytes zeroed and the file read
            // from offset 0 into buffer[cnt..127], so buffer[i] still maps to offset pos + i. For
            // a 100-byte file pos is -28 and a comment-less record sits at index 106.
            if (pos < 0) {
                cnt = (int) -pos;
                Arrays.fill(buffer, 0, cnt, (byte) 0);  //如果读取前面不足，填满
            } else {
                cnt = 0;
            }
            readFullyInto(fc, pos < 0 ? 0L : pos, buffer, cnt, 128 - cnt);
            // Indices above 106 are skipped so the 22-byte fixed record starting at i fits in the
            // window; hits nearer the file end are tried first.
            for (int i = 106; i >= 0; i--) {
                //四个常量字节是zip结束记录标识
                if (buffer[i + 0] == 0x50 && buffer[i + 1] == 0x4b && buffer[i + 2] == 0x05 && buffer[i + 3] == 0x06) {
                    int commentLength = ByteUtils.readShort(buffer, i + 20, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                    long result = pos + i;
                    if (result + 22 + commentLength == len) {   //注释长度可以算出结束记录的合法性
                        ZipEndRecord eocd = new ZipEndRecord();
                        eocd.eocdOffset = result;
                        eocd.diskNumber = ByteUtils.readShort(buffer, i + 4, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                        eocd.startDisk = ByteUtils.readShort(buffer, i + 6, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                        eocd.entriesOnDisk = ByteUtils.readShort(buffer, i + 8, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                        eocd.totalEntries = ByteUtils.readShort(buffer, i + 10, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                        eocd.centralDirSize = ByteUtils.readInt(buffer, i + 12, ByteOrder.LITTLE_ENDIAN) & 0xFFFFFFFFL;
                        eocd.centralDirOffset = ByteUtils.readInt(buffer, i + 16, ByteOrder.LITTLE_ENDIAN) & 0xFFFFFFFFL;
                        if (commentLength > 0) {
                            eocd.comment = new byte[commentLength];
                            readFullyInto(fc, eocd.eocdOffset + 22, eocd.comment, 0, commentLength);
                        }
                        return eocd;
                    }
                }
            }
            // A step of 106 overlaps windows by 22 bytes, so a record split by one window's edge
            // lies whole in the next.
            pos -= 128 - 22;    //合并中间重叠部分
        }
        return null;
    }

    /**
     * The finally block closes both streams, also on the early return for a file with no end
     * record, which is copied byte for byte. If the output cannot be opened, the already open
     * input is closed before the exception is rethrown.
     */
    public static void writeApkWithChannel(byte[] channelBytes, File srcFile, File destFile) throws IOException {
        FileInputStream fis = new FileInputStream(srcFile);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(destFile);
        } catch (IOException e) {
            fis.close();
            throw e;
        }
        try {
            FileChannel chIn = fis.getChannel();
            FileChannel chOut = fos.getChannel();
            DataBuffer buf = readSigningBlock(chIn);
            chIn.position(0);
            if (buf == null) {  //简单拷贝
                copyRange(chIn, chOut, 0, chIn.size());
                return;
            }

            buf.writeBytes(channelBytes);
            ApkSigningBlock block = buf.getSecondary();
            ZipEndRecord eocd = buf.getPrimary();
            if (block != null) {
                // Output order: bytes before the old block, the rebuilt block, then the central
                // directory copied from its old offset up to the old end record.
                copyRange(chIn, chOut, 0, block.getBlockOffset());
                for (ByteBuffer b : block.toBuffers()) {
                    while (b.hasRemaining()) chOut.write(b);
                }
                copyRange(chIn, chOut, eocd.centralDirOffset, eocd.eocdOffset - eocd.centralDirOffset);
            } else {
                copyRange(chIn, chOut, 0, eocd.eocdOffset);
            }
            // The rebuilt block's end becomes the new central directory offset, since the block
            // may grow or shrink; with no block the old offset is kept.
            ByteBuffer end = eocd.encode(block != null ? block.getEndOffset() : eocd.centralDirOffset);
            while (end.hasRemaining()) chOut.write(end);
        } finally {
            fis.close();
            fos.close();
        }
    }

}
