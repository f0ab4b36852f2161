// Stand-in for Google Mobile Ads' AdSize (the ad SDK is not available here): the adaptive banner has the
// standard 50 dp banner height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored here; the SDK scales the height with the width.
        return new AdSize(50);
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
