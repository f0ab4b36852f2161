// Stand-in for Google Mobile Ads' AdListener (the ad SDK is not available here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The SDK's AdListener also has onAdLoaded, onAdOpened and onAdClosed, which this stub leaves
     * out.
     */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
