// Stand-in for BidMachine's ResultCallback: given the result of a pending input.
package io.bidmachine.rendering.internal;

public interface ResultCallback {

    void onResult(Object result);
}
