package com.ly.plugins.aa.mtg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ly.child.PluginUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseAdItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Plays the host: an activity, the framework's start, items created from an AdParam with each
 * callback recorded. Item wrappers are static, so every test uses its own placement ids.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdItemTestBase {

    protected Activity mActivity;
    /**
     * Holds one list per item, made on first use, so an item that has had no callback yet gives an
     * empty list rather than null.
     */
    private final Map<BaseAdItem, List<String>> mEvents = new HashMap<>();

    @Before
    public void startHost() {
        // The path is relative, and Campaign resolves it with getAbsoluteFile, so the tests must
        // run from the project root.
        System.setProperty("mtg.ads", "src/test/resources/ads.properties");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // This must come before any item is made, because ResourcesUtil reads the stored
        // application and would throw on null.
        PluginUtil.init(mActivity.getApplication());
    }

    protected <T extends BaseAdItem> T create(Function<AdParam, T> itemClass, String adPlacementId) {
        T item = itemClass.apply(new AdParam(adPlacementId));
        // The plug-in's own message is used first and the SDK's message second. When both are null
        // the text ends in "null", for example "onLoadFail 1003 null".
        item.setListener((adItem, event, adError) -> events(adItem).add(adError == null ? event : event + " "
                + adError.getCode() + " " + (adError.getMsg() != null ? adError.getMsg() : adError.getSdkMsg())));
        return item;
    }

    protected List<String> events(BaseAdItem item) {
        return mEvents.computeIfAbsent(item, key -> new ArrayList<>());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide works on its own threads, so the main looper is idled until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 10 ms sleep, about five seconds. If the condition
        // still fails, the assert below fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A view of the dialog shown last, by tag (the SDK's full-screen ad) or by resource id. */
    protected static View inDialog(Object tag) {
        View decorView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // An Integer argument is always taken as a resource id, and any other object is taken as a
        // view tag.
        return tag instanceof Integer ? decorView.findViewById((Integer) tag) : decorView.findViewWithTag(tag);
    }
}
