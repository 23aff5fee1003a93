/*
 * Closes a resource while keeping an earlier failure as the main one. When a throwable is given, a
 * close error is added to it as suppressed. Otherwise the close error propagates unchecked.
 */
package util.io;

import java.io.Closeable;


public abstract class IoUtils
{

    public static final void closeQuietly(Closeable closeable, Throwable throwable)
    {
        try {
            if (closeable != null) {
                if (throwable == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch(Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                }
            }
        } catch(Throwable thrown) {
            // Reached when close fails with no throwable given, or when addSuppressed itself
            // throws. Either way the error is rethrown as is.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception from close() without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
