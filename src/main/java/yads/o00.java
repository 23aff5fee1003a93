package yads;

import android.content.Context;

import j9.y2_2;

public final class o00 {

    public final gr3 a;

    public final Context b;

    public final j9.p0 c;

    public final oz1 d;

    /**
     * Keeps the application context, not the one passed in, so the field does not hold the
     * caller's component.
     */
    public o00(Context context, gr3 config) {
        nz companion = oz.c;
        Context ctx = context.getApplicationContext();
        Context configContext = config.a;
        yr1 reporter = hl.a(configContext, configContext);
        f10 handler = new f10(reporter);
        // The scope combines the y2_2 job, the f1_2 element and handler into one context.
        j9.p0 scope = j9.q0.a(y2_2.b(null, 1, null)
                .plus(j9.f1_2.a())
                .plus(handler));
        oz1 repository = new oz1(ctx, config);

        this.a = config;
        this.b = ctx;
        this.c = scope;
        this.d = repository;
    }

}
