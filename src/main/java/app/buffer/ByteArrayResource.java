package app.buffer;

import app.resource.DecodedResource;

import app.util.SdkBootstrap;

public class ByteArrayResource implements DecodedResource {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) SdkBootstrap.checkNotNull(bytes);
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
