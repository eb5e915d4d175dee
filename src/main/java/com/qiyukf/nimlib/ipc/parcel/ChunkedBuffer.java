/*
 * Carries a packet header and body across Parcels and splits bodies over CHUNK_SIZE bytes into
 * several parcelable pieces that share one seq. A sender builds one instance from a PacketSource
 * or ChunkSource, calls getChunks, and writes each piece in order. Only split sets totalSize, and
 * only the first piece carries totalSize and the header. On the receiving side, readFrom keeps
 * that first piece in a static map keyed by seq and appends later pieces to it, returning null
 * until the body is full. CREATOR then flips the body so it reads from index 0.
 */
package com.qiyukf.nimlib.ipc.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.qiyukf.nimlib.link.receive.PacketBatch;
import com.qiyukf.nimlib.link.send.ChunkSource;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.ByteBufferHolder;
import com.qiyukf.nimlib.push.packet.codec.ByteSink;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChunkedBuffer implements Parcelable {

    public static final Creator<ChunkedBuffer> CREATOR = new Creator<ChunkedBuffer>() {
        @Override
        public ChunkedBuffer createFromParcel(Parcel source) {
            // readFrom yields null for any piece that does not complete a body; flip turns the
            // write position into the limit and rewinds to 0.
            ChunkedBuffer frame = ChunkCodec.readFrom(source);
            if (frame != null) {
                ((Buffer) frame.body).flip();
            }
            return frame;
        }

        @Override
        public ChunkedBuffer[] newArray(int size) {
            return new ChunkedBuffer[size];
        }
    };
    public int seq;
    private ByteBuffer header;
    private ByteBuffer body;
    private int flags;
    private int totalSize;

    private ChunkedBuffer() {
    }

    public ChunkedBuffer(final PacketBatch.PacketSource source) {
        // The body buffer is used as the holder returns it, and a missing body becomes an empty
        // buffer, which the reader treats as complete.
        seq = IdGenerator.next();
        ByteSink sink = new ByteSink();
        source.header.writeTo(sink);
        this.header = sink.toByteBuffer();

        ByteBufferHolder holder = source.body;
        if (holder != null) {
            body = holder.getBuffer();
        } else {
            body = ByteBuffer.allocate(0);
        }

        this.flags = source.flags;
    }

    public ChunkedBuffer(ChunkSource source) throws Exception {
        this.seq = IdGenerator.next();
        ByteSink sink = new ByteSink();
        source.getHeader().writeTo(sink);
        this.header = sink.toByteBuffer();

        ByteSink holder = source.getBody();
        if (holder != null) {
            body = holder.toByteBuffer();
        } else {
            body = ByteBuffer.allocate(0);
        }

        this.flags = source.getFlags();
    }

    /**
     * Later pieces have no header, so they give null here.
     */
    public Packet toPacket() {
        if (header != null) {
            Packet packet = new Packet();
            packet.readFrom(new ByteBufferHolder(header));
            return packet;
        }
        return null;
    }

    public ByteBuffer getBody() {
        return body;
    }

    public int getFlags() {
        return flags;
    }

    public List<ChunkedBuffer> getChunks() {
        return ChunkCodec.split(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChunkCodec.writeTo(dest, this);
    }

    private static final class ChunkCodec {

        // largest body slice written into one parcel
        private static final int CHUNK_SIZE = 131072;

        private static SparseArray<ChunkedBuffer> pending = new SparseArray<>();

        static List<ChunkedBuffer> split(ChunkedBuffer frame) {
            frame.totalSize = frame.body.remaining();
            // Ceiling division, for example 300000 bytes gives 299999/131072 + 1 = 3 pieces; an
            // empty body gives -1/131072 + 1 = 1, because Java division truncates toward zero.
            int chunkCount = (frame.totalSize-1)/CHUNK_SIZE + 1;
            List<ChunkedBuffer> frames = new ArrayList<>(chunkCount);
            // 第一次
            frames.add(frame);
            // 非第一次
            ChunkedBuffer chunkedBuffer;
            for (int i = 1; i < chunkCount; ++i) {
                chunkedBuffer = new ChunkedBuffer();
                chunkedBuffer.seq = frame.seq;
                chunkedBuffer.flags = frame.flags;
                // The duplicate shares the same bytes and keeps the full limit, and writeTo caps
                // each slice at CHUNK_SIZE.
                chunkedBuffer.body = frame.body.duplicate();
                ((Buffer) chunkedBuffer.body).position(frame.body.position() + i * CHUNK_SIZE);
                frames.add(chunkedBuffer);
            }
            return frames;
        }

        private static boolean isComplete(ChunkedBuffer frame) {
            // A zero-capacity body counts as complete; otherwise the piece must know totalSize and
            // have been filled up to it.
            return frame.body.capacity() == 0 ||
                    frame.totalSize > 0 && frame.body.position() == frame.totalSize;
        }

        static void writeTo(Parcel dest, ChunkedBuffer frame) {
            dest.writeInt(frame.seq);
            dest.writeInt(frame.flags);
            if (frame.header != null && frame.header.remaining() > 0) {
                dest.writeInt(frame.header.limit());
                // Writes the backing array from index 0 up to the limit, whatever the current
                // position is.
                dest.writeByteArray(frame.header.array(), 0, frame.header.limit());
            } else {
                dest.writeInt(0);
            }
            dest.writeInt(frame.totalSize);
            if (frame.body.remaining() > 0) {
                int length = Math.min(frame.body.remaining(), CHUNK_SIZE);
                dest.writeInt(length);
                dest.writeByteArray(frame.body.array(), frame.body.position(), length);
            } else {
                dest.writeInt(0);
            }
        }

        static ChunkedBuffer readFrom(Parcel source) {
            ChunkedBuffer frame = new ChunkedBuffer();
            frame.seq = source.readInt();
            frame.flags = source.readInt();

            int len = source.readInt();
            if (len > 0) {
                frame.header = ByteBuffer.wrap(source.createByteArray());
            }

            frame.totalSize = source.readInt();
            len = source.readInt();
            if (len > 0) {
                byte[] data = source.createByteArray();
                if (frame.totalSize > 0) {
                    // The whole body arrived in one piece: setting the position to len makes
                    // isComplete true and lets the creator's flip cover [0, len).
                    if (frame.totalSize == len) {
                        // 如果解析的时候 第一包就包含了全部的字节,
                        // 则直接wrap避免赋值
                        frame.body = ByteBuffer.wrap(data);
                        ((Buffer) frame.body).position(len);
                    } else {
                        // First of several pieces: after put, the position sits at 131072, where
                        // the next piece is appended.
                        frame.body = ByteBuffer.allocate(frame.totalSize);
                        frame.body.put(data);
                    }
                } else {
                    // A later piece has totalSize 0; its buffer starts at position 0, so put
                    // copies the whole slice.
                    frame.body = ByteBuffer.wrap(data, 0, len);
                }
            } else {
                frame.body = ByteBuffer.allocate(0);
            }

            ChunkedBuffer result = null;
            if (isComplete(frame)) {
                result = frame;
            } else {
                if (frame.totalSize > 0) {
                    // first frame
                    pending.put(frame.seq, frame);
                } else  {
                    // Pieces must arrive in order; if no first piece is pending for this seq, the
                    // slice is dropped and null is returned.
                    result = pending.get(frame.seq);
                    if (result != null) {
                        // With 300000 bytes, the position goes 131072, 262144, then 300000, and
                        // the entry is removed at that point.
                        result.body.put(frame.body);
                        if (isComplete(result)) {
                            pending.remove(result.seq);
                        } else {
                            result = null;
                        }
                    }
                }
            }
            return result;
        }

    }

    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        /**
         * Ids start at 1, and both constructors draw from this counter.
         */
        public static int next() {
            return counter.incrementAndGet();
        }

    }

}
