// Example helper (host side): prints each line, and makes listeners that print every call they get.
package examples;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Printer {
    public final List<String> lines = new ArrayList<>();

    public void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    /** A listener of the given interfaces that prints "Interface.method(args)" for each call. */
    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type, Class<?>... moreTypes) {
        Class<?>[] types = new Class<?>[moreTypes.length + 1];
        types[0] = type;
        System.arraycopy(moreTypes, 0, types, 1, moreTypes.length);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
            }
            String text = args == null ? "" : Arrays.toString(args);
            print(method.getDeclaringClass().getSimpleName() + "." + method.getName() + "(" + (text.isEmpty() ? "" : text.substring(1, text.length() - 1)) + ")");
            return null;
        });
    }
}
