// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;

import java.util.List;

public class TTFullVideoAd {
    /**
     * What the network serves for a full-screen video: the load callbacks it sends ("load",
     * "cached"), whether the ad is ready, and the viewer's acts once it shows ("show", "click",
     * "complete", "skip", "error", "close").
     */
    public static class Served {
        final List<String> mCallbacks;
        final boolean mReady;
        final List<String> mActs;

        public Served(List<String> callbacks, boolean ready, List<String> acts) {
            mCallbacks = callbacks;
            mReady = ready;
            mActs = acts;
        }
    }

    private final String mPlacementId;
    private Served mServed;
    private boolean mDestroyed;

    public TTFullVideoAd(Activity activity, String placementId) {
        mPlacementId = placementId;
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        TTAdsSdk.answer(() -> {
            Object served = TTAdsSdk.served(mPlacementId);
            if (!(served instanceof Served)) {
                callback.onFullVideoLoadFail(TTAdsSdk.error(served, mPlacementId));
                return;
            }
            mServed = (Served) served;
            for (String name : mServed.mCallbacks) {
                if (name.equals("load")) {
                    callback.onFullVideoAdLoad();
                } else if (name.equals("cached")) {
                    callback.onFullVideoCached();
                }
            }
        });
    }

    public boolean isReady() {
        return mServed != null && mServed.mReady && !mDestroyed;
    }

    /**
     * Here the activity is unused and no screen opens: the scripted acts are replayed to the
     * listener on the next main-looper turn, whereas the SDK shows the video full screen.
     */
    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        TTAdsSdk.answer(() -> {
            for (String act : mServed.mActs) {
                switch (act) {
                    case "show": listener.onFullVideoAdShow(); break;
                    case "click": listener.onFullVideoAdClick(); break;
                    case "complete": listener.onVideoComplete(); break;
                    case "skip": listener.onSkippedVideo(); break;
                    case "error": listener.onVideoError(); break;
                    case "close": listener.onFullVideoAdClosed(); break;
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
