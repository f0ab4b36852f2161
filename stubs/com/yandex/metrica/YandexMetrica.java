// Stand-in for Yandex Metrica (the analytics SDK is not available here): activation and auto-tracking are
// logged, nothing is sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    private YandexMetrica() {}

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i("YandexMetrica", "activated (stand-in)");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i("YandexMetrica", "activity auto tracking on (stand-in)");
    }
}
