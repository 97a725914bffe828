// Stand-in for the host ad framework's BaseBannerAdItem: a banner is added to the activity's content.
package com.ly.child.ads;

import android.app.Activity;
import android.view.View;

public abstract class BaseBannerAdItem extends BaseAdItem {

    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    public void showBannerAdView(Activity activity, View view) {
        activity.addContentView(view, view.getLayoutParams());
    }
}
