// Stand-in for the ad helper library's native ad load callback (the ad library is not available here):
// when the native ad is not loaded, the shimmer placeholder stops and hides, the ad frame is hidden, and
// the native callback hears onAdFailed().
package adhelper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import callbacks.NativeAdCallback;
import loader.AdLoaderFactory;

public class NativeAdLoadCallback extends AdListener {
    private final NativeAdCallback callback;
    private final FrameLayout adFrame;
    private final ShimmerFrameLayout shimmer;

    public NativeAdLoadCallback(AdLoaderFactory factory, NativeAdCallback callback, int layoutRes,
                                Activity activity, FrameLayout adFrame, ShimmerFrameLayout shimmer) {
        this.callback = callback;
        this.adFrame = adFrame;
        this.shimmer = shimmer;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("NativeAdLoadCallback", "native ad not loaded: " + error);
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
        if (adFrame != null) {
            adFrame.setVisibility(View.GONE);
        }
        callback.onAdFailed();
    }
}
