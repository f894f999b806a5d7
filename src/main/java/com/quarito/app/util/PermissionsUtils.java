/*
 * A single shared instance holds the callback from the latest chekPermissions until the activity
 * forwards its result. The activity must call onRequestPermissionsResult from its own override. A
 * second check made before the answer arrives replaces the stored callback.
 */
package com.quarito.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions and reports the outcome to the screen's callback.
 */
public class PermissionsUtils {

    /**
     * Results with any other code are ignored, so other requests from the same activity should not
     * use 100.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult mPermissionsResult;

    /**
     * Created lazily without synchronisation.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * Reports passPermissons at once when all are held; otherwise asks for the missing ones and
     * reports once the screen forwards the answer to onRequestPermissionsResult.
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        // Only the permissions not yet held are asked for: with camera granted and storage not,
        // only storage is requested.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        // An empty result counts as a refusal.
        if (grantResults.length == 0) {
            mPermissionsResult.forbitPermissons();
            return;
        }
        // A single refused permission reports forbitPermissons once; passPermissons comes only
        // when every one was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionsResult.forbitPermissons();
                return;
            }
        }
        mPermissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
