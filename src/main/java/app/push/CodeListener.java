/*
 * Callback that is handed a single int code through onCode.
 */
package app.push;

public interface CodeListener {
    void onCode(int i);
}
