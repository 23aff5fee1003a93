// Stand-in for BidMachine's ResultError: the error handed to a ResultListener.
package io.bidmachine.util;

public final class ResultError {

    public static ResultError create() {
        return new ResultError();
    }

    @Override
    public String toString() {
        return "ResultError";
    }
}
