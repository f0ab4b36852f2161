// Stand-in for Google Mobile Ads' banner AdView (the ad SDK is not available here): it stays empty, and
// every load reports "not loaded" (no fill) to its listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no check here; the SDK throws IllegalStateException when the ad size or ad unit id
     * is unset.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad is served (stand-in)"));
        }
    }
}
