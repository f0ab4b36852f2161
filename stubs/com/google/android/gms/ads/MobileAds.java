// Stand-in for Google Mobile Ads' MobileAds (the ad SDK is not available here): start-up completes at once;
// no ad is ever served, so the request configuration has nothing to change.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {}

    /** Reports completion at once: there is no ad network to start. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialize (stand-in, no ads are served)");
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    /**
     * The configuration is ignored here; the SDK applies it, test device ids included, to later
     * requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
