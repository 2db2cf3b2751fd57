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
     * @param cntx the calling activity
     */
    companion object NetworkChecker {
        fun isNetworkAvailable(cntx: Activity): Boolean {
            val connectivityManager = cntx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This is non-null whenever a default network exists, whatever its connection state.
            val isMobile = connectivityManager.activeNetworkInfo

            return isMobile != null && isMobile.isConnected
        }

    }
}
