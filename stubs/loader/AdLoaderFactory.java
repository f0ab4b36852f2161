// Stand-in for the ad helper library's AdLoaderFactory (the ad library is not available here): an
// interstitial load loads nothing and returns the manager, whose isLoaded() stays false; a native load
// stops and hides its shimmer placeholder.
package loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import adhelper.NativeAdLoadCallback;
import callbacks.NativeAdCallback;
import manager.AdManager;

public class AdLoaderFactory {
    private static AdLoaderFactory instance;

    public static synchronized AdLoaderFactory getInstance() {
        if (instance == null) {
            instance = new AdLoaderFactory();
        }
        return instance;
    }

    public AdManager loadInterstitial(Context context, String adUnitId) {
        Log.i("AdLoaderFactory", "interstitial " + adUnitId + " not loaded (no ad is served)");
        return AdManager.getInstance();
    }

    public AdManager loadInterstitialAd(Activity activity, String adUnitId) {
        return loadInterstitial(activity, adUnitId);
    }

    public void loadNativeAd(Activity activity, String adUnitId, int layoutRes, FrameLayout adFrame,
                             ShimmerFrameLayout shimmer) {
        AdManager.getInstance().loadNativeAd(activity, adUnitId,
                new NativeAdLoadCallback(this, new NativeAdCallback(), layoutRes, activity, adFrame, shimmer));
    }
}
