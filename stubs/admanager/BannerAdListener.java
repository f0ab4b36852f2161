// Stand-in for the ad helper library's banner listener (the ad library is not available here): when the
// banner is not loaded, the shimmer placeholder stops and hides, and the caller's listener hears
// onAdFailed().
package admanager;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import adloader.AdLoader;
import manager.AdManager;

public class BannerAdListener extends AdListener {
    private final ShimmerFrameLayout shimmer;
    private final AdLoader adLoader;
    private final String adUnitId;

    public BannerAdListener(AdManager adManager, ShimmerFrameLayout shimmer, FrameLayout bannerContainer,
                            AdView adView, AdLoader adLoader, String adUnitId) {
        this.shimmer = shimmer;
        this.adLoader = adLoader;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("BannerAdListener", "banner " + adUnitId + " not loaded: " + error);
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        adLoader.onFailed();
    }
}
