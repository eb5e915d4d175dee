// Stand-in for PLDroidPlayer's playback statistics com.pili.pldroid.player.a (not served by any registry here; named a_2 by the engine's code): the texts, event times and durations the engine reports for one prepare.
package com.pili.pldroid.player;

import java.util.Arrays;

/**
 * Members keep the library's one-letter names. The four texts are the data source, its query and
 * two texts from engine events; f(int) to n(int) record the times of engine events, read back
 * through a() to i() in the same order; a(long) to e(long) keep the durations computed from them.
 */
public class a_2 {

    private final String[] texts = new String[4];
    private final long[] times = new long[9];
    private final long[] durations = new long[5];

    public a_2() {
    }

    public void a(String text) {
        texts[0] = text;
    }

    public void b(String text) {
        texts[1] = text;
    }

    public void c(String text) {
        texts[2] = text;
    }

    public void d(String text) {
        texts[3] = text;
    }

    public void a(long value) {
        durations[0] = value;
    }

    public void b(long value) {
        durations[1] = value;
    }

    public void c(long value) {
        durations[2] = value;
    }

    public void d(long value) {
        durations[3] = value;
    }

    public void e(long value) {
        durations[4] = value;
    }

    public void f(int time) {
        times[0] = time;
    }

    public void g(int time) {
        times[1] = time;
    }

    public void h(int time) {
        times[2] = time;
    }

    public void i(int time) {
        times[3] = time;
    }

    public void j(int time) {
        times[4] = time;
    }

    public void k(int time) {
        times[5] = time;
    }

    public void l(int time) {
        times[6] = time;
    }

    public void m(int time) {
        times[7] = time;
    }

    public void n(int time) {
        times[8] = time;
    }

    public long a() {
        return times[0];
    }

    public long b() {
        return times[1];
    }

    public long c() {
        return times[2];
    }

    public long d() {
        return times[3];
    }

    public long e() {
        return times[4];
    }

    public long f() {
        return times[5];
    }

    public long g() {
        return times[6];
    }

    public long h() {
        return times[7];
    }

    public long i() {
        return times[8];
    }

    @Override
    public String toString() {
        return "texts=" + Arrays.toString(texts) + ", times=" + Arrays.toString(times)
                + ", durations=" + Arrays.toString(durations);
    }
}
