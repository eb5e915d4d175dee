/*
 * Extends Runnable without adding members, so implementers supply only run().
 */
package app.task2;

public interface TaskRunnable extends Runnable {
}
