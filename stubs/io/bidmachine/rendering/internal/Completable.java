// Stand-in for BidMachine's Completable: a component told that its action completed.
package io.bidmachine.rendering.internal;

public interface Completable {

    void onComplete();
}
