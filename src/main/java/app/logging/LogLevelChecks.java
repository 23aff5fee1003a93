/*
 * Maps a log level's numeric value to the matching enabled check on a logger, so one method can
 * test any of five levels.
 */
package app.logging;

import app.loglevel.LogLevel;

public abstract class LogLevelChecks {
    public static boolean isLoggable(Logger logger, LogLevel level) {
        int levelValue = level.toInt();
        switch (levelValue) {
        case 0:
            return logger.isTraceEnabled();
        case 10:
            return logger.isDebugEnabled();
        case 20:
            return logger.isInfoEnabled();
        case 30:
            return logger.isWarnEnabled();
        case 40:
            return logger.isErrorEnabled();
        // Any value other than 0, 10, 20, 30 or 40 is rejected.
        default:
            throw new IllegalArgumentException("Level [" + level + "] not recognized.");
        }
    }
}
