/*
 * Shows Mintegral rewarded videos while letting every item with the same placement id share one
 * MTGRewardVideoHandler. A static map keyed by the full placement id holds one wrapper per id. The
 * first item to load creates the wrapper and its listener, and every item adds itself to the
 * wrapper's list. Load results go to each listed item that has not asked to show; show, click,
 * reward and close go only to the first item whose mIsShow is set. The mEnableLoad flag blocks new
 * SDK loads from the moment one starts until a load failure, show failure or close re-enables it,
 * after which a retry follows 5 seconds later.
 */
package com.ly.plugins.aa.mtg;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseVideoAdItem;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoAdItem extends BaseVideoAdItem {

    public static final String TAG = "MintegralAdsTag";

    private String mPlacementId;
    private String mUnitId;
    /**
     * Set once this item asks the SDK to show, cleared in destroy. Load callbacks skip flagged
     * items; show, click and close callbacks go only to the first flagged item.
     */
    private boolean mIsShow = false;

    // 同一广告位的所有 AdItem 共享一个激励视频实例
    class MTGRewardVideoWrapper {

        /**
         * Set by the item that creates the wrapper, right after construction and before the first
         * load().
         */
        private MTGRewardVideoHandler mMTGRewardVideoHandler;
        /**
         * new Handler() binds to the Looper of the thread that builds the wrapper, so delayed
         * loads run on that thread.
         */
        private Handler mHandler = new Handler();
        /**
         * False from the moment a load starts, and it stays false through load success and show;
         * it turns true again only after a load failure, show failure or close.
         */
        private boolean mEnableLoad = true;
        private List<RewardVideoAdItem> mAdItems = new ArrayList<>();

        /**
         * Skips duplicates, so an item that calls load more than once still gets each callback
         * only once.
         */
        synchronized void addAdItem(RewardVideoAdItem adItem) {
            if (!mAdItems.contains(adItem)) {
                mAdItems.add(adItem);
            }
        }

        /**
         * Does nothing while a load is pending or an ad is ready, so many items calling load cause
         * a single SDK load.
         */
        synchronized void load() {
            if (mEnableLoad && !mMTGRewardVideoHandler.isReady()) {
                mEnableLoad = false;
                mMTGRewardVideoHandler.load();
            }
        }

        /**
         * After delay milliseconds this calls load(), which checks mEnableLoad and readiness again
         * at that point.
         */
        synchronized void loadDelay(long delay) {
            mHandler.postDelayed(() -> load(), delay);
        }
    }

    /**
     * Static, so the wrappers and their handlers outlive every item; this class only ever adds
     * entries.
     */
    private static Map<String, MTGRewardVideoWrapper> mRewardVideoAdList = new HashMap<>();

    private MTGRewardVideoWrapper mRewardVideoAd;

    public RewardVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(final Activity activity) {
        // "abc_123" gives placement "abc" and unit "123", but the map key is the whole string
        // "abc_123".
        int index = getAdPlacementId().lastIndexOf("_");
        if (index == -1) {
            onLoadFail(new AdError(1003));
            return;
        }
        mPlacementId = getAdPlacementId().substring(0, index);
        mUnitId = getAdPlacementId().substring(index + 1);
        mRewardVideoAd = mRewardVideoAdList.get(getAdPlacementId());
        if (mRewardVideoAd != null) {
            // The wrapper's load() makes no callback when an ad is ready, so report that one here.
            mRewardVideoAd.load();
            if (mRewardVideoAd.mMTGRewardVideoHandler.isReady()) {
                onLoadSuccess();
            }
        } else {
            mRewardVideoAd = new MTGRewardVideoWrapper();
            mRewardVideoAdList.put(getAdPlacementId(), mRewardVideoAd);
            mRewardVideoAd.mMTGRewardVideoHandler = new MTGRewardVideoHandler(activity, mPlacementId, mUnitId);
            // The listener reads this creating item's mRewardVideoAd, which is the shared wrapper,
            // so it serves every item in that wrapper's list.
            mRewardVideoAd.mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onVideoLoadSuccess(String placementId, String unitId) {
                    Log.d(TAG, "RewardVideo onVideoLoadSuccess: " + unitId);
                    mRewardVideoAd.mEnableLoad = false;
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        if (!adItem.mIsShow) {
                            adItem.onLoadSuccess();
                        }
                    }
                }

                @Override
                public void onLoadSuccess(String placementId, String unitId) {
                    Log.d(TAG, "RewardVideo onLoadSuccess: " + unitId);
                    mRewardVideoAd.mEnableLoad = false;
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Log.d(TAG, "RewardVideo onLoadFail errorMsg: " + errorMsg);
                    // Re-enabled before loadDelay so the retry 5000 ms later is allowed to start a
                    // new SDK load.
                    mRewardVideoAd.mEnableLoad = true;
                    mRewardVideoAd.loadDelay(5000);
                    AdError adError = new AdError(3001);
                    adError.setSdkMsg(errorMsg);
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        if (!adItem.mIsShow) {
                            adItem.onLoadFail(adError);
                        }
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "RewardVideo onShowSuccess");
                    mRewardVideoAd.mEnableLoad = false;
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        // The break limits the event to the first flagged item in list order.
                        if (adItem.mIsShow) {
                            adItem.onShowSuccess();
                            break;
                        }
                    }
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Log.d(TAG, "RewardVideo onShowFail: " + errorMsg);
                    AdError adError = new AdError(3003);
                    adError.setSdkMsg(errorMsg);
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        if (adItem.mIsShow) {
                            // destroy removes the item from the list being iterated, and the break
                            // right after stops the ArrayList iterator from advancing and throwing
                            // ConcurrentModificationException. mEnableLoad is still false here, so
                            // the load() inside destroy does nothing, and the delayed load below
                            // restarts loading.
                            adItem.destroy();
                            adItem.onShowFailed(adError);
                            break;
                        }
                    }
                    mRewardVideoAd.mEnableLoad = true;
                    mRewardVideoAd.loadDelay(5000);
                }

                @Override
                public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                    Log.d(TAG, "RewardVideo onClose rewardinfo :" + "RewardName:" + rewardName + "RewardAmout:" +
                            rewardAmount + " isCompleteView：" + isCompleteView);
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        if (!adItem.mIsShow) {
                            continue;
                        }
                        // A reward is given only when the SDK reports a complete view; closing
                        // early gives none.
                        if (isCompleteView) {
                            adItem.onReward();
                        }
                        adItem.destroy();
                        adItem.onClosed();
                        break;
                    }
                    // Set only after the loop, so the destroy call above could not start a load;
                    // the retry comes 5000 ms later.
                    mRewardVideoAd.mEnableLoad = true;
                    mRewardVideoAd.loadDelay(5000);
                }

                @Override
                public void onVideoAdClicked(String placementId, String unitId) {
                    Log.d(TAG, "RewardVideo onClicked");
                    for (RewardVideoAdItem adItem : mRewardVideoAd.mAdItems) {
                        if (adItem.mIsShow) {
                            adItem.onClicked();
                            break;
                        }
                    }
                }

                @Override
                public void onVideoComplete(String placementId, String unitId) {
                    Log.d(TAG, "RewardVideo onVideoComplete: " + unitId);
                }

                @Override
                public void onEndcardShow(String placementId, String unitId) {
                    Log.d(TAG, "RewardVideo onEndcardShow: " + unitId);
                }
            });
            mRewardVideoAd.load();
        }
        mRewardVideoAd.addAdItem(this);
    }

    @Override
    public void show(Activity activity) {
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.mMTGRewardVideoHandler.isReady()) {
                // The flag is set before the show call so that the show, click and close callbacks
                // can find this item.
                mIsShow = true;
                mRewardVideoAd.mMTGRewardVideoHandler.show("1");
            } else {
                onShowFailed(new AdError(3003, "not ready"));
            }
        } else {
            // Reached when load stopped at the id check or was never called, so no wrapper is
            // attached.
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {
        if (mRewardVideoAd != null) {
            // Clearing the flag and leaving the list stops all further callbacks to this item. If
            // other items remain, a new load is asked for, and load() itself skips it unless
            // mEnableLoad is set and no ad is ready.
            mIsShow = false;
            mRewardVideoAd.mAdItems.remove(this);
            if (mRewardVideoAd.mAdItems.size() > 0) {
                mRewardVideoAd.load();
            }
        }
    }
}
