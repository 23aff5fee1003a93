/*
 * An empty interface; implementing it adds no methods.
 */
package app.request;

public interface RequestSource {
}
