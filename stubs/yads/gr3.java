// Stand-in for an ads SDK internal: the configuration that carries its context.
package yads;

import android.content.Context;

public class gr3 {
    public final Context context;

    public gr3(Context context) {
        this.context = context;
    }
}
