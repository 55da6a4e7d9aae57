// Stand-in for the Pangle (CSJ) ad SDK's TTAdManager: the SDK is not served on any reachable registry.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
