/*
 * Builds a fresh video option on every call, with sound off and nothing else set.
 */
package com.ly.plugins.aa.mobrain;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 两种广告请求共用的视频选项
 */
public class VideoOptionUtil {
    /**
     * The ad's video starts by itself, so it plays muted.
     */
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder().setMuted(true).build();
    }
}
