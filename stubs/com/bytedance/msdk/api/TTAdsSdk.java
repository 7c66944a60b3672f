// Stand-in for the ad SDK: it plays the ad network with what the host serves here.
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdsSdk {
    private static boolean sConfigLoaded;
    private static final List<TTSettingConfigCallback> sCallbacks = new ArrayList<>();
    private static final Map<String, Object> sServed = new HashMap<>();

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        sCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        sCallbacks.remove(callback);
    }

    /** The host's start of the SDK: the config loads, and each callback still registered then runs. */
    public static void initialize() {
        // No config is fetched here: the flag is set and the callbacks fire on the next looper
        // turn, whereas the SDK loads its config remotely.
        sConfigLoaded = true;
        answer(() -> {
            for (TTSettingConfigCallback callback : new ArrayList<>(sCallbacks)) {
                callback.configLoad();
            }
        });
    }

    /** What the network serves for a placement: a List of TTNativeAd, a TTFullVideoAd.Served or an AdError. */
    public static void serve(String placementId, Object ad) {
        sServed.put(placementId, ad);
    }

    /** Forgets the config, its callbacks and what was served, as a new app process would. */
    public static void reset() {
        sConfigLoaded = false;
        sCallbacks.clear();
        sServed.clear();
    }

    public static Object served(String placementId) {
        return sServed.get(placementId);
    }

    /** The served error, or one saying that nothing of the asked kind is served for the placement. */
    public static AdError error(Object served, String placementId) {
        return served instanceof AdError ? (AdError) served : new AdError(-1, "no ad of this kind served for " + placementId);
    }

    /** Calls back on the main thread after the call returns, as a network SDK does. */
    public static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
