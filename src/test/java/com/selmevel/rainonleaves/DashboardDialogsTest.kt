/*
 * Checks the dialogs and prompts the dashboard raises by itself. The rate-us dialog is counted
 * across app starts through RateUsPrefs, and its positive button opens the store page, with and
 * without a network. A sound download triggers the storage permission request, and refusing it
 * brings up a toast that points to the settings. Small helpers read the stored rate count and
 * press a button on the latest alert dialog.
 */
package com.selmevel.rainonleaves

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.ConnectivityManager
import android.view.View
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.preferences.PrefsStore
import com.selmevel.rainonleaves.preferences.RateUsPrefs
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class DashboardDialogsTest : AppTest() {

    /**
     * The default of -1 makes a missing value show up as -1, so an absent count cannot pass a
     * check for 0.
     */
    private fun rateCount(dashboard: DashboardActivity) = RateUsPrefs(dashboard).getRateUsPopupCount(-1)

    private fun press(button: Int) {
        // Acts on whichever alert dialog was shown last, so call it right after the dialog in
        // question appears. The idle lets the click's work finish before the assertions run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    /** The third start asks to rate; "later" starts the count again. */
    @Test
    fun rateUsDialogOnThirdStart() {
        // The same intent opens the dashboard three times. The stored count grows with each start,
        // so only the third start raises the dialog.
        val next = startApp()
        openDashboard(next)
        openDashboard(next)
        // No dialog yet after two starts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val third = openDashboard(next)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(third.getString(R.string.rate_us), shadowOf(dialog).title)
        press(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        // The negative button resets the count to 0, so three more starts are needed before the
        // dialog returns.
        assertEquals(0, rateCount(third))
    }

    /** "rate" opens the store page; with a network the dialog does not come again, without one the count restarts. */
    @Test
    fun rateButtonOpensMarket() {
        // Seeding the count at 2 makes the next start the third one, so the dialog shows at once.
        PrefsStore(app).putInt("rateUsPopupCount", 2)
        val next = startApp()
        val online = openDashboard(next)
        press(AlertDialog.BUTTON_POSITIVE)
        val market = shadowOf(online).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.relaxsoul.instrumentalmusic", market.dataString)
        // With a network the count becomes 3 instead of resetting. The next start then shows no
        // new dialog, which the unchanged latest-dialog reference confirms.
        assertEquals(3, rateCount(online))
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        openDashboard(next)
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog())

        PrefsStore(app).putInt("rateUsPopupCount", 2)
        // With no active network, the same positive press resets the count to 0 instead.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = openDashboard(next)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(0, rateCount(offline))
    }

    /**
     * The assertions compare lists, so this order must match the order in which the app requests
     * the permissions.
     */
    private val storage = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    /** A download without storage permission asks for it and downloads nothing; a denial points to the settings. */
    @Test
    fun downloadAsksStoragePermissionAndDenialPointsToSettings() {
        val dashboard = launchDashboard().get()
        rowOf(dashboard, "Light Rain").findViewById<View>(ResourceIds.imgDownloadSound).performClick()
        idle()
        val asked = shadowOf(dashboard).lastRequestedPermission
        // Request code 1 is the code that onRequestPermissionsResult is called with further down.
        assertEquals(1, asked.requestCode)
        assertEquals(storage.toList(), asked.requestedPermissions.toList())
        // Nothing is counted and no file is written while the permission is missing.
        assertEquals(0, dashboard.getDownloadCount())
        assertFalse(File(app.filesDir, "audio/rain_light.ogg").exists())

        // Both permissions are denied, and the system has no rationale left to show, which brings
        // up the settings hint.
        dashboard.onRequestPermissionsResult(1, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertEquals("Grant Permissions from App Settings", ShadowToast.getTextOfLatestToast())
    }

    /** No settings hint while the system can still ask (rationale), nor once granted. */
    @Test
    fun noSettingsHintWhenAskableOrGranted() {
        val dashboard = launchDashboard().get()
        // While a rationale can still be shown, a denial gives no toast.
        for (permission in storage) shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        dashboard.onRequestPermissionsResult(1, storage, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        for (permission in storage) shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, false)
        // Now granted for real, so the granted result gives no toast either. The toast count stays
        // 0 across both results.
        shadowOf(app).grantPermissions(*storage)
        dashboard.onRequestPermissionsResult(1, storage, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
