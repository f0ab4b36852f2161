// Stand-in for the ad helper library's app-open ad manager (the ad library is not available here): it
// follows the activity and process lifecycle like the real one, but never shows an ad.
package com.dalnotro.editor.image.enhancer.Ads.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static AppOpenManager instance;

    public final List<Class<?>> disabledActivities = new ArrayList<>();
    public Application application;
    public boolean isShowingAd;
    public boolean adsEnabled = true;
    public Activity currentActivity;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    /** The app came to the foreground: an app-open ad would show here, but none is served. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null && adsEnabled && !isShowingAd
                && !disabledActivities.contains(currentActivity.getClass())) {
            Log.i("AppOpenManager", "no app-open ad on " + currentActivity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
