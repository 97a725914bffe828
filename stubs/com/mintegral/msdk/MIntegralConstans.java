// Stand-in for the ad network SDK's constants.
package com.mintegral.msdk;

public class MIntegralConstans {

    public static final String PLACEMENT_ID = "placement_id";
}
