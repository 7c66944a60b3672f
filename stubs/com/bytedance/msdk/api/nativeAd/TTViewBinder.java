// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api.nativeAd;

/** The ids of the views that a native ad binds. */
public class TTViewBinder {
    public final int layoutId;
    public int titleId;
    public int decriptionTextId;
    public int callToActionId;
    public int mainImageId;
    public int mediaViewId;

    private TTViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final TTViewBinder mBinder;

        public Builder(int layoutId) {
            mBinder = new TTViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            mBinder.titleId = id;
            return this;
        }

        public Builder decriptionTextId(int id) {
            mBinder.decriptionTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            mBinder.callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mBinder.mainImageId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mBinder.mediaViewId = id;
            return this;
        }

        public TTViewBinder build() {
            return mBinder;
        }
    }
}
