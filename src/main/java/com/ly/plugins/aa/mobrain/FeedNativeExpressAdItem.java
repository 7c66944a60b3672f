/*
 * Loads one native feed ad through the mediation SDK and renders it into a self-built layout sized
 * to the host's express view. load waits for the SDK config if needed. requestAd then asks for a
 * single ad and picks a view holder by its image mode; the holder fetches bitmaps on a worker
 * thread, and on success an empty FrameLayout root is built on the UI thread and handed to
 * onLoadSuccess. show later has the holder inflate and size its container, adds it to that root,
 * then binds text, images and click views. destroy releases the config callback, the root's
 * children and the native ad.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseNativeExpressAdItem;
import com.ly.plugins.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生模版信息流广告，自渲染
 */
public class FeedNativeExpressAdItem extends BaseNativeExpressAdItem {
    public static final String TAG = "MobrainAdsTag";
    /**
     * Held only while waiting for the SDK config, so destroy can unregister it; null once
     * unregistered.
     */
    private TTSettingConfigCallback mSettingConfigCallback;
    private TTUnifiedNativeAd mTTAdNative;
    private TTNativeAd mTTNativeAd;
    /**
     * Empty root handed to the host on load success; show adds the holder's container to it, so
     * show must follow a successful load.
     */
    private FrameLayout mExpressRootView;
    /**
     * Set by image mode in onAdLoaded; stays null unless an ad of a supported mode arrives.
     */
    private AdViewHolder mAdViewHolder;

    public FeedNativeExpressAdItem(AdParam param) {
        super(param);
    }

    /**
     * If the config is already loaded the request goes out at once; otherwise it waits until the
     * SDK calls configLoad.
     */
    public void load(Activity activity) {
        if (TTAdsSdk.configLoadSuccess()) {
            requestAd(activity);
        } else {
            mSettingConfigCallback = new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    requestAd(activity);
                }
            };
            TTAdsSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void requestAd(Activity activity) {
        getExpressViewWidth();
        getExpressViewHeight();
        //创建TTUnifiedNativeAd对象
        mTTAdNative = new TTUnifiedNativeAd(activity, getAdPlacementId());
        //创建feed广告请求类型参数AdSlot
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        // The Admob options ask for a single image with URLs returned for image assets, which the
        // holders download themselves with Glide.
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(false).setReturnUrlsForImageAssets(true);
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionUtil.getTTVideoOption())
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(2)
                .setSupportDeepLink(true) // 设置是否支持直接打开其他app
                .setImageAdSize(640, 320) //设置广告图片的大小
                .setAdCount(1) // 设置请求的广告数量
                .build();
        // Captured so the nested callbacks can reach this item's lifecycle methods.
        final FeedNativeExpressAdItem adItem = this;

        //请求广告，调用feed广告异步请求接口，单次拉取1条广告
        mTTAdNative.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                // A null or empty list is reported as load failure 3001; the logged size reads
                // null when the list itself is null.
                if (ads == null || ads.size() == 0) {
                    String msg = "FeedNativeExpress load onAdLoaded: size = " + (ads == null ? null : ads.size());
                    Log.d(TAG, msg);
                    adItem.onLoadFail(new AdError(3001, msg));
                    return;
                }
                // Only the first ad is used, matching the ad count of 1 requested above.
                mTTNativeAd = ads.get(0);
                int mode = mTTNativeAd.getAdImageMode();
                Log.d(TAG, "FeedNativeExpress load onAdLoaded: size = " + ads.size() + ", imageMode = " + mode);
                if (mode == 3) {
                    //大图模式
                    mAdViewHolder = new SingleImageAdViewHolder(adItem, mTTNativeAd);
                } else if (mode == 4) {
                    //组图模式
                    mAdViewHolder = new ThreeImageAdViewHolder(adItem, mTTNativeAd);
                } else if (mode == 5) {
                    //视频模式
                    mAdViewHolder = new VideoAdViewHolder(adItem, mTTNativeAd);
                } else {
                    // Any other image mode ends the load: the ad is destroyed before the failure
                    // is reported.
                    adItem.destroy();
                    adItem.onLoadFail(new AdError(3001, "不支持的原生渲染类型"));
                    return;
                }

