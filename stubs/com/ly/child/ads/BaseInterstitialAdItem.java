// Stand-in for the host ad framework's BaseInterstitialAdItem.
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends BaseAdItem {

    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
