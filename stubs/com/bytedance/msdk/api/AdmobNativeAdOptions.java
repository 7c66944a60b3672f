// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    public int adChoicesPlacement;
    public boolean requestMultipleImages;
    public boolean returnUrlsForImageAssets;

    public AdmobNativeAdOptions setAdChoicesPlacement(int placement) {
        adChoicesPlacement = placement;
        return this;
    }

    public AdmobNativeAdOptions setRequestMultipleImages(boolean multiple) {
        requestMultipleImages = multiple;
        return this;
    }

    public AdmobNativeAdOptions setReturnUrlsForImageAssets(boolean returnUrls) {
        returnUrlsForImageAssets = returnUrls;
        return this;
    }
}
