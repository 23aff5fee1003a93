/*
 * An empty interface; implementers take on no methods.
 */
package app.buffer;

public interface ByteSequence {
}
