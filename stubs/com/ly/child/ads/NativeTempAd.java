// Stand-in for the host ad framework's native template ad: the view that a template shows.
package com.ly.child.ads;

import android.view.View;

public interface NativeTempAd {

    void onExposured(View view);

    void onClicked(View view);

    void destroy();

    View getAdView();
}
