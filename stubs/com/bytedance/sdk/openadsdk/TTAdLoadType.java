// Stand-in for the Pangle (CSJ) ad SDK's TTAdLoadType: the SDK is not served on any reachable registry.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
