/*
 * Callback base with no-op success and error hooks for subclasses to override.
 */
package callback;

public abstract class ResultCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(Throwable error) {
    }
}
