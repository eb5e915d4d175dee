/*
 * Wraps a required primary record and an optional secondary block. Byte reads and writes go to the
 * secondary's payload when it is present, and to the primary's comment otherwise.
 */
package io.openinstall.sdk;

public class DataBuffer implements Cloneable {
    private final ZipEndRecord primary;
    private final ApkSigningBlock secondary;

    public DataBuffer(ZipEndRecord primary) {
        this(null, primary);
    }

    public DataBuffer(ApkSigningBlock secondary, ZipEndRecord primary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ZipEndRecord getPrimary() {
        return primary;
    }

    public void writeBytes(byte[] bytes) {
        if (secondary != null) {
            secondary.setPayload(bytes);
        } else {
            primary.setComment(bytes);
        }
    }

    public ApkSigningBlock getSecondary() {
        return secondary;
    }

    public byte[] readBytes() {
        return secondary != null ? secondary.getPayload() : primary.comment;
    }

    /**
     * Copies both parts through their own copy methods, so clone never throws
     * CloneNotSupportedException.
     */
    public DataBuffer copy() {
        return new DataBuffer(secondary == null ? null : secondary.copy(), primary.copy());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
