/*
 * Provides five shared ContentSlot instances, created once when the class loads and returned by
 * static getters, so every caller of a given getter gets the same object.
 */
package app.content;

import app.slot.ContentSlot;

public abstract class Contents {
    private static final ContentSlot first = new ContentSlot();
    private static final ContentSlot second = new ContentSlot();
    private static final ContentSlot third = new ContentSlot();
    private static final ContentSlot fourth = new ContentSlot();
    private static final ContentSlot fifth = new ContentSlot();

    public static final ContentSlot getFifth() {
        return fifth;
    }

    public static final ContentSlot getFirst() {
        return first;
    }

    public static final ContentSlot getFourth() {
        return fourth;
    }

    public static final ContentSlot getSecond() {
        return second;
    }

    public static final ContentSlot getThird() {
        return third;
    }
}
