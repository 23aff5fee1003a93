/*
 * Loads a named SharedPreferences file on a background thread and hands back a Future for it.
 * Calling get() on the Future blocks until the file is loaded. Loads run one after another on a
 * single worker thread.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PreferenceLoader  {
    public final Executor executor;

    public PreferenceLoader() {
        // A single thread runs submitted loads one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    public Future loadPreferencesAsync(Context context, String prefName) {
        final PreferencesTask task = new PreferencesTask(context, prefName);
        // Wrapping the task in a FutureTask lets the caller get the result from get(), or the
        // failure as an ExecutionException.
        final FutureTask<SharedPreferences> future = new FutureTask<>(task);
        executor.execute(future);
        return future;
    }

    public static class PreferencesTask implements Callable<SharedPreferences> {

        public final Context appContext;
        public final String prefsName;
        public PreferencesTask(Context appContext, String prefName) {
            this.appContext = appContext;
            prefsName = prefName;
        }

        @Override
        public SharedPreferences call() {
            // Uses the context exactly as it was passed in, so an Activity passed here stays
            // referenced until the task runs.
            return appContext.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        }
    }
}
