/*
 * Empty interface with no members; implementing it only shares the type.
 */
package request;

public interface HttpRequest {
}
