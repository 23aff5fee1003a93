package app.utils;

public abstract class ClassUtils {

    /**
     * True when the named class can be loaded, so an optional library is present.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
