// Stand-in for Pangle mediation's callback run once the SDK is ready.
package com.bytedance.sdk.openadsdk.mediation.common.init;

public interface InitCallback {
    void onReady();
}
