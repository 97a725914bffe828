// Stand-in for the ad network SDK's reward video: see FullScreenAd. The close carries the
// inventory's reward name and amount.
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler extends FullScreenAd {

    private RewardVideoListener mListener;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        loadAd();
    }

    /**
     * The reward id is ignored here, while the SDK uses it to pick the reward that the close
     * reports.
     */
    public void show(String rewardId) {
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
        mListener.onAdClose(isComplete, campaign.get("reward"), (float) campaign.getNumber("amount"));
    }
}
