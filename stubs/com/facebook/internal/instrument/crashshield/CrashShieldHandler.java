// Stand-in for the Facebook SDK's crash shield (the Facebook SDK is not available here): no object is
// ever marked as crashing, and a throwable handed to it is logged.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

public final class CrashShieldHandler {
    private CrashShieldHandler() {}

    public static boolean isObjectCrashing(Object o) {
        return false;
    }

    public static void handleThrowable(Throwable e, Object o) {
        Log.w("CrashShieldHandler", "caught in " + o, e);
    }
}
