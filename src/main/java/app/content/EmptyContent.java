/*
 * Singleton NoBody payload whose reported length is always zero.
 */
package app.content;

import app.payload.Payload;

public final class EmptyContent extends Payload.NoBody {
    private static final long length = 0;
    public static final EmptyContent INSTANCE = new EmptyContent();

    private EmptyContent() {
    }

    @Override
    public Long getLength() {
        return Long.valueOf(length);
    }

    /**
     * Any EmptyContent counts as equal; the private constructor makes INSTANCE the only one
     * created here, which fits the constant hash code.
     */
    public boolean equals(Object other) {
        return this == other || (other instanceof EmptyContent);
    }

    public int hashCode() {
        return 1450860306;
    }

    public String toString() {
        return "EmptyContent";
    }
}
