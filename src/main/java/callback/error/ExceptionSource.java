/*
 * Exposes a single Exception to whoever holds an implementation.
 */
package callback.error;

public interface ExceptionSource {

    Exception getException();

}
