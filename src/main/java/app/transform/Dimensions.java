/*
 * A memberless interface, usable only as a type marker.
 */
package app.transform;

public interface Dimensions {
}
