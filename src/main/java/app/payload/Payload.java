package app.payload;

/**
 * A request body; NoBody is one that carries no bytes.
 */
public abstract class Payload {
    public abstract Long getLength();

    public abstract static class NoBody extends Payload {
    }
}
