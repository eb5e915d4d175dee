/*
 * Pairs a boolean flag with a byte array; both fields are package-private.
 */
package app.envelope;

public final class Frame {
    boolean flag;
    byte[] data;

    public Frame(boolean flag, byte[] data) {
        this.flag = flag;
        // Keeps the caller's array reference, so later changes to it show here.
        this.data = data;
    }
}
