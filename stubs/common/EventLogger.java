// Stand-in for the app's analytics event logger (the analytics service is not available here):
// it writes each event to the log, then returns.
package common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class EventLogger {
    private EventLogger() {}

    public static void logEvent(Context context, String name, Bundle params) {
        Log.i("EventLogger", name + " " + params);
    }
}
