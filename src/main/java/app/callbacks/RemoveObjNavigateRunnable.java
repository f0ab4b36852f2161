/*
 * One poll step for RemoveObjActivity. While the static ResultActivity.finalImagePath is null, it
 * shows loadingDialog and reposts activity.pollTask after 500 ms. Once a path is set, it dismisses
 * the dialog, stops polling and opens SaveShareActivity with that path.
 */
package app.callbacks;

import android.content.Intent;

import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity;
import com.dalnotro.editor.image.enhancer.activity.ResultActivity;
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import app.ads.InterstitialAds;

public class RemoveObjNavigateRunnable implements Runnable {
    public final RemoveObjActivity activity;
    public RemoveObjNavigateRunnable(RemoveObjActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (ResultActivity.finalImagePath != null) {
            activity.loadingDialog.dismiss();
            // Stops further polling before leaving, so pollTask cannot fire on a finished
            // activity.
            activity.handler.removeCallbacks(activity.pollTask);

            final Intent intent = new Intent(activity, SaveShareActivity.class);
            intent.putExtra("finalimagepath", ResultActivity.finalImagePath);

            // When removeObjShown is false, an interstitial is loaded first and navigation waits
            // for onFinished. Otherwise navigation starts at once, and either way the activity
            // finishes.
            if (!InterstitialAds.removeObjShown) {
                InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                    @Override public void onFinished() {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            } else {
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.loadingDialog.show();
            // Each tick while the path is still null calls show again and schedules the next check
            // 500 ms later.
            activity.handler.postDelayed(activity.pollTask, 500);
        }
    }
}
