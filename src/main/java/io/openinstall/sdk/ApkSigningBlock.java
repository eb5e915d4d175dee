/*
 * Keeps an ordered, id-keyed list of entries for the block before a zip central directory and
 * writes it back in the same layout. Each entry holds its full serialized bytes, so the block size
 * comes from summing those arrays and output from wrapping them. The payload methods read, replace
 * or remove only the ID_CHANNEL_FRAMEWORK entry, leaving other entries and their order as they
 * are.
 */
package io.openinstall.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ApkSigningBlock implements Cloneable {

    private static class BlockEntry {

        /**
         * Whole serialized entry: 8-byte length, 4-byte id, then the value; getBody strips this
         * 12-byte header.
         */
        byte[] data;

        public BlockEntry(byte[] data) {
            this.data = data;
        }

        public byte[] getBody() {
            byte[] result = new byte[data.length - 12];
            System.arraycopy(data, 12, result, 0, result.length);
            return result;
        }
    }

    private final long blockOffset;
    private final List<Pair2<Integer, BlockEntry>> entries;


    public ApkSigningBlock(long blockOffset) {
        this.entries = new ArrayList<>();
        this.blockOffset = blockOffset;
    }

    private byte[] findValue(int id) {
        for (Pair2<Integer, BlockEntry> block : entries) {
            if (block.first == id) return block.second.getBody();
        }
        return null;
    }

    private void removeEntry(int idToRemove) {
        Iterator<Pair2<Integer, BlockEntry>> iter = entries.iterator();
        while (iter.hasNext()) {
            Pair2<Integer, BlockEntry> entry = iter.next();
            if (entry.first == idToRemove) iter.remove();
        }
    }

    /**
     * Returns the leading size, one buffer per entry, then the trailing size and two markers, to
     * be written in this order. Both sizes leave out the leading 8 bytes: one entry with a 4-byte
     * value is 16 bytes, the block 48 and the size field 40.
     */
    public ByteBuffer[] toBuffers() {
        ByteBuffer[] output = new ByteBuffer[entries.size() + 2];
        long blockSize = getBlockSize() - 8;    //去除第一个size域的8字节
        output[0] = (ByteBuffer) ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(blockSize).flip();
        int count = 1;
        for (Pair2<Integer, BlockEntry> entry : entries) {
            output[count++] = ByteBuffer.wrap(entry.second.data);
        }
        output[count] = (ByteBuffer) ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(blockSize)
                .putLong(ID_MARK_1)
                .putLong(ID_MARK_2)
                .flip();
        return output;
    }

    /**
     * Offset just past the block, where the central directory starts when the block is written at
     * blockOffset.
     */
    public long getEndOffset() {
        return blockOffset + getBlockSize();
    }

    /**
     * The stored length counts the id and value but not itself: a 4-byte value gives length 8 in a
     * 16-byte entry. An entry with the same id is replaced in place; otherwise the new one is
     * appended.
     */
    public void putEntry(int entryId, byte[] value) {
        int entrySize = 8 + 4 + value.length;
        byte[] buf = new byte[entrySize];
        ByteBuffer bw = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
        bw.putLong(entrySize - 8).putInt(entryId);
        bw.put(value);

        Pair2<Integer, BlockEntry> pair = new Pair2<>(entryId, new BlockEntry(buf));
        ListIterator<Pair2<Integer, BlockEntry>> iter = entries.listIterator();
        while (iter.hasNext()) {
            Pair2<Integer, BlockEntry> element = iter.next();
            if (element.first == entryId) {
                iter.set(pair);
                return;
            }
        }
        entries.add(pair);
    }

    /**
     * Null removes the channel entry; any other value adds or replaces it.
     */
    public void setPayload(byte[] payload) {
        if (payload == null) {
            removeEntry(ID_CHANNEL_FRAMEWORK);
            return;
        }
        putEntry(ID_CHANNEL_FRAMEWORK, payload);
    }

    public static final long ID_MARK_1 = 2334950737559900225L;
    public static final long ID_MARK_2 = 3617552046287187010L;
    public static final int ID_CHANNEL_FRAMEWORK = 987894612;

    public long getBlockOffset() {
        return blockOffset;
    }

    public long getBlockSize() {
        // 32 fixed bytes: the two 8-byte sizes and the two 8-byte markers.
        long bytes = 32;
        for (Pair2<Integer, BlockEntry> entry : entries) {
            bytes += entry.second.data.length;
        }
        return bytes;
    }

    public byte[] getPayload() {
        return findValue(ID_CHANNEL_FRAMEWORK);
    }

    /**
     * Builds a new list of new pairs, but each BlockEntry and its array is shared with this block;
     * putEntry swaps whole pairs, so it changes only the list it is called on.
     */
    public ApkSigningBlock copy() {
        ApkSigningBlock copy = new ApkSigningBlock(blockOffset);
        for (Pair2<Integer, BlockEntry> entry : entries) {
            copy.entries.add(new Pair2<>(entry.first, entry.second));
        }
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
