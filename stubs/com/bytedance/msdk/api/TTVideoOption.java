// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api;

public class TTVideoOption {
    public final boolean muted;

    private TTVideoOption(boolean muted) {
        this.muted = muted;
    }

    public static class Builder {
        private boolean mMuted;

        public Builder setMuted(boolean muted) {
            mMuted = muted;
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption(mMuted);
        }
    }
}
