/*
 * Checks that ChunkedBuffer splits a packet's header, flags and body into parcelable slices and
 * rebuilds the packet when the slices are read back. The creator keeps the earlier slices between
 * reads and returns null until the last slice completes the packet. Also checks that FlaggedText
 * carries either a flag or a text across a Parcel.
 */
package com.qiyukf.nimlib.ipc.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.link.receive.PacketBatch;
import com.qiyukf.nimlib.link.send.ChunkSource;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.ByteSink;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChunkedBufferTest {

    /** Writes the parcelable into a new Parcel and reads it back through the creator. */
    private static <T> T send(Parcelable item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin after the data just written.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void aLargePacketCrossesInSlicesAndIsWholeAfterTheLast() throws Exception {
        byte[] body = new byte[300_000];
        for (int i = 0; i < body.length; i++) {
            // The byte pattern changes along the body, so a lost or misplaced slice fails the
            // array comparison.
            body[i] = (byte) (i * 31);
        }
        final ByteSink sink = new ByteSink().put(body);
        ChunkSource source = new ChunkSource() {
            @Override public Packet getHeader() { return new Packet((byte) 7, (byte) 2, (short) 99); }
            @Override public ByteSink getBody() { return sink; }
            @Override public int getFlags() { return 5; }
        };

        List<ChunkedBuffer> chunks = new ChunkedBuffer(source).getChunks();
        // The 300 000-byte body needs three slices, which are read in the order getChunks gives
        // them.
        assertEquals(3, chunks.size());
        assertNull(send(chunks.get(0), ChunkedBuffer.CREATOR));
        assertNull(send(chunks.get(1), ChunkedBuffer.CREATOR));
        ChunkedBuffer whole = send(chunks.get(2), ChunkedBuffer.CREATOR);

        Packet header = whole.toPacket();
        assertEquals(7, header.getSid());
        assertEquals(2, header.getCid());
        assertEquals(99, header.getSerialId());
        assertEquals(5, whole.getFlags());
        ByteBuffer received = whole.getBody();
        byte[] bytes = new byte[received.remaining()];
        received.get(bytes);
        assertArrayEquals(body, bytes);

        // A received packet without a body fits one parcel.
        ChunkedBuffer empty = new ChunkedBuffer(new PacketBatch.PacketSource(new Packet((byte) 1, (byte) 3, (short) 4), null, 0));
        List<ChunkedBuffer> one = empty.getChunks();
        assertEquals(1, one.size());
        ChunkedBuffer read = send(one.get(0), ChunkedBuffer.CREATOR);
        assertEquals(3, read.toPacket().getCid());
        assertEquals(0, read.getBody().remaining());
    }

    @Test
    public void flaggedTextCarriesItsFlagOrItsText() {
        assertTrue(send(new FlaggedText(true), FlaggedText.CREATOR).isFlag());
        // A non-ASCII text checks that the string survives the parcel unchanged.
        FlaggedText text = send(new FlaggedText("你好"), FlaggedText.CREATOR);
        assertFalse(text.isFlag());
        assertEquals("你好", text.getText());
    }
}
