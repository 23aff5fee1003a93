// Stand-in for BidMachine's ResultHandle: the handle of a component's load (R its result, E its error).
package io.bidmachine.rendering.utils;

public interface ResultHandle<R, E> {

    boolean isLoading();

    void setLoading(boolean loading);

    void setFlag(boolean flag);

    void stop();

    void dispose(boolean release);
}
