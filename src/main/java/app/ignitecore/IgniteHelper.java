/*
 * An empty class with only the default constructor.
 */
package app.ignitecore;

public class IgniteHelper {
}
