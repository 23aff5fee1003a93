// Stand-in for androidx.core's ContextCompat (served only as an AAR): the members SystemInformation calls.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    /** Read by SystemInformation to make sure the class is there. */
    public static int b = 0;

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
