/*
 * Logging contract: per-level enabled checks, a test against a LogLevel, and output methods for
 * info, debug and error, the last with a throwable.
 */
package app.logging;

import app.loglevel.LogLevel;

public interface Logger {
    boolean isInfoEnabled();
    boolean isErrorEnabled();
    void error(String message, Throwable throwable);
    void logDebug(String message);
    boolean isWarnEnabled();
    boolean isDebugEnabled();
    boolean isTraceEnabled();
    boolean isLoggable(LogLevel level);
    void logInfo(String message);
}
