/*
 * Builds a Google Mobile Ads banner inside this layout when asked, and shows a shimmer placeholder
 * while it loads. loadBannerAd creates an AdView, sizes it as an anchored adaptive banner for the
 * full screen width and reserves that height on the placeholder. It then hands the placeholder,
 * the container, the ad view, an AdLoader and the unit id to a BannerAdListener before starting
 * the request. The container and placeholder are looked up through the activity, so the activity's
 * layout must hold both ids.
 */
package com.dalnotro.editor.image.enhancer.Ads.ads.bannerAds;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalnotro.editor.image.enhancer.R;

import manager.AdManager;
import admanager.BannerAdListener;

import adloader.AdLoader;
import loader.AdLoaderFactory;
import listeners.AdLoadListener;

public class BannerAdView extends RelativeLayout {


    public BannerAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The root passed is this view, so the layout's views are attached as children of this
        // RelativeLayout.
        inflate(getContext(), R.layout.layout_banner_control, this);
    }

    public void loadBannerAd(Activity activity, String id_banner, AdLoadListener adLoadListener) {
        AdLoaderFactory adLoaderFactory = AdLoaderFactory.getInstance();
        AdManager adManager = AdManager.getInstance();
        AdLoader adLoader = new AdLoader(adLoaderFactory, adLoadListener);
        FrameLayout bannerContainer = (FrameLayout) activity.findViewById(R.id.banner_container);
        ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) activity.findViewById(R.id.shimmer_container_banner);
        // The placeholder is shown and animated before any ad work, and outside the try, so it is
        // already running if building the ad fails.
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        try {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(id_banner);
            bannerContainer.addView(adView);
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            // The SDK wants the width in dp, which is pixels divided by density. For example, 1080
            // px at density 2.75 gives 392 dp after the cast truncates, and the SDK picks a banner
            // height for the current orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                    (int) (outMetrics.widthPixels / outMetrics.density));
            int height = adSize.getHeight();
            // Reserve the banner's height (dp to px) for the loading placeholder
            shimmerContainer.getLayoutParams().height = (int) (height * Resources.getSystem().getDisplayMetrics().density + 0.5F);
            adView.setAdSize(adSize);
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            adView.setAdListener(new BannerAdListener(adManager, shimmerContainer, bannerContainer, adView, adLoader, id_banner));
            adView.loadAd(adManager.createAdRequest());
        } catch (Exception e) {
            // Any failure while building or starting the ad is only printed. Nothing here calls
            // adLoadListener.
            e.printStackTrace();
        }
    }
}
