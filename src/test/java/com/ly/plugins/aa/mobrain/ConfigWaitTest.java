/*
 * Checks that feed and full-screen video items loaded before the SDK's config exists stay silent
 * until it loads, and then each report one load success, while items destroyed before that moment
 * never report at all. Each item type runs twice side by side, so the destroy call is the only
 * difference between the two arrays.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.ly.plugins.aa.mobrain.HostExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigWaitTest {
    @Test
    public void loadWaitsForConfigAndDestroyBeforeItUnregisters() throws Exception {
        // Reset clears the config flag, so every load below has to wait for the config.
        TTAdsSdk.reset();
        TTAdsSdk.serve("feed", Collections.singletonList(new TTNativeAd("T", "D", 5, 0, null, null)));
        TTAdsSdk.serve("video", new TTFullVideoAd.Served(Collections.singletonList("load"), true, Collections.emptyList()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem[] waiting = {new FeedNativeExpressAdItem(new AdParam("feed", 600, 400)), new FullScreenVideoAdItem(new AdParam("video", 0, 0))};
        AdItem[] destroyed = {new FeedNativeExpressAdItem(new AdParam("feed", 600, 400)), new FullScreenVideoAdItem(new AdParam("video", 0, 0))};
        for (int i = 0; i < 2; i++) {
            waiting[i].load(activity);
            destroyed[i].load(activity);
            // Destroy follows load at once, before any config callback could fire.
            destroyed[i].destroy();
        }
        // Draining the main looper shows that nothing is answered while the config is still
        // missing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), waiting[0].events);
        assertEquals(Collections.emptyList(), waiting[1].events);

        TTAdsSdk.initialize();
        // Two events in total, one per waiting item, end the wait; a timeout returns quietly and
        // leaves the asserts to fail.
        idleUntil(() -> waiting[0].events.size() + waiting[1].events.size() == 2);
        assertEquals(Collections.singletonList("onLoadSuccess"), waiting[0].events);
        assertEquals(Collections.singletonList("onLoadSuccess"), waiting[1].events);
        assertEquals(Collections.emptyList(), destroyed[0].events);
        assertEquals(Collections.emptyList(), destroyed[1].events);
    }
}
