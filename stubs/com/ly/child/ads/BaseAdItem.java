// Stand-in for the host ad framework's ad item: it reports each callback to the host's listener
// and nothing more.
package com.ly.child.ads;

import android.app.Activity;

public abstract class BaseAdItem {

    /** How the host hears an item: the callback's name, and its error where it has one. */
    public interface Listener {
        void onAdEvent(BaseAdItem item, String event, AdError adError);
    }

    private final AdParam mAdParam;
    private Listener mListener;

    protected BaseAdItem(AdParam adParam) {
        mAdParam = adParam;
    }

    public AdParam getAdParam() {
        return mAdParam;
    }

    public String getAdPlacementId() {
        return mAdParam.getAdPlacementId();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    public abstract void destroy();

    public void onLoadSuccess() {
        report("onLoadSuccess", null);
    }

    public void onLoadFail(AdError adError) {
        report("onLoadFail", adError);
    }

    public void onShowSuccess() {
        report("onShowSuccess", null);
    }

    public void onShowFailed(AdError adError) {
        report("onShowFailed", adError);
    }

    public void onClicked() {
        report("onClicked", null);
    }

    public void onReward() {
        report("onReward", null);
    }

    public void onClosed() {
        report("onClosed", null);
    }

    private void report(String event, AdError adError) {
        if (mListener != null) {
            mListener.onAdEvent(this, event, adError);
        }
    }
}
