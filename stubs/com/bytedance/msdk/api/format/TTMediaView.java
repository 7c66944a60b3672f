// Stand-in for the ad SDK (see TTAdsSdk).
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that plays a native ad's video. */
public class TTMediaView extends FrameLayout {
    /**
     * Empty here; the SDK's view plays the video.
     */
    public TTMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
