// Stand-in for an ads SDK internal: the repository built from a context and a configuration.
package yads;

import android.content.Context;

public class oz1 {
    public final Context context;
    public final gr3 config;

    public oz1(Context context, gr3 config) {
        this.context = context;
        this.config = config;
    }
}
