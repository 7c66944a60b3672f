// Stand-in for the host app that loads the plug-in: the base of an interstitial item.
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends AdItem {
    public BaseInterstitialAdItem(AdParam param) {
        super(param);
    }

    public void onLoadSuccess() {
        report("onLoadSuccess");
    }

    public void onShowFailed(AdError error) {
        report("onShowFailed " + error);
    }

    public void onClicked() {
        report("onClicked");
    }

    public void onClosed() {
        report("onClosed");
    }
}
