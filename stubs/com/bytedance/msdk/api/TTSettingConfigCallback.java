// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
