/*
 * Contract that supplies a Kotlin TimeSource for measuring elapsed time.
 */
package app.time;

import kotlin.time.TimeSource;

public interface TimeSourceProvider {
    TimeSource getTimeSource();
}
