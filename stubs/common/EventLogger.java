// Stand-in for the app's analytics event logger (the analytics service is not available here):
// it records each event in memory and writes it to the log, then returns.
package common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EventLogger {
    /** Names of the events logged so far, oldest first. */
    public static final List<String> events = new ArrayList<>();

    private EventLogger() {}

    public static void logEvent(Context context, String name, Bundle params) {
        events.add(name);
        Log.i("EventLogger", name + " " + params);
    }
}
