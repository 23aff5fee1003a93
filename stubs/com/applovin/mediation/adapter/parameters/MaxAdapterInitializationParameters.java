// Stand-in for AppLovin MAX's parameters of an adapter's initialisation.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}
