package app.bytes;

import app.buffer.ByteSequence;

/**
 * Reads the byte at index i of the given sequence.
 */
public interface ByteReader {
    byte get_byte(ByteSequence byteSequence, int i);
}
