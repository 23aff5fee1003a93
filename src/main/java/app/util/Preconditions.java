/*
 * A null check that throws NullPointerException and otherwise returns its argument unchanged.
 */
package app.util;

public abstract class Preconditions {
    public static Object checkNotNull(Object arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
