// The example host: it does the host framework's part for each of the six ads, and no more. It
// creates each item from an AdParam, loads it, shows it once loaded, clicks the ad, closes it and
// prints every callback. Run it under Robolectric with: mvn test -Dtest=ExampleHost
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ly.child.PluginUtil;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseAdItem;
import com.ly.plugins.aa.mtg.InterstitialAdItem;
import com.ly.plugins.aa.mtg.InterstitialVideoAdItem;
import com.ly.plugins.aa.mtg.NativeBannerAdItem;
import com.ly.plugins.aa.mtg.NativeInterstitialAdItem;
import com.ly.plugins.aa.mtg.NativeInterstitialVideoAdItem;
import com.ly.plugins.aa.mtg.RewardVideoAdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies the Android framework, so the activity, dialogs and main looper below run
 * on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private Activity mActivity;

    @Test
    public void run() throws InterruptedException {
        System.setProperty("mtg.ads", "example/ads.properties");
        // setup drives the activity through create, start and resume, so dialogs and content views
        // can attach to it.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resource lookups and dp2px read the application stored here, so this must come before
        // any item is created.
        PluginUtil.init(mActivity.getApplication());

        play(new InterstitialAdItem(new AdParam("example_interstitial_101")), null);
        play(new InterstitialVideoAdItem(new AdParam("example_interstitialvideo_102")), null);
        play(new RewardVideoAdItem(new AdParam("example_reward_103")), null);
        play(new NativeBannerAdItem(new AdParam("example_banner_201")), "_mtg_native_banner");
        play(new NativeInterstitialAdItem(new AdParam("example_native_202")), "_mtg_native_interstitial");
        play(new NativeInterstitialVideoAdItem(new AdParam("example_nativevideo_203")), "_mtg_native_interstitialvideo");
        // If this load fails, play prints the failure and returns without showing.
        play(new InterstitialAdItem(new AdParam("example_nofill_404")), null);
    }

    /** Full-screen ads (no view prefix) are clicked and closed in the SDK's dialog, native ads in their own view. */
    private void play(BaseAdItem item, String viewPrefix) throws InterruptedException {
        List<String> events = new ArrayList<>();
        // Records each callback name for the loop below and prints it with the item's class, its
        // placement and any error.
        item.setListener((adItem, event, adError) -> {
            events.add(event);
            System.out.println(adItem.getClass().getSimpleName() + " " + adItem.getAdPlacementId() + ": " + event
                    + (adError != null ? " " + adError : ""));
        });
        item.load(mActivity);
        // Native items fetch their images on Glide's threads before they answer.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any first event other than onLoadSuccess ends the run for this item.
        if (!events.contains("onLoadSuccess")) {
            return;
        }
        item.show(mActivity);
        // This idle lets the posted show callbacks run and the dialog or banner attach before the
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        if (viewPrefix == null) {
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            dialog.findViewWithTag("ad").performClick();
            // Watches a video to its end before closing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            dialog.findViewWithTag("close").performClick();
        } else {
            // Native views are found by resource name, built from the prefix plus "_root" or
            // "_close".
            find(viewPrefix + "_root").performClick();
            find(viewPrefix + "_close").performClick();
        }
        // Lets the callbacks posted by the close run before the next item starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the banner in the activity, or of the interstitial shown last. */
    private View find(String name) {
        int id = ResourcesUtil.getIntegerId(name);
        View view = mActivity.findViewById(id);
        // Looks in the activity first, where the banner is added, then in the newest dialog.
        return view != null ? view : ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }
}
