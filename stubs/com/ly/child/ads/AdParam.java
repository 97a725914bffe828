// Stand-in for the host ad framework's AdParam: the ad placement id an item is created for.
package com.ly.child.ads;

public class AdParam {

    private final String mAdPlacementId;

    public AdParam(String adPlacementId) {
        mAdPlacementId = adPlacementId;
    }

    public String getAdPlacementId() {
        return mAdPlacementId;
    }
}
