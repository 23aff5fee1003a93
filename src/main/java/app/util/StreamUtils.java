package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class StreamUtils {
    /**
     * Reads the stream to its end into a buffer positioned at 0.
     */
    public static ByteBuffer toByteBuffer(InputStream in) throws IOException {
        return ByteBuffer.wrap(in.readAllBytes());
    }
}
