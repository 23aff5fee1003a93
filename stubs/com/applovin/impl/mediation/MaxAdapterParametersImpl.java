// Stand-in for AppLovin MAX's own parameter object, which MAX fills from the ad unit's settings.
package com.applovin.impl.mediation;

import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

import java.util.HashMap;
import java.util.Map;

public class MaxAdapterParametersImpl implements MaxAdapterInitializationParameters,
        MaxAdapterResponseParameters, MaxAdapterSignalCollectionParameters {
    private final MaxAdFormat adFormat;
    private final String adUnitId;
    private final String thirdPartyAdPlacementId;
    private final Bundle serverParameters;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private Boolean hasUserConsent;
    private Boolean doNotSell;

    public MaxAdapterParametersImpl(MaxAdFormat adFormat, String adUnitId, String thirdPartyAdPlacementId, Bundle serverParameters) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.serverParameters = serverParameters;
    }

    public MaxAdapterParametersImpl setPrivacy(Boolean hasUserConsent, Boolean doNotSell) {
        this.hasUserConsent = hasUserConsent;
        this.doNotSell = doNotSell;
        return this;
    }

    @Override
    public MaxAdFormat getAdFormat() {
        return adFormat;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    @Override
    public Bundle getServerParameters() {
        return serverParameters;
    }

    @Override
    public Map<String, Object> getLocalExtraParameters() {
        return localExtraParameters;
    }

    @Override
    public Boolean hasUserConsent() {
        return hasUserConsent;
    }

    @Override
    public Boolean isDoNotSell() {
        return doNotSell;
    }
}
