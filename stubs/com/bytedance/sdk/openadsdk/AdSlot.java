// Stand-in for the Pangle (CSJ) ad SDK's AdSlot: the SDK is not served on any reachable registry.
// It keeps what its Builder is given; TTAdNative names the code id in its "no ad" answer.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the Builder's values in package-private fields with no getters; within this package only
 * TTAdNative reads one of them, codeId.
 */
public final class AdSlot {
    final String codeId;
    final boolean supportDeepLink;
    final int imgAcceptedWidth, imgAcceptedHeight, orientation;
    final float expressViewAcceptedWidth, expressViewAcceptedHeight;
    final TTAdLoadType adLoadType;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        supportDeepLink = b.supportDeepLink;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        orientation = b.orientation;
        expressViewAcceptedWidth = b.expressViewAcceptedWidth;
        expressViewAcceptedHeight = b.expressViewAcceptedHeight;
        adLoadType = b.adLoadType;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int imgAcceptedWidth, imgAcceptedHeight, orientation;
        private float expressViewAcceptedWidth, expressViewAcceptedHeight;
        private TTAdLoadType adLoadType;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean support) { supportDeepLink = support; return this; }

        public Builder setImageAcceptedSize(int width, int height) {
            imgAcceptedWidth = width;
            imgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressViewAcceptedWidth = width;
            expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }

        public Builder setAdLoadType(TTAdLoadType type) { adLoadType = type; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
