/*
 * Checks both external storage permissions and, if either is missing, requests both from the
 * Activity given as context; hasStoragePermissions makes the same call.
 */
package com.selmevel.rainonleaves.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionHelper (private val context: Context){
    public fun checkAndRequestStoragePermissions():Boolean
    {
        var writePermissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermissionState =
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        var permissionsGranted=true;
        // Each state is 0 when granted or -1 when denied, so the sum is 0 only when both are
        // granted; for example, 0 + -1 = -1 triggers the request. False is returned before the
        // user answers.
        if (writePermissionState + readPermissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    context as Activity, arrayOf<String>(
                  Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                  Manifest.permission.READ_EXTERNAL_STORAGE
            ), 1)
            permissionsGranted=false;

        }
        else
            permissionsGranted= true;
        return permissionsGranted
    }
    fun hasStoragePermissions(): Boolean =
        checkAndRequestStoragePermissions()
}
