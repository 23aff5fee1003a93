// Example: the ironSource SDK's part for the project's callback helpers. One listener that prints each
// call stands for the SDK's listeners; every helper of app.ads and app.ads.init is called once, as a
// network adapter would, with the arguments its parameters take.
package examples;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Reflects over each helper class and skips non-static methods. It fills each parameter by its
 * type: the printing proxy where it fits, otherwise fixed error, view, layout, boolean, int or
 * string values, and null for other types. Each call's name is printed before it runs.
 */
public class IronSourceExample {
    public static final Class<?>[] HELPERS = {app.ads.BannerAdCallbacks.class, app.ads.InterstitialAdCallbacks.class,
            app.ads.RewardedVideoAdCallbacks.class, app.ads.init.NetworkInitCallbacks.class};

    public static List<String> run(Context context) throws Exception {
        Printer out = new Printer();
        Object listener = out.listener(BannerSmashListener.class, InterstitialSmashListener.class,
                RewardedVideoSmashListener.class, NetworkInitializationListener.class);
        for (Class<?> helpers : HELPERS) {
            for (Method helper : helpers.getDeclaredMethods()) {
                if (!Modifier.isStatic(helper.getModifiers())) {
                    continue;
                }
                Class<?>[] types = helper.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Class<?> t = types[i];
                    args[i] = t.isInstance(listener) ? listener
                            : t == IronSourceError.class ? new IronSourceError(510, "load timeout")
                            : t == View.class ? new View(context)
                            : t == FrameLayout.LayoutParams.class ? new FrameLayout.LayoutParams(-1, -2)
                            : t == boolean.class ? Boolean.TRUE
                            : t == int.class ? 508
                            : t == String.class ? "init failed" : null;
                }
                out.print(helper.getName() + ":");
                helper.invoke(null, args);
            }
        }
        return out.lines;
    }
}
