// Stand-in for BidMachine's ResourceHolder: a view or banner holding resources to dispose.
package io.bidmachine.rendering.internal;

public interface ResourceHolder {

    void dispose();
}
