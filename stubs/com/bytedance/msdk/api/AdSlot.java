// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api;

public class AdSlot {
    public TTVideoOption videoOption;
    public AdmobNativeAdOptions admobNativeAdOptions;
    public int adStyleType;
    public boolean supportDeepLink;
    public int imageAdWidth;
    public int imageAdHeight;
    public int adCount = 1;
    public String userID;
    public int orientation;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setTTVideoOption(TTVideoOption option) {
            mSlot.videoOption = option;
            return this;
        }

        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) {
            mSlot.admobNativeAdOptions = options;
            return this;
        }

        public Builder setAdStyleType(int type) {
            mSlot.adStyleType = type;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSlot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mSlot.imageAdWidth = width;
            mSlot.imageAdHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.adCount = count;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
