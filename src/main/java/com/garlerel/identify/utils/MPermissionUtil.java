/*
 * Sends the storage and camera permission requests through ActivityCompat, each with its own
 * request code so onRequestPermissionsResult can tell the answers apart.
 */
package com.garlerel.identify.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class MPermissionUtil {
    // MainActivity2 asks for the camera after the answer with this code
    public static final int REQUEST_CODE_STORAGE = 100;
    public static final int REQUEST_CODE_CAMERA = 101;

    public static void requestPermissionStorage(Activity activity) {
        // Both storage permissions go in one request, so the user answers them together under a
        // single code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }

    public static void requestPermissionCamera(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
    }
}
