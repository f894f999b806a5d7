/*
 * Requests the given permission groups through PermissionUtils and records the outcome in the
 * static granted flag. The request is asynchronous, so granted keeps its old value until the user
 * answers.
 */
package com.gardatra.core.utils;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * Asks for the permission groups the V screens need; granted tells whether the user allowed them.
 */
public class PermissionHelper {

    /**
     * Shared by every request: it starts false, and the latest answer overwrites it.
     */
    public static boolean granted = false;

    public static void init(Activity activity, String... permissionGroups) {
        PermissionUtils.permission(permissionGroups)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        granted = true;
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        granted = false;
                    }
                })
                .request();
    }
}
