// Stand-in for AppLovin MAX's adapter parameters: what MAX hands an adapter with each call.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

import java.util.Map;

public interface MaxAdapterParameters {
    String getAdUnitId();

    Bundle getServerParameters();

    Map<String, Object> getLocalExtraParameters();

    Boolean hasUserConsent();

    Boolean isDoNotSell();
}
