/*
 * Checks whether an input can be decoded with the given Options, then decodes it to a size.
 */
package app.options;

import app.resource.DecodedResource;

import java.io.IOException;

public interface ResourceDecoder<T> {
    boolean canDecode(T input, Options options) throws IOException;

    DecodedResource decode(T input, int width, int height, Options options) throws IOException;
}
