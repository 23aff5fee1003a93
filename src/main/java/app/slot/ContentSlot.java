/*
 * A class with no fields or methods beyond the default constructor.
 */
package app.slot;

public class ContentSlot {
}
