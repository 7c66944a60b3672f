// Stand-in for the host app that loads the plug-in: the item that the host drives. Each callback
// that an item makes is logged and kept, in order, in events, where the host reads it.
package com.ly.child.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class AdItem {
    public final List<String> events = new ArrayList<>();
    final AdParam mParam;

    AdItem(AdParam param) {
        mParam = param;
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    public abstract void destroy();

    public String getAdPlacementId() {
        return mParam.mPlacementId;
    }

    void report(String event) {
        Log.d("HostAdItem", event);
        events.add(event);
    }

    public void onLoadFail(AdError error) {
        report("onLoadFail " + error);
    }

    public void onShowSuccess() {
        report("onShowSuccess");
    }
}
