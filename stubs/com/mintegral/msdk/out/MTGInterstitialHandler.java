// Stand-in for the ad network SDK's interstitial: see FullScreenAd.
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;

import java.util.Map;

public class MTGInterstitialHandler extends FullScreenAd {

    private InterstitialListener mListener;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        super(context, (String) properties.get(MIntegralConstans.PLACEMENT_ID), (String) properties.get("unit_id"));
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void preload() {
        loadAd();
    }

    public void show() {
        showAd();
    }

    @Override
    protected void loaded() {
        mListener.onInterstitialLoadSuccess();
    }

    @Override
    protected void loadFailed(String errorMsg) {
        mListener.onInterstitialLoadFail(errorMsg);
    }

    @Override
    protected void shown() {
        mListener.onInterstitialShowSuccess();
    }

    @Override
    protected void showFailed(String errorMsg) {
        mListener.onInterstitialShowFail(errorMsg);
    }

    @Override
    protected void clicked() {
        mListener.onInterstitialAdClick();
    }

    @Override
    protected void closed(Campaign campaign, boolean isComplete) {
        mListener.onInterstitialClosed();
    }
}
