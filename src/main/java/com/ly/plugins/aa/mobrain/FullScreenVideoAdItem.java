/*
 * Loads and shows one full-screen video interstitial through the mediation SDK. load defers
 * requestAd until the SDK config is ready. requestAd starts the load and also a 3-second isReady
 * poll; the load callbacks and a ready poll each report success to the base class, and mIsCheck
 * stops further polling. show plays the ad only when it is ready and forwards show, click, close
 * and error events, destroying the ad on close, on video error or when no ad is ready. destroy
 * stops polling, drops the config callback and releases the ad.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.utils.AppInfoUtil;

/**
 * 全屏视频广告，插屏
 */
public class FullScreenVideoAdItem extends BaseInterstitialAdItem {
    public static final String TAG = "MobrainAdsTag";
    private TTSettingConfigCallback mSettingConfigCallback;
    private TTFullVideoAd mFullScreenVideoAd;
    /**
     * Bound to the looper of the thread that constructs the item; it runs the poll, and destroy
     * clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * True only while polling should continue; set after loadFullAd starts and cleared by the load
     * callbacks, a ready poll or destroy.
     */
    private boolean mIsCheck = false;

    public FullScreenVideoAdItem(AdParam param) {
        super(param);
    }

    /**
     * Polls isReady every 3000 ms until it is true or a load callback or destroy clears mIsCheck.
     * Clearing pending messages first keeps at most one poll queued. mIsCheck is checked again
     * inside the poll because a callback may arrive while the poll waits.
     */
    public void checkAdReady() {
        if (!mIsCheck) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            if (!mIsCheck) {
                return;
            }
            boolean ready = false;
            try {
                // An exception from isReady is logged and counted as not ready, so polling
                // continues.
                ready = mFullScreenVideoAd.isReady();
            } catch (Throwable e) {
                Log.d(TAG, "FullScreenVideoAd check exception: " + e.toString());
            }
            Log.d(TAG, "FullScreenVideoAd check = " + ready);
            if (ready) {
                mIsCheck = false;
                onLoadSuccess();
            } else {
                checkAdReady();
            }
        }, 3000);
    }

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
        // 创建广告对象
        mFullScreenVideoAd = new TTFullVideoAd(activity, getAdPlacementId());

        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(VideoOptionUtil.getTTVideoOption())
                .setSupportDeepLink(true)
                .setUserID(AppInfoUtil.getUserId()) //用户id
                .setOrientation(PluginUtil.isScreenLandScape(activity) ? 2 : 1) //期望视频的播放方向：横屏2，竖屏1
                .build();

        final FullScreenVideoAdItem adItem = this;
        //请求广告，调用广告异步请求接口
        mFullScreenVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                mIsCheck = false;
                Log.d(TAG, "FullScreenVideoAd onLoadSuccess");
                adItem.onLoadSuccess();
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Polling stops, then the item is destroyed and the SDK failure is reported under
                // code 3001.
                mIsCheck = false;
                Log.d(TAG, "FullScreenVideoAd onLoadFail: code = " + adError.code + ", message = " + adError.message);
                com.ly.child.ads.AdError error = new com.ly.child.ads.AdError(3001);
                error.setSdkCode(adError.code);
                error.setSdkMsg(adError.message);
                adItem.destroy();
                adItem.onLoadFail(error);
            }

            @Override
            public void onFullVideoCached() {
                // Caching reports load success as well, alongside onFullVideoAdLoad.
                mIsCheck = false;
                Log.d(TAG, "FullScreenVideoAd onRewardVideoCached");
                adItem.onLoadSuccess();
            }

        });
        //开启轮询查询广告是否准备就绪
        //轮询在广告就绪、加载回调或销毁前不会停止
        mIsCheck = true;
        checkAdReady();
    }

    public void show(Activity activity) {
        // show needs the ad to exist and be ready; otherwise it reports 3003 "no ad" and destroys
        // the item.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isReady()) {
            //show广告
            final FullScreenVideoAdItem adItem = this;
            mFullScreenVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {
                    //广告开始展示的回调
                    Log.d(TAG, "FullScreenVideoAd onShowSuccess");
                    adItem.onShowSuccess();
                }

                @Override
                public void onFullVideoAdClick() {
                    //点击广告的回调
                    Log.d(TAG, "FullScreenVideoAd onClicked");
                    adItem.onClicked();
                }

                @Override
                public void onFullVideoAdClosed() {
                    //广告关闭的回调
                    Log.d(TAG, "FullScreenVideoAd onClosed");
                    // Destroy runs before onClosed, so the ad is released before the host hears of
                    // the close.
                    adItem.destroy();
                    adItem.onClosed();
                }

                @Override
                public void onVideoComplete() {
                    //广告播放完成的回调
                    Log.d(TAG, "FullScreenVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    //广告播放失败的回调
                    Log.d(TAG, "FullScreenVideoAd onVideoError");
                    adItem.destroy();
                    adItem.onShowFailed(new com.ly.child.ads.AdError(3003));
                }

                @Override
                public void onSkippedVideo() {
                    //广告跳过的回调
                    Log.d(TAG, "FullScreenVideoAd onSkippedVideo");
                }
            });
        } else {
            onShowFailed(new com.ly.child.ads.AdError(3003, "no ad"));
            destroy();
        }
    }

    /**
     * Clearing mIsCheck and the queued messages together keeps a pending poll from running against
     * the released ad.
     */
    public void destroy() {
        mIsCheck = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mSettingConfigCallback != null) {
            TTSettingConfigCallback callback = mSettingConfigCallback;
            mSettingConfigCallback = null;
            TTAdsSdk.unregisterConfigCallback(callback);
        }
        if (mFullScreenVideoAd != null) {
            TTFullVideoAd ad = mFullScreenVideoAd;
            mFullScreenVideoAd = null;
            ad.destroy();
        }
    }
}
