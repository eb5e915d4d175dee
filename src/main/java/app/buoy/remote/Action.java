/*
 * A callback with no arguments and no result; RemoteBuoyApi holds two of them for other code to
 * set and read.
 */
package app.buoy.remote;

public interface Action {
    void run();
}
