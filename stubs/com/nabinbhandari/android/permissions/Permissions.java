// Stand-in for the permissions helper's Permissions.check (the library is not available here):
// onGranted when every permission is already granted; otherwise the missing ones are requested from the
// Activity (when the context is one) and reported to onDenied.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    public static final int REQUEST_CODE = 6739;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        // onDenied comes at once, before the user answers; the library waits and calls onGranted
        // if all are then granted.
        handler.onDenied(context, missing);
    }

    /** Options of the rationale and settings dialogs (the stand-in shows none). */
    public static class Options {
    }
}
