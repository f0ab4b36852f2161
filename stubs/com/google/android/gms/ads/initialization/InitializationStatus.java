// Stand-in for Google Mobile Ads' InitializationStatus (the ad SDK is not available here): it carries no
// adapter, as no ad network is started.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
