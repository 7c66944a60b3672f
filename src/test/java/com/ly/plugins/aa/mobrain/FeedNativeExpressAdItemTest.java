/*
 * Drives the feed native express item against the scripted SDK. Each test serves native ads for a
 * placement, loads an item and, if it loads, shows it in an activity and inspects the view it
 * builds. Loading gives an empty root at the requested size. Show fills it with the title, the
 * description, the media view for the ad's image mode and an action icon chosen by interaction
 * type, and then registers those views with the ad. Every failure is reported as code 3001.
 */
package com.ly.plugins.aa.mobrain;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.ly.child.ads.AdParam;
import com.ly.plugins.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.ly.plugins.aa.mobrain.HostExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedNativeExpressAdItemTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        // Reset and then initialize, so the config is already loaded and each load is answered on
        // the next looper turn instead of waiting.
        TTAdsSdk.reset();
        TTAdsSdk.initialize();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a black PNG of the given size to a temporary file and returns its path for use as an
     * image URL; the drawn image's width-to-height ratio then tells which file went where.
     */
    private static String png(int width, int height) throws Exception {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /**
     * Width over height of the image view's drawable; it fails while nothing is drawn, so call it
     * only after show's wait.
     */
    private static float ratio(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        return (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    }

    /**
     * Serves exactly this ad for placement "feed" and waits for the item's first callback, whether
     * success or failure.
     */
    private FeedNativeExpressAdItem load(TTNativeAd ad, int width, int height) throws Exception {
        TTAdsSdk.serve("feed", Collections.singletonList(ad));
        FeedNativeExpressAdItem item = new FeedNativeExpressAdItem(new AdParam("feed", width, height));
        item.load(mActivity);
        idleUntil(() -> !item.events.isEmpty());
        return item;
    }

    /** Shows a loaded item in the activity and waits until the given image views are drawn. */
    private ViewGroup show(FeedNativeExpressAdItem item, int... drawnIds) throws Exception {
        // The root goes into the activity before show, so the filled view is attached and laid
        // out.
        mActivity.setContentView(item.loadedView);
        item.show(mActivity);
        ViewGroup view = (ViewGroup) ((ViewGroup) item.loadedView).getChildAt(0);
        idleUntil(() -> Arrays.stream(drawnIds).allMatch(id -> ((ImageView) view.findViewById(id)).getDrawable() != null));
        assertEquals(Arrays.asList("onLoadSuccess", "onShowSuccess"), item.events);
        return view;
    }

    @Test
    public void singleImageLoadsEmptyRootThenShowsImageAndDownloadIcon() throws Exception {
        // Mode 3 with one 64x32 image and interaction type 4, which is why the image ratio is 2
        // and the wider download icon is expected below.
        TTNativeAd ad = new TTNativeAd("Title", "Desc", 3, 4, png(64, 32), null);
        FeedNativeExpressAdItem item = load(ad, 600, 400);
        FrameLayout root = (FrameLayout) item.loadedView;
        // Until show, the loaded root holds nothing but already has the requested 600x400 size.
        assertEquals(0, root.getChildCount());
        assertEquals(600, root.getLayoutParams().width);
        assertEquals(400, root.getLayoutParams().height);

        ViewGroup view = show(item, R.id._mobrain_express_action, R.id._mobrain_express_image);
        assertEquals("Title", ((TextView) view.findViewById(R.id._mobrain_express_title)).getText().toString());
        assertEquals("Desc", ((TextView) view.findViewById(R.id._mobrain_express_desc)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id._mobrain_express_image).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id._mobrain_express_video).getVisibility());
        assertEquals(2f, ratio(view.findViewById(R.id._mobrain_express_image)), 0.05f);
        // The download icon is 200x48, the detail icon 160x48.
        assertEquals(200 / 48f, ratio(view.findViewById(R.id._mobrain_express_action)), 0.1f);
        // A wide express size keeps the 1080:880 ratio: 400 * 1080 / 880.
        assertEquals(490, view.getLayoutParams().width);
        // The ad is registered with the filled view as its container, the click area as its
        // creative view and the action icon as its click view.
        assertEquals(view, ad.container);
        assertEquals(Collections.singletonList(view.findViewById(R.id._mobrain_express_clickArea)), ad.creativeViews);
        assertEquals(Collections.singletonList(view.findViewById(R.id._mobrain_express_action)), ad.clickViews);
        assertEquals(R.id._mobrain_express_image, ad.viewBinder.mainImageId);
    }

    @Test
    public void threeImagesAreDrawnInOrderWithDetailIcon() throws Exception {
        // Ratios of 2, 1 and 0.5 let the checks below see that each file went to its own slot, in
        // order.
        List<String> urls = Arrays.asList(png(40, 20), png(40, 40), png(20, 40));
        // Mode 4 with interaction type 0, so the narrower detail icon is expected.
        TTNativeAd ad = new TTNativeAd("Title", "Desc", 4, 0, null, urls);
        int[] ids = {R.id._mobrain_express_3img_1, R.id._mobrain_express_3img_2, R.id._mobrain_express_3img_3};
        ViewGroup view = show(load(ad, 400, 400), R.id._mobrain_express_action, ids[0], ids[1], ids[2]);
        assertEquals(View.VISIBLE, view.findViewById(R.id._mobrain_express_3img).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id._mobrain_express_image).getVisibility());
        assertEquals(2f, ratio(view.findViewById(ids[0])), 0.05f);
        assertEquals(1f, ratio(view.findViewById(ids[1])), 0.05f);
        assertEquals(0.5f, ratio(view.findViewById(ids[2])), 0.05f);
        assertEquals(160 / 48f, ratio(view.findViewById(R.id._mobrain_express_action)), 0.1f);
        assertEquals(R.id._mobrain_express_3img_1, ad.viewBinder.mainImageId);
        // An express size that is not wide keeps its width.
        assertEquals(400, view.getLayoutParams().width);
    }

    @Test
    public void videoShowsMediaViewBoundById() throws Exception {
        // Mode 5 needs no image: only the action icon is awaited, and the video view is bound as
        // the media view.
        TTNativeAd ad = new TTNativeAd("Title", "Desc", 5, 0, null, null);
        ViewGroup view = show(load(ad, 600, 400), R.id._mobrain_express_action);
        assertEquals(View.VISIBLE, view.findViewById(R.id._mobrain_express_video).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id._mobrain_express_image).getVisibility());
        assertEquals(R.id._mobrain_express_video, ad.viewBinder.mediaViewId);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onlyContentTallerThanExpressHeightShrinksWidth() throws Exception {
        TTNativeAd ad = new TTNativeAd("Title", "Desc", 5, 0, null, null);
        // xhdpi means density 2, and two 41 px text lines cannot fit into 30 px, so this is the
        // shrinking case.
        ViewGroup view = show(load(ad, 600, 30), R.id._mobrain_express_action);
        // preWidth is 30 * 1080 / 880 = 36; the height is pinned and the width shrinks below it.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(30, lp.height);
        assertTrue(lp.width < 36);
        // The action icon takes half of the shrunk width.
        assertEquals(lp.width / 2, view.findViewById(R.id._mobrain_express_action).getLayoutParams().width);
        // Title and description, 41 px each at density 2, fit in 120 px: the size stays.
        lp = (FrameLayout.LayoutParams) show(load(ad, 600, 120), R.id._mobrain_express_action).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
        // 120 * 1080 / 880 = 147.27, truncated to 147.
        assertEquals(147, lp.width);
    }

    @Test
    public void requestFailuresReport3001() throws Exception {
        // There are three ways a request can fail: an SDK error with code 7 and message boom, an
        // empty ad list, and mode 2, which the item does not render.
        TTAdsSdk.serve("error", new AdError(7, "boom"));
        TTAdsSdk.serve("empty", Collections.emptyList());
        TTAdsSdk.serve("mode", Collections.singletonList(new TTNativeAd("T", "D", 2, 0, null, null)));
        // The bracket carries the SDK error's code and message, which are 0 and null when the
        // failure is the item's own.
        String[][] cases = {{"error", "onLoadFail 3001 null (sdk 7 boom)"},
                {"empty", "onLoadFail 3001 FeedNativeExpress load onAdLoaded: size = 0 (sdk 0 null)"},
                {"mode", "onLoadFail 3001 不支持的原生渲染类型 (sdk 0 null)"}};
        for (String[] c : cases) {
            FeedNativeExpressAdItem item = new FeedNativeExpressAdItem(new AdParam(c[0], 600, 400));
            item.load(mActivity);
            idleUntil(() -> !item.events.isEmpty());
            assertEquals(Collections.singletonList(c[1]), item.events);
            assertNull(item.loadedView);
        }
    }

    @Test
    public void imageDataThatCannotLoadFailsAndReleasesTheAd() throws Exception {
        // Mode 3 without an image URL, mode 3 with a file that does not exist, and mode 4 with
        // only two of its three images.
        TTNativeAd[] ads = {new TTNativeAd("T", "D", 3, 0, null, null),
                new TTNativeAd("T", "D", 3, 0, new File("missing.png").getAbsolutePath(), null),
                new TTNativeAd("T", "D", 4, 0, null, Arrays.asList(png(8, 8), png(8, 8)))};
        for (TTNativeAd ad : ads) {
            FeedNativeExpressAdItem item = load(ad, 600, 400);
            assertEquals(Collections.singletonList("onLoadFail 3001 加载原生渲染数据失败 (sdk 0 null)"), item.events);
            // The item destroys each ad it cannot render.
            assertTrue(ad.destroyed);
        }
    }
}
