// Stand-in for the Pangle (CSJ) ad SDK's TTAdConfig: the SDK is not served on any reachable registry.
// It keeps what its Builder is given; TTAdSdk.init keeps the config.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the Builder's values and acts on none of them: TTAdSdk.init only stores the config, so the
 * debug, async, multi-process and download settings change nothing here.
 */
public final class TTAdConfig {
    final String appId, appName;
    final boolean useTextureView, allowShowNotify, debug, supportMultiProcess, asyncInit;
    final int titleBarTheme;
    final int[] directDownloadNetworkType;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        useTextureView = b.useTextureView;
        allowShowNotify = b.allowShowNotify;
        debug = b.debug;
        supportMultiProcess = b.supportMultiProcess;
        asyncInit = b.asyncInit;
        titleBarTheme = b.titleBarTheme;
        directDownloadNetworkType = b.directDownloadNetworkType;
    }

    public static class Builder {
        private String appId, appName;
        private boolean useTextureView, allowShowNotify, debug, supportMultiProcess, asyncInit;
        private int titleBarTheme;
        private int[] directDownloadNetworkType;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder useTextureView(boolean use) { useTextureView = use; return this; }

        public Builder appName(String appName) { this.appName = appName; return this; }

        public Builder titleBarTheme(int theme) { titleBarTheme = theme; return this; }

        public Builder allowShowNotify(boolean allow) { allowShowNotify = allow; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder directDownloadNetworkType(int... types) { directDownloadNetworkType = types; return this; }

        public Builder supportMultiProcess(boolean support) { supportMultiProcess = support; return this; }

        public Builder asyncInit(boolean async) { asyncInit = async; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
