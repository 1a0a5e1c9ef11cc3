package com.lorvevik.whatsapp.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/** Tells whether the user gave this app notification access. */
public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    public boolean isNotificationPermissionGranted() {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
