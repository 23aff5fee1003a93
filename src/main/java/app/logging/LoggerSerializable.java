/*
 * Marker type tying loggers to Java serialization; it adds no methods.
 */
package app.logging;

import java.io.Serializable;

public interface LoggerSerializable extends Serializable {
}
