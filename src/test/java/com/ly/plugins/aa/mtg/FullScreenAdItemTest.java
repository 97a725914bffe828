package com.ly.plugins.aa.mtg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseAdItem;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.function.Function;

public class FullScreenAdItemTest extends AdItemTestBase {

    /**
     * Both video types are expected to behave alike, so the video tests run the same steps over
     * this list.
     */
    private static final List<Function<AdParam, BaseAdItem>> VIDEOS =
            List.of(InterstitialVideoAdItem::new, RewardVideoAdItem::new);

    /**
     * This moves the main looper's clock forward, so callbacks that were posted with a delay up to
     * that point run.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Loads and shows the item, then clicks the ad and closes it after the given seconds. */
    private void loadShowClickClose(BaseAdItem item, int seconds) {
        item.load(mActivity);
        // Without this idle the load callback is still queued and the show would fail;
        // videoShownBeforeReadyFails checks that case.
        idle();
        item.show(mActivity);
        idle();
        inDialog("ad").performClick();
        // The time between the click and the close decides whether a video counts as watched to
        // its end.
        idleFor(seconds);
        inDialog("close").performClick();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        InterstitialAdItem item = create(InterstitialAdItem::new, "int_show_1001");
        // No time passes here, and the plain interstitial is expected to close without any reward.
        loadShowClickClose(item, 0);
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(item));
    }

    @Test
    public void interstitialVideoRewardsACompleteView() {
        InterstitialVideoAdItem item = create(InterstitialVideoAdItem::new, "iv_reward_1002");
        // Fifteen seconds of playback is expected to earn onReward for this unit.
        loadShowClickClose(item, 15);
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onReward", "onClosed"), events(item));
    }

    @Test
    public void rewardVideoRewardsACompleteView() {
        RewardVideoAdItem item = create(RewardVideoAdItem::new, "rv_reward_1003");
        // This unit needs thirty seconds before onReward is expected.
        loadShowClickClose(item, 30);
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onReward", "onClosed"), events(item));
    }

    @Test
    public void videosGiveNoRewardForAnEarlyClose() {
        for (Function<AdParam, BaseAdItem> video : VIDEOS) {
            // The same id is used for both types. Ten seconds is too short, so onClosed comes with
            // no onReward in front of it.
            BaseAdItem item = create(video, "video_early_1003");
            loadShowClickClose(item, 10);
            assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(item));
        }
    }

    @Test
    public void idWithoutUnderscoreFailsAtOnce() {
        // All six item types share one id with no underscore, and each must fail on load alone.
        List<BaseAdItem> items = List.of(create(InterstitialAdItem::new, "nounderscore"),
                create(InterstitialVideoAdItem::new, "nounderscore"), create(RewardVideoAdItem::new, "nounderscore"),
                create(NativeBannerAdItem::new, "nounderscore"), create(NativeInterstitialAdItem::new, "nounderscore"),
                create(NativeInterstitialVideoAdItem::new, "nounderscore"));
        for (BaseAdItem item : items) {
            item.load(mActivity);
        }
        idle();
        for (BaseAdItem item : items) {
            // The code is 1003 and the text is "null" because the error carries neither a message
            // nor an SDK message.
            assertEquals(List.of("onLoadFail 1003 null"), events(item));
        }
    }

    @Test
    public void showBeforeLoadOrAfterAFailedLoadFails() {
        for (BaseAdItem item : List.of(create(InterstitialAdItem::new, "int_early_1001"),
                create(InterstitialVideoAdItem::new, "video_noload_1002"), create(RewardVideoAdItem::new, "video_noload_1003"))) {
            // No idle runs before the assertion, so this failure must be reported during show
            // itself.
            item.show(mActivity);
            assertEquals(List.of("onShowFailed 3003 no ad"), events(item));
        }
        // The expected load message shows unit 9999, the tail of this id, as having no fill.
        InterstitialAdItem item = create(InterstitialAdItem::new, "int_nofill_9999");
        item.load(mActivity);
        idle();
        item.show(mActivity);
        idle();
        // Both the load failure and the later show failure are expected to name the unit.
        assertEquals(List.of("onLoadFail 3001 no fill for unit 9999", "onShowFailed 3003 no ad ready for unit 9999"),
                events(item));
    }

    @Test
    public void videoShownBeforeReadyFails() {
        for (Function<AdParam, BaseAdItem> video : VIDEOS) {
            BaseAdItem item = create(video, "video_unready_1003");
            item.load(mActivity);
            // Show runs before the posted load success, so the failure is recorded first and
            // onLoadSuccess follows at idle.
            item.show(mActivity);
            idle();
            assertEquals(List.of("onShowFailed 3003 not ready", "onLoadSuccess"), events(item));
        }
    }

    @Test
    public void itemsOnOneIdShareTheLoadButOnlyTheShowingOneHearsTheShow() {
        for (Function<AdParam, BaseAdItem> video : VIDEOS) {
            BaseAdItem showing = create(video, "video_shared_1003");
            // A second item on the same placement id loads but never shows.
            BaseAdItem waiting = create(video, "video_shared_1003");
            waiting.load(mActivity);
            loadShowClickClose(showing, 0);
            assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed"), events(showing));
            // The waiting item hears only the shared load, and none of the show, click or close
            // callbacks of the item that showed.
            assertEquals(List.of("onLoadSuccess"), events(waiting));
        }
    }

    @Test
    public void videoItemsLoadAgainAfterAShowAndOnAReadyAd() {
        for (Function<AdParam, BaseAdItem> video : VIDEOS) {
            BaseAdItem shown = create(video, "video_again_1003");
            loadShowClickClose(shown, 0);
            // A load after a show is expected to fetch again and give a second onLoadSuccess.
            shown.load(mActivity);
            idle();
            BaseAdItem later = create(video, "video_again_1003");
            // An item that loads on an id whose ad is already ready still hears onLoadSuccess
            // once.
            later.load(mActivity);
            idle();
            assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked", "onClosed", "onLoadSuccess"), events(shown));
            assertEquals(List.of("onLoadSuccess"), events(later));
        }
    }

    @Test
    public void videoLoadFailureReachesWaitingItemsAndRetriesAfterFiveSeconds() {
        for (Function<AdParam, BaseAdItem> video : VIDEOS) {
            BaseAdItem first = create(video, "video_nofill_9999");
            BaseAdItem second = create(video, "video_nofill_9999");
            first.load(mActivity);
            second.load(mActivity);
            // Both loads are queued before this idle, so both items hear the same single failure.
            idle();
            assertEquals(List.of("onLoadFail 3001 no fill for unit 9999"), events(first));
            assertEquals(events(first), events(second));
            // Four seconds after the failure nothing new has arrived.
            idleFor(4);
            assertEquals(1, events(first).size());
            // At five seconds a retry fails again and adds a second onLoadFail, so the list grows
            // from 1 to 2.
            idleFor(1);
            assertEquals(2, events(first).size());
        }
    }
}
