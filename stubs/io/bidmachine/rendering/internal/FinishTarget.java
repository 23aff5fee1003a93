// Stand-in for BidMachine's FinishTarget: a component told to finish.
package io.bidmachine.rendering.internal;

public interface FinishTarget {

    void onFinish();
}
