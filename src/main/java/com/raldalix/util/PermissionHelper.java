/*
 * request checks each permission against the current grants and asks the system only for those
 * still missing; when none are missing it calls onPermissionGranted at once with no prompt. The
 * system's answer must then be handed to onRequestPermissionsResult, which relies on request
 * having run first so that the callback is set.
 */
package com.raldalix.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions and reports the outcome to a PermissionCallback.
 */
public class PermissionHelper {

    Activity activity;
    String[] permissions;
    int requestCode;
    PermissionCallback permissionCallback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void request(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and counts as granted.
        if (missing.isEmpty()) {
            permissionCallback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Reports a refusal to the callback; on a grant the calling screen goes on itself, as its own
     * onRequestPermissionsResult does.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // If the rationale may still be shown, the refusal can be asked about again;
                // otherwise further prompts are blocked, which is reported as denied by the
                // system.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    permissionCallback.onPermissionDenied();
                } else {
                    permissionCallback.onPermissionDeniedBySystem();
                }
                // Only the first refusal in grantResults is reported; empty results report
                // nothing.
                return;
            }
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
