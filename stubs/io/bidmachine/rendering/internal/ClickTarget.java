// Stand-in for BidMachine's ClickTarget: a component given the value of a resolved click.
package io.bidmachine.rendering.internal;

public interface ClickTarget {

    void onClick(String value);
}
