// Stand-in for the host ad framework's template interstitial: it shows the ad's view in a dialog
// over the activity, or fails when there is no view.
package com.ly.child.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class NativeTempPublicInterstitial {

    private final NativeTempAd mNativeTempAd;
    private NativeTempPublicInterstitialListener mListener;

    NativeTempPublicInterstitial(NativeTempAd nativeTempAd) {
        mNativeTempAd = nativeTempAd;
    }

    public void setAdListener(NativeTempPublicInterstitialListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        View adView = mNativeTempAd.getAdView();
        if (adView == null) {
            mListener.onShowFailed(new AdError(3003, "no ad view"));
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.show();
        mListener.onShowSuccess();
    }
}
