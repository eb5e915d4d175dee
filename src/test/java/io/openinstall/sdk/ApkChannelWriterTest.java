/*
 * Checks ApkChannelWriter, which copies an APK while inserting a channel payload, and
 * readSigningBlock, which reads that payload back. makeApk builds a minimal zip in memory. When
 * asked to sign it, makeApk splices an APK Signing Block in front of the central directory and
 * moves the directory offset to match. In the signed case the channel goes into the signing block.
 * Without a signing block it goes into the zip comment. Writing with a null channel gives a
 * byte-for-byte copy of the signed original.
 */
package io.openinstall.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApkChannelWriterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A small APK: a zip with a manifest and a dex entry and, when signed, an APK Signing Block
     * holding one v2 signature entry in front of its central directory.
     */
    static File makeApk(File file, boolean signed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {1, 2, 3});
        }
        byte[] bytes = out.toByteArray();
        if (signed) {
            // With no zip comment, the End of Central Directory record is the last 22 bytes, and
            // its central-directory offset is the little-endian int at byte 16 of that record.
            int eocd = bytes.length - 22;
            int cd = ByteBuffer.wrap(bytes, eocd + 16, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            byte[] signature = "v2 signature".getBytes(StandardCharsets.UTF_8);
            // Block size is 8 (leading size) + 12 (pair length 8 + ID 4) + signature bytes + 24
            // (trailing size 8 + 16-byte magic); the 12-byte signature gives 56.
            ByteBuffer block = ByteBuffer.allocate(8 + 12 + signature.length + 24).order(ByteOrder.LITTLE_ENDIAN);
            // The leading size leaves out its own 8 bytes (56 - 8 = 48), and the pair length
            // counts the 4-byte ID plus the value (4 + 12 = 16).
            block.putLong(block.capacity() - 8).putLong(4 + signature.length).putInt(0x7109871a).put(signature);
            // The trailing size repeats the leading one, and the 16-byte magic closes the block
            // right where the central directory will start.
            block.putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // Order is local entries, then the block, then the central directory and EOCD, so the
            // block ends exactly at the new central-directory offset.
            apk.put(bytes, 0, cd).put(block.array()).put(bytes, cd, bytes.length - cd);
            // Patches the EOCD offset field of the grown array, because the central directory
            // moved forward by the block's size (cd + 56 here).
            apk.putInt(apk.capacity() - 22 + 16, cd + block.capacity());
            bytes = apk.array();
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Opens the APK read-only and returns the channel bytes readSigningBlock finds; for the
     * freshly built signed APK with no channel this is null.
     */
    static byte[] readChannel(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return ApkChannelWriter.readSigningBlock(file.getChannel()).readBytes();
        }
    }

    /**
     * Reads classes.dex back through java.util.zip, showing that the copy is still a readable zip
     * with intact entry data.
     */
    private static String dex(File apk) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry("classes.dex");
            return Arrays.toString(zip.getInputStream(entry).readAllBytes());
        }
    }

    @Test
    public void writesTheChannelIntoTheSigningBlockWhileCopyingAndReadsItBack() throws Exception {
        File apk = makeApk(dir.newFile("app.apk"), true);
        assertNull(readChannel(apk));

        File channelled = dir.newFile("channelled.apk");
        ApkChannelWriter.writeApkWithChannel("channel=web".getBytes(StandardCharsets.UTF_8), apk, channelled);
        assertEquals("channel=web", new String(readChannel(channelled), StandardCharsets.UTF_8));
        // The copy is still a zip with the same entries.
        assertEquals("[1, 2, 3]", dex(channelled));

        // A second channel replaces the first; no channel gives back the APK as it was.
        File again = dir.newFile("again.apk");
        // The source here already carries a channel, so this copy replaces the channel instead of
        // adding a second one.
        ApkChannelWriter.writeApkWithChannel("channel=ad".getBytes(StandardCharsets.UTF_8), channelled, again);
        assertEquals("channel=ad", new String(readChannel(again), StandardCharsets.UTF_8));
        File plain = dir.newFile("plain.apk");
        ApkChannelWriter.writeApkWithChannel(null, again, plain);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(plain.toPath()));
    }

    @Test
    public void withoutASigningBlockTheChannelGoesIntoTheZipComment() throws Exception {
        File apk = makeApk(dir.newFile("unsigned.apk"), false);
        File channelled = dir.newFile("channelled.apk");
        ApkChannelWriter.writeApkWithChannel("channel=web".getBytes(StandardCharsets.UTF_8), apk, channelled);

        assertEquals("channel=web", new String(readChannel(channelled), StandardCharsets.UTF_8));
        try (ZipFile zip = new ZipFile(channelled)) {
            assertEquals("channel=web", zip.getComment());
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }
}
