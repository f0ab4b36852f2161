/*
 * One poll step for ResultActivity: it waits for the static ResultActivity.finalImagePath and then
 * moves on to SaveShareActivity. While the path is null, it shows loadingDialog and reposts
 * activity.pollTask after 500 ms. Once the path is set, it dismisses the dialog, cancels polling,
 * and builds a single intent that carries the path. It then uses the feature name in
 * InterstitialAds.currentFeature to decide whether an interstitial must load before that intent
 * starts. Each of the nine matched branches ends with startActivity and then finish.
 */
package app.callbacks;

import android.content.Intent;

import com.dalnotro.editor.image.enhancer.activity.ResultActivity;
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import java.util.Objects;

import app.ads.InterstitialAds;

public class ResultContinueRunnable implements Runnable {
    public final ResultActivity activity;
    public ResultContinueRunnable(ResultActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (ResultActivity.finalImagePath != null) {
            // Dismissed before any ad is loaded, so the dialog is gone whichever branch follows.
            activity.loadingDialog.dismiss();
            // Polling is cancelled before navigation so pollTask does not fire again after
            // finish().
            activity.handler.removeCallbacks(activity.pollTask);

            final Intent intent = new Intent(activity, SaveShareActivity.class);
            // Every ad listener below captures this same final intent, so each branch opens
            // SaveShareActivity with the same extra.
            intent.putExtra("finalimagepath", ResultActivity.finalImagePath);

            // requireNonNull makes the null check explicit, since a switch on a null String would
            // throw NullPointerException anyway. A name matching none of the nine cases does
            // nothing further, leaving the dialog dismissed, polling stopped and this screen in
            // place.
            switch (Objects.requireNonNull(InterstitialAds.currentFeature)) {
                // Each case reads its own feature flag. False means an interstitial loads and
                // navigation waits for onFinished; true means navigation happens at once. For
                // example, currentFeature "Cartoon" with cartoonShown false loads an ad first.
                case "RemoveBg":
                    if (!InterstitialAds.removeBgShown) {
                        // Navigation happens only inside onFinished, so leaving this screen
                        // depends on loadInterstitial calling it.
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                // Reads the same removeObjShown flag that RemoveObjNavigateRunnable checks.
                case "RemoveObject":
                    if (!InterstitialAds.removeObjShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                // Same pattern, gated on cartoonShown.
                case "Cartoon":
                    if (!InterstitialAds.cartoonShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                case "Descratch":
                    if (!InterstitialAds.descratchShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                // Same pattern, gated on brightenShown.
                case "Brighten":
                    if (!InterstitialAds.brightenShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                case "Dehaze":
                    if (!InterstitialAds.dehazeShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                case "Colorize":
                    if (!InterstitialAds.colorizeShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                // Same pattern, gated on lensBlurShown.
                case "LensBlur":
                    if (!InterstitialAds.lensBlurShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;

                // The case labels are compared exactly and case-sensitively, so "enhancer" would
                // match none of them.
                case "Enhancer":
                    if (!InterstitialAds.enhancerShown) {
                        InterstitialAds.loadInterstitial(activity, InterstitialAds.interstitialAdId, new InterstitialAds.OnAdFinishedListener() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
            }

        } else {
            // Not ready yet: show runs on each tick and pollTask is reposted, so the check repeats
            // every 500 ms until a path appears or the callbacks are removed.
            activity.loadingDialog.show();
            activity.handler.postDelayed(activity.pollTask, 500);
        }
    }
}
