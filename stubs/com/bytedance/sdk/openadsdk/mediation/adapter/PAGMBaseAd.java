// Stand-in for Pangle mediation's base type of an ad loaded by a network adapter.
package com.bytedance.sdk.openadsdk.mediation.adapter;

public abstract class PAGMBaseAd {
}
