// Stand-in for the host ad framework's NativeAdUtil.
package com.ly.child.ads;

public class NativeAdUtil {

    public static NativeTempPublicInterstitial createNativeTempPublicInterstitial(AdParam adParam, NativeTempAd nativeTempAd) {
        return new NativeTempPublicInterstitial(nativeTempAd);
    }
}
