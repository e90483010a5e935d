package com.root.permission;

// Stand-in for com.root.permission's PermissionsUtil: only the members this app calls.
// Checks the permissions with the platform; the missing ones are asked for through a headless
// fragment on the caller's activity, and the answer goes to the callback.

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.root.permission.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    public static void requestPermissions(Context context, PermissionCallback callback, List<PermissionBean> permissions) {
        List<String> missing = new ArrayList<>();
        for (PermissionBean bean : permissions) {
            if (ContextCompat.checkSelfPermission(context, bean.PermissionName) != PackageManager.PERMISSION_GRANTED) {
                missing.add(bean.PermissionName);
            }
        }
        if (missing.isEmpty()) {
            callback.requestPermissionsSuccess();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        Activity activity = findActivity(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Nothing can show the system dialog here.
            callback.denyPermission(asked);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.asked = asked;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, "com.root.permission").commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (asked == null) {
                // Made again by the system after a restart: the caller is gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            boolean neverAsk = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk = true;
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (permissions.length == 0) {
                callback.denyPermission(asked);
            } else if (denied.isEmpty()) {
                callback.requestPermissionsSuccess();
            } else if (neverAsk) {
                callback.denyNotRemindPermission(denied.toArray(new String[0]));
            } else {
                callback.denyPermission(denied.toArray(new String[0]));
            }
        }
    }
}
