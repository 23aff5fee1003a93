// Stand-in for an ads SDK internal: makes the error reporter for a context.
package yads;

import android.content.Context;

public abstract class hl {
    public static yr1 createReporter(Context context, Context appContext) {
        return new yr1(appContext);
    }
}
