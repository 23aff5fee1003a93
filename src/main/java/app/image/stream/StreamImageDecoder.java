/*
 * Decodes images from an InputStream for the ResourceDecoder pipeline. It buffers the stream and
 * hands an ImageDecoder source to ImageDecoderWrapper with the requested size and options.
 */
package app.image.stream;

import android.graphics.ImageDecoder;

import app.options.Options;
import app.options.ResourceDecoder;

import app.resource.DecodedResource;

import app.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class StreamImageDecoder implements ResourceDecoder<InputStream> {

    private final ImageDecoderWrapper decoder = new ImageDecoderWrapper();

    public StreamImageDecoder() {
    }

    @Override
    public boolean canDecode(InputStream source, Options options) {
        // Any stream is accepted without inspecting it.
        return true;
    }

    @Override
    public DecodedResource decode(InputStream source, int width, int height, Options options) throws IOException {
        // 先把整个流读出来，再交给 ImageDecoder 解码
        ImageDecoder.Source decodeSource = ImageDecoder.createSource(StreamUtils.toByteBuffer(source));
        // Width and height pass through unchanged for the wrapper to apply.
        return decoder.decode(decodeSource, width, height, options);
    }

}
