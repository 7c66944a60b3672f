// Stand-in for the host app that loads the plug-in: what the host hands to a new ad item.
package com.ly.child.ads;

public class AdParam {
    final String mPlacementId;
    final int mExpressWidth;
    final int mExpressHeight;

    /** The express width and height are in px. */
    public AdParam(String placementId, int expressWidth, int expressHeight) {
        mPlacementId = placementId;
        mExpressWidth = expressWidth;
        mExpressHeight = expressHeight;
    }
}
