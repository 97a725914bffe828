// Stand-in for the ad network SDK's media view: a plain dark panel that holds the campaign.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mintegral.msdk.out.Campaign;

public class MTGMediaView extends View {

    private Campaign mCampaign;

    public MTGMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF263238);
    }

    /**
     * This only stores the campaign; the SDK's media view also renders its media.
     */
    public void setNativeAd(Campaign campaign) {
        mCampaign = campaign;
    }

    public Campaign getCampaign() {
        return mCampaign;
    }
}
