/*
 * Tests the three native items (banner, native interstitial and native interstitial video). Each
 * loads a campaign, fetches its images with Glide and binds the campaign to views found by
 * resource name. Because Glide works off the main thread, each load waits with idleUntil for its
 * first callback. After show, a test reads the bound texts, stars and images, clicks the root and
 * close views and checks the order of the callbacks. Some tests read the items' private fields by
 * reflection so they can drive the SDK handler directly.
 */
package com.ly.plugins.aa.mtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.BaseAdItem;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class NativeAdItemTest extends AdItemTestBase {

    @After
    public void stopGlide() {
        // Glide keeps a singleton, and tearing it down stops requests from one test running into
        // the next.
        Glide.tearDown();
    }

    private void loadAndWait(BaseAdItem item) throws InterruptedException {
        item.load(mActivity);
        // Waits for any first callback, success or failure, so the caller's assertion decides
        // which one was expected.
        idleUntil(() -> !events(item).isEmpty());
    }

    private static Object field(Object item, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the item's own class and not its superclasses, so
        // renaming mNativeHandle or mCampaign in the plug-in breaks these tests.
        java.lang.reflect.Field field = item.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(item);
    }

    private static View find(View root, String name) {
        return root.findViewById(ResourcesUtil.getIntegerId(name));
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }

    private static void waitForImage(View root, String name) throws InterruptedException {
        // The drawable appears only after Glide's result has been posted back to the main looper,
        // so this idles until it is set.
        idleUntil(() -> ((ImageView) find(root, name)).getDrawable() != null);
    }

    private static int filledStars(View root) {
        StarLevelLayoutView stars = (StarLevelLayoutView) find(root, "_mtg_native_interstitial_star");
        int filled = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Counts the stars drawn in StarLevelLayoutView's filled colour, so it depends on that
            // view's colour scheme.
            filled += ((TextView) stars.getChildAt(i)).getCurrentTextColor() == StarLevelLayoutView.FILLED_COLOR ? 1 : 0;
        }
        return filled;
    }

    /** Clicks the ad's root, then its close button. */
    private void clickAndClose(View root, String prefix) {
        find(root, prefix + "_root").performClick();
        find(root, prefix + "_close").performClick();
    }

    @Test
    public void bannerShowsTheCampaign() throws Exception {
        NativeBannerAdItem item = create(NativeBannerAdItem::new, "nb_show_2001");
        loadAndWait(item);
        item.show(mActivity);
        // The banner is added to the activity's content rather than a dialog. No idle runs between
        // show and these reads, so the texts must be bound during show.
        View banner = mActivity.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_root"));
        assertEquals("Banner title", text(banner, "_mtg_native_banner_title"));
        assertEquals("Banner description", text(banner, "_mtg_native_banner_desc"));
        assertEquals("Install", text(banner, "_mtg_native_banner_action"));
        waitForImage(banner, "_mtg_native_banner_icon");
        clickAndClose(banner, "_mtg_native_banner");
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(item));
    }

    @Test
    public void nativeInterstitialShowsTheCampaignOnce() throws Exception {
        NativeInterstitialAdItem item = create(NativeInterstitialAdItem::new, "ni_show_2003");
        loadAndWait(item);
        item.show(mActivity);
        // The second show is expected to report nothing at all: the list below holds one
        // onShowSuccess and no onShowFailed.
        item.show(mActivity);
        View ad = inDialog(ResourcesUtil.getIntegerId("_mtg_native_interstitial_root"));
        assertEquals("Native title", text(ad, "_mtg_native_interstitial_title"));
        assertEquals("Native description", text(ad, "_mtg_native_interstitial_desc"));
        assertEquals("Open", text(ad, "_mtg_native_interstitial_action"));
        // Four stars are expected to be filled for this unit's rating.
        assertEquals(4, filledStars(ad));
        waitForImage(ad, "_mtg_native_interstitial_icon");
        waitForImage(ad, "_mtg_native_interstitial_poster");
        clickAndClose(ad, "_mtg_native_interstitial");
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(item));
    }

    @Test
    public void nativeInterstitialVideoShowsTheCampaign() throws Exception {
        NativeInterstitialVideoAdItem item = create(NativeInterstitialVideoAdItem::new, "niv_show_2005");
        loadAndWait(item);
        item.show(mActivity);
        View ad = inDialog(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_root"));
        assertEquals("Video title", text(ad, "_mtg_native_interstitialvideo_title"));
        assertEquals("Video description", text(ad, "_mtg_native_interstitialvideo_desc"));
        assertEquals("Play", text(ad, "_mtg_native_interstitialvideo_action"));
        // The poster is the SDK's media view, so the test checks that it holds this campaign
        // through the campaign's app name.
        assertEquals("Video title", ((MTGMediaView) find(ad, "_mtg_native_interstitialvideo_poster")).getCampaign().getAppName());
        // Three stars are expected to be filled for this unit.
        assertEquals(3, filledStars(ad));
        waitForImage(ad, "_mtg_native_interstitialvideo_icon");
        clickAndClose(ad, "_mtg_native_interstitialvideo");
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(item));
    }

    @Test
    public void campaignForAnotherTemplateOrMissingImagesFailsTheLoad() throws Exception {
        NativeBannerAdItem otherTemplate = create(NativeBannerAdItem::new, "nb_template_2001");
        otherTemplate.load(mActivity);
        ((MtgNativeHandler) field(otherTemplate, "mNativeHandle")).addTemplate(new NativeListener.Template(2, 1));
        idle();
        assertEquals(List.of("onLoadFail 3001 no ad"), events(otherTemplate));
        // These ids point at campaigns that have a missing icon or poster image, so the load fails
        // after Glide gives up on that image.
        for (BaseAdItem item : List.of(create(NativeBannerAdItem::new, "nb_noicon_2006"),
                create(NativeInterstitialAdItem::new, "ni_noposter_2004"),
                create(NativeInterstitialVideoAdItem::new, "niv_noicon_2006"))) {
            loadAndWait(item);
            assertEquals(List.of("onLoadFail 3001 资源加载失败"), events(item));
        }
    }

    @Test
    public void bannerWithoutCallHidesItsAction() throws Exception {
        NativeBannerAdItem item = create(NativeBannerAdItem::new, "nb_nocall_2002");
        loadAndWait(item);
        item.show(mActivity);
        // The campaign for this id has no call-to-action text, so the action view is expected to
        // be hidden.
        assertEquals(View.GONE, mActivity.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_action")).getVisibility());
    }

    @Test
    public void clickOnAnotherCampaignIsNotPassedOn() throws Exception {
        NativeBannerAdItem item = create(NativeBannerAdItem::new, "nb_click_2001");
        NativeBannerAdItem other = create(NativeBannerAdItem::new, "nb_other_2001");
        loadAndWait(item);
        loadAndWait(other);
        View view = new View(mActivity);
        ((MtgNativeHandler) field(item, "mNativeHandle")).registerView(view, (Campaign) field(other, "mCampaign"));
        view.performClick();
        assertEquals(List.of("onLoadSuccess"), events(item));
    }

    @Test
    public void showAfterDestroyFails() throws Exception {
        for (BaseAdItem item : List.of(create(NativeBannerAdItem::new, "nb_destroy_2001"),
                create(NativeInterstitialAdItem::new, "ni_destroy_2003"),
                create(NativeInterstitialVideoAdItem::new, "niv_destroy_2005"))) {
            loadAndWait(item);
            item.destroy();
            // The show after destroy is expected to fail at once with "no ad", without any idle.
            item.show(mActivity);
            assertEquals(List.of("onLoadSuccess", "onShowFailed 3003 no ad"), events(item));
        }
    }
}
