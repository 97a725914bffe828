/*
 * Loads one Mintegral native ad and shows it as a banner built from a plugin layout. load splits
 * the placement id at its last underscore, asks for one campaign with template type 3, stores the
 * campaign when it arrives and downloads its icon on a background thread. Load success is reported
 * on the UI thread only once an icon bitmap exists. show inflates the layout, registers its root
 * with the handler, fills it from the campaign and passes the view to the base banner item.
 * destroy releases the handler, after which show reports "no ad".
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
import com.ly.child.ads.BaseBannerAdItem;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

public class NativeBannerAdItem extends BaseBannerAdItem {

    public static final String TAG = "MintegralAdsTag";

    private String mPlacementId;
    private String mUnitId;
    private MtgNativeHandler mNativeHandle;
    private Campaign mCampaign;
    private Bitmap mIconBitmap = null;

    private ViewGroup mAdView;

    private TextView mTitle;
    private TextView mDescription;
    private ImageView mIcon;
    private TextView mAction;
    private Button mClose;

    public NativeBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(final Activity activity) {
        final NativeBannerAdItem adItem = this;

        // As with the other items, "a_b_c" splits into placement "a_b" and unit "c". No underscore
        // fails with 1003.
        int index = getAdPlacementId().lastIndexOf('_');
        if (index == -1) {
            onLoadFail(new AdError(1003));
            return;
        }
        mPlacementId = getAdPlacementId().substring(0, index);
        mUnitId = getAdPlacementId().substring(index + 1);

        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(mPlacementId, mUnitId);
        properties.put("ad_num", 1);
        mNativeHandle = new MtgNativeHandler(properties, activity);
        mNativeHandle.addTemplate(new NativeListener.Template(3, 1));
        mNativeHandle.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int templateType) {
                // Only template type 3, the one registered above, counts as a result; any other
                // type, or a null or empty list, fails the load with "no ad".
                if (templateType == 3 && campaigns != null && campaigns.size() > 0) {
                    mCampaign = campaigns.get(0);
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
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdClick(Campaign campaign) {
                // Clicks are reported only for the campaign this item stored; clicks on any other
                // campaign are ignored.
                if (mCampaign != null && mCampaign.equals(campaign)) {
                    adItem.onClicked();
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
        });
        mNativeHandle.load();
    }

    /**
     * Glide's submit().get() blocks until the download finishes, so it runs on a new thread, and
     * each outcome is sent back through runOnUiThread.
     */
    private void loadData() {
        new Thread(() -> {
            Application application = PluginUtil.getApplication();
            try {
                // A campaign with an empty icon URL is not downloaded, which usually leaves
                // mIconBitmap null so the load fails; any exception during the download also fails
                // it.
                if (!TextUtils.isEmpty(mCampaign.getIconUrl())) {
                    mIconBitmap = Glide.with(application).asBitmap().load(mCampaign.getIconUrl()).submit().get();
                }
                PluginUtil.runOnUiThread(() -> {
                    if (mIconBitmap == null) {
                        onLoadFail(new AdError(3001, "资源加载失败"));
                    } else {
                        onLoadSuccess();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                PluginUtil.runOnUiThread(() -> {
                    onLoadFail(new AdError(3001, "资源加载失败"));
                });
            }
        }).start();
    }

    @Override
    public void show(final Activity activity) {
        if (mNativeHandle != null && mCampaign != null) {
            mAdView = initAdView(activity);
            showBannerAdView(activity, mAdView);
            onShowSuccess();
        } else {
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    private ViewGroup initAdView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(ResourcesUtil.getLayoutId("_mtg_native_banner"), null);
        ViewGroup.LayoutParams layoutParams;
        // Portrait banners take the parent's width and landscape banners are fixed at 400dp wide;
        // both are 57dp tall, converted to pixels.
        if (PluginUtil.isScreenPortrait(context)) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PluginUtil.dp2px(57));
        } else {
            layoutParams = new ViewGroup.LayoutParams(PluginUtil.dp2px(400), PluginUtil.dp2px(57));
        }
        viewGroup.setLayoutParams(layoutParams);

        View bannerRoot = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_root"));
        // Registering the root view with the campaign lets the handler track clicks, which come
        // back through onAdClick.
        mNativeHandle.registerView(bannerRoot, mCampaign);

        mClose = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_close"));
        mTitle = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_title"));
        mDescription = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_desc"));
        mIcon = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_icon"));
        mAction = viewGroup.findViewById(ResourcesUtil.getIntegerId("_mtg_native_banner_action"));

        // The close button releases the handler through destroy before it reports the close.
        mClose.setOnClickListener(view -> {
            destroy();
            onClosed();
        });
        mTitle.setText(mCampaign.getAppName() != null ? mCampaign.getAppName(): "");
        mDescription.setText(mCampaign.getAppDesc() != null ? mCampaign.getAppDesc() : "");
        // The bitmap is already downloaded, so Glide only places it into the icon view.
        if (mIconBitmap != null) {
            Glide.with(context).load(mIconBitmap).into(mIcon);
        }
        // An empty call-to-action text hides the action view instead of leaving it blank.
        if (!TextUtils.isEmpty(mCampaign.getAdCall())) {
            mAction.setText(mCampaign.getAdCall());
        } else {
            mAction.setVisibility(View.GONE);
        }
        return viewGroup;
    }

    @Override
    public void destroy() {
        // Nulling the handler after release makes a later show fail with "no ad" until load runs
        // again.
        if (mNativeHandle != null) {
            mNativeHandle.release();
            mNativeHandle = null;
        }
    }
}
