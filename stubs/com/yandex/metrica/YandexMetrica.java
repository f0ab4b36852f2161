// Stand-in for Yandex Metrica (the analytics SDK is not available here): activation and auto-tracking are
// recorded and logged, nothing is sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    public static YandexMetricaConfig config;
    public static boolean activityAutoTracking;

    private YandexMetrica() {}

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
        Log.i("YandexMetrica", "activated (stand-in)");
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
        Log.i("YandexMetrica", "activity auto tracking on (stand-in)");
    }
}
