// Stand-in for the ad helper library's AdManager (the ad library is not available here): it holds the
// start-up state, builds requests, and loads no ad: an interstitial is never loaded and a native load
// reports "not loaded" to its listener.
package manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AdManager {
    private static AdManager instance;

    public Context context;
    public boolean isInitialized;
    public boolean isInitializing;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Whether an interstitial is loaded and ready to show: never, as no ad is served. */
    public boolean isLoaded() {
        return false;
    }

    public void loadNativeAd(Activity activity, String adUnitId, AdListener listener) {
        listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad is served (stand-in)"));
    }
}
