// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A native ad as the network serves it: made by the host from what it serves. */
public class TTNativeAd {
    private final String mTitle;
    private final String mDescription;
    private final int mImageMode;
    private final int mInteractionType;
    private final String mImageUrl;
    private final List<String> mImageList;
    /** What registerView got, and whether the ad was destroyed. */
    public ViewGroup container;
    public List<View> creativeViews;
    public List<View> clickViews;
    public TTViewBinder viewBinder;
    public boolean destroyed;

    public TTNativeAd(String title, String description, int imageMode, int interactionType, String imageUrl, List<String> imageList) {
        mTitle = title;
        mDescription = description;
        mImageMode = imageMode;
        mInteractionType = interactionType;
        mImageUrl = imageUrl;
        mImageList = imageList;
    }

    public int getAdImageMode() {
        return mImageMode;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    /**
     * Only records its arguments here, while the SDK's registerView also attaches click handling
     * to the views.
     */
    public void registerView(ViewGroup container, List<View> creativeViews, List<View> clickViews, TTViewBinder viewBinder) {
        this.container = container;
        this.creativeViews = creativeViews;
        this.clickViews = clickViews;
        this.viewBinder = viewBinder;
    }

    public void destroy() {
        destroyed = true;
    }
}
