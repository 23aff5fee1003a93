// Stand-in for the ironSource SDK's listener for a network adapter's initialisation.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener {
    void onInitFailed(int errorCode, String errorMessage);

    void onInitSuccess();
}
