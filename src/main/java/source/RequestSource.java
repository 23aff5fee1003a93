/*
 * Empty interface with no members; implementing it only shares the type.
 */
package source;

public interface RequestSource {
}
