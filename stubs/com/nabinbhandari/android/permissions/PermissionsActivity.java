/*
 * Part of the stand-in for the permissions library (com.nabinbhandari.android.permissions), which
 * no registry serves: a screen without content that asks for the permissions and, when all are
 * granted, calls the waiting handler's onGranted.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || Build.VERSION.SDK_INT < 23) {
            finish();
            return;
        }
        if (savedInstanceState == null)
            requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        PermissionHandler waiting = handler;
        handler = null;
        if (granted && waiting != null)
            waiting.onGranted();
    }
}
