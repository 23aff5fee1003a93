// Stand-in for BidMachine's ResultListener: told whether an action succeeded.
package io.bidmachine.util;

public interface ResultListener {

    void onSuccess();

    void onError(ResultError error);
}
