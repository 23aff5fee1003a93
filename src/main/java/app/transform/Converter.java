/*
 * Turns a RequestSource into an object of unspecified type.
 */
package app.transform;

import app.request.RequestSource;

public interface Converter {
    Object from(RequestSource source);
}
