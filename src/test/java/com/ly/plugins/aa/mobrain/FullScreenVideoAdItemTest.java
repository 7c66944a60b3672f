/*
 * Drives the full-screen video item with scripted SDK answers and moves the main looper's clock by
 * hand, so timed work inside the item runs at exact moments. Each test scripts the load callbacks,
 * the ready flag and the viewer's acts, then checks the ordered list of events the item reports.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.ly.child.ads.AdParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdItemTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        TTAdsSdk.reset();
        TTAdsSdk.initialize();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within the next millis of fake time; zero runs only the
     * tasks that are already due.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private FullScreenVideoAdItem load(String callbacks, boolean ready, String acts) {
        // An empty callbacks string means no callbacks, since splitting "" would give one empty
        // name.
        TTAdsSdk.serve("video", new TTFullVideoAd.Served(callbacks.isEmpty() ? Collections.emptyList()
                : Arrays.asList(callbacks.split(",")), ready, Arrays.asList(acts.split(","))));
        FullScreenVideoAdItem item = new FullScreenVideoAdItem(new AdParam("video", 0, 0));
        item.load(mActivity);
        return item;
    }

    @Test
    public void loadOrCachedCallbackReportsSuccessOnceAndStopsThePoll() {
        for (String callback : new String[]{"load", "cached"}) {
            FullScreenVideoAdItem item = load(callback, true, "show");
            // Ten more seconds must add no second success, which shows the first answer stopped
            // the poll.
            idleFor(10000);
            assertEquals(Collections.singletonList("onLoadSuccess"), item.events);
        }
    }

    @Test
    public void sdkErrorReports3001WithSdkCodeAndMessage() {
        TTAdsSdk.serve("video", new AdError(5, "bad"));
        FullScreenVideoAdItem item = new FullScreenVideoAdItem(new AdParam("video", 0, 0));
        item.load(mActivity);
        idleFor(10000);
        assertEquals(Collections.singletonList("onLoadFail 3001 null (sdk 5 bad)"), item.events);
    }

    @Test
    public void withoutCallbackThePollReportsSuccessOnceReady() {
        // With no load callback at all, only the item's own check of isReady can report.
        FullScreenVideoAdItem item = load("", true, "show");
        // Nothing at 2.9 s, success by 3.0 s, and no repeat during the next 10 s.
        idleFor(2900);
        assertEquals(Collections.emptyList(), item.events);
        idleFor(100);
        assertEquals(Collections.singletonList("onLoadSuccess"), item.events);
        idleFor(10000);
        assertEquals(1, item.events.size());
    }

    @Test
    public void readyAdReportsViewerActsAndCloseReleasesIt() {
        // Complete and skip map to no event, and close releases the ad, so the second show fails
        // with 3003 "no ad".
        FullScreenVideoAdItem item = load("load", true, "show,click,complete,skip,close");
        idleFor(0);
        item.show(mActivity);
        idleFor(0);
        item.show(mActivity);
        List<String> expected = Arrays.asList("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed", "onShowFailed 3003 no ad (sdk 0 null)");
        assertEquals(expected, item.events);
    }

    @Test
    public void videoErrorOrAdNotReadyFailsShowWith3003() {
        FullScreenVideoAdItem item = load("load", true, "show,error");
        idleFor(0);
        item.show(mActivity);
        idleFor(0);
        assertEquals(Arrays.asList("onLoadSuccess", "onShowSuccess", "onShowFailed 3003 null (sdk 0 null)"), item.events);

        item = load("load", false, "show");
        idleFor(0);
        item.show(mActivity);
        assertEquals(Arrays.asList("onLoadSuccess", "onShowFailed 3003 no ad (sdk 0 null)"), item.events);

        // A show before the ad is ready destroys the item, which stops the poll.
        load("", false, "show").show(mActivity);
        idleFor(10000);
        // A next scheduled task time of zero means the looper has nothing left to run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
