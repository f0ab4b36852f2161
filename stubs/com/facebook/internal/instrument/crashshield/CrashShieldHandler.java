// Stand-in for the Facebook SDK's crash shield (the Facebook SDK is not available here): an object that a
// throwable was handed in for is marked as crashing from then on, and the throwable is logged.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashShieldHandler() {}

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        crashing.add(o);
        Log.w("CrashShieldHandler", "caught in " + o, e);
    }
}
