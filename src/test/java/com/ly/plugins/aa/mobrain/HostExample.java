/*
 * Lets a person run one host session by hand, with every input read from system properties that
 * have defaults. The test serves the ad, creates the item and calls load, may destroy the item at
 * once, and then starts the SDK. It waits for the first callback, shows the ad on success, and
 * waits for the drawn images or a second event. It always destroys the item before printing the
 * callbacks. The other tests import idleUntil from here as their shared wait.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseNativeExpressAdItem;
import com.ly.plugins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as the app that loads the plug-in plays it: serves the ad given by -D properties
 * to the ad SDK, loads an item before the SDK starts, shows and destroys it, and prints each
 * callback and what a shown feed view holds. Run as the README says; plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The three media views; print reports the ones that are visible.
     */
    private static final int[] MEDIA_IDS = {R.id._mobrain_express_image, R.id._mobrain_express_3img, R.id._mobrain_express_video};
    /**
     * The action icon and every image slot; a shown feed view is ready once the number of drawn
     * ones matches what its mode expects.
     */
    private static final int[] IMAGE_IDS = {R.id._mobrain_express_action, R.id._mobrain_express_image,
            R.id._mobrain_express_3img_1, R.id._mobrain_express_3img_2, R.id._mobrain_express_3img_3};

    /** Runs the main looper, moving its clock on, until done holds or 10 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time: each step moves the looper's fake clock 100 ms and
        // sleeps 10 ms of real time, so work on other threads can catch up. When time runs out it
        // returns without failing.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static List<String> list(String name, String def) {
        String value = System.getProperty(name, def);
        // Splits a comma-separated property; an empty value gives an empty list rather than one
        // empty item.
        return value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }

    private static Drawable drawn(View view, int id) {
        return ((ImageView) view.findViewById(id)).getDrawable();
    }

    @Test
    public void run() throws Exception {
        String id = System.getProperty("id", "demo");
        boolean feed = System.getProperty("item", "feed").equals("feed");
        // Defaults are placement demo, a feed item and mode 3.
        int mode = Integer.getInteger("mode", 3);
        List<String> images = list("images", "");
        // An errorCode property takes precedence over both kinds of ad.
        if (System.getProperty("errorCode") != null) {
            TTAdsSdk.serve(id, new AdError(Integer.getInteger("errorCode"), System.getProperty("errorMsg")));
        } else if (feed) {
            List<TTNativeAd> ads = new ArrayList<>();
            // Each of the "ads" copies uses the first image as its URL and all the images as its
            // list.
            for (int i = 0; i < Integer.getInteger("ads", 1); i++) {
                ads.add(new TTNativeAd(System.getProperty("title", "Title"), System.getProperty("desc", "Description"), mode,
                        Integer.getInteger("interaction", 0), images.isEmpty() ? null : images.get(0), images));
            }
            TTAdsSdk.serve(id, ads);
        } else {
            TTAdsSdk.serve(id, new TTFullVideoAd.Served(list("callbacks", "load"),
                    Boolean.parseBoolean(System.getProperty("ready", "true")), list("acts", "show,click,complete,close")));
        }
        AdParam param = new AdParam(id, Integer.getInteger("width", 600), Integer.getInteger("height", 400));
        AdItem item = feed ? new FeedNativeExpressAdItem(param) : new FullScreenVideoAdItem(param);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        item.load(activity);
        // Destroying here happens before the config loads, which is the case ConfigWaitTest
        // covers.
        if (Boolean.getBoolean("destroyBeforeStart")) {
            item.destroy();
        }
        // Because the SDK starts after load, every load first waits for the config callback.
        TTAdsSdk.initialize();
        idleUntil(() -> !item.events.isEmpty());
        if (item.events.contains("onLoadSuccess")) {
            View root = feed ? ((BaseNativeExpressAdItem) item).loadedView : null;
            if (feed) {
                activity.setContentView(root);
            }
            item.show(activity);
            // The action image and each image of the mode are drawn.
            int count = 1 + (mode == 3 ? 1 : mode == 4 ? 3 : 0);
            // A video item has no images, so the wait is for a second event instead.
            idleUntil(() -> feed ? Arrays.stream(IMAGE_IDS).filter(i -> drawn(root, i) != null).count() == count : item.events.size() > 1);
            if (feed) {
                print(((ViewGroup) root).getChildAt(0));
            }
        }
        item.destroy();
        System.out.println("callbacks, in order: " + item.events);
    }

    private static void print(View view) {
        System.out.println("title: " + ((TextView) view.findViewById(R.id._mobrain_express_title)).getText());
        System.out.println("description: " + ((TextView) view.findViewById(R.id._mobrain_express_desc)).getText());
        for (int id : MEDIA_IDS) {
            if (view.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("visible media view: " + view.getResources().getResourceEntryName(id));
            }
        }
        for (int id : IMAGE_IDS) {
            Drawable drawable = drawn(view, id);
            if (drawable != null) {
                System.out.println("drawn " + view.getResources().getResourceEntryName(id) + ": "
                        + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
            }
        }
        System.out.println("container: " + view.getWidth() + "x" + view.getHeight());
    }
}
