// Stand-in for the host ad framework's listener of its template interstitial.
package com.ly.child.ads;

public interface NativeTempPublicInterstitialListener {

    void onShowSuccess();

    void onShowFailed(AdError adError);

    void onClosed();
}
