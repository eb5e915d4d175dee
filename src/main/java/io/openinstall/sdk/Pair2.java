/*
 * Immutable pair of two values in public final fields.
 */
package io.openinstall.sdk;

public class Pair2<A, B> {

    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

}
