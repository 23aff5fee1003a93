/*
 * Contract for building a logger from a caller-given name.
 */
package app.logging;

public interface LoggerFactory {
    Logger createLogger(String name);
}
