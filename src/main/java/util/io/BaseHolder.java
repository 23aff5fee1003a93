/*
 * An empty abstract base type with no fields or methods.
 */
package util.io;

public abstract class BaseHolder {
}
