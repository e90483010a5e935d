package com.root.permission;

// Stand-in for com.root.permission's PermissionCallback: only the members this app calls.

import android.support.annotation.NonNull;

public interface PermissionCallback {
    /** Every permission asked for is granted. */
    void requestPermissionsSuccess();

    /** Some were denied; asking again may show the system dialog. */
    void denyPermission(@NonNull String[] deniedPermission);

    /** Some were denied with "don't ask again": only the settings screen can grant them now. */
    void denyNotRemindPermission(@NonNull String[] deniedPermission);
}
