/*
 * Forwards network initialisation results to an ironSource NetworkInitializationListener, dropping
 * the extra map argument that each method accepts.
 */
package app.ads.init;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;

import java.util.Map;

public abstract class NetworkInitCallbacks {

    public static void notifyInitFailed(
            NetworkInitializationListener listener,
            final int errorCode,
            final String errorMessage,
            @SuppressWarnings("unused") final Map<String, String> debugMessages
    ) {
        // Only the code and message reach the listener; debugMessages is discarded.
        listener.onInitFailed(errorCode, errorMessage);
    }

    public static void notifyInitSuccess(
            NetworkInitializationListener listener,
            @SuppressWarnings("unused") final Map<String, String> warnings
    ) {
        listener.onInitSuccess();
    }

}
