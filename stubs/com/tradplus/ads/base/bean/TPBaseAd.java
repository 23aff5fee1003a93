// Stand-in for TradPlus's loaded-ad handle.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
