// Stand-in for the ad network SDK's native ad listener and template.
package com.mintegral.msdk.out;

import java.util.List;

public class NativeListener {

    public static class Template {
        final int mTemplateType;

        /**
         * adNum is ignored here, so load answers with a single campaign.
         */
        public Template(int templateType, int adNum) {
            mTemplateType = templateType;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int templateType);

        void onAdLoadError(String errorMsg);

        void onLoggingImpression(int adSourceType);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }
}
