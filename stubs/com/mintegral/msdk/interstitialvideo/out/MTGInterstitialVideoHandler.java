// Stand-in for the ad network SDK's interstitial video: see FullScreenAd. It plays no sound.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.FullScreenAd;

public class MTGInterstitialVideoHandler extends FullScreenAd {

    private InterstitialVideoListener mListener;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    /**
     * The body is empty, so the mute state has no effect here; the SDK's handler sets it.
     */
    public void playVideoMute(int muteState) {
    }

    public void load() {
        loadAd();
    }

    public void show() {
        showAd();
    }

    @Override
    protected void loaded() {
        mListener.onVideoLoadSuccess(mPlacementId, mUnitId);
    }

    @Override
    protected void loadFailed(String errorMsg) {
        mListener.onVideoLoadFail(errorMsg);
    }

    @Override
    protected void shown() {
        mListener.onAdShow();
    }

    @Override
    protected void showFailed(String errorMsg) {
        mListener.onShowFail(errorMsg);
    }

    @Override
    protected void clicked() {
        mListener.onVideoAdClicked(mPlacementId, mUnitId);
    }

    @Override
    protected void closed(Campaign campaign, boolean isComplete) {
        mListener.onAdClose(isComplete);
    }
}
