// Stand-in for the Facebook app-events logger (the Facebook SDK is not available here): each event is
// recorded in memory and written to the log, nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Names of the events logged so far, oldest first. */
    public static final List<String> events = new ArrayList<>();

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        events.add(eventName);
        Log.i("AppEventsLogger", eventName);
    }
}
