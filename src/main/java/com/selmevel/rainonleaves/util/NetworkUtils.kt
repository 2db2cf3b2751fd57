package com.selmevel.rainonleaves.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/**
 * Helper class to check for network connection
 */
class NetworkUtils  {
    /**
     * This function check for active network connectivity
     * @param activity the calling activity
     */
    companion object NetworkChecker {
        fun isNetworkAvailable(activity: Activity): Boolean {
            val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This is non-null whenever a default network exists, whatever its connection state.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo

            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    }
}
