// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;

import java.util.ArrayList;
import java.util.List;

public class TTUnifiedNativeAd {
    private final String mPlacementId;

    /**
     * Ignores the context and answers from what was served, whereas the SDK requests ads from the
     * network.
     */
    public TTUnifiedNativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /** Answers with at most the slot's ad count of the native ads served for the placement. */
    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        TTAdsSdk.answer(() -> {
            Object served = TTAdsSdk.served(mPlacementId);
            if (served instanceof List) {
                List<TTNativeAd> ads = (List<TTNativeAd>) served;
                callback.onAdLoaded(new ArrayList<>(ads.subList(0, Math.min(ads.size(), adSlot.adCount))));
            } else {
                callback.onAdLoadedFial(TTAdsSdk.error(served, mPlacementId));
            }
        });
    }
}
