// Stand-in for the ad SDK's start-up hook that the home screen calls (the ad SDK is not available here):
// it logs the call and returns.
package startup;

import android.app.Activity;
import android.util.Log;

public final class StartupHelper {
    private StartupHelper() {}

    public static void init(Activity activity) {
        Log.i("StartupHelper", "init from " + activity.getClass().getSimpleName() + " (stand-in)");
    }
}
