// Stand-in for the host app that loads the plug-in: the base of a feed item, whose loaded view the
// host places.
package com.ly.child.ads;

import android.view.View;

public abstract class BaseNativeExpressAdItem extends AdItem {
    /** The view that the item reported with onLoadSuccess. */
    public View loadedView;

    public BaseNativeExpressAdItem(AdParam param) {
        super(param);
    }

    public int getExpressViewWidth() {
        return mParam.mExpressWidth;
    }

    public int getExpressViewHeight() {
        return mParam.mExpressHeight;
    }

    public void onLoadSuccess(View view) {
        loadedView = view;
        report("onLoadSuccess");
    }
}
