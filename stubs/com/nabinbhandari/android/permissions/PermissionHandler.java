// Stand-in for the permissions helper's PermissionHandler (the library is not available here).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /** Some permissions are not granted (they have just been requested when the context is an Activity). */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }

    /** Return true when handled here. */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                              ArrayList<String> deniedPermissions) {
        onDenied(context, deniedPermissions);
    }
}
