/*
 * Waits for the cartoon result by checking the static ResultActivity.finalImagePath. When it is
 * set, it opens SaveShareActivity with that path. When it is not set, it keeps the loading dialog
 * up and schedules activity.pendingTask again after 500 ms on the activity's handler.
 */
package app.callbacks;

import android.content.Intent;

import com.dalnotro.editor.image.enhancer.activity.CartoonActivity;
import com.dalnotro.editor.image.enhancer.activity.ResultActivity;
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import app.ads.InterstitialAds;

public class CartoonResultChecker implements Runnable {

    public final CartoonActivity activity;

    public CartoonResultChecker(CartoonActivity activity) {
        this.activity = activity;
    }

    // Waits for the result image, then opens the save/share screen
    @Override
    public void run() {
        if (ResultActivity.finalImagePath != null) {
            activity.loadingDialog.dismiss();
            // Drops a queued retry so the navigation below happens only once.
            activity.handler.removeCallbacks(activity.pendingTask);
            final Intent intent = new Intent(activity, SaveShareActivity.class);
            intent.putExtra("finalimagepath", ResultActivity.finalImagePath);
            // If cartoonShown is false, the start waits until the interstitial reports it has
            // finished. If it is true, the start is immediate.
            if (!InterstitialAds.cartoonShown) {
                InterstitialAds.loadInterstitial(activity,
                        InterstitialAds.interstitialAdId,
                        new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
            } else {
                activity.startActivity(intent);
                // The activity is finished after the new screen starts, so back does not return to
                // it.
                activity.finish();

            }
        } else {
            activity.loadingDialog.show();
            // Reposts activity.pendingTask, not this, so that field must hold this checker or
            // the removeCallbacks above will not cancel it.
            activity.handler.postDelayed(activity.pendingTask, 500);
        }
    }
}
