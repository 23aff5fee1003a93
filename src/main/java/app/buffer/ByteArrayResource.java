/*
 * Wraps a non-null byte array as a decoded resource: get returns that same array, the size is its
 * length, and recycling frees nothing.
 */
package app.buffer;

import app.resource.DecodedResource;

import app.util.Preconditions;

public class ByteArrayResource implements DecodedResource {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) Preconditions.checkNotNull(bytes);
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }
}
