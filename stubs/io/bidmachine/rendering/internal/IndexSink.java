// Stand-in for BidMachine's IndexSink: a component given an index (or null), under both of its names.
package io.bidmachine.rendering.internal;

public interface IndexSink {

    void setIndex(Integer index);

    default void accept(Integer index) {
        setIndex(index);
    }
}
