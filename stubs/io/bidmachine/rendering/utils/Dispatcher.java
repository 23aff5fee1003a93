// Stand-in for BidMachine's Dispatcher: runs posted tasks on the main thread, under both of its names.
package io.bidmachine.rendering.utils;

import android.os.Handler;
import android.os.Looper;

import io.bidmachine.rendering.internal.DispatchTask;

public final class Dispatcher {

    private Dispatcher() {
    }

    public static void post(DispatchTask task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void dispatch(DispatchTask task) {
        post(task);
    }
}
