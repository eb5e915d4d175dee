/*
 * Holds one Exception fixed at construction and returns it unchanged from getException.
 */
package callback.error;

public class ExceptionWrapper implements ExceptionSource {
    private final Exception exception;

    public ExceptionWrapper(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
