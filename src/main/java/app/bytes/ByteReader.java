/*
 * Abstracts reading the byte at position i of a ByteSequence.
 */
package app.bytes;

import app.buffer.ByteSequence;

public interface ByteReader {
    byte getByte(ByteSequence byteSequence, int i);
}