                // Each holder's loadData runs on a new thread, so these callbacks arrive off the
                // UI thread; success switches to the UI thread before building views.
                mAdViewHolder.loadData(activity, new LoadDataListener() {
                    @Override
                    public void onLoadFail() {
                        adItem.destroy();
                        adItem.onLoadFail(new AdError(3001, "加载原生渲染数据失败"));
                    }

                    @Override
                    public void onLoadSuccess() {
                        PluginUtil.runOnUiThread(() -> {
                            mExpressRootView = new FrameLayout(activity);
                            // The root takes the full express size; the holder's container is
                            // centered inside it when show runs.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getExpressViewWidth(), getExpressViewHeight());
                            mExpressRootView.setLayoutParams(lp);
                            adItem.onLoadSuccess(mExpressRootView);
                        });
                    }
                });

            }

            @Override
            public void onAdLoadedFial(com.bytedance.msdk.api.AdError adError) {
                //广告请求失败
                Log.d(TAG, "FeedAd onAdLoadedFial: code = " + adError.code + ", message = " + adError.message);
                // The SDK's failure code and message travel inside a 3001 error.
                AdError error = new AdError(3001);
                error.setSdkCode(adError.code);
                error.setSdkMsg(adError.message);
                adItem.destroy();
                adItem.onLoadFail(error);
            }
        });
    }

    /**
     * Relies on a successful load, since mAdViewHolder and mExpressRootView are set only then;
     * initAdView must come before renderAdView because it creates the container that render fills.
     */
    public void show(Activity activity) {
        //展示广告，并且将广告需要依赖的广告View传入
        View adView = mAdViewHolder.initAdView(activity, getExpressViewWidth(), getExpressViewHeight());
        mExpressRootView.addView(adView);
        mAdViewHolder.renderAdView(activity);
        onShowSuccess();
    }

    @Override
    public void destroy() {
        // The callback and the ad are nulled before release, so a second destroy call skips them.
        if (mSettingConfigCallback != null) {
            TTSettingConfigCallback callback = mSettingConfigCallback;
            mSettingConfigCallback = null;
            TTAdsSdk.unregisterConfigCallback(callback);
        }
        if (mExpressRootView != null) {
            mExpressRootView.removeAllViews();
        }
        if (mTTNativeAd != null) {
            TTNativeAd ad = mTTNativeAd;
            mTTNativeAd = null;
            ad.destroy();
        }
    }

    /**
     * Holds one ad's downloaded assets and the views built for it; subclasses add the media part
     * and how it is drawn. Expected order: loadData, then initAdView, then renderAdView.
     */
    private static abstract class AdViewHolder {
        protected TTViewBinder.Builder mViewBinderBuild;
        AdItem mAdItem;
        TTNativeAd mTTNativeAd;
        Bitmap mAdActionBitmap;
        ViewGroup mAdContainer;
        View mAdMediaView;
        TextView mAdTitle;
        TextView mAdDesc;
        ImageView mAdAction;
        /**
         * Target container size chosen in initAdView; renderAdView may shrink the width when the
         * content is too tall.
         */
        int preWidth;
        int preHeight;

        public AdViewHolder(AdItem adItem, TTNativeAd ttNativeAd) {
            mAdItem = adItem;
            mTTNativeAd = ttNativeAd;
        }

        /**
         * Blocks until Glide delivers the action button bitmap, so callers run it on their worker
         * thread; any exception returns false and leaves the bitmap null.
         */
        protected boolean loadData(Context context) {
            FutureTarget<Bitmap> futureTarget;
            // Interaction type 4 selects the download drawable; every other type gets the detail
            // drawable.
            if (mTTNativeAd.getInteractionType() != 4) {
                futureTarget = Glide.with(context).asBitmap().load(R.drawable.ly_express_detail).submit();
            } else {
                futureTarget = Glide.with(context).asBitmap().load(R.drawable.ly_express_download).submit();
            }
            try {
                mAdActionBitmap = futureTarget.get();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public abstract void loadData(Context context, LoadDataListener listener);

        public View initAdView(Context context, int expressViewWidth, int expressViewHeight) {
            // The threshold 1.2272727 is 1080/880. Example: a 1200x800 slot has ratio 1.5, so
            // preHeight stays 800 and preWidth becomes 800*1080/880 = 981; a 600x800 slot keeps
            // 600x800.
            float ratio = (float) expressViewWidth / expressViewHeight;
            //防止广告图片拉伸
            if (ratio > 1.2272727f) {
                preHeight = expressViewHeight;
                preWidth = (int) (expressViewHeight * 1080.0f / 880.0f);
            } else {
                preWidth = expressViewWidth;
                preHeight = expressViewHeight;
            }

            // Inflated without a parent, so the FrameLayout params set below take effect when show
            // adds it to the root.
            mAdContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout._mobrain_express, null, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(preWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mAdContainer.setLayoutParams(lp);
            mAdContainer.setBackgroundColor(Color.TRANSPARENT);
            return mAdContainer;
        }

        /**
         * Must run after initAdView, which creates mAdContainer and sets preWidth and preHeight.
         * The binder builder is created first because initMediaView adds the media id to it and
         * bindListener builds it, so that order cannot be swapped.
         */
        public View renderAdView(Context context) {
            mViewBinderBuild = new TTViewBinder.Builder(R.layout._mobrain_express)
                    .titleId(R.id._mobrain_express_title)
                    .decriptionTextId(R.id._mobrain_express_desc)
                    .callToActionId(R.id._mobrain_express_action);
            mAdTitle = mAdContainer.findViewById(R.id._mobrain_express_title);
            mAdTitle.setTextColor(Color.WHITE);
            mAdTitle.setText(mTTNativeAd.getTitle());
            mAdDesc = mAdContainer.findViewById(R.id._mobrain_express_desc);
            mAdDesc.setTextColor(Color.WHITE);
            mAdDesc.setText(mTTNativeAd.getDescription());
            mAdAction = mAdContainer.findViewById(R.id._mobrain_express_action);
            // The action button starts at half the container width; it is set again from the
            // reduced width below if the content overflows.
            mAdAction.getLayoutParams().width = (int) (preWidth / 2.0f);
            Glide.with(context).load(mAdActionBitmap).into(mAdAction);
            mAdMediaView = initMediaView(context);
            mAdMediaView.setVisibility(View.VISIBLE);
            bindListener(context);
            renderMediaView(context);
            //测量内容高度，超出预设高度时按比例缩小宽度
            mAdContainer.measure(View.MeasureSpec.makeMeasureSpec(preWidth, View.MeasureSpec.EXACTLY), 0);
            int measuredHeight = mAdContainer.getMeasuredHeight();

            if (measuredHeight > preHeight) {
                // Width scales by preHeight/measuredHeight. Example: preWidth 600, preHeight 800
                // and a measured height of 1000 give 480, the button becomes 240 wide and the
                // height is capped at 800.
                int containerWidth = (int) ((float) preHeight / measuredHeight * preWidth);
                mAdAction.getLayoutParams().width = (int) (containerWidth / 2.0f);
                //更新容器的宽高
                FrameLayout.LayoutParams containerParm = (FrameLayout.LayoutParams) mAdContainer.getLayoutParams();
                containerParm.width = containerWidth;
                containerParm.height = preHeight;
                mAdContainer.setLayoutParams(containerParm);
                //按新尺寸重新测量
                mAdContainer.measure(View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY), 0);
            }
            return mAdContainer;
        }

        public abstract View initMediaView(Context context);

        public abstract void renderMediaView(Context context);

        private void bindListener(Context context) {
            //点击区域与行动按钮注册到广告
            List<View> creativeViewList = new ArrayList<>();
            // The click area is registered as the creative view and the action button as the click
            // view.
            creativeViewList.add(mAdContainer.findViewById(R.id._mobrain_express_clickArea));
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAdAction);

            // The binder is built here, after initMediaView has added its media id.
            mTTNativeAd.registerView(mAdContainer, creativeViewList, clickViewList, mViewBinderBuild.build());
        }
    }

    private static class SingleImageAdViewHolder extends AdViewHolder {
        Bitmap mAdImageBitmap;
        ImageView mAdImageView;

        public SingleImageAdViewHolder(AdItem adItem, TTNativeAd ttNativeAd) {
            super(adItem, ttNativeAd);
        }

        @Override
        public void loadData(Context context, LoadDataListener listener) {
            // On a new thread, fetches the action bitmap and then the main image; a null URL or
            // any exception falls through to onLoadFail.
            new Thread(() -> {
                if (loadData(context)) {
                    try {
                        String url = mTTNativeAd.getImageUrl();
                        if (url != null) {
                            mAdImageBitmap = Glide.with(context).asBitmap().load(url).submit().get();
                            listener.onLoadSuccess();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onLoadFail();
            }).start();
        }

        @Override
        public View initMediaView(Context context) {
            mViewBinderBuild.mainImageId(R.id._mobrain_express_image);
            mAdImageView = mAdContainer.findViewById(R.id._mobrain_express_image);
            return mAdImageView;
        }

        @Override
        public void renderMediaView(Context context) {
            if (mAdImageBitmap != null) {
                Glide.with(context).load(mAdImageBitmap).into(mAdImageView);
            }
        }
    }

    private static class ThreeImageAdViewHolder extends AdViewHolder {
        ViewGroup mAdImageLayout;
        List<Bitmap> mAdImageBitmapList;
        List<ImageView> mAdImageViewList;

        public ThreeImageAdViewHolder(AdItem adItem, TTNativeAd ttNativeAd) {
            super(adItem, ttNativeAd);
        }

        @Override
        public void loadData(Context context, LoadDataListener listener) {
            new Thread(() -> {
                if (loadData(context)) {
                    try {
                        List<String> urls = mTTNativeAd.getImageList();
                        // Exactly three URLs are required; any other count fails the load.
                        if (urls != null && urls.size() == 3) {
                            mAdImageBitmapList = new ArrayList<>();
                            for (String url : urls) {
                                mAdImageBitmapList.add(Glide.with(context).asBitmap().load(url).submit().get());
                            }
                            if (mAdImageBitmapList.size() == 3) {
                                listener.onLoadSuccess();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onLoadFail();
            }).start();
        }

        @Override
        public View initMediaView(Context context) {
            // Only the first of the three images is given to the binder as the main image.
            mViewBinderBuild.mainImageId(R.id._mobrain_express_3img_1);
            mAdImageLayout = mAdContainer.findViewById(R.id._mobrain_express_3img);
            mAdImageViewList = new ArrayList<>();
            mAdImageViewList.add(mAdContainer.findViewById(R.id._mobrain_express_3img_1));
            mAdImageViewList.add(mAdContainer.findViewById(R.id._mobrain_express_3img_2));
            mAdImageViewList.add(mAdContainer.findViewById(R.id._mobrain_express_3img_3));
            return mAdImageLayout;
        }

        @Override
        public void renderMediaView(Context context) {
            // Bitmaps are drawn in order only when there are at least as many bitmaps as image
            // views.
            if (mAdImageBitmapList != null && mAdImageViewList != null && (mAdImageViewList.size() <= mAdImageBitmapList.size())) {
                for (int i = 0; i < mAdImageViewList.size(); i++) {
                    Glide.with(context).load(mAdImageBitmapList.get(i)).into(mAdImageViewList.get(i));
                }
            }
        }
    }

    private static class VideoAdViewHolder extends AdViewHolder {
        TTMediaView mAdVideoView;

        public VideoAdViewHolder(AdItem adItem, TTNativeAd ttNativeAd) {
            super(adItem, ttNativeAd);
        }

        @Override
        public void loadData(Context context, LoadDataListener listener) {
            // The video holder fetches only the action bitmap; no media is downloaded here.
            new Thread(() -> {
                if (loadData(context)) {
                    listener.onLoadSuccess();
                    return;
                }
                listener.onLoadFail();
            }).start();
        }

        @Override
        public View initMediaView(Context context) {
            mViewBinderBuild.mediaViewIdId(R.id._mobrain_express_video);
            mAdVideoView = mAdContainer.findViewById(R.id._mobrain_express_video);
            return mAdVideoView;
        }

        /**
         * Nothing is drawn here; the TTMediaView was registered through mediaViewIdId in
         * initMediaView.
         */
        @Override
        public void renderMediaView(Context context) {

        }
    }

    /**
     * Reports the outcome of a holder's background asset download; both calls come from the worker
     * thread.
     */
    private interface LoadDataListener {
        void onLoadSuccess();

        void onLoadFail();
    }
}
