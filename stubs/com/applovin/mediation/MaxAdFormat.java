// Stand-in for AppLovin MAX's ad formats: a label and whether the format is shown in an ad view.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", true);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", true);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", true);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", false);

    private final String label;
    private final boolean adViewAd;

    private MaxAdFormat(String label, boolean adViewAd) {
        this.label = label;
        this.adViewAd = adViewAd;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAdViewAd() {
        return adViewAd;
    }

    @Override
    public String toString() {
        return label;
    }
}
