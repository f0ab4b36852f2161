// Stand-in for Google Mobile Ads' AdRequest (the ad SDK is not available here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports here: no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
