/*
 * Lets a ByteBuffer be read again from the start. The factory builds one rewinder per buffer, and
 * each rewindAndGet moves the position back to zero and returns the same buffer. The limit is left
 * as it is, and cleanup has nothing to release.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static class Factory implements DataRewinder.Factory {
        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder build(Object o) {
            // An argument that is not a ByteBuffer fails here with a ClassCastException.
            return createRewinder((ByteBuffer) o);
        }

        public DataRewinder createRewinder(ByteBuffer byteBuffer) {
            return new ByteBufferRewinder(byteBuffer);
        }
    }
}
