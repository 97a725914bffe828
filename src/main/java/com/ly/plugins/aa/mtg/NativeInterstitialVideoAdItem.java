/*
 * Loads one Mintegral native video ad and shows it as an interstitial from a custom layout. load
 * asks an MtgNativeHandler for a video-capable ad with a 720 x 480 video size and keeps the first
 * campaign of any template type. loadData then needs only the icon bitmap before reporting
 * success. show builds the layout in initAdView, where an MTGMediaView is given the campaign
 * itself rather than a downloaded poster. It wraps that view in a NativeTempPublicInterstitial
 * whose listener forwards show, failure and close. destroy releases the handler, and after that
 * show reports "no ad".
 */
package com.ly.plugins.aa.mtg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.child.PluginUtil;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.NativeAdUtil;
import com.ly.child.ads.NativeTempAd;
import com.ly.child.ads.NativeTempPublicInterstitial;
import com.ly.child.ads.NativeTempPublicInterstitialListener;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

// 视频插屏
public class NativeInterstitialVideoAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "MintegralAdsTag";

    /**
     * Built on the first show call and never cleared, so a later show call returns early.
     */
    private NativeTempPublicInterstitial mInterstitialAd;

    private String mPlacementId;
    private String mUnitId;
    private MtgNativeHandler mNativeHandle;
    /**
     * The single campaign kept by onAdLoaded; loadData, initAdView and the click check all read
     * it.
     */
    private Campaign mCampaign;


    private ViewGroup mAdView;
    private Button mClose;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mIcon;
    private MTGMediaView mPoster;
    private TextView mAction;
    private Bitmap mIconBitmap = null;

    public NativeInterstitialVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(final Activity activity) {
        // "abc_12_345" splits at the last underscore into placement "abc_12" and unit "345". An id
        // with no underscore fails the load.
        int index = getAdPlacementId().lastIndexOf("_");
        if (index == -1) {
            onLoadFail(new AdError(1003));
            return;
        }
        mPlacementId = getAdPlacementId().substring(0, index);
        mUnitId = getAdPlacementId().substring(index + 1);
        NativeInterstitialVideoAdItem adItem = this;

        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(mPlacementId, mUnitId);
        // Asks for video support at a 720 x 480 video size; only the first campaign returned is
        // used.
        properties.put("native_video_width", 720);
        properties.put("native_video_height", 480);
        properties.put("videoSupport", true);
        properties.put("ad_num", 1);
        //  初始化 实例
        mNativeHandle = new MtgNativeHandler(properties, activity);
        mNativeHandle.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // No template type is checked here; any non-empty list is accepted.
                if (list != null && list.size() > 0) {
                    mCampaign = list.get(0);
                    loadData();
                } else {
                    adItem.onLoadFail(new AdError(3001, "no ad"));
                }
            }

            @Override
            public void onAdLoadError(String s) {
                adItem.onLoadFail(new AdError(3001, s));
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdClick(Campaign campaign) {
                // Forwards only clicks on the campaign held by this item.
                if (mCampaign != null && mCampaign.equals(campaign)) {
                    adItem.onClicked();
                }
            }
        });
        mNativeHandle.load();
    }

    /**
     * get() blocks until the icon download finishes, so it runs on a new thread. The outcome is
     * posted back to the UI thread.
     */
    private void loadData() {
        new Thread(() -> {
            Application application = PluginUtil.getApplication();
            try {
                if (!TextUtils.isEmpty(this.mCampaign.getIconUrl())) {
                    mIconBitmap = Glide.with(application).asBitmap().load(this.mCampaign.getIconUrl()).submit().get();
                }
                PluginUtil.runOnUiThread(() -> {
                    // An empty icon URL leaves the bitmap null, so the load fails the same way a
                    // failed download does.
                    if (mIconBitmap != null) {
                        onLoadSuccess();
                    } else {
                        onLoadFail(new AdError(3001, "资源加载失败"));
                    }
                });
            } catch (Exception e) {
                // A failed or interrupted get() lands here and fails the load on the UI thread.
                e.printStackTrace();
                PluginUtil.runOnUiThread(() -> onLoadFail(new AdError(3001, "资源加载失败")));
            }
        }).start();
    }

    @Override
    public void show(Activity activity) {
        // Once the interstitial exists, a repeat show call does nothing and reports nothing.
        if (mInterstitialAd != null) {
            return;
        }
        // Catches a show before any successful load and a show after destroy released the handler.
        if (mNativeHandle == null || this.mCampaign == null) {
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
            return;
        }
        mAdView = initAdView(activity);
        // The NativeTempAd only supplies the inflated view; its other hooks are empty.
        mInterstitialAd = NativeAdUtil.createNativeTempPublicInterstitial(getAdParam(), new NativeTempAd() {
            @Override
            public void onExposured(View view) {

            }

            @Override
            public void onClicked(View view) {

            }

            @Override
            public void destroy() {

            }

            @Override
            public View getAdView() {
                return mAdView;
            }
        });
        NativeInterstitialVideoAdItem adItem = this;
        mInterstitialAd.setAdListener(new NativeTempPublicInterstitialListener() {
            @Override
            public void onShowSuccess() {
                adItem.onShowSuccess();
            }

            @Override
            public void onShowFailed(AdError adError) {
                // Releases the handler first, then forwards the failure to the base class; close
                // does the same.
                adItem.destroy();
                adItem.onShowFailed(adError);
            }

            @Override
            public void onClosed() {
                adItem.destroy();
                adItem.onClosed();
            }
        });
        mInterstitialAd.show(activity);
    }

    private ViewGroup initAdView(Context context) {
        // Inflated without a root, so the layout params are set explicitly below.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId("_mtg_native_interstitialvideo"), null);
        // In portrait the view fills the width; in landscape it is 400 dp wide. It is 57 dp high
        // in both.
        if (PluginUtil.isScreenPortrait(context)) {
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PluginUtil.dp2px(57)));
        } else {
            adView.setLayoutParams(new ViewGroup.LayoutParams(PluginUtil.dp2px(400), PluginUtil.dp2px(57)));
        }

        // Uses the handler, which show has just checked is still non-null.
        mNativeHandle.registerView(adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_root")), mCampaign);
        mClose = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_close"));
        mTitle = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_title"));
        mDescription = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_desc"));
        mIcon = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_icon"));
        mPoster = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_poster"));
        mAction = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitialvideo_action"));


        // The close button releases the handler and reports closed directly, bypassing the
        // interstitial listener.
        mClose.setOnClickListener(v -> {
            destroy();
            onClosed();
        });
        mTitle.setText(this.mCampaign.getAppName() != null ? this.mCampaign.getAppName() : "");
        mDescription.setText(this.mCampaign.getAppDesc() != null ? this.mCampaign.getAppDesc() : "");
        if (mIconBitmap != null) {
            Glide.with(context).load(mIconBitmap).into(mIcon);
        }

        // The media view is handed the campaign directly, which is why loadData downloads no
        // poster bitmap.
        mPoster.setNativeAd(this.mCampaign);
        // When there is no call-to-action text, the layout's default text stays.
        if (!TextUtils.isEmpty(this.mCampaign.getAdCall())) {
            mAction.setText(this.mCampaign.getAdCall());
        }
        StarLevelLayoutView starLevelLayout = adView.findViewById(ResourcesUtil.getIntegerId("_mtg_native_interstitial_star"));
        // The cast truncates, so a rating of 3.9 becomes 3.
        starLevelLayout.setRating((int) this.mCampaign.getRating());

        return adView;
    }

    @Override
    public void destroy() {
        // Repeat calls do nothing once the handler is null.
        if (mNativeHandle != null) {
            mNativeHandle.release();
            mNativeHandle = null;
        }
    }
}
