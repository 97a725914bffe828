// Part of the ad network SDK's stand-in: the full-screen ads. A load serves the unit's ad from
// the inventory (see Campaign); a show puts a plain dialog over the handler's activity, where a
// click on the ad reports a click and the close button a close. A video counts as complete once
// its ".seconds" have passed since show. Load and show callbacks are posted to the main thread.
package com.mintegral.msdk.out;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FullScreenAd {

    protected final String mPlacementId;
    protected final String mUnitId;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Campaign mReadyAd;

    protected FullScreenAd(Context context, String placementId, String unitId) {
        mContext = context;
        mPlacementId = placementId;
        mUnitId = unitId;
    }

    public boolean isReady() {
        return mReadyAd != null;
    }

    protected void loadAd() {
        mHandler.post(() -> {
            mReadyAd = Campaign.find(mUnitId);
            if (mReadyAd == null) {
                loadFailed("no fill for unit " + mUnitId);
            } else {
                loaded();
            }
        });
    }

    protected void showAd() {
        Campaign campaign = mReadyAd;
        mReadyAd = null;
        mHandler.post(() -> {
            if (campaign == null) {
                showFailed("no ad ready for unit " + mUnitId);
                return;
            }
            Dialog dialog = new Dialog(mContext);
            TextView ad = new TextView(mContext);
            ad.setText(campaign.getAppName());
            ad.setTag("ad");
            ad.setOnClickListener(v -> clicked());
            Button close = new Button(mContext);
            close.setText("Close");
            close.setTag("close");
            long shownAt = SystemClock.uptimeMillis();
            close.setOnClickListener(v -> {
                dialog.dismiss();
                // The SDK reports completion from actual playback, but this stub uses the time
                // from show to the close click, so a "seconds" value of zero makes every close
                // complete.
                closed(campaign, SystemClock.uptimeMillis() - shownAt >= campaign.getNumber("seconds") * 1000);
            });
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(ad);
            layout.addView(close);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.show();
            shown();
        });
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String errorMsg);

    protected abstract void shown();

    protected abstract void showFailed(String errorMsg);

    protected abstract void clicked();

    protected abstract void closed(Campaign campaign, boolean isComplete);
}
