// Stand-in for Pangle's rewarded-ad request (no fields are read).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
