/*
 * Loads and shows Mintegral interstitial video ads, sharing one SDK handler among all items that
 * have the same full placement id. A static map keyed by that id holds a wrapper with the handler,
 * the items registered on it, and a flag that keeps a second request from starting while one is
 * pending. The listener, set once when the wrapper is created, sends load results to every
 * registered item that is not showing. It sends show, click and close events to the first showing
 * item. After a load failure, a show failure or a close, the wrapper schedules another load five
 * seconds later, so an ad stays preloaded for the next item.
 */
package com.ly.plugins.aa.mtg;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialVideoAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "MintegralAdsTag";

    private String mPlacementId;
    private String mUnitId;
    private MTGInterstitialVideoWrapper mInterstitialAd;
    /**
     * Set in show, once the ad is ready, and cleared in destroy. A showing item skips load
     * callbacks.
     */
    private boolean mIsShow = false;

    /**
     * The map is static, so wrappers outlive the items that created them and are shared by later
     * items with the same id. No code in this class removes an entry.
     */
    private static Map<String, MTGInterstitialVideoWrapper> mInterstitialVideoAdList = new HashMap<>();

    public InterstitialVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(final Activity activity) {
        int index = getAdPlacementId().lastIndexOf('_');
        if (index == -1) {
            onLoadFail(new AdError(1003));
            return;
        }
        mPlacementId = getAdPlacementId().substring(0, index);
        mUnitId = getAdPlacementId().substring(index + 1);

        // Reusing a wrapper only starts a request when none is pending and no ad is ready. Load
        // results then reach this item through the shared listener; a ready ad is reported at once.
        mInterstitialAd = mInterstitialVideoAdList.get(getAdPlacementId());
        if (mInterstitialAd != null) {
            mInterstitialAd.load();
            if (mInterstitialAd.mMTGInterstitialVideoHandler.isReady()) {
                onLoadSuccess();
            }
        } else {
            mInterstitialAd = new MTGInterstitialVideoWrapper();
            mInterstitialVideoAdList.put(getAdPlacementId(), mInterstitialAd);

            mInterstitialAd.mMTGInterstitialVideoHandler = new MTGInterstitialVideoHandler(activity, mPlacementId, mUnitId);
            // The listener reaches the wrapper through the creating item's mInterstitialAd, which
            // is the shared wrapper for this id. Its events therefore cover every item registered
            // on it, not just the creator.
            mInterstitialAd.mMTGInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                @Override
                public void onVideoLoadSuccess(String placementId, String unitId) {
                    Log.d(TAG, "InterstitialVideo onVideoLoadSuccess: " + unitId);
                    mInterstitialAd.mEnableLoad = false;
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        // Items already showing are skipped, so a reload that finishes during
                        // playback does not send them a second load result.
                        if (item.mIsShow) {
                            continue;
                        }
                        item.onLoadSuccess();
                    }
                }

                @Override
                public void onLoadSuccess(String placementId, String unitId) {
                    Log.d(TAG, "InterstitialVideo onLoadSuccess: " + unitId);
                    mInterstitialAd.mEnableLoad = false;
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Log.d(TAG, "InterstitialVideo onLoadFail errorMsg: " + errorMsg);
                    // Loads are re-enabled before loadDelay so that the retry five seconds later
                    // actually sends a request. With the flag still cleared, the delayed load
                    // would do nothing.
                    mInterstitialAd.mEnableLoad = true;
                    mInterstitialAd.loadDelay(5 * 1000);
                    AdError adError = new AdError(3001);
                    adError.setSdkMsg(errorMsg);
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        if (item.mIsShow) {
                            continue;
                        }
                        item.onLoadFail(adError);
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "InterstitialVideo onShowSuccess");
                    mInterstitialAd.mEnableLoad = false;
                    // Only the first showing item in list order gets show, click and close events;
                    // the loop stops at it.
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        if (item.mIsShow) {
                            item.onShowSuccess();
                            break;
                        }
                    }
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Log.d(TAG, "InterstitialVideo onShowFail: " + errorMsg);
                    AdError adError = new AdError(3003);
                    adError.setSdkMsg(errorMsg);
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        if (item.mIsShow) {
                            // destroy runs before onShowFailed. It removes the item from the list
                            // and may call load for the remaining items, which starts nothing
                            // while mEnableLoad is still cleared; the delayed retry below follows.
                            item.destroy();
                            item.onShowFailed(adError);
                            break;
                        }
                    }
                    mInterstitialAd.mEnableLoad = true;
                    mInterstitialAd.loadDelay(5 * 1000);
                }

                @Override
                public void onAdClose(boolean isComplete) {
                    Log.d(TAG, "InterstitialVideo onClose rewardinfo :isCompleteView：" + isComplete);
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        if (!item.mIsShow) {
                            continue;
                        }
                        // When the SDK reports completion, onReward is sent before destroy and
                        // onClosed.
                        if (isComplete) {
                            item.onReward();
                        }
                        item.destroy();
                        item.onClosed();
                        break;
                    }
                    mInterstitialAd.mEnableLoad = true;
                    mInterstitialAd.loadDelay(5 * 1000);
                }

                @Override
                public void onVideoAdClicked(String placementId, String unitId) {
                    Log.d(TAG, "InterstitialVideo onClicked");
                    for (InterstitialVideoAdItem item : mInterstitialAd.mAdItems) {
                        if (!item.mIsShow) {
                            continue;
                        }
                        item.onClicked();
                        break;
                    }
                }

                @Override
                public void onVideoComplete(String placementId, String unitId) {
                    Log.d(TAG, "InterstitialVideo onVideoComplete: " + unitId);
                }

                @Override
                public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus) {
                    Log.d(TAG, "InterstitialVideo onAdCloseWithIVReward: " + "isComplete = " + isCompleteView + ", rewardAlertStatus = " + rewardAlertStatus);
                }

                @Override
                public void onEndcardShow(String placementId, String unitId) {
                    Log.d(TAG, "InterstitialVideo onEndcardShow: " + unitId);
                }
            });

            //设置默认播放声音
            mInterstitialAd.mMTGInterstitialVideoHandler.playVideoMute(2);
            mInterstitialAd.load();
        }
        // Registration comes after the ready check. An item reported loaded at once is still on
        // the list and receives later events. addAdItem ignores a repeated add of the same item.
        mInterstitialAd.addAdItem(this);
    }

    @Override
    public void show(final Activity activity) {
        if (mInterstitialAd != null) {
            // Marking this item as showing before the SDK call is how the shared listener picks it
            // for show, click and close events. If the ad is not ready, the item stays registered
            // and is not destroyed.
            if (mInterstitialAd.mMTGInterstitialVideoHandler.isReady()) {
                mIsShow = true;
                mInterstitialAd.mMTGInterstitialVideoHandler.show();
            } else {
                onShowFailed(new AdError(3003, "not ready"));
            }
        } else {
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mIsShow = false;
            mInterstitialAd.mAdItems.remove(this);
            if (mInterstitialAd.mAdItems.size() > 0) {
                mInterstitialAd.load();
            }
        }
    }

    /**
     * An inner class, so each wrapper also holds the item that created it. Every item on one
     * placement id reaches the same wrapper through the static map.
     */
    class MTGInterstitialVideoWrapper {
        private MTGInterstitialVideoHandler mMTGInterstitialVideoHandler;
        /**
         * The Handler binds to the Looper of the thread that builds the wrapper, so that thread
         * must have one; delayed loads run there.
         */
        private Handler mHandler = new Handler();
        private boolean mEnableLoad = true;
        private List<InterstitialVideoAdItem> mAdItems = new ArrayList<>();

        synchronized void addAdItem(InterstitialVideoAdItem item) {
            if (!mAdItems.contains(item)) {
                mAdItems.add(item);
            }
        }

        synchronized void load() {
            // The flag is cleared before the request, so repeated calls before an SDK callback
            // start no second request. Success keeps it cleared; load failure, show failure and
            // close set it again.
            if (mEnableLoad && !mMTGInterstitialVideoHandler.isReady()) {
                mEnableLoad = false;
                mMTGInterstitialVideoHandler.load();
            }
        }

        /**
         * time is in milliseconds; every retry in this class passes 5000.
         */
        synchronized void loadDelay(long time) {
            mHandler.postDelayed(() -> load(), time);
        }
    }

}
