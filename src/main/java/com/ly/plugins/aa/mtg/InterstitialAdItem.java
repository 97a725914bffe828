/*
 * Wraps a Mintegral interstitial handler so the plugin's base interstitial item can load and show
 * it. load splits the placement id into a placement part and a unit part, then builds the handler
 * from them. It attaches a listener that forwards each SDK event to the base item's callbacks,
 * then starts a preload. show must come after load: it only calls the handler's show, and the
 * outcome arrives later through the listener.
 */
package com.ly.plugins.aa.mtg;

import android.app.Activity;
import android.util.Log;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "MintegralAdsTag";

    private String mPlacementId;
    private String mUnitId;
    private MTGInterstitialHandler mInterstitialAd;


    public InterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(final Activity activity) {
        final InterstitialAdItem adItem = this;

        // The split is at the last underscore, so the placement part may itself contain
        // underscores: "12_34_56" gives placement "12_34" and unit "56". An id with no underscore
        // fails with code 1003 before any handler is made.
        int index = getAdPlacementId().lastIndexOf('_');
        if (index == -1) {
            onLoadFail(new AdError(1003));
            return;
        }
        mPlacementId = getAdPlacementId().substring(0, index);
        mUnitId = getAdPlacementId().substring(index + 1);

        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put(MIntegralConstans.PLACEMENT_ID, mPlacementId);
        preloadMap.put("unit_id", mUnitId);
        mInterstitialAd = new MTGInterstitialHandler(activity, preloadMap);
        // Load failures map to code 3001 and show failures to 3003, each carrying the SDK message.
        // A show failure or a close calls destroy before it reports.
        mInterstitialAd.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                Log.d(TAG, "InterstitialAd onInterstitialLoadSuccess");
                adItem.onLoadSuccess();
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                Log.d(TAG, "InterstitialAd onInterstitialLoadFail errorMsg: " + errorMsg);
                AdError adError = new AdError(3001);
                adError.setSdkMsg(errorMsg);
                adItem.onLoadFail(adError);
            }

            @Override
            public void onInterstitialShowSuccess() {
                Log.d(TAG, "InterstitialAd onInterstitialShowSuccess");
                adItem.onShowSuccess();
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                Log.d(TAG, "InterstitialAd onInterstitialShowFail errorMsg: " + errorMsg);
                AdError adError = new AdError(3003);
                adError.setSdkMsg(errorMsg);
                adItem.destroy();
                adItem.onShowFailed(adError);
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "InterstitialAd onInterstitialClosed");
                adItem.destroy();
                adItem.onClosed();
            }

            @Override
            public void onInterstitialAdClick() {
                Log.d(TAG, "InterstitialAd onInterstitialAdClick");
                adItem.onClicked();
            }
        });

        mInterstitialAd.preload();
    }

    @Override
    public void show(final Activity activity) {
        // The handler is null if load was never called or stopped at the id check, so the show
        // fails at once with "no ad".
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        } else {
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {

    }
}
