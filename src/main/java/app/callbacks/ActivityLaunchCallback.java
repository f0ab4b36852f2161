/*
 * Defers an activity launch until the interstitial ad helper calls back: the constructor captures
 * a SaveShareActivity and an Intent, and onFinished starts that Intent from that activity with no
 * checks or result handling of its own.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity;

import app.ads.InterstitialAds;

/**
 * Callback handed to the interstitial ad helper; starts the given intent when invoked.
 */
public final class ActivityLaunchCallback implements InterstitialAds.OnAdFinishedListener {
    public final SaveShareActivity activity;
    public final Intent intent;

    public ActivityLaunchCallback(SaveShareActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onFinished() {
        Activity activity = this.activity;
        Intent launchIntent = this.intent;

        activity.startActivity(launchIntent);
    }
}
