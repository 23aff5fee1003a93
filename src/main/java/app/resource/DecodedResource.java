package app.resource;

/**
 * A decoded value with its class and size; recycle releases what it holds.
 */
public interface DecodedResource {
    void recycle();

    Class getResourceClass();

    Object get();

    int getSize();
}
