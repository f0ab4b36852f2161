/*
 * Keeps static ad state that every screen shares, plus small helpers that act on it. The id
 * strings start empty, and the feature flags and adLevel are read and written from other screens.
 * adManager holds whatever the loader returned most recently. setLocale and isNetworkAvailable are
 * plain helpers that work on a Context. showInterstitial and loadInterstitial both end by calling
 * the listener synchronously on the caller's thread, so anything the listener starts, such as an
 * activity launch, begins before the call returns.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

import loader.AdLoaderFactory;
import manager.AdManager;

/**
 * App-wide ad state and helpers: the ad ids from the config request, the per-feature "ad shown" flags,
 * the locale and network checks, and the interstitial calls that hand control back to a listener once
 * the ad is done (at once when no ad is loaded).
 */
public class InterstitialAds {

    /** Called when the interstitial is done (closed, failed or never shown), so the caller moves on. */
    public interface OnAdFinishedListener {
        void onFinished();
    }

    // Ad ids from the config request: app open, interstitial, native, native banner.
    public static String appOpenAdId = "";
    public static String interstitialAdId = "";
    public static String nativeAdId = "";
    public static String nativeBannerAdId = "";

    public static String bannerAdId = "";

    // 10 on the first run (LanguageActivity opened from the splash), 1 from Settings.
    public static int adLevel = 0;

    public static boolean isLoading = false;
    public static boolean isAdBlocked = false;
    public static boolean isAdsBlocked = false;

    // The interstitial loaded last.
    public static AdManager adManager = AdManager.getInstance();

    // The feature tile tapped last; set by MainMenuClickListener.
    public static String currentFeature;

    /**
     * The per-feature flags start false each time the process starts, because they are static and
     * set nowhere in this class.
     */
    public static boolean enhancerShown = false;
    public static boolean cartoonShown = false;
    public static boolean removeBgShown = false;
    public static boolean removeObjShown = false;
    public static boolean descratchShown = false;
    public static boolean colorizeShown = false;
    public static boolean lensBlurShown = false;
    public static boolean brightenShown = false;
    public static boolean dehazeShown = false;

    /**
     * Applies the language code to the context's resources and as the default locale. An empty or
     * null code keeps the current one.
     */
    public static void setLocale(String code, Context context) {
        if (code == null || code.isEmpty()) {
            return;
        }
        // new Locale(code) reads the code as a language only; for example, "fr" gives French with
        // no country part.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes this context's resources in place; text that was already set
        // on views stays as it was until those views are rebuilt.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, and the method then returns false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Calls the listener once the interstitial is done. No interstitial is ever loaded here, so a new
     * load is started for the next time and the listener is called at once.
     */
    public static void showInterstitial(Activity activity, String id, OnAdFinishedListener listener) {
        // When the current manager is not loaded, it is replaced by the new load before the
        // listener runs; the listener is called either way, without waiting.
        if (!adManager.isLoaded()) {
            adManager = AdLoaderFactory.getInstance().loadInterstitial(activity, id);
        }
        listener.onFinished();
    }

    /**
     * Loads an interstitial for the id, then calls the listener. None loads here, so the listener is
     * called at once.
     */
    public static void loadInterstitial(Activity activity, String id, OnAdFinishedListener listener) {
        // The previous adManager is replaced even when it had already loaded.
        adManager = AdLoaderFactory.getInstance().loadInterstitial(activity, id);
        listener.onFinished();
    }
}
