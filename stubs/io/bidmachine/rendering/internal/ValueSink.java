// Stand-in for BidMachine's ValueSink: a component given a text value.
package io.bidmachine.rendering.internal;

public interface ValueSink {

    void setValue(String value);
}
