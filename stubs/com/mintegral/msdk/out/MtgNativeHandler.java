// Stand-in for the ad network SDK's native ads: load answers with the unit's one campaign from the
// inventory (see Campaign), for the template type that addTemplate set, or with no fill. The
// callback is posted to the main thread. release() stops all callbacks.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mintegral.msdk.MIntegralConstans;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MtgNativeHandler {

    private final Map<String, Object> mProperties;
    private int mTemplateType;
    private NativeListener.NativeAdListener mListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        mProperties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(MIntegralConstans.PLACEMENT_ID, placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void addTemplate(NativeListener.Template template) {
        mTemplateType = template.mTemplateType;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        String unitId = (String) mProperties.get("unit_id");
        new Handler(Looper.getMainLooper()).post(() -> {
            Campaign campaign = Campaign.find(unitId);
            if (mListener == null) {
                return;
            }
            if (campaign == null) {
                mListener.onAdLoadError("no fill for unit " + unitId);
            } else {
                // This stub answers with at most one campaign and never calls onLoggingImpression,
                // while the SDK calls it when an ad is shown.
                mListener.onAdLoaded(Collections.singletonList(campaign), mTemplateType);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClick(campaign);
            }
        });
    }

    public void release() {
        mListener = null;
    }
}
