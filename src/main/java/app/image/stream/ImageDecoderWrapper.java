/*
 * Decodes the source at once with ImageDecoder. The bitmap is wrapped in a DecodedResource that
 * reports Bitmap as its class and the bitmap's allocated bytes as its size, and whose recycle
 * frees the bitmap.
 */
package app.image.stream;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import app.options.Options;
import app.resource.DecodedResource;

import java.io.IOException;

/**
 * Decodes an ImageDecoder source into a bitmap resource, scaled to width x height when both are
 * positive.
 */
public final class ImageDecoderWrapper {
    public DecodedResource decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        final Bitmap bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
            // If either side is zero or negative, the decoder keeps the image's own size; the
            // options argument is never read.
            if (width > 0 && height > 0) {
                decoder.setTargetSize(width, height);
            }
        });
        return new DecodedResource() {
            @Override
            public void recycle() {
                // After recycle, the bitmap returned by get must not be drawn or read.
                bitmap.recycle();
            }

            @Override
            public Class getResourceClass() {
                return Bitmap.class;
            }

            @Override
            public Bitmap get() {
                return bitmap;
            }

            @Override
            public int getSize() {
                return bitmap.getAllocationByteCount();
            }
        };
    }
}
