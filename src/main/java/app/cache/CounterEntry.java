package app.cache;

/**
 * The running total of one StatCache key.
 */
public class CounterEntry {
    public long count;

    public synchronized void update(long count) {
        this.count += count;
    }
}
