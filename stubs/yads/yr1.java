// Stand-in for an ads SDK internal: an error reporter; it logs what it is given.
package yads;

import android.content.Context;
import android.util.Log;

public class yr1 {
    public final Context context;

    public yr1(Context context) {
        this.context = context;
    }

    public void report(Throwable throwable) {
        Log.e("yr1", "unhandled coroutine error", throwable);
    }
}
