/*
 * Bundles an application context, a config, a coroutine scope and a repository built from that
 * context and config. The scope runs on the IO dispatcher under a supervisor job, so one failing
 * child coroutine does not cancel its siblings. An element built from a reporter over the config's
 * context is added to the scope's context. All four fields are final and set once in the
 * constructor.
 */
package yads;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class o00 {

    public final gr3 config;

    public final Context context;

    public final CoroutineScope scope;

    public final oz1 repository;

    public o00(Context context, gr3 config) {
        nz companion = oz.companion;
        // The application context is kept rather than the passed one, so the holder does not keep
        // an activity alive.
        Context ctx = context.getApplicationContext();
        Context configContext = config.context;
        yr1 reporter = hl.createReporter(configContext, configContext);
        f10 handler = new f10(reporter);
        // The scope combines a supervisor job, the IO dispatcher and handler into one context.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null)
                .plus(Dispatchers.getIO())
                .plus(handler));
        oz1 repository = new oz1(ctx, config);

        this.config = config;
        this.context = ctx;
        this.scope = scope;
        this.repository = repository;
    }

}
