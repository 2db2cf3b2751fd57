/*
 * Opens the settings tab of the dashboard and checks its two entries. The notification switch must
 * both reflect and write NotificationPrefs. The subscription entry must bring up
 * SubscriptionFragment and hide the bottom layout, and back must return to DashboardFragment with
 * the bottom layout and the first category's title restored. Each step idles the main looper so
 * that posted fragment and tab work has run before the asserts.
 */
package com.selmevel.rainonleaves

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.preferences.NotificationPrefs
import com.selmevel.rainonleaves.ui.billing.SubscriptionFragment
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.dashboard.tabs.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The settings tab. */
class SettingsTest : AppTest() {

    private fun openSettings(): DashboardActivity {
        val dashboard = launchDashboard().get()
        // The tab at index 2 is the third one. The !! fails the test if the layout has fewer tabs.
        dashboard.findViewById<TabLayout>(ResourceIds.dashboardTabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return dashboard
    }

    @Test
    fun notificationSwitchShowsAndStoresTheSetting() {
        // The setting starts off, so the switch must start unchecked.
        NotificationPrefs(app).setNotificationsEnabled(false)
        val switch = openSettings().findViewById<CompoundButton>(R.id.settingsNotificationSwitch)
        assertFalse(switch.isChecked)
        switch.performClick()
        // The default passed is the opposite of the expected value, so the check passes only if a
        // value was actually stored. The same holds for the false check below.
        assertTrue(NotificationPrefs(app).isNotificationsEnabled(false))
        switch.performClick()
        assertFalse(NotificationPrefs(app).isNotificationsEnabled(true))
    }

    @Test
    fun subscriptionEntryOpensSubscriptionScreenAndBackReturnsToDashboard() {
        val dashboard = openSettings()
        dashboard.findViewById<View>(R.id.settingsSubscription).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val subscription = dashboard.activeFragment
        assertTrue(subscription is SubscriptionFragment && subscription.isVisible)
        // The bottom layout is hidden while the subscription screen is active.
        assertEquals(View.GONE, dashboard.findViewById<View>(ResourceIds.bottomLayout).visibility)

        dashboard.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.activeFragment is DashboardFragment && dashboard.activeFragment.isVisible)
        assertFalse(subscription.isVisible)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(ResourceIds.bottomLayout).visibility)
        // Back on the dashboard, the toolbar title is again the first category, "Rain".
        assertEquals("Rain", dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
    }
}
