/*
 * How a Task reports back: onContinue moves the queue on, and onStop ends it with the given code
 * and body.
 */
package app.buoy.remote;

public interface TaskListener {
    void onContinue(int responseCode, String jsonBody);
    void onStop(int responseCode, String jsonBody);
}
