/*
 * Abstract base for log printers, carrying an optional next printer in a chain.
 */
package app.log;

public abstract class BaseLogPrinter implements LogPrinter {
    protected LogPrinter delegate;

    public BaseLogPrinter() {
    }
}
